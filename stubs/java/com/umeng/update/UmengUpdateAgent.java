// Replacement for the Umeng update SDK: only what the old version (com.mf) calls.
package com.umeng.update;

import android.content.Context;

/**
 * There is no update service here: checks find no new version, so no dialog is shown and the
 * listener is never told.
 */
public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
