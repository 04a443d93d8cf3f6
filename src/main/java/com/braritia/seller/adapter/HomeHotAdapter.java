/*
 * Binds hot-recommendation rows on top of ViewHolderAdapter. Each row shows a background image, a
 * title and an HTML-rendered description, and tapping the image records a stat event and opens the
 * product's detail screen. The backing list is the one held by the base class, which addHots edits
 * in place.
 */
package com.braritia.seller.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.apientity.home.HomeHotResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;

import java.util.List;

public class HomeHotAdapter extends ViewHolderAdapter<HomeHotResEntity.Hot> {

    private Drawable placeholder;
    private RequestManager mRequestManager;
    private Activity activity;

    public HomeHotAdapter(Activity activity, RequestManager mRequestManager, List<HomeHotResEntity.Hot> datas) {
        // Inflation uses the application context, while the activity is kept separately for
        // starting screens and for loading the placeholder.
        super(MerchantApplication.getInstance(), R.layout.hot_recommend_item, datas);
        this.activity = activity;
        this.mRequestManager = mRequestManager;
        placeholder = activity.getResources().getDrawable(R.drawable.product_onloading);

    }

    /**
     * With isClearOld false the hots are appended; a null or empty hots argument leaves the list
     * unchanged but still triggers a refresh.
     */
    public void addHots(List<HomeHotResEntity.Hot> hots, boolean isClearOld) {
        if (isClearOld) {
            getDatas().clear();
        }

        if (hots != null && hots.size() > 0) {
            getDatas().addAll(hots);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void setItemViewData(ViewHolderAdapter.ViewHolder viewHolder, final HomeHotResEntity.Hot hot) {
        ImageView iv_hot_bg = viewHolder.obtainView(R.id.iv_hot_bg);
        TextView tv_scenic = viewHolder.obtainView(R.id.tv_scenic);
        TextView tv_describe = viewHolder.obtainView(R.id.tv_describe);
        View line = viewHolder.obtainView(R.id.v_line);
        // The divider is hidden when the list holds exactly one row; INVISIBLE is used rather than
        // GONE, so the divider's space is still reserved.
        if (getCount() == 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        mRequestManager
                .load(GlobalConstant.getImageUrl(hot.image))
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_hot_bg);

        tv_scenic.setText(hot.title);
        // An empty or null remark explicitly blanks the text, so a recycled row does not keep the
        // previous item's description.
        if (TextUtils.isEmpty(hot.remarks)) {
            tv_describe.setText("");
        } else {
            tv_describe.setText(Html.fromHtml(hot.remarks));
        }

        // The listener is set on the image view, not on the row's root view.
        iv_hot_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatHelper.clickEvent(StatConfig.Shouye_rementj);
                String supplierId = "";
                UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
                if (supplier != null) {
                    supplierId = supplier.id;
                }

                ProductDetailActivity.start(activity, hot.productGroupId, hot.title, supplierId, hot.secondLevel);
            }
        });
    }
}
