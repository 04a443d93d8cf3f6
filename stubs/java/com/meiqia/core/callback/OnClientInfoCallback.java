// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.core.callback;

public interface OnClientInfoCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
