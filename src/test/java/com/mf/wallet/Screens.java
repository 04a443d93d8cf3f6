package com.mf.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.Old;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.ui.activity.mywallet.MyWalletActivity;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old wallet's screens as the tests reach them; single01 has an old-version wallet (old-wallet.json). */
class Screens {

    /** Signs single01 in and opens 我的钱包 from the home page's popup, its balances loaded. */
    static Host wallet() throws Exception {
        Host host = Old.signIn("single01");
        host.click(R.id.layout_right_title_bar);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_wallet).performClick();
        assertTrue(host.waitFor(MyWalletActivity.class, 5000));
        host.until(() -> balance().toPlainString().equals(text(host.find(R.id.available_Balance))), 10000);
        return host;
    }

    /** single01's app balance on the server. */
    static BigDecimal balance() {
        return Backend.server().wallet.balance(Backend.server().store.accountByLoginName("single01"), 5).setScale(2);
    }

    /** The rows of a (pull-to-refresh) list, made by its adapter, once it has some. */
    static List<View> rows(Host host, int list) {
        ListView view = listView(host, list);
        host.until(() -> view.getAdapter().getCount() > view.getHeaderViewsCount(), 10000);
        List<View> rows = new ArrayList<>();
        for (int i = view.getHeaderViewsCount(); i < view.getAdapter().getCount(); i++) {
            rows.add(view.getAdapter().getView(i, null, view));
        }
        return rows;
    }

    private static ListView listView(Host host, int list) {
        View v = host.find(list);
        return v instanceof ListView ? (ListView) v : (ListView) ((PullToRefreshBase<?>) v).getRefreshableView();
    }

    /** The texts of a view and its children, as Host.screen shows them. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? " | " + ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
