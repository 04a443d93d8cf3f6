// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud;

public class SpeechError {
    /** Code of every error here: speech recognition is not available. */
    public static final int NOT_AVAILABLE = -1;

    private int code;
    private String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
