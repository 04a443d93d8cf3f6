// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
