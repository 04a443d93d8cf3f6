/*
 * Tests single01's 对账单 flow from 我的钱包. bill() opens the 对账 list, checks that its third row is
 * refused, opens the chosen bill, and waits until its number shows. One test reads the bill's
 * totals and both summaries, then confirms the bill; the other refuses one. answer() drives the
 * dialog and waits for the success toast. status() then asks the backend's wallet/checkingDetail
 * handler directly for the stored status: 3 after confirming and 6 after refusing.
 */
package com.mf.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.ui.activity.mywallet.CheckAccountActivity;
import com.mf.ui.activity.mywallet.CheckingActivity;
import com.mf.ui.activity.mywallet.OrderProductSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 对账单, a bill, its summaries, confirming and refusing it. */
@RunWith(RobolectricTestRunner.class)
public class StatementsTest {

    /** Opens the bill of that row (newest first: ZD1103000004, ..3, ..2 refused, ..1) of 我的钱包's 对账 list. */
    private static Host bill(int row, String checkingNum) throws Exception {
        Host host = Screens.wallet();
        host.click(R.id.bt_check_account);
        assertTrue(host.waitFor(CheckingActivity.class, 5000));
        assertTrue(Screens.texts(Screens.rows(host, R.id.lv_cheaking).get(2)).contains("已拒绝")); // the program's refused 6
        Screens.rows(host, R.id.lv_cheaking).get(row).findViewById(R.id.rl_context).performClick();
        assertTrue(host.waitFor(CheckAccountActivity.class, 5000));
        // tv_accountId is a row whose tv_right holds the value; the wait lets the bill's detail
        // arrive before callers read the screen.
        host.until(() -> checkingNum.equals(Screens.text(host.find(R.id.tv_accountId).findViewById(R.id.tv_right))), 10000);
        return host;
    }

    /** Answers the bill's dialog with 确定 and waits for the server's answer. */
    private static void answer(Host host, int button) {
        host.click(button);
        // Clearing toasts first keeps an earlier 操作成功 from ending the wait below.
        ShadowToast.reset();
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The bottom bar being gone shows that the screen took the answer.
        assertEquals(View.GONE, host.find(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void billShowsItsSumsAndIsConfirmed() throws Exception {
        Host host = bill(1, "ZD1103000003");
        Activity bill = host.front;
        assertTrue(host.screen(), host.screen().contains("状态 | 对账中 | 账单编号 | ZD1103000003"));
        // 1744.00 due less 1700.00 received leaves the 44.00 owed.
        assertTrue(host.screen(), host.screen().contains("本期应收 | 1744.00 | 本期已收 | 1700.00 | 本期欠款 | 44.00"));
        host.click(R.id.bt_order_summary);
        assertTrue(host.waitFor(OrderProductSummaryActivity.class, 5000));
        assertEquals(3, Screens.rows(host, R.id.list_summary).size());

        // host.front goes back to the bill so the click targets its product-summary button, not
        // the summary screen opened before.
        host.front = bill;
        host.click(R.id.bt_product_summary);
        assertTrue(host.waitFor(OrderProductSummaryActivity.class, 5000));
        String row = Screens.texts(Screens.rows(host, R.id.list_summary).get(0)); // two orders of one product
        // The 1290.00 order amount less the 86.00 refunded gives the 1204.00 settlement, and
        // 120.40 is 10% of that.
        assertTrue(row, row.contains("西湖游船门票 |  |  | 订单数量 | 15 | 订单金额 | 1290.00 | 退票数量 | 1 | 退票额 | 86.00 | 结算额 | 1204.00 | 返还款 | 120.40"));

        host.front = bill;
        answer(host, R.id.bt_sure_check);
        assertEquals(3, status("B1103003"));
    }

    @Test
    public void refusingABillSendsTheRefusal() throws Exception {
        Host host = bill(0, "ZD1103000004");
        answer(host, R.id.bt_refuse_check);
        assertEquals(6, status("B1103004"));
    }

    private static int status(String id) {
        JSONObject req = new JSONObject();
        req.put("id", id);
        // The handler is called in-process with single01's account, so the status is what the
        // server stored, not what the app shows.
        return ((JSONObject) Backend.server().methods.get("wallet/checkingDetail")
                .handle(req, Backend.server().store.accountByLoginName("single01"))).getIntValue("status");
    }
}
