// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * A recognizer that can't listen here: parameters are accepted and ignored, and startListening
 * returns SpeechError.NOT_AVAILABLE.
 */
public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return SpeechError.NOT_AVAILABLE;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
