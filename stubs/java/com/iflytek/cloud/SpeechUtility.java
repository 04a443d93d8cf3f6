// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * The speech service can't be reached from here; creating the utility does nothing.
 */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
