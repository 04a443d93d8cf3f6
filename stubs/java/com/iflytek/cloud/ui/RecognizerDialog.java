// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * The listening dialog: here show only reports to the listener that recognition is not
 * available.
 */
public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onError(new SpeechError(SpeechError.NOT_AVAILABLE, "Speech recognition is not available here"));
        }
    }
}
