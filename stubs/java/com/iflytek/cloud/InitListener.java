// Replacement for the iFlytek MSC speech library: only what this program calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
