// Replacement for the Youtu ID card OCR library's view: its camera layer (com.camera.scan.core)
// came with the app; only the OCR is stood in for.
package com.youtu.cardocr;

import android.content.Context;
import android.util.AttributeSet;

import com.camera.scan.core.MutiThreadDecodeView;

import java.util.Map;

/**
 * The ID card scanner view. There is no cloud OCR here: a camera frame is read as the card a test
 * has put before the camera (setCard); with no card nothing is decoded.
 */
public class IDCardOcrView extends MutiThreadDecodeView {
    /** Name and ID number, read by the decode threads. */
    private static volatile String[] card;

    public interface CallBackListener {
        String request(String url, Map<String, String> headers, String requestBody) throws Exception;

        void decodeSuccess(String name, String id, String raw);

        boolean checkDecodeResult(String name, String id);
    }

    private CallBackListener callBackListener;

    /** Tests only: the card before the camera (name and ID number). */
    public static void setCard(String name, String id) {
        card = new String[]{name, id};
    }

    public IDCardOcrView(Context context) {
        this(context, null);
    }

    public IDCardOcrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    protected Object decodeInThread(DataParam dataParam) {
        return card;
    }

    @Override
    protected void decodeSuccess(Object result) {
        String[] card = (String[]) result;
        if (callBackListener.checkDecodeResult(card[0], card[1])) {
            callBackListener.decodeSuccess(card[0], card[1], "{\"name\":\"" + card[0] + "\",\"id\":\"" + card[1] + "\"}");
        }
    }
}
