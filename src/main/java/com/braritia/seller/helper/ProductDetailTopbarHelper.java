/*
 * Fades a transparent product-detail top bar into a solid bar as the page scrolls. The constructor
 * moves the bar below the status bar and loads the end colors and two icon sets. Each call to
 * titleBarChange takes the scroll offset and recomputes the bar, status bar and title colors,
 * which back and share icons show, and their alpha. getTopBarColor returns the last bar color set.
 */
package com.braritia.seller.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.utils.ColorUtils;

public class ProductDetailTopbarHelper {

    private MFBaseActivity mfBaseActivity;

    private View topBarView;
    private ImageView backIv;
    private TextView titleTv;
    private ImageView shareIv;

    private int topBarEndColor;
    private int titleEndColor;

    private Drawable backNormal;
    private Drawable back;
    private Drawable shareNormal;
    private Drawable share;

    private int topBarColor;

    public ProductDetailTopbarHelper(MFBaseActivity mfBaseActivity, View topBarView, ImageView backIv, TextView titleTv, ImageView shareIv) {
        this.mfBaseActivity = mfBaseActivity;
        this.topBarView = topBarView;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.shareIv = shareIv;

        Resources resources = mfBaseActivity.getResources();

        topBarEndColor = resources.getColor(R.color.home_title_bar);

        titleEndColor = resources.getColor(R.color.saddlebrown);

        backNormal = resources.getDrawable(R.drawable.product_nonal_back);
        back = resources.getDrawable(R.drawable.paoduct_back);
        shareNormal = resources.getDrawable(R.drawable.share_nonal);
        share = resources.getDrawable(R.drawable.share);

        // Moves the bar down by the status bar height so it sits below it; a zero height leaves
        // the layout unchanged.
        int statusBarH = mfBaseActivity.getStatusBarHeight();
        if (statusBarH > 0) {
            setViewTopMargin(topBarView, statusBarH);
        }
    }

    public int getTopBarColor() {
        return topBarColor;
    }

    /**
     * A computed fraction is always between 0 and 255, so -1 makes the first call always apply.
     */
    private int lastFraction = -1;

    public void titleBarChange(int value, int off) {
        if (value >= 0) {
            // h is the scroll distance over which the fade completes: off minus the status bar and
            // bar heights. For example, off 400, status bar 50 and bar 100 give h 250, and value
            // 100 then gives a fraction of 255*100/250 = 102.
            int h = off - mfBaseActivity.getStatusBarHeight() - topBarView.getHeight();
            if (h <= 0) {
                // A non-positive h falls back to value itself, so value >= h and the bar becomes
                // fully opaque.
                h = value;
            }

            int topbarColorFraction;
            if (h == 0 || value >= h) {
                topbarColorFraction = 255;
            } else {
                topbarColorFraction = 255 * value / h;
            }

            // Skips every redraw when the integer fraction has not changed, since small scrolls
            // often give the same step.
            if (lastFraction == topbarColorFraction) {
                return;
            }

            lastFraction = topbarColorFraction;

            // The icons switch sets halfway through the fade: before the midpoint the normal icons
            // fade out, and after it the other icons fade in. With h 250 the switch is at 125;
            // value 100 gives the normal icons alpha 255 - 100*255/125 = 51, and value 200 gives
            // the other icons alpha 200*255/250 = 204.
            int animationGoto = h / 2;

            if (animationGoto == 0 || value >= animationGoto) {
                int imageAlpha = 255;
                if (h != 0 && value < h) {
                    imageAlpha = value * 255 / h;
                }
                back.setAlpha(imageAlpha);
                backIv.setImageDrawable(back);
                share.setAlpha(imageAlpha);
                shareIv.setImageDrawable(share);
            } else {
                int imageAlpha = 255 - value * 255 / animationGoto;
                backNormal.setAlpha(imageAlpha);
                backIv.setImageDrawable(backNormal);
                shareNormal.setAlpha(imageAlpha);
                shareIv.setImageDrawable(shareNormal);
            }

            topBarColor = ColorUtils.evaluate(topbarColorFraction, 0, topBarEndColor);

            mfBaseActivity.setStatusBarColor(topBarColor);
            topBarView.setBackgroundColor(topBarColor);
            int titleColor = ColorUtils.evaluate(topbarColorFraction, 0, titleEndColor);
            titleTv.setTextColor(titleColor);
        }
    }


    /**
     * Only the listed LayoutParams types get the margin; any other type is set back unchanged, and
     * null params are left alone.
     */
    private void setViewTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams layoutParam = view.getLayoutParams();

        if (layoutParam instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParam).topMargin = topMargin;
        } else if (layoutParam instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParam).topMargin = topMargin;
        } else if (layoutParam instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParam).topMargin = topMargin;
        } else if (layoutParam instanceof TableLayout.LayoutParams) {
            ((TableLayout.LayoutParams) layoutParam).topMargin = topMargin;
        }
        if (layoutParam != null) {
            view.setLayoutParams(layoutParam);
        }
    }
}
