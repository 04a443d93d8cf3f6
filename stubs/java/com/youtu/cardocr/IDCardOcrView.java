// Replacement for the Youtu ID card OCR library: only what this program calls.
package com.youtu.cardocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * The ID card scanner view. There is no camera here: startCamera fails, so no scan is ever
 * decoded, the callbacks are never called and there is no flash.
 */
public class IDCardOcrView extends View {

    public interface CallBackListener {
        String request(String url, Map<String, String> headers, String requestBody) throws Exception;

        void decodeSuccess(String name, String id, String raw);

        boolean checkDecodeResult(String name, String id);
    }

    private CallBackListener callBackListener;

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
        return false;
    }

    public void stopCamera() {
    }

    public void reScan() {
    }

    public boolean flashIsOpen() {
        return false;
    }

    public void setFlash(boolean open) {
    }
}
