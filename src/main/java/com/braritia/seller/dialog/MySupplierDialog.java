/*
 * Lists the user's suppliers in a scrolling dialog, marks the current one, and switches the
 * application's current supplier when a row is tapped. Each show rebuilds the rows from the
 * application's user info and remembers the index of the marked row. After layout it scrolls so
 * that row sits at the top. When the user info reports isCheck() as true, show only displays a
 * toast and the dialog stays closed.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.customview.MaxHeightScrollView;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.DeviceUtils;

import java.util.List;

public class MySupplierDialog extends BaseDialog {

    private ViewGroup suppliersViewGroup;
    private MaxHeightScrollView maxHeightScrollView;

    private LayoutInflater layoutInflater;
    private UserInfo.Supplier currentSupplier;
    /**
     * Index of the last row matched to the current supplier during show. It stays 0 when no row
     * matches, so the list scrolls to the top.
     */
    private int selectIndex = 0;

    public MySupplierDialog(Context context) {
        super(context, R.style.dialog_nottitle_notbg_Theme);
        layoutInflater = LayoutInflater.from(context);
        setContentView(R.layout.dialog_my_supplier);
        suppliersViewGroup = (ViewGroup) bindView(R.id.ll_content);
        maxHeightScrollView = bindView(R.id.msv);

        // The same 220dp value is passed as both the minimum and the maximum height of the scroll
        // view.
        int h = DeviceUtils.dip2px(context, 220);
        maxHeightScrollView.setMinimumHeight(h);
        maxHeightScrollView.setMaxHeight(h);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inflates one row, wires its tap to set the current supplier id and close the dialog, and
     * adds it to the list. Returns whether this row is the current supplier, so show can record
     * its index.
     */
    private boolean addSupplier(String name, final String id) {
        final View itemView = layoutInflater.inflate(R.layout.my_supplier_item, suppliersViewGroup, false);
        TextView nameView = (TextView) bindView(itemView, R.id.tv_name);
        nameView.setText(name);
        ImageView selectIv = (ImageView) bindView(itemView, R.id.tv_select);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantApplication.getInstance().setCurrentSupplierId(id);
                dismiss();
            }
        });
        boolean isSelect;
        // Rows are matched by id only. With no current supplier, every row is unmarked.
        if (currentSupplier != null && id.equals(currentSupplier.id)) {
            nameView.setTextColor(Color.parseColor("#ffa801"));
            selectIv.setVisibility(View.VISIBLE);
            isSelect = true;
        } else {
            nameView.setTextColor(Color.parseColor("#666666"));
            selectIv.setVisibility(View.INVISIBLE);
            isSelect = false;
        }
        suppliersViewGroup.addView(itemView);
        return isSelect;
    }


    @Override
    protected ViewGroup.LayoutParams getDialogParams() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels - DeviceUtils.dip2px(getContext(), 40);
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, h);
        return mDilaogParams;
    }

    @Override
    public void show() {
        if(MerchantApplication.getInstance().getUserInfo().isCheck()) {
            // 未审核
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            List<UserInfo.Supplier> suppliers = MerchantApplication.getInstance().getUserInfo().my_suppliers;
            currentSupplier = MerchantApplication.getInstance().getCurrentSupplier();
            suppliersViewGroup.removeAllViews();
            if (suppliers != null) {
                selectIndex = 0;
                for (int i = 0; i < suppliers.size(); i++) {
                    UserInfo.Supplier supplier = suppliers.get(i);
                    if (addSupplier(supplier.name, supplier.id)) {
                        selectIndex = i;
                    }
                }

                // Posted so it runs after the new rows are laid out; before that their heights
                // would read 0. It sums the heights of the rows above the selected one, so three
                // 120px rows before index 3 scroll to y = 360.
                maxHeightScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int y = 0;
                        for (int i = 0; i < selectIndex; i++) {
                            View childView = suppliersViewGroup.getChildAt(i);
                            y += childView.getHeight();
                        }
                        maxHeightScrollView.scrollTo(0, y);
                    }
                });
            }

            // Back presses and outside touches can't close the dialog. The close icon and row taps
            // dismiss it.
            setCancelable(false);
            super.show();
        }

    }
}
