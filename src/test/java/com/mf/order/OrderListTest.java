/*
 * Walks agency01's orders tab by state. The refunded tab must list one product and not another.
 * The paid order O1101005 then opens with its seat, ticket count and refund button, and its first
 * ticket row opens the ticket detail. The content checks compare substrings of Host.screen's
 * flattened text, not single views.
 */
package com.mf.order;

import android.widget.ListView;

import com.braritia.seller.R;
import com.mf.ui.activity.TicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The orders tab by state, an order's detail, a ticket's holders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void stateTabsListTheirOrdersAndAShowOrderOpensWithItsSeatsAndTickets() throws Exception {
        Host host = OldOrders.ordersTab();
        // 1004 follows OldOrders.open's 1000 + tab ids, so tab 4; the list loads late, hence the
        // wait before the absence check.
        host.click(1004); // 已退款
        assertTrue(host.screen(), host.until(() -> host.screen().contains("六和塔门票"), 5000));
        assertFalse(host.screen(), host.screen().contains("西湖游船门票"));

        OldOrders.open(host, 2, "O1101005"); // 已支付
        String detail = host.screen();
        assertTrue(detail, detail.contains("已支付") && detail.contains("A区6排1座") && detail.contains("共2张")
                && detail.contains("演出门票") && detail.contains("退票"));
        assertFalse(detail, detail.contains("景区门票"));

        ((ListView) host.find(R.id.list_ticket_show)).performItemClick(null, 0, 0);
        assertTrue(host.waitFor(TicketDetailActivity.class, 5000));
        String ticket = host.screen();
        assertTrue(ticket, ticket.contains("19:30场") && ticket.contains("A区") && ticket.contains("(2)")
                && ticket.contains("未检"));
    }
}
