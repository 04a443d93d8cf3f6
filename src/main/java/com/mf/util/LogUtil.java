/*
 * Static pass-through to xUtils LogUtils at each level; allow toggles only LogUtils.allowD,
 * leaving the flags for the other levels as they are.
 */
package com.mf.util;

import com.lidroid.xutils.util.LogUtils;

public class LogUtil {
    
    public static void allow(boolean isAllow) {
        LogUtils.allowD = isAllow;
    }

    public static void v(String msg) {
        LogUtils.v(msg);
    }

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void e(String msg) {
        LogUtils.e(msg);
    }

    public static void i(String msg) {
        LogUtils.i(msg);
    }

    public static void w(String msg) {
        LogUtils.w(msg);
    }

}
