// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud.ui;

import android.content.Context;

import org.json.JSONObject;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * The listening dialog: here show reports to the listener that recognition is not available,
 * unless a test has set the text that is "heard".
 */
public class RecognizerDialog {
    private static String heard;
    private RecognizerDialogListener listener;

    /** Tests only: the text the following recognitions answer (null: not available). */
    public static void setHeard(String text) {
        heard = text;
    }

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null && heard != null) {
            // one final result in the library's JSON form
            listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
                    + JSONObject.quote(heard) + "}]}]}"), true);
        } else if (listener != null) {
            listener.onError(new SpeechError(SpeechError.NOT_AVAILABLE, "Speech recognition is not available here"));
        }
    }
}
