/*
 * Opens order details and checks what they show for a transfer order, O1001022, and for a goods
 * order, O1001016. For the transfer order, the test checks the payment dialog's amounts, the dial
 * intent built from the contact's phone, and the customer-service screen. A second test edits the
 * flight and remark rows through the edit dialog. It then checks the result both on screen and
 * with a direct OrderDetailApi call, so a change that is only displayed and never saved fails.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.MeiqiaActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.api.order.OrderDetailApi;
import com.braritia.seller.apientity.order.OrderDetailReqEntity;
import com.braritia.seller.info.order.FilledModelEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail, its payment, the contact's phone, customer service, and edits of flight and remark. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    /** A view of the dialog in front, or null. */
    private View editor(int id) {
        // Returns null when no dialog is showing, so this helper can serve as a polling condition
        // before the dialog opens.
        return host.dialog() == null ? null : host.dialog().findViewById(id);
    }

    @Test
    public void theDetailShowsWhatWasBookedAndPaidAndDialsTheContact() throws Exception {
        Orders.openDetail(host, "O1001022");
        String screen = host.screen();
        // The rebate's label and amount are expected in one string, joined by " | ".
        for (String shown : new String[]{"O1001022", "¥ 150.00", "萧山机场接送机", "5座车 x 1", "王小明", "13900001111",
                "浙江省杭州市萧山国际机场T3航站楼", "浙江省杭州市西湖区文三路100号", "10:30", "返利： | ¥ 30.00", "青山景区票务"}) {
            // The failure message includes the whole screen, so a missing value can be traced.
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }

        host.click(R.id.tv_order_pay_detail);
        assertTrue(Orders.until(host, () -> editor(R.id.tv_amount) != null));
        assertEquals("¥ 150.00", ((TextView) editor(R.id.tv_amount)).getText().toString());
        // The app-back field shows the same 150.00 as the total.
        assertEquals("¥ 150.00", ((TextView) host.dialog().findViewById(R.id.tv_app_back)).getText().toString());
        host.dialog().dismiss();

        host.click(R.id.ll_contact);
        // The dial goes through a confirmation dialog first. The resulting intent is caught as the
        // next started activity on the shadow, so no dialer runs.
        host.dialog().findViewById(R.id.btn_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getData().toString());

        host.click(R.id.tv_right_tiile_bar);
        assertTrue(Orders.front(host, MeiqiaActivity.class));
        assertTrue(host.screen().contains("not available"));

        // goods show their delivery
        Orders.openDetail(host, "O1001016");
        // A goods order shows its address, its tracking number and its courier.
        screen = host.screen();
        assertTrue(screen, screen.contains("浙江省杭州市西湖区文三路100号") && screen.contains("SF1234567890") && screen.contains("顺丰速运"));
    }

    @Test
    public void flightAndRemarkAreEditedOnTheServerAndShown() throws Exception {
        Activity detail = Orders.openDetail(host, "O1001022");
        // The detail rows are found by the tag FLIGHT_KEY rather than by position, so the order of
        // the rows inside ll_other does not matter.
        View flight = detail.findViewById(R.id.ll_other).findViewWithTag(OrderDetailActivity.FLIGHT_KEY);
        flight.performClick();
        assertTrue(Orders.until(host, () -> editor(R.id.cet_content) != null));
        EditText content = (EditText) editor(R.id.cet_content);
        // The editor opens with the order's current flight number filled in.
        assertEquals("CA1701", content.getText().toString());
        content.setText("MU5101");
        host.click(R.id.tv_done);
        assertTrue(Orders.shows(host, "MU5101"));
        assertEquals("保存成功", Backend.toast());

        detail.findViewById(R.id.ll_other).findViewWithTag(OrderDetailActivity.REMARK_KEY).performClick();
        assertTrue(Orders.until(host, () -> editor(R.id.cet_content) != null));
        ((EditText) editor(R.id.cet_content)).setText("航班改为MU5101");
        host.click(R.id.tv_done);
        assertTrue(Orders.shows(host, "航班改为MU5101"));

        OrderDetailReqEntity req = new OrderDetailReqEntity();
        req.orderId = "O1001022";
        String shown = "";
        // Each filled field is flattened to key=value; with a separator, so the check below
        // matches only the exact pair flight_no=MU5101.
        for (FilledModelEntity f : Backend.send(OrderDetailApi::new, req).responseBody.filledModelList) {
            shown += f.attr_key + "=" + f.attr_value + ";";
        }
        assertTrue(shown, shown.contains("flight_no=MU5101;"));
        assertEquals("航班改为MU5101", Backend.send(OrderDetailApi::new, req).responseBody.remarks.get(0).remark);
    }
}
