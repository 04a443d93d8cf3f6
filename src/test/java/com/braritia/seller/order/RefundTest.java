/*
 * Refunds orders through the screens. refund() opens MainActivity and then the order's detail, and
 * goes on to OrderBackActivity, where it raises the first item's count with its + button and
 * confirms. It then waits for BackResultActivity to hand back to that same MainActivity on its
 * orders tab. Each test then reads the order from the backend and checks the refunded quantity and
 * the status. The orders are the backend's fixed ids O1001001 and O1001016.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.widget.ListView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.order.BackResultActivity;
import com.braritia.seller.activity.order.OrderBackActivity;
import com.braritia.seller.api.order.OrderDetailApi;
import com.braritia.seller.apientity.order.OrderDetailReqEntity;
import com.braritia.seller.apientity.order.OrderDetailResEntity;
import com.braritia.seller.customview.CountEditView;
import com.braritia.seller.fragment.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Refunds of a paid order from its detail, by voucher and by quantity. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    private static OrderDetailResEntity.ResponseBody detail(String orderId) throws Exception {
        OrderDetailReqEntity req = new OrderDetailReqEntity();
        req.orderId = orderId;
        return Backend.send(OrderDetailApi::new, req).responseBody;
    }

    /**
     * Taps + that many times on the order's first item to refund, on the screens, and refunds as many as it then shows;
     * the running MainActivity comes back on its orders tab.
     */
    private int refund(String orderId, int taps) throws InterruptedException {
        // MainActivity is started first so the result screen has it to return to; assertSame below
        // checks that the same instance comes back.
        Activity main = host.start(MainActivity.class);
        Orders.openDetail(host, orderId);
        host.click(R.id.tv_commit);
        assertTrue(host.waitFor(OrderBackActivity.class, 1000));
        host.click(R.id.tv_commit);
        // Committing while the count is still zero only toasts "请选择退款票数" (choose how many to
        // refund).
        assertEquals("请选择退款票数", Backend.toast());
        ListView items = (ListView) host.find(R.id.lv_refresh);
        CountEditView count = (CountEditView) items.getChildAt(0).findViewById(R.id.cet_merch_max);
        // Each tap raises the count by one up to the item's refundable quantity: in the goods test
        // three taps leave a count of 2, the value returned and checked.
        for (int i = 0; i < taps; i++) {
            count.findViewById(R.id.plus_count).performClick();
        }
        host.click(R.id.tv_commit);
        // btn_ok confirms the refund in the dialog the commit opens.
        host.click(R.id.btn_ok);
        assertTrue(Orders.front(host, BackResultActivity.class));
        // Gives the result screen up to 6000 ms to lead back to MainActivity, then runs 500 ms
        // more so the tab switch settles.
        assertTrue(host.waitFor(MainActivity.class, 6000));
        host.run(500);
        assertSame(main, host.front);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof OrderFragment);
        // The count is read from the view after the screens have closed, so it is what was
        // submitted.
        return count.getCount();
    }

    @Test
    public void showTicketsAreRefundedByVoucher() throws Exception {
        assertEquals(1, refund("O1001001", 1));
        OrderDetailResEntity.ResponseBody order = detail("O1001001");
        // One ticket refunded by voucher sets refund_num to 1, leaves the order status at 10, and
        // gives the first voucher state 3.
        assertEquals(1, order.refund_num);
        assertEquals(10, order.order_status);
        assertEquals(3, order.merchs.get(0).vouchers.get(0).merchState);
    }

    @Test
    public void goodsAreRefundedByQuantityAndAFullRefundEndsTheOrder() throws Exception {
        assertEquals(2, refund("O1001016", 3));
        OrderDetailResEntity.ResponseBody order = detail("O1001016");
        // Refunding the two goods gives refund_num 2 and moves the order to status 30.
        assertEquals(2, order.refund_num);
        assertEquals(30, order.order_status);
    }
}
