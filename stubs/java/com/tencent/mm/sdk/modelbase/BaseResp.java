// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 failed, -2 cancelled. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
