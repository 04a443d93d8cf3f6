/*
 * Bottom dialog variant whose content spans the full display width but only 68 percent of the
 * display height.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class BaseProductReservationDialog extends BaseBottomDialog {

    public BaseProductReservationDialog(Context context) {
        super(context);
    }

    public BaseProductReservationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // The multiplication comes first in integer math, so a height of 1920 gives 1920*68/100 =
        // 1305, with the fraction dropped.
        int h = dm.heightPixels * 68 / 100;
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, h);
        return mDilaogParams;
    }

}
