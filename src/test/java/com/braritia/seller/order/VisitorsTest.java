/*
 * Drives the visitor screen of an order form: a name is filled in by the voice dialog, ID numbers
 * are typed, and the server's answer for each ID number shows on the form before the order is
 * bought and its detail is read. Every test signs in first, and tearDown clears the heard text
 * afterwards. The visitor and text helpers read the forms out of the ll_items container found
 * through the shared Host. A third test goes through the ID-card scan screen and hands its result
 * back to the visitor form.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.activity.product.AddVisitorActivity;
import com.braritia.seller.activity.product.CardScanActivity;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.youtu.cardocr.IDCardOcrView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The visitors of a real-name ticket, by hand, by voice and from a scanned ID card, checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host through
     * this field.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Each test runs as demo, so the order form and the booking sent by bookWith both go to
        // the server under this sign-in.
        Backend.signedIn("demo");
    }

    @After
    public void tearDown() {
        // The heard text is set by one test, so it is cleared here; otherwise a later voice click
        // would hear a leftover name.
        RecognizerDialog.setHeard(null);
    }

    /** The visitor form of the n-th visitor. */
    private View visitor(int n) {
        // The visitor forms sit at even child indexes, so visitor 0 is child 0 and visitor 1 is
        // child 2.
        return ((ViewGroup) host.find(R.id.ll_items)).getChildAt(2 * n);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void visitorsAreTypedOrSpokenAndTheServerAnswersForEachIdNumber() throws Exception {
        // The same date goes to the form and to bookWith, so the server sees the clash on that
        // day.
        String date = OrderRulesTest.day(4);
        // This is an order for two tickets of P5002, which is why two visitor forms are filled in
        // below.
        Activity form = SaveOrderTest.orderForm(host, "P5002", "P5002-1", 2, date);
        host.click(R.id.layout_visitors);
        // The visitor screen is kept here because back and returnResult still need it after other
        // screens take the front.
        Activity visitors = host.front;
        assertTrue(host.isFront(AddVisitorActivity.class));

        // The voice dialog will hear this name, and the microphone icon of visitor 0 puts it into
        // that visitor's name field.
        RecognizerDialog.setHeard("张伟");
        visitor(0).findViewById(R.id.iv_name_voice).performClick();
        assertEquals("张伟", text(visitor(0), R.id.cet_visitor_name));
        ((TextView) visitor(0).findViewById(R.id.cet_visitor_idcard)).setText("320102199001010010");
        ((TextView) visitor(1).findViewById(R.id.cet_visitor_name)).setText("李娜");
        ((TextView) visitor(1).findViewById(R.id.cet_visitor_idcard)).setText("320102199001010029");

        // the second number already holds a ticket of that day
        bookWith("320102199001010029", date);
        // Back makes the screen check the numbers. The second number is already booked for the
        // day, so the error shows under visitor 1 only, and visitor 0's error text stays empty.
        visitors.onBackPressed();
        assertTrue(Orders.until(host, () -> "该身份证当日已预订此产品".equals(text(visitor(1), R.id.tv_idcard_err))));
        assertEquals("", text(visitor(0), R.id.tv_idcard_err));
        host.click(R.id.btn_ok);

        ((TextView) visitor(1).findViewById(R.id.cet_visitor_idcard)).setText("44030519950505003X");
        // With a new number for visitor 1 the check passes, and the result goes back to the form,
        // which then counts 2 visitors.
        visitors.onBackPressed();
        Orders.returnResult(host, form, visitors);
        assertTrue(host.screen(), host.screen().contains("已填写2位游客信息"));
        host.click(R.id.button_buy);
        assertTrue(Orders.front(host, PayActivity.class));
        // The pay screen is started with the order id, which opens the order's detail. The detail
        // must show the corrected number.
        Orders.openDetail(host, host.front.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        assertTrue(host.screen(), host.screen().contains("张伟") && host.screen().contains("44030519950505003X"));
    }

    @Test
    public void aChildWithoutAnIdNumberGoesWithTheAdultsVisitor() throws Exception {
        // The intent of a one-ticket P5023 form is copied so that its orderInfo extra can be
        // rewritten.
        Intent mixed = new Intent(SaveOrderTest.orderForm(host, "P5023", "P5023-1", 1, OrderRulesTest.day(7)).getIntent());
        // Every "}]" becomes "},{…}]", which appends a second item, P5023-2, before the end of the
        // product array.
        Activity form = host.start(mixed.putExtra("orderInfo", mixed.getStringExtra("orderInfo")
                .replace("}]", "},{\"productId\":\"P5023-2\",\"productNum\":1,\"strategyId\":\"P5023-2-1\"}]")));
        // The restarted form is given time to load before its visitor row is clicked.
        host.run(300);
        host.click(R.id.layout_visitors);
        Activity visitors = host.front;
        ((TextView) visitor(0).findViewById(R.id.cet_visitor_name)).setText("张伟");
        ((TextView) visitor(0).findViewById(R.id.cet_visitor_idcard)).setText("320102199001010010");
        // Only the adult's form is filled in, yet buying still reaches the pay screen.
        visitors.onBackPressed();
        Orders.returnResult(host, form, visitors);
        host.click(R.id.button_buy);
        assertTrue(host.screen(), Orders.front(host, PayActivity.class));
    }

    /**
     * Books one P5002 ticket straight through the order API with this ID number, so the number
     * already holds a ticket on that date.
     */
    private static void bookWith(String idcard, String date) throws Exception {
        CreateOrderReqEntity req = Orders.order("P5002", 1, date);
        CreateOrderReqEntity.Tourist t = new CreateOrderReqEntity.Tourist();
        t.productId = "P5002-1";
        t.tourist = "孙七";
        t.idcardNo = idcard;
        // The request gets a fresh list that holds only this one visitor.
        req.tourists = new java.util.ArrayList<>();
        req.tourists.add(t);
        // The booking has to succeed; if it failed, the later check would find no clash.
        assertTrue(Backend.send(com.braritia.seller.api.product.CreateOrderApi::new, req).isSuccess());
    }

    @Test
    public void aScannedIdCardFillsInTheVisitor() throws Exception {
        SaveOrderTest.orderForm(host, "P5002", "P5002-1", 1, OrderRulesTest.day(5));
        host.click(R.id.layout_visitors);
        Activity visitors = host.front;

        // The OCR view will read this name and number.
        IDCardOcrView.setCard("周八", "310101198709090041");
        visitor(0).findViewById(R.id.tv_visitor_scan).performClick();
        assertTrue(Orders.front(host, CardScanActivity.class));
        // A camera frame is fed to the scan screen, which then shows its success dialog with the
        // number it read.
        Backend.cameraFrame(host);
        assertTrue(host.screen(), Orders.shows(host, "扫描成功"));
        assertEquals("310101198709090041", ((TextView) host.dialog().findViewById(R.id.editText_idcard)).getText().toString());
        // The scan screen is kept so that, after btn_right, its result can be handed to the
        // visitor screen.
        Activity scan = host.front;
        host.click(R.id.btn_right);

        // The result fills both the name and the ID number of visitor 0.
        Orders.returnResult(host, visitors, scan);
        assertEquals("周八", text(visitor(0), R.id.cet_visitor_name));
        assertEquals("310101198709090041", text(visitor(0), R.id.cet_visitor_idcard));
    }
}
