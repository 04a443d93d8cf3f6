/*
 * Refunds agency01's paid orders from their detail screens through BackTicketActivity and compares
 * OldOrders.balance before and after. One test ticks a ticket and sees it refunded. It hands the
 * result back so the detail reloads its refund amount, then replays the same screen and gets the
 * already-refunded answer with no second credit. The other test enters a quantity, confirms
 * through the newest popup window, and checks the refunded units and order status on the server.
 */
package com.mf.order;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.mf.Old;
import com.mf.ui.activity.BackTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Refunds from an order's detail, by ticket or by quantity; the money back to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void aChosenTicketIsRefundedOnceAndTheDetailReloads() throws Exception {
        Host host = OldOrders.ordersTab();
        BigDecimal before = OldOrders.balance();
        OldOrders.open(host, 2, "O1101003"); // one ticket a tourist
        Activity detail = host.front;
        Activity back = backTicket(host);
        choose(back);
        host.click(R.id.btn_back);
        // Success shows as the refund screen finishing itself; the toast is read only after that.
        assertTrue(host.until(back::isFinishing, 5000));
        assertEquals("退票成功", ShadowToast.getTextOfLatestToast());
        // The host passes BackTicketActivity's result to the detail, and the reload checked next
        // depends on it.
        host.returnResult(back, detail);
        assertTrue(host.screen(), host.until(() -> host.screen().contains("退款金额 | ￥55.00"), 5000));
        assertEquals(before.add(new BigDecimal("55")), OldOrders.balance());

        // the same ticket again, from the screen as it was: the server's 99999
        choose(host.start(back.getIntent()));
        host.click(R.id.btn_back);
        assertTrue(host.until(() -> "已退票".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Still before plus 55: the second request credits nothing.
        assertEquals(before.add(new BigDecimal("55")), OldOrders.balance());
    }

    @Test
    public void byQuantityThatManyAreRefundedAfterTheConfirmation() throws Exception {
        Host host = OldOrders.ordersTab();
        BigDecimal before = OldOrders.balance();
        OldOrders.open(host, 2, "O1101004"); // no ticket a tourist: by quantity
        Activity back = backTicket(host);
        host.type(R.id.edit_inputnum, "2");
        host.click(R.id.btn_back);
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews(); // the TipPopupWindow last
        // The popup is taken as the newest window, so it has to be read before anything else opens
        // one.
        View popup = windows.get(windows.size() - 1);
        assertEquals("共退票2张", ((TextView) popup.findViewById(R.id.text_tip)).getText().toString());
        popup.findViewById(R.id.confirm_button).performClick();
        assertTrue(host.until(back::isFinishing, 5000));
        assertEquals("退票成功", ShadowToast.getTextOfLatestToast());
        // 40 back for the 2 units typed, so 20 each for O1101004.
        assertEquals(before.add(new BigDecimal("40")), OldOrders.balance());
        // Counts the first order line's units in state 3; it must equal the 2 typed.
        assertEquals(2, Old.order("O1101004").lines.get(0).units.stream().filter(u -> u.state == 3).count());
        assertEquals(10, Old.order("O1101004").orderStatus);
    }

    private static Activity backTicket(Host host) {
        host.click(R.id.btn_back);
        assertTrue(host.waitFor(BackTicketActivity.class, 5000));
        return host.front;
    }

    /** Ticks the first ticket of the first product. */
    private static void choose(Activity back) {
        ListView tickets = (ListView) back.findViewById(R.id.list_back_info);
        // getChildAt returns the first row laid out, so the list must already show at least one
        // row.
        tickets.getChildAt(0).findViewById(R.id.layout_select).performClick();
    }
}
