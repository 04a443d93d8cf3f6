/*
 * Drives payment through the screens against the backend signed in as "demo". Each test books an
 * unpaid boat order with Orders.bookBoat and reaches PayActivity from the order list or the detail
 * screen. It then picks a method and reads the outcome from the dialog's tv_tip, and checks the
 * wallet balance and the order status straight from the backend. The Alipay and WeChat answers
 * come from static switches on PayTask and WXAPIFactory, which keep their values between tests, so
 * tearDown sets them back. The WeChat test also listens on MessageActions for its own order's
 * "pay_end" events.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.api.order.OrderDetailApi;
import com.braritia.seller.api.wallet.WalletApi;
import com.braritia.seller.apientity.order.OrderDetailReqEntity;
import com.braritia.seller.apientity.wallet.WalletReqEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.info.PayOrderEventMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying an order from the list and from its detail, with the balance, Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * JUnit builds a new PayTest for each test method, so each test drives its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    @After
    public void tearDown() {
        // Puts the Alipay answer back to "6001", the answer the Alipay test expects to end in
        // "支付失败" on its first attempt; a "9000" left by that test would otherwise carry into later
        // tests.
        PayTask.setResultStatus("6001");
        WXAPIFactory.setInstalled(false);
        WXAPIFactory.setPaid(false);
        // The record of what was sent to WeChat is a static list, so it is emptied here or it
        // would keep earlier tests' entries.
        WXAPIFactory.sent.clear();
    }

    /**
     * Reads the available balance from the backend through WalletApi rather than from the screen,
     * so the tests compare what was actually charged.
     */
    private static float balance() throws Exception {
        return Backend.send(WalletApi::new, new WalletReqEntity()).responseBody.balanceOfAvailable;
    }

    /**
     * Reads the order's status from the backend's detail answer as a bare number: 1 for the unpaid
     * orders below, 10 after the balance pays in the first test.
     */
    static int status(String orderId) throws Exception {
        OrderDetailReqEntity req = new OrderDetailReqEntity();
        req.orderId = orderId;
        return Backend.send(OrderDetailApi::new, req).responseBody.order_status;
    }

    /** The payment's result shown, or null. */
    private String tip() {
        // Null when no dialog is up or the dialog has no tv_tip, so result() and the until checks
        // keep waiting.
        View tip = host.dialog() == null ? null : host.dialog().findViewById(R.id.tv_tip);
        return tip == null ? null : ((TextView) tip).getText().toString();
    }

    /** Runs until the payment's result shows, and returns it. */
    private String result() throws InterruptedException {
        // The until outcome is ignored: if no tip shows in time, tip() returns null and the
        // caller's assertEquals fails on that null.
        Orders.until(host, () -> tip() != null);
        return tip();
    }

    /** Runs until the payment screen knows the balance. */
    private void payScreen() throws InterruptedException {
        assertTrue(Orders.front(host, PayActivity.class));
        // The balance checkbox only reads "可用余额" (available balance) once the wallet answer has
        // arrived, so the test waits for that before clicking.
        assertTrue(Orders.until(host, () -> ((TextView) host.find(R.id.cb_balance)).getText().toString().contains("可用余额")));
    }

    @Test
    public void theBalancePaysAnOrderOfTheListAndPayEndReachesTheList() throws Exception {
        // Two adults come to ¥110.00, the amount the pay screen must show and the amount later
        // taken off the balance.
        String id = Orders.bookBoat(2).orderId;
        float before = balance();
        Activity main = OrderListTest.openOrders(host);
        OrderListTest.row(main, id).findViewById(R.id.tv_btn).performClick();
        payScreen();
        assertEquals("¥ 110.00", ((TextView) host.find(R.id.tv_amount)).getText().toString());

        host.click(R.id.cb_balance);
        host.click(R.id.tv_pay);
        assertEquals("支付成功", result());
        // Floats are compared with a tolerance of 0.001.
        assertEquals(before - 110, balance(), 0.001);
        assertEquals(10, status(id));
        // The row on the MainActivity opened earlier now reads "已支付" (paid), and the flow ends
        // with the order's detail screen in front.
        assertEquals("已支付", ((TextView) OrderListTest.row(main, id).findViewById(R.id.tv_orderstate)).getText().toString());
        assertTrue(Orders.front(host, OrderDetailActivity.class));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSaysOtherwise() throws Exception {
        String id = Orders.bookBoat(1).orderId;
        float before = balance();
        Orders.openDetail(host, id);
        assertEquals("立即支付", ((TextView) host.find(R.id.tv_commit)).getText().toString());
        host.click(R.id.tv_commit);
        payScreen();

        // Paying with no method chosen only toasts "请选择支付方式" (choose a payment method).
        host.click(R.id.tv_pay);
        assertEquals("请选择支付方式", Backend.toast());
        host.click(R.id.rb_ali);
        host.click(R.id.tv_pay);
        assertEquals("支付失败", result());
        assertEquals(1, status(id));

        PayTask.setResultStatus("9000");
        // The failure dialog is dismissed so the next click reaches tv_pay and tip() reads the new
        // dialog, not the old one.
        host.dialog().dismiss();
        host.click(R.id.tv_pay);
        // Waits for the success text itself rather than any tip; the balance stays as before
        // because Alipay paid, not the wallet.
        assertTrue(Orders.until(host, () -> "支付成功".equals(tip())));
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void weChatAnswersOnItsEntryScreenUnpaidUnlessTheTestSaysOtherwise() throws Exception {
        String id = Orders.bookBoat(1).orderId;
        List<PayOrderEventMessage> ends = new ArrayList<>();
        // Collects this order's pay_end events in arrival order: index 0 is the failed attempt,
        // index 1 the paid one.
        MessageActions.MessageEventReceive payEnd = event -> {
            // screens of earlier tests still listen here: only this order's ends count
            if ("pay_end".equals(event.getAction()) && id.equals(((PayOrderEventMessage) event.getParam()).orderId)) {
                ends.add((PayOrderEventMessage) event.getParam());
            }
        };
        MessageActions.register(payEnd);
        // tearDown resets both this and setPaid to false.
        WXAPIFactory.setInstalled(true);
        Orders.openDetail(host, id);
        host.click(R.id.tv_commit);
        payScreen();
        // WeChat answers on its own entry screen, which takes the front; the pay screen is kept
        // here and put back in front before the second attempt, so host.click reaches its tv_pay.
        Activity pay = host.front;

        host.click(R.id.rb_wx);
        host.click(R.id.tv_pay);
        // With setPaid still false, WeChat's answer ends in "支付失败" and a pay_end event whose
        // isSuccess is false.
        assertEquals("支付失败", result());
        assertFalse(ends.get(0).isSuccess);
        assertEquals(1, status(id));

        WXAPIFactory.setPaid(true);
        host.dialog().dismiss();
        host.front = pay;
        host.click(R.id.tv_pay);
        assertTrue(Orders.until(host, () -> "支付成功".equals(tip())));
        assertEquals(id, ends.get(1).orderId);
        assertTrue(ends.get(1).isSuccess);
        MessageActions.unregister(payEnd);
    }
}
