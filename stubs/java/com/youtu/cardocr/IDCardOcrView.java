// Replacement for the Youtu ID card OCR library: only what this program calls.
package com.youtu.cardocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * The ID card scanner view. There is no camera or cloud OCR here: the camera "starts" and sees the
 * card a test has put before it (setCard), which is decoded as is when the camera starts or scans
 * again; with no card nothing is decoded. The flash only keeps its state.
 */
public class IDCardOcrView extends View {
    private static String cardName;
    private static String cardId;

    public interface CallBackListener {
        String request(String url, Map<String, String> headers, String requestBody) throws Exception;

        void decodeSuccess(String name, String id, String raw);

        boolean checkDecodeResult(String name, String id);
    }

    private CallBackListener callBackListener;
    private boolean flash;

    /** Tests only: the card the camera sees next (name and ID number), decoded once. */
    public static void setCard(String name, String id) {
        cardName = name;
        cardId = id;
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

    public boolean startCamera() {
        reScan();
        return true;
    }

    public void stopCamera() {
    }

    /** Decodes the card before the camera, if any, on the main thread as the library does. */
    public void reScan() {
        if (cardId == null) {
            return;
        }
        final String name = cardName;
        final String id = cardId;
        cardName = null;
        cardId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBackListener != null && callBackListener.checkDecodeResult(name, id)) {
                    callBackListener.decodeSuccess(name, id, "{\"name\":\"" + name + "\",\"id\":\"" + id + "\"}");
                }
            }
        });
    }

    public boolean flashIsOpen() {
        return flash;
    }

    public void setFlash(boolean open) {
        flash = open;
    }
}
