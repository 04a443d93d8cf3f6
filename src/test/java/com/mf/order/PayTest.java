package com.mf.order;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.braritia.seller.R;
import com.mf.Old;
import com.mf.ui.activity.NewHomeActivity;
import com.mf.ui.activity.orderprocess.PayActivity;
import com.mf.ui.activity.orderprocess.PaySuccessActivity;
import com.mf.ui.myview.TabMenuView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An unpaid order paid from its detail, through PayActivity and PaySuccessActivity, by balance, Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void theBalancePaysTheOrder() throws Exception {
        BigDecimal before = OldOrders.balance();
        assertEquals("支付成功", pay("O1101001", "返现抵扣：￥110.0", R.id.layout_pay_ali));
        assertEquals(10, Old.order("O1101001").orderStatus);
        assertEquals(before.subtract(new BigDecimal("110")), OldOrders.balance());
    }

    /** More than the balance: the rest through Alipay, which does not pay here. */
    @Test
    public void anUnpaidAlipayLeavesTheOrderUnpaid() throws Exception {
        PayTask.setResultStatus("6001");
        BigDecimal before = OldOrders.balance();
        assertEquals("支付失败", pay("O1101002", "应付金额", R.id.layout_pay_ali));
        assertEquals(1, Old.order("O1101002").orderStatus);
        assertEquals(before, OldOrders.balance());
    }

    /** More than the balance: the rest through WeChat, whose entry screen answers unpaid unless the test says paid. */
    @Test
    public void weChatAnswersOnItsEntryScreen() throws Exception {
        WXAPIFactory.setInstalled(true);
        try {
            assertEquals("支付失败", pay("O1101002", "应付金额", R.id.layout_pay_wx));
            assertEquals(1, Old.order("O1101002").orderStatus);
            WXAPIFactory.setPaid(true);
            assertEquals("支付成功", pay("O1101002", "应付金额", R.id.layout_pay_wx));
        } finally {
            WXAPIFactory.setInstalled(false);
            WXAPIFactory.setPaid(false);
            WXAPIFactory.sent.clear();
        }
    }

    /** Pays the unpaid order from its detail; answers what PaySuccessActivity said before the orders tab came back. */
    private static String pay(String orderId, String shown, int way) throws Exception {
        Host host = OldOrders.ordersTab();
        OldOrders.open(host, 1, orderId);
        host.click(R.id.btn_pay);
        assertTrue(host.waitFor(PayActivity.class, 5000));
        assertTrue(host.screen(), host.screen().contains(shown));
        host.click(way);
        host.click(R.id.button_confirm);
        assertTrue(host.until(() -> host.isFront(NewHomeActivity.class), 5000));
        assertEquals(1, ((TabMenuView) host.find(R.id.tabMenuView)).getIndex());
        return OldOrders.text(paySuccess(), R.id.textView_result);
    }

    /** The newest result screen, gone on after its 3 s (under Robolectric its start already runs the main thread past them). */
    private static Activity paySuccess() {
        Activity newest = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof PaySuccessActivity) {
                newest = a;
            }
        }
        return newest;
    }
}
