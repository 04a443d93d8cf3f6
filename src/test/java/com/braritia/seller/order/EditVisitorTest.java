/*
 * Opens the detail of paid order O1001002, taps its first visitor and edits that visitor's ID
 * number in EditVisitorActivity. The test checks a number refused locally with a format message
 * and a number refused by the server as a duplicate. It then checks that a valid name and number
 * are returned to the detail, which shows the new values.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.order.EditVisitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A visitor of a paid order gets another ID number; a bad one is refused by the app, a repeated one by the server. */
@RunWith(RobolectricTestRunner.class)
public class EditVisitorTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    private String idError() {
        return ((TextView) host.find(R.id.tv_idcard_err)).getText().toString();
    }

    @Test
    public void aVisitorsIdNumberIsCheckedAndSaved() throws Exception {
        Activity detail = Orders.openDetail(host, "O1001002");
        ListView visitors = (ListView) detail.findViewById(R.id.lv_refresh);
        // Clicks position 0 with a view built by the adapter, because the click handler reads from
        // that view.
        visitors.performItemClick(visitors.getAdapter().getView(0, null, visitors), 0, 0);
        assertTrue(Orders.front(host, EditVisitorActivity.class));
        // The editor fills in the visitor's current number asynchronously, so the test polls until
        // it appears.
        assertTrue(Orders.until(host, () -> "330106198503120028".equals(((TextView) host.find(R.id.cet_visitor_idcard)).getText().toString())));

        // This number differs from the valid one only in its last digit, and the app refuses it
        // before any server call.
        host.type(R.id.cet_visitor_idcard, "330106198503120027");
        host.click(R.id.tv_right_tiile_bar);
        assertEquals("身份证号格式不正确", idError());

        // the other visitor's number: refused by the server
        host.type(R.id.cet_visitor_idcard, "330106198807210049");
        // This number is the other visitor's on the same order, so the server's check reports a
        // duplicate and the editor stays in front.
        host.click(R.id.tv_right_tiile_bar);
        assertTrue(Orders.until(host, () -> "身份证号码重复".equals(idError())));
        assertTrue(host.isFront(EditVisitorActivity.class));

        host.type(R.id.cet_visitor_name, "张伟明");
        host.type(R.id.cet_visitor_idcard, "110105197901010033");
        // Captures the editor before the save, because after the save the front activity changes.
        Activity edit = host.front;
        host.click(R.id.tv_right_tiile_bar);
        // Delivers the editor's result to the detail activity, which then shows the new name and
        // number.
        Orders.returnResult(host, detail, edit);
        // The whole screen text is the failure message, to help tracing when the check fails.
        assertTrue(host.screen(), Orders.shows(host, "张伟明") && host.screen().contains("110105197901010033"));
    }
}
