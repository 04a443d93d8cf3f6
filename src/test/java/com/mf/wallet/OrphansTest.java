/*
 * Starts single01's old wallet screens directly through the host and checks what they load from
 * the server. Details lists the balance's entries; the oldest opens a refund's detail, and the
 * title bar's popup filters the list to the two rebates. The wallet and rebate screens show the
 * frozen and returned sums and this month's pending rebates. The check-bill screens start, and the
 * objection link starts a dial intent. Screens.rows and Screens.texts read list rows as the
 * adapter builds them, joined by " | ".
 */
package com.mf.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.braritia.seller.R;
import com.mf.Old;
import com.mf.ui.activity.CheckBillExplainActivity;
import com.mf.ui.activity.DetailsActivity;
import com.mf.ui.activity.DetailsedActivity;
import com.mf.ui.activity.RebateActivity;
import com.mf.ui.activity.SelectCheckBillActivity;
import com.mf.ui.activity.StartCheckBillActivity;
import com.mf.ui.activity.walletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old wallet screens that nothing starts, started by the host for single01. */
@RunWith(RobolectricTestRunner.class)
public class OrphansTest {

    @Test
    public void detailsListTheBalancesEntriesByKind() throws Exception {
        Host host = Old.signIn("single01");
        DetailsActivity details = (DetailsActivity) host.start(DetailsActivity.class);
        List<View> rows = Screens.rows(host, R.id.lv_details);
        // Rows come from the adapter in order, so the last row is the oldest entry.
        assertTrue(Screens.texts(rows.get(rows.size() - 1)).contains("O1103001 | ￥ +1280.00"));
        rows.get(rows.size() - 1).findViewById(R.id.rl_context).performClick(); // the oldest: a refund
        assertTrue(host.waitFor(DetailsedActivity.class, 5000));
        assertTrue(host.screen(), host.screen().contains("￥1280.00 | 类型 | 交易退款时间 | 订单号 | O1103001 | 产品名称 | 千岛湖风景区门票"));

        // Setting host.front back makes the next click find the title bar on the details screen,
        // not on the detail opened above.
        host.front = details;
        host.click(R.id.layout_right_title_bar);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gold).performClick();
        // Screens.rows is called again on each poll, so the count reflects the list after the
        // filter's reload.
        assertTrue(host.until(() -> Screens.rows(host, R.id.lv_details).size() == 2, 10000)); // the two rebates paid back
        assertTrue(Screens.texts(Screens.rows(host, R.id.lv_details).get(0)).contains("O1103003 | +120.00元"));
    }

    @Test
    public void olderWalletAndRebatesShowTheAccount() throws Exception {
        Host host = Old.signIn("single01");
        host.start(walletActivity.class);
        assertTrue(host.screen(), host.until(() -> host.screen().contains("冻结余额：￥71.80 | 返还款：￥206.00"), 10000));

        host.start(RebateActivity.class);
        // this month's rebates: the two pending ones
        assertTrue(host.screen(), host.until(() -> host.screen().contains("2 | 成交订单 | 718.00 | 支付金额 | 71.80 | 佣金总收入"), 10000));
        // x10 at ￥45.00 gives the 450.00 ending the row.
        assertTrue(Screens.texts(Screens.rows(host, R.id.lv_list).get(0)).contains("杭州动物园门票 | ￥45.00 | x10 | 返还款45.00元 | 450.00"));
    }

    @Test
    public void checkBillScreensStart() throws Exception {
        Host host = Old.start(CheckBillExplainActivity.class);
        assertTrue(host.screen(), host.screen().contains("对账说明"));
        host.start(SelectCheckBillActivity.class);
        host.start(StartCheckBillActivity.class);
        assertTrue(host.screen(), host.screen().contains("开始对账"));
        host.find(R.id.text_objection).performClick();
        // getNextStartedActivity returns the intent the objection link started, so its data string
        // is the tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
