/*
 * Tests the wallet's rules straight on the backend's handlers, not through the app's screens. It
 * uses call, server and demo inherited from Backend.Fresh. withdraw wraps the withdrawal request.
 * Step 0 checks an amount and answers its fee message, and step 1 confirms and takes the money.
 * The checks on balances 5 and 7 after type 1 and type 2 withdrawals tie type 1 to balance 5 and
 * type 2 to balance 7 in these numbers.
 */
package com.braritia.seller.wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.Backend;

import org.junit.Test;

import java.math.BigDecimal;

import backend.Account;
import backend.BackendServer;
import backend.WalletMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's rules, on a fresh backend replacement of its own: month ranges, withdrawal limits and fees. */
public class WalletRulesTest extends Backend.Fresh {
    private JSONObject withdraw(String price, int type, int step) {
        // Customer 1001 with the price as a string, type 1 or 2, and step 0 to check or 1 to
        // confirm.
        return call("wallet/withdrawals", "{customer:'1001',withdrawalsPrice:'" + price + "',withdrawalsType:" + type
                + ",isWithdrawalsFirst:" + step + "}");
    }

    @Test
    public void aMonthRunsFromItsFirstDayToTheEndOfItsLastDay() {
        JSONObject feb = call("settlement/listAccountDetail", "{pageNo:1,pageSize:15,port:5,sTime:'2024-02-01',eTime:'2024-02-29'}");
        // 2024 is a leap year, so February ends on the 29th, and the 23:30 record on that day is
        // still inside the range.
        assertEquals(1, feb.getIntValue("totalCount"));
        assertEquals("2024-02-29 23:30:00 12", feb.getJSONArray("list").getJSONObject(0).getString("time") + " "
                + feb.getJSONArray("list").getJSONObject(0).getString("bizType"));
        JSONObject mar = call("settlement/listAccountDetail", "{pageNo:1,pageSize:15,port:5,sTime:'2024-03-01',eTime:'2024-03-31'}");
        // The March range starts with a record of bizType 15.
        assertEquals(15, mar.getJSONArray("list").getJSONObject(0).getIntValue("bizType"));
        // the other port's records are not listed
        assertEquals(0, call("settlement/listAccountDetail", "{pageNo:1,pageSize:15,port:7,sTime:'2024-02-01',eTime:'2024-03-31'}")
                .getIntValue("totalCount"));
    }

    @Test
    public void withdrawalsAboveTheBalanceOrTheMaximumOrBelowTheMinimumAreRefused() {
        // With a balance of 2736.50, one cent more is refused with 11, the exact balance passes
        // the check with 12000, 60000.01 hits the maximum with 18 and 99.99 the minimum with 7.
        assertEquals(11, withdraw("2736.51", 1, 0).getIntValue("code"));
        assertEquals(12000, withdraw("2736.50", 1, 0).getIntValue("code"));
        assertEquals(18, withdraw("60000.01", 1, 0).getIntValue("code"));
        assertEquals(7, withdraw("99.99", 1, 0).getIntValue("code"));
        // the micro-shop needs a bank card
        assertEquals(20, withdraw("100", 2, 0).getIntValue("code"));
        call("wallet/bindIdCard", "{idCard:'11010519491231002X',name:'张三',bank:'招商银行',bankCard:'6225880112345678'}");
        // Type 2 with a card bound: 1302.01 is refused with 12, one cent over a balance of
        // 1302.00.
        assertEquals(12, withdraw("1302.01", 2, 0).getIntValue("code"));
        // refused at the confirmation too: nothing taken
        assertEquals(11, withdraw("5000", 1, 1).getIntValue("code"));
        // No refusal, even at the confirming step, takes anything from balance 5.
        assertEquals(new BigDecimal("2736.50"), server.wallet.balance(demo, 5));
    }

    @Test
    public void theFirstWithdrawalOfAChannelMayBeSmall() throws Exception {
        // Another account, customer 1003; its handlers are called directly with that account
        // passed as the second argument.
        Account other = server.store.accountByLoginName("nosupplier");
        JSONObject req = JSON.parseObject("{customer:'1003',withdrawalsPrice:'20',withdrawalsType:2,isWithdrawalsFirst:1}");
        server.methods.get("wallet/bindIdCard").handle(JSON.parseObject(
                "{idCard:'11010519491231002X',name:'李四',bank:'工商银行',bankCard:'6222020200112233445'}"), other);
        // The handler's answer is turned into a JSONObject to read its code.
        assertEquals(10000, ((JSONObject) JSON.toJSON(server.methods.get("wallet/withdrawals").handle(req, other))).getIntValue("code"));
        // The same 20 is allowed once with 10000; the second try is refused with 8, so only the
        // first withdrawal may be under the minimum.
        assertEquals(8, ((JSONObject) JSON.toJSON(server.methods.get("wallet/withdrawals").handle(req, other))).getIntValue("code"));
    }

