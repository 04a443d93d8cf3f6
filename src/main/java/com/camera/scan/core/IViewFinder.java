/*
 * Contract for a view finder overlay: its setup, framing rectangle and size.
 */
package com.camera.scan.core;

import android.graphics.Rect;

public interface IViewFinder {

    public abstract void setupViewFinder();
    public abstract Rect getFramingRect();
    public abstract int getWidth();
    public abstract int getHeight();
}
