package com.braritia.seller.catalog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.helper.LocationHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.Host;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertTrue;

/** Signs in and sets the city the way the program does, for the catalogue tests. */
class Catalog {
    /** Signs in as demo, with Hangzhou chosen on the city screen. */
    static void demoInHangzhou() throws Exception {
        Backend.signedIn("demo");
        MerchantApplication.getInstance().setLocation(new LocationHelper.MLocation("浙江省", "杭州市", ""));
    }

    /** Rows shown, without the list's headers and footers. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Runs the main thread until the condition holds, at most 10 s of its clock: the backend
     * answers in real time, so each step also waits a little.
     */
    static void until(Host host, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.run(50);
            Thread.sleep(20);
        }
    }

    /** Runs until the screen in front has loaded, or shows why it could not. */
    static void loaded(Host host) throws InterruptedException {
        host.run(100); // messages such as supplier_change arrive on the main thread's next turn
        until(host, () -> {
            LoadingView view = (LoadingView) host.find(R.id.load_view);
            return view != null && (!view.isShow() || view.getChildAt(0).getVisibility() != View.VISIBLE);
        });
    }

    /** Scrolls the list to its end and swipes up there, as a finger does to load more. */
    static void scrollToEnd(Host host, ListView list) throws InterruptedException {
        int before = list.getAdapter().getCount();
        list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
        host.run(200);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        until(host, () -> list.getAdapter().getCount() > before);
    }

    /**
     * What a pull on the list does once released: its refresh handler runs (the pull's own
     * animation never ends under Robolectric's paused clock).
     */
    static void pullToRefresh(Host host, PtrFrameLayout frame, ListView list) throws Exception {
        int before = list.getAdapter().getCount();
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(frame);
        assertTrue(handler.checkCanDoRefresh(frame, frame.getContentView(), frame.getHeaderView()));
        handler.onRefreshBegin(frame);
        until(host, () -> list.getAdapter().getCount() != before);
    }
}