    @Test
    public void theFeeIsTakenFromTheAmountAndTheBalanceGoesDownByTheAmount() {
        // Both fit 0.6% rounded half up to cents: 1001 × 0.006 = 6.006, giving 6.01, and 12.34 ×
        // 0.006 = 0.07404, giving 0.07.
        assertEquals(new BigDecimal("6.01"), WalletMethods.fee(new BigDecimal("1001"), "60"));
        assertEquals(new BigDecimal("0.07"), WalletMethods.fee(new BigDecimal("12.34"), "60"));
        call("wallet/bindIdCard", "{idCard:'11010519491231002X',name:'张三',bank:'招商银行',bankCard:'6225880112345678'}");
        // Step 0 only answers the fee message: 1000 gives a fee of 6.00 and 994.00 paid out.
        assertEquals("手续费 ¥6.00，实际到账 ¥994.00，每月15日及月底打款", withdraw("1000", 2, 0).getString("msg"));
        assertEquals(10000, withdraw("1000", 2, 1).getIntValue("code"));

        // The balance falls by the whole 1000, not by the 994 paid out: 1302.00 − 1000 = 302.00.
        assertEquals(new BigDecimal("302.00"), server.wallet.balance(demo, 7));
        JSONObject latest = call("wallet/queryWithdrawalsHistory", "{customer:'1001',pageNO:1,pageSize:20}")
                .getJSONArray("withdrawalstHistoryList").getJSONObject(0);
        // The newest history row holds the amount, the fee, the net sum and state 1.
        assertEquals("1000.00 6.00 994.00 1", latest.getString("withdrawalsPrice") + " " + latest.getString("netCharge")
                + " " + latest.getString("actualWithdrawalAmount") + " " + latest.getString("withdrawalsState"));
        // The account detail for balance 7 lists the full amount as a debit.
        assertEquals("-￥1000.00", call("settlement/listAccountDetail", "{pageNo:1,pageSize:15,port:7,sTime:'2000-01-01',eTime:'2099-12-31'}")
                .getJSONArray("list").getJSONObject(0).getString("fAmount"));
    }

    @Test
    public void payingFromTheBalanceNeedsEnoughAndARefundCancelsThePendingRebate() {
        // One cent over the 2736.50 balance is refused; 36.50 leaves 2700.00.
        assertFalse(server.wallet.payFromBalance(demo, "O9", "六和塔门票", new BigDecimal("2736.51")));
        assertTrue(server.wallet.payFromBalance(demo, "O9", "六和塔门票", new BigDecimal("36.50")));
        assertEquals(new BigDecimal("2700.00"), server.wallet.balance(demo, 5));
        server.wallet.refund(demo, "O1001001", "宋城千古情演出票", new BigDecimal("1120"));
        // The refund of 1120 is added back: 2700.00 + 1120 = 3820.00.
        assertEquals(new BigDecimal("3820.00"), server.wallet.balance(demo, 5));
        JSONObject rebate = call("settlement/searchMyRebate", "{pageNo:1,pageSize:15,spuName:'宋城'}").getJSONArray("list")
                .getJSONObject(0);
        // The refunded order's rebate now shows type 3.
        assertEquals("O1001001 3", rebate.getString("orderId") + " " + rebate.getString("rebateType"));
    }

    /**
     * The test passes only if the second answer to the same bill throws ApiException.
     */
    @Test(expected = BackendServer.ApiException.class)
    public void aBillIsAnsweredOnce() {
        call("settlement/refuseSellCheck", "{sellCheckingId:'B1001003'}");
        // After the refusal the bill's status is 6, and the confirmation below throws.
        assertEquals(6, call("wallet/checkingDetail", "{id:'B1001003'}").getIntValue("status"));
        call("settlement/confirmSellCheck", "{sellCheckingId:'B1001003'}");
    }
}
