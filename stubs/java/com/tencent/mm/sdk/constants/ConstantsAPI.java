// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
