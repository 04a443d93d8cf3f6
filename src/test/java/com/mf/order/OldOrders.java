package com.mf.order;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.Old;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.bean.OrderInfo;
import com.mf.ui.activity.MFOrderDetailActivity;
import com.mf.ui.myview.TabMenuView;

import java.math.BigDecimal;

import host.Host;

import static org.junit.Assert.assertTrue;

/** agency01's orders (seed old-orders.json) on the old home's orders tab. */
class OldOrders {

    /** Signed in as agency01, on the orders tab. */
    static Host ordersTab() throws Exception {
        Host host = Old.signIn("agency01");
        ((TabMenuView) host.find(R.id.tabMenuView)).select(1);
        host.run(500);
        return host;
    }

    /** Picks the tab of OrderFragment's bar (0 all, 1 unpaid, 2 paid, ...) and opens the order from the list. */
    static void open(Host host, int tab, String orderId) {
        host.click(1000 + tab); // the bar's radio ids
        ListView list = ((PullToRefreshListView) host.find(R.id.list_order)).getRefreshableView();
        assertTrue(host.screen(), host.until(() -> row(list, orderId) >= 0, 5000));
        list.performItemClick(null, row(list, orderId), 0);
        assertTrue(host.waitFor(MFOrderDetailActivity.class, 5000));
        assertTrue(host.until(() -> orderId.equals(text(host.front, R.id.text_order_id)), 5000));
    }

    private static int row(ListView list, String orderId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof OrderInfo && ((OrderInfo) o).getOrderId().equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** agency01's wallet balance (the app's), the backend started first. */
    static BigDecimal balance() throws Exception {
        Old.pointAppAtIt();
        return Backend.server().wallet.balance(Backend.server().store.accountByLoginName("agency01"), 5);
    }
}
