/*
 * Checks 我的钱包 for single01. It reads the frozen balance and the count of bills to check, then the
 * frozen and available balances' detail lists. It then tries a withdrawal that is refused under
 * 100 and accepted at 300. Balances are compared with Screens.balance, the server's figure at
 * scale 2, so a refused request must leave it unchanged and an accepted one must take exactly the
 * amount off.
 */
package com.mf.wallet;

import android.app.Activity;
import android.view.View;

import com.braritia.seller.R;
import com.mf.ui.activity.mywallet.DetailingActivity;
import com.mf.ui.activity.mywallet.WithdrawMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的钱包, its details, and withdrawals under the program's rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsTheBalancesAndTheirDetails() throws Exception {
        Host host = Screens.wallet();
        Activity wallet = host.front;
        assertEquals("71.80", Screens.text(host.find(R.id.freezing_Balance))); // the pending rebates
        // The pending bill count is held only to the range 0 to 2, not to a fixed number.
        assertTrue(host.screen(), Screens.text(host.find(R.id.tv_needCheakedNum)).matches("[0-2]"));

        host.click(R.id.layout_freezing_Balance);
        assertTrue(host.waitFor(DetailingActivity.class, 5000));
        String row = Screens.texts(Screens.rows(host, R.id.lv_detailing).get(0));
        assertTrue(row, row.contains("返利（冻结） | 交易对象 | 青山景区票务 | 发生金额 | +￥45.00") && row.contains("O1103005"));
        // Two frozen entries, matching the two pending rebates behind 71.80.
        assertEquals(2, Screens.rows(host, R.id.lv_detailing).size());

        host.front = wallet;
        host.click(R.id.layout_available_Balance);
        assertTrue(host.waitFor(DetailingActivity.class, 5000));
        List<View> rows = Screens.rows(host, R.id.lv_detailing);
        row = Screens.texts(rows.get(rows.size() - 1)); // the oldest: a refund to the balance
        assertTrue(row, row.contains("退款 | 交易对象 | 青山景区票务 | 发生金额 | +￥1280.00"));
    }

    @Test
    public void withdrawalTakesFromTheBalanceUnderTheProgramsRules() throws Exception {
        Host host = Screens.wallet();
        BigDecimal before = Screens.balance();
        host.click(R.id.bt_withdrawals);
        assertTrue(host.waitFor(WithdrawMoneyActivity.class, 5000));
        // Screens.balance has scale 2, so its plain string carries two decimals, which this
        // comparison with the screen's text requires.
        host.until(() -> before.toPlainString().equals(Screens.text(host.find(R.id.textView_other_sum))), 10000);

        // single01 has withdrawn before: at least 100 from then on
        host.type(R.id.editText_money, "50");
        // After reset getLatestToast is null, so the wait ends only on the answer to this click.
        ShadowToast.reset();
        host.click(R.id.button_confirm);
        host.until(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("app提现(非首次提现)提现金额不能小于100元", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Screens.balance());

        host.type(R.id.editText_money, "300");
        ShadowToast.reset();
        host.click(R.id.button_confirm);
        host.until(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("提现申请成功，客服会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals(before.subtract(new BigDecimal("300")), Screens.balance());
        // The screen's sum is polled until it shows the reduced server balance.
        assertTrue(host.until(() -> Screens.balance().toPlainString().equals(Screens.text(host.find(R.id.textView_other_sum))), 10000));
    }
}
