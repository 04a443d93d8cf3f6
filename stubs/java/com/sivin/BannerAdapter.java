// Replacement for the sivin Banner library: only what this program calls.
package com.sivin;

import android.view.View;

import java.util.List;

/**
 * Supplies the banner's pages: one per entry of getDatas, each an ImageView filled by
 * updateViewData.
 */
public abstract class BannerAdapter {
    Banner banner;

    protected abstract List<?> getDatas();

    public abstract void updateViewData(View view, int position);

    public void notifyDataSetChanged() {
        if (banner != null) {
            banner.dataChanged();
        }
    }
}
