/*
 * Checks the orders tab of MainActivity: the first page, the payment countdown of unpaid rows,
 * load-more and a state tab. It also checks reloads triggered by MessageActions broadcasts. The
 * static helpers read the list through LoadmoreAndRefreshListView and build row views straight
 * from the adapter, so even rows off screen can be checked. Orders are booked through
 * Orders.bookBoat before or after the list opens, depending on what the test needs.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.apientity.order.OrderListResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.fragment.OrderFragment;
import com.braritia.seller.info.PayOrderEventMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order tab, its state tabs, pages, payment countdown and reloads. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    /** The orders tab of the main screen, loaded. */
    static Activity openOrders(Host host) throws InterruptedException {
        // Opens the main screen, switches to the orders tab and waits until at least one order row
        // has loaded.
        Activity main = host.start(MainActivity.class);
        host.click(R.id.tv_order);
        assertTrue(Orders.until(host, () -> rows(main) > 0));
        return main;
    }

    static ListView list(Activity main) {
        return ((LoadmoreAndRefreshListView) main.findViewById(R.id.lv_refresh)).getListView();
    }

    /** The row of the order as the list shows it, or null. */
    static View row(Activity main, String orderId) {
        // Scans the adapter's items and matches only OrderEntity items by id, so header and footer
        // items are skipped. The view is built fresh with getView and no recycled view, so it
        // shows the current data. The method returns null when the order is not in the pages
        // loaded so far.
        ListView list = list(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderListResEntity.OrderEntity && orderId.equals(((OrderListResEntity.OrderEntity) item).orderId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static int rows(Activity main) {
        ListView list = list(main);
        // The adapter's count includes header and footer views, so they are subtracted. For
        // example, 12 items with 1 header and 1 footer give 10 orders.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheStatesAPageAtATimeWithTheCountdownOfUnpaidOrders() throws Exception {
        // The order is booked before the list opens, and row() finds it, so it is within the first
        // 10 loaded.
        String id = Orders.bookBoat(3).orderId;
        Activity main = openOrders(host);
        assertEquals(10, rows(main));
        View unpaid = row(main, id);
        assertEquals("待支付", text(unpaid, R.id.tv_orderstate));
        assertEquals("¥ 165.00", text(unpaid, R.id.tv_total));
        String countdown = text(unpaid, R.id.tv_timecount);
        // A freshly booked order shows between 29:40 and 29:59, or exactly 30:00.
        assertTrue(countdown, countdown.matches("(29:[45]\\d)|30:00"));
        host.run(2000);
        // Comparing the strings works because the text is fixed-width mm:ss. For example, "29:57"
        // sorts before "29:59" after two seconds pass.
        assertTrue(text(row(main, id), R.id.tv_timecount).compareTo(countdown) < 0);

        OrderFragment fragment = (OrderFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Calls the fragment's load-more directly instead of scrolling the list.
        fragment.onLoadMore();
        assertTrue(Orders.until(host, () -> rows(main) > 10));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_order);
        tabs.getTabAt(3).select();
        assertTrue(Orders.until(host, () -> rows(main) >= 2));
        for (int i = 0; i < rows(main); i++) {
            // getView positions count the header views, so the loop offsets the index by the
            // header count.
            View r = list(main).getAdapter().getView(i + list(main).getHeaderViewsCount(), null, list(main));
            assertEquals("已退款", text(r, R.id.tv_orderstate));
        }
        // An unpaid order does not appear on the refunded tab.
        assertNull(row(main, id));
    }

    @Test
    public void aNewOrderAppearsOnOrderChangeAndAPaidOneOnPayEnd() throws Exception {
        Activity main = openOrders(host);
        String id = Orders.bookBoat(1).orderId;
        // An order booked after the list has loaded is not shown until an order_change message
        // triggers a reload.
        assertNull(row(main, id));
        MessageActions.send("order_change");
        assertTrue(Orders.until(host, () -> row(main, id) != null));
        assertEquals("待支付", text(row(main, id), R.id.tv_orderstate));

        // A pay_end message carries the order id and a success flag, and turns the row to 已支付.
        MessageActions.send("pay_end", new PayOrderEventMessage(id, true));
        host.run(200);
        assertEquals("已支付", text(row(main, id), R.id.tv_orderstate));
    }
}
