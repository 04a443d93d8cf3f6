/*
 * Declares what a pull-to-zoom view exposes: state flags, its header, zoom and root views, and
 * setup from styled attributes.
 */
package com.braritia.seller.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    boolean isHideHeader();
    boolean isParallax();
    boolean isPullToZoomEnabled();
    boolean isZooming();

    View getHeaderView();
    T getPullRootView();
    View getZoomView();

    void handleStyledAttributes(TypedArray typedArray);
}
