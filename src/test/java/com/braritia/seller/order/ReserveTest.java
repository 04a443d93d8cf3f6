/*
 * Drives a product's booking dialog. book() opens ProductDetailActivity for a scene of supplier
 * 2001, taps ll_right and waits for the dialog to show tv_next. sku() finds a ticket type's row by
 * its shown name, count() types a count into that row, and stock() reads its stock label. The
 * first test sells out tomorrow's adult stock through the backend, then checks the stock labels,
 * the 1-20 quantity rule and the order form's summary and price. The second opens SeatActivity
 * from a zone row and checks the seat page's URL and content, then calls the page's JavaScript
 * bridge as the page would and checks that the seats reach the order form.
 */
package com.braritia.seller.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.product.SaveOrderActivity;
import com.braritia.seller.activity.product.SeatActivity;
import com.braritia.seller.customview.CountEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking from a product's detail: date, ticket type, count within limits and stock, seats on the seat page. */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    /** The scene's detail and the booking dialog of its first product. */
    private Dialog book(String scenicId, String secondLevel) throws InterruptedException {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("idcard", scenicId)
                .putExtra("name", "").putExtra("supplierId", "2001").putExtra("secondLevel", secondLevel));
        // ll_right only exists once the product detail has loaded.
        assertTrue(Orders.until(host, () -> host.find(R.id.ll_right) != null));
        host.click(R.id.ll_right);
        assertTrue(Orders.until(host, () -> host.dialog() != null && host.dialog().findViewById(R.id.tv_next) != null));
        return host.dialog();
    }

    /**
     * Clicks a view of the dialog, then runs the program 200 ms so the click's work is done before
     * the next check.
     */
    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        host.run(200);
    }

    /** The row of the booking dialog that shows this ticket type. */
    private static View sku(Dialog dialog, String name) {
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.layout_type);
        // Rows without a tv_name are skipped; the first row whose name matches exactly wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = (TextView) rows.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // An unknown ticket type fails the test at once instead of returning null.
        throw new AssertionError("no " + name);
    }

    /**
     * Types into the count field rather than tapping +, so any number can be entered, including
     * 21, which is past the limit.
     */
    private static void count(View sku, int count) {
        ((CountEditView) sku.findViewById(R.id.countEditView_type)).getCountEdit().setText(String.valueOf(count));
    }

    private static String stock(View sku) {
        return ((TextView) sku.findViewById(R.id.tv_stock)).getText().toString();
    }

    @Test
    public void aDateTicketsWithinTheLimitsAndInStockLeadToTheOrderForm() throws Exception {
        // sells tomorrow's adult tickets out, whatever other tests have booked
        String tomorrow = OrderRulesTest.day(1);
        // Books in orders of at most 20, the upper bound the dialog's message names, until the
        // backend's stock is 0; 45 left would take orders of 20, 20 and 5.
        for (int left; (left = Backend.server().products.stock("P5001-1", tomorrow)) > 0; ) {
            Orders.bookBoat(Math.min(20, left), tomorrow);
        }
        Dialog dialog = book("S1001", "100");
        click(dialog, R.id.tv_date_tomorrow);
        // For tomorrow the adult row must show "已售罄" (sold out), while today still shows "库存>10".
        assertTrue(Orders.until(host, () -> "已售罄".equals(stock(sku(dialog, "成人票")))));
        click(dialog, R.id.tv_date_today);
        assertTrue(Orders.until(host, () -> "库存>10".equals(stock(sku(dialog, "成人票")))));

        // 21 is one past the upper bound, so tv_next shows the 1-20 message instead of opening the
        // form, and btn_ok closes it.
        count(sku(dialog, "成人票"), 21);
        click(dialog, R.id.tv_next);
        assertTrue(host.screen(), host.screen().contains("购买数量需在1-20之间"));
        host.click(R.id.btn_ok);

        count(sku(dialog, "成人票"), 2);
        count(sku(dialog, "儿童票"), 1);
        click(dialog, R.id.tv_next);
        assertTrue(Orders.front(host, SaveOrderActivity.class));
        String screen = host.screen();
        // Two adults and one child come to ¥140 on the order form.
        assertTrue(screen, screen.contains("成人票x2 儿童票x1") && screen.contains("¥140"));
    }

    @Test
    public void theSeatsChosenOnTheServersSeatPageReachTheBooking() throws Exception {
        Dialog dialog = book("S1010", "200");
        click(dialog, R.id.tv_date_today);
        click(dialog, R.id.tv_see_date_today);
        View zoneA = sku(dialog, "19:30场A区A区");
        count(zoneA, 2);
        ViewGroup rows = (ViewGroup) zoneA.getParent();
        // The seat picker of a zone sits in the row right after that zone's row.
        rows.getChildAt(rows.indexOfChild(zoneA) + 1).findViewById(R.id.textView_seat_count).performClick();
        assertTrue(Orders.front(host, SeatActivity.class));

        ShadowWebView page = shadowOf((WebView) host.find(R.id.webview));
        String url = page.getLastLoadedUrl();
        // The seat page's URL carries the count 2 typed above, the supplier, the scene and the
        // SKU.
        assertTrue(url, url.contains("/h5/seat.html?count=2&supplierId=2001&scenicId=S1010&skuId=P5019-1"));
        // Fetches the page itself, with its name parameter removed, to check that it calls
        // window.jsObj.seatsCallback, the bridge the test calls directly next.
        try (InputStream in = new URL(url.replaceAll("&name=[^&]*", "")).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("window.jsObj.seatsCallback("));
        }
        // what the page hands over when two seats are chosen
        Object jsObj = page.getJavascriptInterface("jsObj");
        // setAccessible lets reflection call the method whatever access its declaring class has.
        Method seatsCallback = jsObj.getClass().getMethod("seatsCallback", String.class);
        seatsCallback.setAccessible(true);
        seatsCallback.invoke(jsObj, "{\"skuId\":\"P5019-1\",\"ronda\":\"R1\",\"region\":\"A\",\"seats\":"
                + "[{\"id\":\"A-1-1\",\"num\":\"1排1座\"},{\"id\":\"A-1-2\",\"num\":\"1排2座\"}]}");
        host.run(500);
        // Once the callback has the seats, the seat screen finishes.
        assertTrue(host.front.isFinishing());

        click(dialog, R.id.tv_next);
        assertTrue(Orders.front(host, SaveOrderActivity.class));
        assertTrue(host.screen(), host.screen().contains("座位：1排1座,1排2座"));
    }
}
