/*
 * Fills a FlowLayout with square category tiles, one per classify entry, rather than acting as a
 * list adapter, and every refresh removes all child views and inflates fresh ones. Tile size comes
 * from the screen width split into four columns, or five on tablets. Each tile loads a
 * circle-cropped icon, shows the category text and, on click, records stat events and opens the
 * category listing. The classify list given to the constructor is kept and changed in place by
 * addFenleis.
 */
package com.braritia.seller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.ScenicListActivity;
import com.braritia.seller.apientity.home.HomeFenleiResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.utils.DeviceUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HomeFenleiAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private FlowLayout flowLayout;
    private List<HomeFenleiResEntity.Classify> fenleis;
    private RequestManager mRequestManager;
    private Drawable placeholder;
    /**
     * Pixel width and height of each tile, computed only in the constructor, so every later
     * refresh reuses the same value.
     */
    private int itemWidth;

    public HomeFenleiAdapter(Context context, RequestManager requestManager, FlowLayout flowLayout, List<HomeFenleiResEntity.Classify> classifies) {
        this.mRequestManager = requestManager;
        this.flowLayout = flowLayout;
        this.fenleis = classifies;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        int num = 4;
        if (DeviceUtils.isTablet(context)) {
            num = 5;
        }
        placeholder = context.getResources().getDrawable(R.drawable.fenlei_default);

        // For example, a 1080-pixel-wide phone gives 1080 / 4 = 270-pixel tiles, and a 1600-pixel
        // tablet gives 1600 / 5 = 320; integer division drops any remainder.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / num;
        // An empty initial list skips the first render, so the layout keeps whatever children it
        // already had.
        if (classifies.size() > 0) {
            notifiDataChanged();
        }
    }

    public int getCount() {
        return fenleis.size();
    }

    /**
     * Unlike the banner adapter, an empty result is not padded: clearing with no new entries
     * leaves the layout with no tiles after the refresh.
     */
    public void addFenleis(List<HomeFenleiResEntity.Classify> classifies, boolean isClearOld) {
        if (isClearOld) {
            fenleis.clear();
        }

        if (classifies != null && classifies.size() > 0) {
            fenleis.addAll(classifies);
        }

        notifiDataChanged();
    }

    /**
     * 刷新数据
     */
    public synchronized void notifiDataChanged() {

        // Everything is rebuilt from scratch, so earlier tiles and their listeners are discarded
        // on every call and no views are recycled.
        flowLayout.removeAllViews();
        int newCount = fenleis.size();
        for (int i = 0; i < newCount; i++) {
            // createItemView already adds the tile to the layout, so this loop only fills in its
            // icon, text and listener.
            View itemView = createItemView();
            ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            final HomeFenleiResEntity.Classify fenlei = fenleis.get(i);
            mRequestManager
                    .load(GlobalConstant.getImageUrl(fenlei.image))
                    .placeholder(placeholder)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_icon);

            viewHolder.tv_name.setText(fenlei.text);

            itemView.setOnClickListener(new ItemClick(fenlei));
        }
    }

    /**
     * 构造view
     *
     * @return view
     */
    private View createItemView() {
        // Inflating with the parent but attachToRoot false gives the root view layout params from
        // the layout file, which the next lines resize; the tile is attached explicitly at the
        // end.
        View itemView = layoutInflater.inflate(R.layout.home_fenlei_item, flowLayout, false);
        ViewGroup.LayoutParams itemParam = itemView.getLayoutParams();
        itemParam.width = itemWidth;
        itemParam.height = itemWidth;
        itemView.setLayoutParams(itemParam);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        viewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        itemView.setTag(viewHolder);

        ViewGroup.LayoutParams iconParam = viewHolder.iv_icon.getLayoutParams();
        // The icon is square at half the tile width, so a 270-pixel tile gets a 135 by 135 icon.
        iconParam.width = itemWidth / 2;
        iconParam.height = iconParam.width;
        viewHolder.iv_icon.setLayoutParams(iconParam);
        flowLayout.addView(itemView, itemParam);

        return itemView;
    }

    private class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
    }


    /**
     * item的点击事件
     */
    private class ItemClick implements View.OnClickListener {

        private HomeFenleiResEntity.Classify fenlei;

        public ItemClick(HomeFenleiResEntity.Classify classify) {
            this.fenlei = classify;
        }

        @Override
        public void onClick(View v) {
            // The generic icon event is logged on every click. At most one extra event follows for
            // a recognised category id, and an id outside the listed ones logs only the generic
            // event before navigating.
            StatHelper.clickEvent(StatConfig.Shouye_icon);
            if ("1".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_jingqu);
            } else if ("10".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_yanyi);
            } else if ("1000".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_yiriyou);
            } else if ("4001".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_xinqi);
            } else if ("4002".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_jiaotongjb);
            } else if ("5000".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_techan);
            } else if ("7000".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_lvpai);
            } else if ("9000".equals(fenlei.appCategoryId)) {
                StatHelper.clickEvent(StatConfig.Shouye_icon_meishi);
            }
            //这里需要将大分类的跳转传递三个参数
            ScenicListActivity.start(context, fenlei.appCategoryId, fenlei.text, fenlei.secondLevel);
        }
    }
}
