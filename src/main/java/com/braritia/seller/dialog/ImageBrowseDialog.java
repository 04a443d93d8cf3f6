/*
 * Shows a swipeable pager of zoomable images loaded through Glide, with a page counter and a close
 * icon. Callers must use show(url, images, index); the plain show() does nothing. That method
 * copies the list into previewUrls, refreshes the adapter, picks the start page and only then
 * opens the dialog. The adapter builds each page on demand, joining the stored base url to each
 * entry when one is given.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meiqia.meiqiasdk.third.photoview.PhotoView;
import com.braritia.seller.R;
import com.braritia.seller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseDialog extends BaseBottomDialog {

    private String url;
    /**
     * Holds the dialog's own copy of the caller's list, cleared and refilled on each show. Later
     * changes to the caller's list therefore don't reach the pager.
     */
    private ArrayList<String> previewUrls = new ArrayList<String>();
    private ViewPager mViewPager;
    private TextView pageTv;

    private RequestManager mRequestManager;


    public ImageBrowseDialog(Context context,RequestManager mRequestManager) {
        super(context);
        this.mRequestManager = mRequestManager;
        setContentView(R.layout.dialog_image_browse);
        setUpViews();
    }

    /**
     * A field initializer, so the adapter exists before setUpViews attaches it in the constructor.
     */
    private PagerAdapter previewAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return previewUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new ViewPager.LayoutParams());
            container.addView(view);

            // A null or empty base url means entries are loaded as given. Otherwise each entry is
            // joined to the base with StringUtils.appendUrl.
            if (TextUtils.isEmpty(url)) {
                mRequestManager.load(previewUrls.get(position))
                        .placeholder(R.drawable.empty_lunbo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            } else {
                mRequestManager.load(StringUtils.appendUrl(url, previewUrls.get(position)))
                        .placeholder(R.drawable.empty_lunbo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image list
            // replaces the pages left from the previous show.
            return POSITION_NONE;
        }
    };

    private void setUpViews() {
        setOnClickListener(R.id.iv_close);
        mViewPager = (ViewPager) findViewById(R.id.view_page);
        pageTv = bindView(R.id.tv_page);
        mViewPager.setAdapter(previewAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the counter shows position + 1. Selecting position
                // 2 of 5 shows 3/5.
                pageTv.setText((position + 1) + "/" + previewAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Deprecated
    @Override
    public void show() {
        //隐藏此方法
    }

    public void show(String url, List<String> images, int currentIndex) {
        this.url = url;
        previewUrls.clear();
        if (images != null) {
            previewUrls.addAll(images);
        }
        previewAdapter.notifyDataSetChanged();

        // Out-of-range indexes fall back to the first page; index 0 also passes through here and
        // stays 0. With 4 images, an index of 7 or -1 starts at 1/4.
        if (currentIndex <= 0 || currentIndex >= previewUrls.size()) {
            currentIndex = 0;
        }
        mViewPager.setCurrentItem(currentIndex);
        // An empty list leaves the counter blank instead of showing 1/0.
        pageTv.setText(previewUrls.isEmpty() ? "" : (currentIndex + 1) + "/" + previewUrls.size());

        super.show();
    }

}
