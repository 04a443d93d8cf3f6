// Replacement for the dateselecter WheelView library: only what this program calls.
package chs.com.dateselecter.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
