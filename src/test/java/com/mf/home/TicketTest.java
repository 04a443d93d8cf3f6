package com.mf.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.mf.framework.pullrefrash.PullToRefreshGridView;
import com.mf.model.bean.ScenceBean;
import com.mf.ui.activity.TicketActivity;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TicketActivity, the scenic spots of a province on querySceneByProvince. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /** A finger's pull on the list by dy pixels (down > 0, up < 0). */
    private static void pull(PullToRefreshGridView view, float dy) {
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 300 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 300 + dy, 0));
    }

    @Test
    public void ticketsListTheProvincesScenesPageByPage() throws Exception {
        Host host = HomeTest.signIn("浙江省,杭州市");
        host.click(R.id.ticket_btn); // HomeFragment's 门票
        assertTrue(host.isFront(TicketActivity.class));
        PullToRefreshGridView view = (PullToRefreshGridView) host.find(R.id.gv_ticket);
        GridView grid = view.getRefreshableView();
        // person01's 19 scenes in 浙江省, one page of 20
        assertTrue(host.until(() -> grid.getCount() == 19, 5000));

        // at the end of the list, pulled up, it asks for page 2, which is empty
        grid.setSelection(18);
        host.run(100);
        pull(view, -200);
        assertTrue(host.until(() -> "没有更多信息...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(19, grid.getCount());
        // at the top, pulled down, it reloads page 1: its "正在刷新..." line shows until the answer
        grid.setSelection(0);
        host.run(100);
        pull(view, 200);
        View line = view.getChildAt(0);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertTrue(host.until(() -> line.getVisibility() == View.GONE, 5000));
        assertEquals(19, grid.getCount());

        HomeTest.pickProvince(host, R.id.rl_location, "江苏");
        assertTrue(host.until(() -> grid.getCount() == 1, 5000));
        assertEquals("江苏", ((TextView) host.find(R.id.tv_reult)).getText().toString().trim());

        ScenceBean.Scbean scene = (ScenceBean.Scbean) grid.getAdapter().getItem(0);
        assertEquals("拙政园", scene.sceneName);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_Imager).performClick();
        host.run(200);
        assertTrue(host.isFront(ScenicSpotInfoActivity.class));
        assertEquals("S1013", host.front.getIntent().getStringExtra("id"));
        assertEquals("2001", host.front.getIntent().getStringExtra("supplierId"));
    }
}
