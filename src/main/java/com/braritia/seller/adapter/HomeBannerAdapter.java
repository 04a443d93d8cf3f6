/*
 * Feeds a banner carousel with slide entries. Each page gets its slide image, loaded through the
 * supplied Glide request manager, and a click handler that opens either a web page or a product
 * detail screen. The slide list passed in is kept as the same reference, changed in place by
 * addBanners and read back by the carousel through getDatas.
 */
package com.braritia.seller.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.BannerH5Activity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.apientity.home.HomeBannerResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;
import com.sivin.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter {

    private Activity activity;
    private RequestManager mRequestManager;

    private Drawable placeholder;
    private Drawable errorImage;
    private List<HomeBannerResEntity.Slide> banners;

    public HomeBannerAdapter(Activity activity, RequestManager requestManager, List<HomeBannerResEntity.Slide> slides) {
        this.activity = activity;
        this.mRequestManager = requestManager;
        this.banners = slides;

        // Both drawables are fetched once here and reused for every page's image request instead
        // of being loaded on each bind.
        placeholder = activity.getResources().getDrawable(R.drawable.product_onloading);
        errorImage = activity.getResources().getDrawable(R.drawable.img_banner);
    }

    /**
     * The list is cleared only when isClearOld is true, so passing false appends; a null or empty
     * slides argument adds nothing.
     */
    public void addBanners(List<HomeBannerResEntity.Slide> slides, boolean isClearOld) {
        if (isClearOld) {
            banners.clear();
        }
        if (slides != null && slides.size() > 0) {
            banners.addAll(slides);
        }

        // At least one page is kept: if nothing remains after the clear and add, a bare Slide is
        // inserted so the carousel still has an item to show.
        if (banners.isEmpty()) {
            HomeBannerResEntity.Slide slide = new HomeBannerResEntity.Slide();
            banners.add(slide);
        }

        notifyDataSetChanged();
    }

    @Override
    public void updateViewData(View view, int position) {
        // The slide is captured as final so the click listener below acts on the entry bound at
        // this position.
        final HomeBannerResEntity.Slide slide = banners.get(position);
        mRequestManager
                .load(GlobalConstant.getImageUrl(slide.image))
                .placeholder(placeholder)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into((ImageView) view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web page opens only when appType is exactly "1" and a url is present.
                // Otherwise the product detail screen needs both proCategory and targetId. When
                // neither branch matches, no screen is started, though the click is still counted.
                if ("1".equals(slide.appType) && !TextUtils.isEmpty(slide.url)) {
                    BannerH5Activity.start(activity, slide.text, slide.url, GlobalConstant.getImageUrl(slide.image));
                } else if (!TextUtils.isEmpty(slide.proCategory) && !TextUtils.isEmpty(slide.targetId)) {
                    // Falls back to an empty supplier id when no current supplier is set.
                    String supplierId = "";
                    UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
                    if (supplier != null) {
                        supplierId = supplier.id;
                    }

                    ProductDetailActivity.start(activity, slide.targetId, slide.title, supplierId,slide.secondLevel);
                }
                StatHelper.clickEvent(StatConfig.Shouye_lunbotu);
            }
        });
    }

    @Override
    public List<HomeBannerResEntity.Slide> getDatas() {
        return banners;
    }
}
