// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
