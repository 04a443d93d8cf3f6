/*
 * Drives the seller app's wallet screens under Robolectric through Host, with the backend signed
 * in as demo before each test. Each test opens a screen by a tab click or a direct start, lets the
 * host run so the server's answers reach the views, then reads view text or the host's
 * whole-screen text. It compares that text with values fetched straight from Backend or with fixed
 * records. When the host's idea of the front screen goes stale, it is put back by assigning
 * host.front, and activity results are handed over through Robolectric's shadows. pull and drag
 * feed raw MotionEvents to the pull-to-refresh frame and to the date wheels.
 */
package com.braritia.seller.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.wallet.BalanceActivity;
import com.braritia.seller.activity.wallet.BillActivity;
import com.braritia.seller.activity.wallet.BillDetailActivity;
import com.braritia.seller.activity.wallet.CashActivity;
import com.braritia.seller.activity.wallet.CashHisActivity;
import com.braritia.seller.activity.wallet.EditCardActivity;
import com.braritia.seller.activity.wallet.EditCashActivity;
import com.braritia.seller.activity.wallet.RebateActivity;
import com.braritia.seller.activity.wallet.SearchActivity;
import com.braritia.seller.activity.wallet.SearchResultActivity;
import com.braritia.seller.activity.wallet.TradeActivity;
import com.braritia.seller.api.wallet.EditCashApi;
import com.braritia.seller.api.wallet.WalletApi;
import com.braritia.seller.apientity.wallet.BalanceResEntity;
import com.braritia.seller.apientity.wallet.EditCashReqEntity;
import com.braritia.seller.apientity.wallet.TradeResEntity;
import com.braritia.seller.apientity.wallet.WalletReqEntity;
import com.braritia.seller.apientity.wallet.WalletResEntity;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.fragment.WalletFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import chs.com.dateselecter.wheelview.WheelView;
import host.Host;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet screens, run against the backend replacement as demo. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host and host.front.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Every test talks to the backend as demo, so the fixed records asserted below are demo's.
        Backend.signedIn("demo");
    }

    private WalletResEntity.ResponseBody totals() throws InterruptedException {
        // Asks the backend directly, not through any screen, to get reference totals that the
        // views must match.
        return Backend.send(WalletApi::new, new WalletReqEntity()).responseBody;
    }

    private String text(int id) {
        // Throws ClassCastException if the view of that id is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    private void walletTab() {
        // Opens the home screen and switches to its wallet tab; the run gives the tab's request
        // time to answer before the tests read its numbers.
        host.start(MainActivity.class);
        host.click(R.id.tv_wallet);
        host.run(1000);
    }

    /**
     * Pulls the frame down by finger. Its scroll animations get no time: a Scroller under the
     * paused main looper never ends, and the frame would post its next step forever.
     */
    private void pull(PtrFrameLayout frame) {
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Seventy moves of 10 px, from 110 to 800, drag the finger 700 px below the press, and all
        // events share one timestamp.
        for (int y = 110; y <= 800; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // Gives the refresh request and the header's return time to finish before the caller reads
        // the updated figures.
        host.run(1500);
    }

    /** Drags the wheel by finger, a pixel at a time, until it shows that item. */
    private static void drag(WheelView wheel, int item) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving the finger down rolls the wheel back to lower items, so a lower target takes +1
        // steps; if the wheel already shows the target, the loop below never runs.
        float step = item < wheel.getCurrentItem() ? 1 : -1;
        // Stops when the wheel reports the target or after 5000 px; the assertion after the
        // release fails if the cap came first.
        for (int i = 0; i < 5000 && wheel.getCurrentItem() != item; i++) {
            y += step;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(item, wheel.getCurrentItem());
    }

    @Test
    public void walletTabShowsTheTotalsAndAPullRefreshesThem() throws Exception {
        walletTab();
        WalletResEntity.ResponseBody before = totals();
        // Both sides use two decimals under Locale.CHINA, so a total of 1234.5 must read 1234.50.
        assertEquals(String.format(Locale.CHINA, "%.2f", before.total), text(R.id.total_money_text));
        assertEquals(String.format(Locale.CHINA, "%.2f", before.balanceOfAvailableW), text(R.id.tv_account_wi_value));

        // 100 withdrawn from the app balance elsewhere shows after a pull
        EditCashReqEntity req = new EditCashReqEntity();
        // Type 1 with isWithdrawalsFirst set takes the 100 from balanceOfAvailable, which is the
        // figure the mf field shows.
        req.customer = "1001";
        req.withdrawalsPrice = "100";
        req.withdrawalsType = 1;
        req.isWithdrawalsFirst = 1;
        // 10000 is the success code; checking it here keeps a rejected withdrawal from being
        // mistaken for a failed refresh.
        assertEquals(10000, Backend.send(EditCashApi::new, req).responseBody.code);
        pull((PtrFrameLayout) host.find(R.id.pfl));
        // The field must show the earlier value minus 100 (850.00 becomes 750.00), which only a
        // re-fetch can give.
        assertEquals(String.format(Locale.CHINA, "%.2f", before.balanceOfAvailable - 100), text(R.id.tv_account_mf_value));
        assertEquals("刷新成功", Backend.toast());
    }

    @Test
    public void accountDetailByMonthAndAnEntryOpensItsOrder() {
        walletTab();
        host.click(R.id.rl_account_mf);
        assertTrue(host.waitFor(BalanceActivity.class, 5000));
        // Kept because host.front moves to the order screen and the test must come back here
        // afterwards.
        Activity balance = host.front;
        host.run(1000);
        // The filter starts on the current month, in the same yyyy年MM月 form.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), text(R.id.tv_filter_date));

        // a micro-shop entry of this month opens its order
        host.click(R.id.tv_title_wi);
        host.run(1000);
        ListView list = ((LoadmoreAndRefreshListView) host.find(R.id.lv_refresh)).getListView();
        int row = 0;
        // Scans the adapter for order O1001009; the loop has no bound of its own, so it relies on
        // that order being among the loaded rows.
        while (!"O1001009".equals(((BalanceResEntity.Balance) list.getAdapter().getItem(row)).orderId)) {
            row++;
        }
        // Uses the row index as both the child index and the position, which matches while the
        // list is unscrolled.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(host.waitFor(OrderDetailActivity.class, 5000));
        // The order id reaches the order screen in the EXTRA_ORDER_ID extra of its launching
        // intent.
        assertEquals("O1001009", host.front.getIntent().getStringExtra(OrderDetailActivity.EXTRA_ORDER_ID));

        // February 2024 of the app: its last day counts, March 1st does not
        host.front = balance;
        // Back on the balance screen, switches to the mf side before opening the date picker.
        host.click(R.id.tv_title_mf);
        host.click(R.id.tv_filter_date);
        // The year wheel's index counts from its first year, hence the subtraction; the month
        // wheel counts from zero, so index 1 gives the 02 asserted below.
        drag((WheelView) host.find(R.id.wv_year), 2024 - 2016);
        drag((WheelView) host.find(R.id.wv_month), 1);
        host.click(R.id.confirm_button);
        host.run(1000);
        assertEquals("2024年02月", text(R.id.tv_filter_date));
        // The screen text is the failure message, so a miss shows what was rendered; the entry in
        // the month's last half hour must be listed and the next month's returned withdrawal must
        // not.
        assertTrue(host.screen(), host.screen().contains("申请提现时间：2024-02-29 23:30:00"));
        assertFalse(host.screen().contains("卖游翁收入提现被退回"));
    }

    @Test
    public void rebatesByStateAndPort() {
        walletTab();
        host.click(R.id.tv_rebate);
        assertTrue(host.waitFor(RebateActivity.class, 5000));
        host.run(1000);
        // The rebate screen opens on its default side with a pending entry.
        assertTrue(host.screen(), host.screen().contains("楼外楼西湖醋鱼套餐") && host.screen().contains("待返"));

        // The wi title switches sides, and the tabs then filter by state, index 1 and then index
        // 2.
        host.click(R.id.tv_title_wi);
        host.run(1000);
        assertTrue(host.screen(), host.screen().contains("西湖游船门票"));
        TabLayout tabs = (TabLayout) host.find(R.id.tl_rebate);
        tabs.getTabAt(1).select();
        host.run(1000);
        assertTrue(host.screen(), host.screen().contains("¥32.00 | 已返 | 实际到帐时间"));
        tabs.getTabAt(2).select();
        host.run(1000);
        assertTrue(host.screen(), host.screen().contains("西溪国家湿地公园门票") && host.screen().contains("订单已退款"));
        // An entry of another state must not leak into this tab.
        assertFalse(host.screen().contains("杭州乐园门票"));
    }

    @Test
    public void searchTheRecordsByProduct() {
        // Starts the balance screen directly, since the search needs no totals from the wallet
        // tab.
        host.start(BalanceActivity.class);
        host.click(R.id.tv_title_search);
        assertTrue(host.waitFor(SearchActivity.class, 5000));
        host.type(R.id.hot_words_edit, "六和");
        host.click(R.id.tv_search);
        assertTrue(host.waitFor(SearchResultActivity.class, 5000));
        host.run(1000);
        String screen = host.screen();
        // The keyword matches one product with a debit and a credit of the same 100.
        assertTrue(screen, screen.contains("-¥100.00") && screen.contains("+¥100.00"));
        // No other product's records may appear in the results.
        assertFalse(screen.contains("西湖"));

        // the rebates' search, from the rebates screen
        host.start(new Intent(host.front, SearchActivity.class).putExtra("type", 1));
        host.type(R.id.hot_words_edit, "千岛湖");
        host.click(R.id.tv_search);
        assertTrue(host.waitFor(SearchResultActivity.class, 5000));
        host.run(1000);
        screen = host.screen();
        assertTrue(screen, screen.contains("千岛湖一日游") && screen.contains("千岛湖风景区门票") && screen.contains("已返"));
    }

    @Test
    public void withdrawFromTheAppBalance() throws Exception {
        // Read before any screen opens, so the app income field must equal it and the balance must
        // end exactly 200 lower.
        double before = totals().balanceOfAvailable;
        walletTab();
        Activity main = host.front;
        host.click(R.id.tv_apply_cash);
        assertTrue(host.waitFor(CashActivity.class, 5000));
        host.run(1000);
        assertEquals(String.format(Locale.CHINA, "¥ %.2f", before), text(R.id.tv_app_income_value));

        // the help page
        Activity cash = host.front;
        host.click(R.id.imageView_right_title_bar);
        assertTrue(host.waitFor(H5Activity.class, 5000));
        String url = host.front.getIntent().getStringExtra("url");
        // Fetches the page the help screen would load and checks that it states the minimum
        // enforced below.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("同一收入的第二次起，每次提现不能少于100元"));
        }
        // The help screen took the front; the cash screen is restored so its row can be clicked.
        host.front = cash;
        host.click(R.id.rl_cash_app);
        assertTrue(host.waitFor(EditCashActivity.class, 5000));

        // not the first withdrawal of the channel: at least 100
        host.type(R.id.et_cash_value, "50");
        host.click(R.id.tv_save);
        host.run(1000);
        // 50 is refused with a toast, and no confirmation appears.
        assertEquals("app提现(非首次提现)提现金额不能小于100元", Backend.toast());

        host.type(R.id.et_cash_value, "200");
        host.click(R.id.tv_save);
        host.run(1000);
        // On this channel 200 carries no fee, so the whole 200 is paid out.
        assertEquals("手续费 ¥0.00，实际到账 ¥200.00，每月15日打款", text(R.id.tv_content));
        host.click(R.id.btn_ok);
        host.run(1000);
        assertEquals("提现申请成功", text(R.id.tv_content));
        // After the success tip the app returns to MainActivity on its own, so the wait allows up
        // to 7 seconds.
        assertTrue(host.waitFor(MainActivity.class, 7000));
        // the running MainActivity comes back, on its wallet tab
        host.run(500);
        // assertSame proves that the existing instance came back, not a fresh one.
        assertSame(main, host.front);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WalletFragment);
        // The tolerance of 0.001 absorbs floating-point error in before - 200.
        assertEquals(before - 200, totals().balanceOfAvailable, 0.001);
    }

    @Test
    public void bindABankCardForTheMicroShopWithdrawal() throws Exception {
        host.start(CashActivity.class);
        host.run(1000);
        // The micro-shop channel, which needs a bank card before saving.
        host.click(R.id.rl_cash_we);
        assertTrue(host.waitFor(EditCashActivity.class, 5000));
        Activity editCash = host.front;
        assertEquals("添加银行卡", text(R.id.tv_add_bank));
        host.type(R.id.et_cash_value, "300");
        host.click(R.id.tv_save);
        host.run(1000);
        // Saving without a card is refused before any fee dialog.
        assertEquals("请先绑定银行卡", Backend.toast());

        host.click(R.id.tv_add_bank);
        assertTrue(host.waitFor(EditCardActivity.class, 5000));
        Activity editCard = host.front;
        host.type(R.id.cet_card_name, "张三");
        host.type(R.id.cet_card_num, "6225880112345678");
        host.type(R.id.cet_card_bank, "招商银行");
        host.type(R.id.cet_card_idcard, "11010519491231002X");
        host.click(R.id.tv_save);
        host.run(1000);
        // Saving the card finishes its screen, which leaves a result for the edit screen.
        assertTrue(editCard.isFinishing());
        // the host gives no results back: hand EditCard's to EditCash as Android would
        shadowOf(editCash).receiveResult(new Intent(editCash, EditCardActivity.class),
                shadowOf(editCard).getResultCode(), shadowOf(editCard).getResultIntent());
        host.front = editCash;
        // The field now shows the bank name and the last four digits of the card number, 5678.
        assertEquals("招商银行  ( 5678 )", text(R.id.tv_add_bank));

        host.click(R.id.tv_save);
        host.run(1000);
        // This channel is charged: 1.80 on 300 is 0.6%, leaving 298.20, unlike the fee-free app
        // channel.
        assertEquals("手续费 ¥1.80，实际到账 ¥298.20，每月15日及月底打款", text(R.id.tv_content));
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen tall enough for all the rows
    public void withdrawalHistory() {
        host.start(CashActivity.class);
        host.click(R.id.tv_cash_his);
        assertTrue(host.waitFor(CashHisActivity.class, 5000));
        host.run(1000);
        // serial number, date, amount, state, amount paid out, fee
        assertTrue(host.screen(), host.screen().contains("TX1001000001 | 2024-02-29 23:30:00 | 300.00 | 提现失败 | 300.00 | 0.00"));
        // A ListView builds views only for the rows that fit, so this second record shows because
        // of the tall screen.
        assertTrue(host.screen(), host.screen().contains("TX1001000002") && host.screen().contains("提现成功"));
    }

    @Test
    public void confirmTheMonthlyBill() {
        host.start(BillActivity.class);
        host.run(1000);
        // The default tab lists bill ZD1001000001.
        assertTrue(host.screen(), host.screen().contains("账单号：ZD1001000001"));
        ((TabLayout) host.find(R.id.tl_bill)).getTabAt(2).select(); // 待确认
        host.run(1000);
        // On the pending tab that bill is absent, so the first row is a different bill.
        assertFalse(host.screen().contains("ZD1001000001"));
        Activity bills = host.front;
        ListView list = ((LoadmoreAndRefreshListView) host.find(R.id.lv_refresh)).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(host.waitFor(BillDetailActivity.class, 5000));
        host.run(1000);
        // The detail screen shows this bill's income and debt.
        assertEquals("9650.00元", text(R.id.tv_current_income));
        assertEquals("150.00元", text(R.id.tv_current_debt));

        host.click(R.id.tv_ok);
        // tv_ok raises a confirmation, and its btn_ok sends it.
        host.click(R.id.btn_ok);
        host.run(1000);
        assertEquals("操作成功", Backend.toast());
        // After confirming, the bottom bar holding the confirm action is hidden.
        assertEquals(View.GONE, host.find(R.id.tr_bottom).getVisibility());

        // back: the list refreshes and the bill no longer waits
        Activity detail = host.front;
        // The result code the detail screen finishes with is then passed by hand to the list
        // screen.
        detail.onBackPressed();
        LoadmoreAndRefreshListView frame = (LoadmoreAndRefreshListView) bills.findViewById(R.id.lv_refresh);
        // Zero durations, as in pull, so the refresh the result starts can close its header.
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        // Passes null data, so only the result code reaches the list screen.
        shadowOf(bills).receiveResult(new Intent(bills, BillDetailActivity.class), shadowOf(detail).getResultCode(), null);
        host.front = bills;
        host.run(1500);
        // The pending tab is empty once its only bill is confirmed.
        assertTrue(host.screen(), host.screen().contains("暂无账单"));
    }

    @Test
    public void transactionFlow() {
        host.start(TradeActivity.class);
        host.run(1000);
        ListView list = ((LoadmoreAndRefreshListView) host.find(R.id.lv_refresh)).getListView();
        int row = 0;
        // Scans the adapter for order O1001003, relying on it being among the loaded rows.
        while (!"O1001003".equals(((TradeResEntity.TradeEntity) list.getAdapter().getItem(row)).orderId)) {
            row++;
        }
        // Scrolls the row into view, since the screen text has no row that the ListView has not
        // built.
        list.setSelection(row);
        // Gives the list time to lay out the newly visible rows.
        host.run(200);
        // time, remark, order, supplier, amount
        assertTrue(host.screen(), host.screen().contains("| 回款 | O1001003 | 青山景区票务 | +￥33.60"));
    }
}
