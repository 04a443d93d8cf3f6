/*
 * Shows the user's suppliers as a full-width popup below an anchor view, marks the current one,
 * and switches the application's current supplier when a row is tapped. show(anchor) rebuilds the
 * rows each time from the application's user info. When isCheck() is true it shows a toast instead
 * of the popup. Tapping the shadow view or a row dismisses the popup.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.info.UserInfo;

import java.util.List;

/**
 * 我的供应商。下拉View。
 */

public class MySupplierDropDwonWindow extends PopupWindow {

    private ViewGroup suppliersViewGroup;

    private LayoutInflater layoutInflater;
    private UserInfo.Supplier currentSupplier;

    public MySupplierDropDwonWindow(Context context) {
        super();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap elsewhere or the back key close the popup. A
        // non-null background is set as well, because PopupWindow needs one for outside-touch
        // dismissal on older platform levels.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_anim_style);

        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = layoutInflater.inflate(R.layout.window_my_supplier, null, false);
        suppliersViewGroup = (ViewGroup) bindView(view, R.id.ll_content);
        view.findViewById(R.id.view_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * Unchecked cast: the caller's target type decides the cast, and a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    protected <T> T bindView(View tempView, int resId) {
        return (T) tempView.findViewById(resId);
    }

    private void addSupplier(String name, final String id) {
        final View itemView = layoutInflater.inflate(R.layout.my_supplier_item, suppliersViewGroup, false);
        TextView nameView = (TextView) bindView(itemView, R.id.tv_name);
        nameView.setText(name);
        ImageView selectIv = (ImageView) bindView(itemView, R.id.tv_select);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MerchantApplication.getInstance().setCurrentSupplierId(id);
            }
        });
        suppliersViewGroup.addView(itemView);
        // Rows are matched by id only. A null current supplier leaves every row unmarked.
        if (currentSupplier != null && id.equals(currentSupplier.id)) {
            nameView.setTextColor(Color.parseColor("#ffa801"));
            selectIv.setVisibility(View.VISIBLE);
        } else {
            nameView.setTextColor(Color.parseColor("#666666"));
            selectIv.setVisibility(View.INVISIBLE);
        }
    }

    public void show(View anchor) {
        if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            // 未审核
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            List<UserInfo.Supplier> suppliers = MerchantApplication.getInstance().getUserInfo().my_suppliers;
            currentSupplier = MerchantApplication.getInstance().getCurrentSupplier();
            suppliersViewGroup.removeAllViews();
            if (suppliers != null) {
                for (UserInfo.Supplier supplier : suppliers) {
                    addSupplier(supplier.name, supplier.id);
                }
            }


            // 适配 7.0
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // On API 24 the popup height is set to the space from the anchor's bottom edge to
                // the bottom of the screen. For example, a 1920px screen with an anchor ending at
                // 300px gives 1620px.
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

    }
}
