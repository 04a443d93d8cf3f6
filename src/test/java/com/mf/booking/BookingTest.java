/*
 * Signs in, opens the old product page, follows its booking link to the booking screen, fills in
 * counts, visitors, receiver and date, and submits until the pay screen opens. Helpers share the
 * Host, whose front activity is the screen acted on. returnResult hands a finished screen's result
 * back to the screen that opened it. submit reads the saved order back from the backend and checks
 * its owner and status before each test checks its lines. Two more tests cover seat picking from
 * ChooseSeatActivity and the backend refusing an order for another supplier's product.
 */
package com.mf.booking;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.mf.Old;
import com.mf.common.exocr.idcard.CaptureActivity;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.ui.activity.TicketedDetailsActivity;
import com.mf.ui.activity.orderprocess.PayActivity;
import com.mf.ui.activity.orderprocess.SeatSelectionActtivity;
import com.mf.ui.activity.orderprocess.reserved.CommonDetailsActivity;
import com.mf.ui.activity.orderprocess.reserved.ReservedActivity;
import com.mf.ui.activity.orderprocess.reserved.ShuttleBusReservedActivity;
import com.mf.ui.activity.orderprocess.reserved.SpecialtyReservedActivity;
import com.mf.ui.myview.calendarselector.CalendarSelectorActivity;
import com.youtu.cardocr.IDCardOcrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.OldMethods;
import backend.OrderMethods;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old product page, its booking screens, and the orders they save. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** Signs in as person01 (supplier 2001) and opens the product page of a scene or product, as the home does. */
    static Host productPage(String productId, String type) throws Exception {
        // A fresh sign-in per call means each page opened here starts from a new Host.
        Host host = Old.signIn("person01");
        // The page receives the product id, a section label and the type value as extras, and
        // loads its WebView from them.
        host.start(new Intent(RuntimeEnvironment.getApplication(), TicketedDetailsActivity.class)
                .putExtra("productId", productId).putExtra("sc", "产品").putExtra("typeValue", type));
        return host;
    }

    /** Follows the page's booking link of the SPU, as the page's WebView would, and waits for the product types. */
    static void book(Host host, String spuId) throws Exception {
        WebView web = (WebView) host.find(R.id.web_ticket);
        String url = shadowOf(web).getLastLoadedUrl();
        String html = Backend.page(url);
        String link = null;
        // The page links each SPU as an href whose middle part is Base64 text between escaped
        // ampersands. The text is decoded only to find the one holding the quoted SPU id. If
        // several match, the last one found is kept.
        Matcher m = Pattern.compile("href=\"x&amp;([^&]+)&amp;3\"").matcher(html);
        while (m.find()) {
            if (new String(Base64.decode(m.group(1), Base64.DEFAULT), StandardCharsets.UTF_8).contains("\"" + spuId + "\"")) {
                // The link is rebuilt with plain ampersands, as the WebView would request it.
                link = "http://www.ticketsite.example/h5/x&" + m.group(1) + "&3";
            }
        }
        // Fails with the page URL when no link holds the SPU.
        assertTrue(spuId + " not on " + url, link != null);
        // Calling the WebViewClient directly plays the tap on the link; the app's override decides
        // which booking screen opens.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        host.run(200);
        // Waits up to 5 seconds for at least one product type row, and fails if none appears.
        assertTrue(host.until(() -> ((ViewGroup) host.find(R.id.layout_type)).getChildCount() > 0, 5000));
    }

    /** The counter of the product type row. */
    static void add(Host host, int row) {
        ((ViewGroup) host.find(R.id.layout_type)).getChildAt(row).findViewById(R.id.countEditView_type).findViewWithTag(2).performClick();
    }

    /** The receiver's fields in order: 0 name, 2 phone, 4 ID card (their ids are made anew). */
    static EditText receiver(Host host, int child) {
        // Each child of the collection layout is a row, and the field is that row's second child.
        // It is reached by position because the ids are generated.
        return (EditText) ((ViewGroup) ((ViewGroup) host.find(R.id.layout_collection_all)).getChildAt(child)).getChildAt(1);
    }

    /** Picks the day of that row on the calendar opened by the click, and hands it back. */
    static void pickDay(Host host, int id, int row) {
        // The caller is kept before the click, because the click puts the calendar in front.
        Activity caller = host.front;
        host.click(id);
        assertTrue(host.isFront(CalendarSelectorActivity.class));
        Activity calendar = host.front;
        ListView list = (ListView) host.find(R.id.lv_calendar);
        // The adapter builds the row's view anew, and its click picks that row's day. The rows are
        // chosen by position, not by date.
        list.getAdapter().getView(row, null, list).performClick();
        // A pick finishes the calendar; returnResult then passes its result back to the booking
        // screen.
        assertTrue(calendar.isFinishing());
        host.returnResult(calendar, caller);
    }

    /** Submits and waits for the old PayActivity; the order it was opened with. */
    static OrderMethods.Order submit(Host host) {
        host.click(R.id.button_up_order);
        // The latest toast is the failure message, so a refused submit reports the app's reason.
        // The wait is up to 10 seconds.
        assertTrue(ShadowToast.getTextOfLatestToast(), host.until(() -> host.isFront(PayActivity.class), 10000));
        // The order id reaches PayActivity as an intent extra; Old.order looks it up in the
        // backend, and null means nothing was saved.
        String orderId = host.front.getIntent().getStringExtra("orderId");
        OrderMethods.Order o = Old.order(orderId);
        assertNotNull("no order " + orderId, o);
        // Every order submitted here must belong to user 1202 and carry status 1.
        assertEquals("1202", o.uid);
        assertEquals(1, o.orderStatus);
        return o;
    }

    @Test
    public void aRealNameTicketIsBookedWithScanAndVoiceAndGoesToPay() throws Exception {
        Host host = productPage("S1002", "1");
        // The product page's URL must carry the scene id asked for.
        assertTrue(shadowOf((WebView) host.find(R.id.web_ticket)).getLastLoadedUrl().contains("mf-product.html?productId=S1002&"));
        book(host, "P5004");
        assertTrue(host.isFront(ReservedActivity.class));
        Activity reserved = host.front;
        // Stock is read before booking so the last check can prove the order took exactly one unit
        // of this SKU for tomorrow.
        int stock = Backend.server().products.stock("P5004-1", tomorrow());

        add(host, 0); // one ticket, one visitor row
        View row = ((ViewGroup) host.find(R.id.layout_peoples)).getChildAt(0);
        // setCard presets the card the scanner reports. The click opens the capture screen, and
        // cameraFrame feeds it a frame so it finishes with that card. returnResult then hands the
        // card to the visitor row.
        IDCardOcrView.setCard("王小明", "11010519491231002X");
        row.findViewById(R.id.imageView_qr).performClick();
        host.run(300);
        Backend.cameraFrame(host);
        assertTrue(host.front instanceof CaptureActivity && host.front.isFinishing());
        host.returnResult(host.front, reserved);
        // The preset recognized text fills the phone by voice. It is reset to null right after, so
        // later clicks hear nothing.
        RecognizerDialog.setHeard("13900000002");
        row.findViewById(R.id.imageView_phone_voice).performClick();
        RecognizerDialog.setHeard(null);
        receiver(host, 0).setText("张三");
        receiver(host, 2).setText("13900000001");
        // Tomorrow matches the date used for the stock read.
        host.click(R.id.textView_date_tomorrow);

        OrderMethods.Order o = submit(host);
        assertEquals("P5004", o.spuId);
        assertEquals("王小明", o.lines.get(0).units.get(0).name);
        assertEquals("11010519491231002X", o.lines.get(0).units.get(0).idcard);
        // If stock was 10 before booking, it must be 9 now.
        assertEquals(stock - 1, Backend.server().products.stock("P5004-1", tomorrow()));
    }

    @Test
    public void showSeatsChosenOnTheSeatScreenAreBooked() throws Exception {
        Host host = productPage("S1010", "10");
        book(host, "P5019");
        Activity reserved = host.front;
        host.click(R.id.textView_child_product_select_seat);
        // Choosing seats before a day is picked is refused with a toast and opens nothing.
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        pickDay(host, R.id.textView_date_other, 2);
        add(host, 0);

        host.click(R.id.textView_child_product_select_seat);
        assertTrue(host.isFront(SeatSelectionActtivity.class));
        // The run lets the seat page load.
        host.run(500); // selectedSeatNum: no seats held yet
        WebView web = (WebView) host.find(R.id.webView);
        // The page is loaded for the area of the booked type.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("seatArea=A&"));
        // A navigation to an add URL is how the seat page reports a pick.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.ticketsite.example/add/A-2-3");
        host.click(R.id.button_ok);
        // button_ok finishes the seat screen with the picks, which go back to the booking screen.
        host.returnResult(host.front, reserved);
        receiver(host, 0).setText("张三");
        receiver(host, 2).setText("13900000001");

        OrderMethods.Order o = submit(host);
        assertEquals("A-2-3", o.lines.get(0).units.get(0).seat);
        // The show's day and the travel day are the same day.
        assertEquals(o.travelDate, o.showDate);
    }

    @Test
    public void aTransferIsBookedOnTheCommonScreenAndASpecialtyNeedsItsAddress() throws Exception {
        Host host = productPage("P5024", "4001");
        book(host, "P5024");
        assertTrue(host.isFront(ShuttleBusReservedActivity.class));
        Activity reserved = host.front;
        host.click(R.id.layout_product_info);
        assertTrue(host.isFront(CommonDetailsActivity.class));
        assertTrue(host.screen(), host.screen().contains("萧山机场接送机"));
        // Setting front back to the booking screen acts on it again without finishing the details
        // screen.
        host.front = reserved;

        pickDay(host, R.id.layout_base_date_double, 1);
        // Row 1 is the second type row.
        add(host, 1); // the 7-seat car
        receiver(host, 0).setText("张三");
        receiver(host, 2).setText("13900000001");
        ((EditText) host.find(R.id.editText_memo)).setText("萧山机场到西湖国宾馆");
        OrderMethods.Order o = submit(host);
        assertEquals("P5024-2", o.lines.get(0).skuId);
        assertEquals(tomorrow(), o.travelDate);
        // The filled fields are serialized to JSON so the memo is found wherever it sits.
        assertTrue(JSONObject.toJSONString(o.filleds).contains("萧山机场到西湖国宾馆"));

        // A new host replaces the first, starting from a fresh sign-in.
        host = productPage("P5023", "1000"); // a one-day trip's adult: its SKU asks for visitors, the screen sends no ID
        book(host, "P5023");
        pickDay(host, R.id.layout_base_date_double, 1);
        add(host, 0);
        receiver(host, 0).setText("张三");
        receiver(host, 2).setText("13900000001");
        assertEquals("P5023-1", submit(host).lines.get(0).skuId);

        host = productPage("P5026", "5000");
        book(host, "P5026");
        assertTrue(host.isFront(SpecialtyReservedActivity.class));
        add(host, 0);
        receiver(host, 0).setText("张三");
        receiver(host, 2).setText("13900000001");
        // No shipping address is entered, so the submit is refused. The run gives the screen a
        // second before the toast is read.
        host.click(R.id.button_up_order);
        host.run(1000);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartShowTicketGetsItsDateAndSeatsOnChooseSeat() throws Exception {
        Host host = Old.signIn("person01");
        Activity choose = host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("sceneId", "S1010").putExtra("json", "{productId:'P5019-2',proCategory:'2',date:'"
                        + tomorrow() + "',screenings:'R1',area:'B',productName:'宋城千古情演出票(B区)'}"));
        // tv_data opens the date picker, updateDate sets the day, YES confirms it, and btn opens
        // the seat page.
        host.click(R.id.tv_data);
        ((DatePicker) host.find(R.id.dpPicker)).updateDate(2035, 0, 2);
        host.click(R.id.YES);
        host.click(R.id.btn);
        assertTrue(host.isFront(SeatSelectionActtivity.class));
        WebView web = (WebView) host.find(R.id.webView);
        // The seat page URL carries the picked show day and the product id from the json extra.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("showTime=2035-01-02&productId=P5019-2&"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.ticketsite.example/add/B-1-5");
        host.click(R.id.button_ok);
        // The seat screen's result goes back to ChooseSeatActivity, which then finishes with a
        // TicketBean holding the date and the seats.
        host.returnResult(host.front, choose);
        assertTrue(choose.isFinishing());
        TicketBean bean = (TicketBean) shadowOf(choose).getResultIntent().getSerializableExtra("bean");
        assertEquals("2035-01-02 [B-1-5]", bean.getDate() + " " + bean.getSeats());
    }

    @Test
    public void saveOrderNeedsOneOfTheUsersSuppliers() throws Exception {
        // With the app pointed at the backend, the old API handler is called directly, with no
        // screen involved.
        Old.pointAppAtIt();
        BackendServer.Handler old = Backend.server().methods.get(OldMethods.PATH);
        JSONObject req = JSONObject.parseObject("{method:'saveOrder',contactee:'张三',contactMobile:'13900000001',"
                + "buyDate:'" + tomorrow() + "',tickets:[{productId:'P5031-1',productNum:'1'}]}");
        // handle must throw. Reaching the AssertionError means the order was accepted.
        try {
            old.handle(req, Backend.server().store.accountByLoginName("person01"));
            throw new AssertionError();
        } catch (BackendServer.ApiException e) {
            // The exception's code and message are checked together.
            assertEquals("10010 不能预订该供应商的产品", e.code + " " + e.getMessage());
        }
    }

    static String tomorrow() {
        // Adds 86,400,000 ms, which is 24 hours, to now and formats the result in the default time
        // zone. For example, any time late in a day yields the next day's date.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
    }
}
