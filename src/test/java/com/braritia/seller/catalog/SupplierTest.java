/*
 * Switches the current supplier on the home and on a category's list, and checks both the saved
 * choice and the lists that follow it. On the home, the supplier dialog offers two entries, and
 * choosing the second saves 2002 and cuts the hot rows from 15 to 3. A category opened then shows
 * that supplier and its 1 row. Switching back through the list's drop-down saves 2001 again and
 * reloads both the category list and the home list.
 */
package com.braritia.seller.catalog;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.product.ScenicListActivity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.HomeListView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.preferences.GlobalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current supplier, switched on the home and on a category's list. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Catalog.demoInHangzhou();
    }

    /**
     * Reads the stored current supplier id for the signed-in user from GlobalPreferences, which
     * tells what was saved, not what a view shows.
     */
    private static String saved() {
        MerchantApplication app = MerchantApplication.getInstance();
        return new GlobalPreferences(app).getCurrentSupplierid(app.getUserInfo());
    }

    @Test
    public void switchedSupplierIsSavedAndTheListsFollowIt() throws Exception {
        host.start(MainActivity.class);
        Catalog.loaded(host);
        ListView hots = ((HomeListView) host.find(R.id.lv_pagehome)).getListView();
        Catalog.until(host, () -> Catalog.rows(hots) > 0);
        assertEquals(15, Catalog.rows(hots));

        host.click(R.id.iv_my_supplier);
        ViewGroup suppliers = (ViewGroup) host.dialog().findViewById(R.id.ll_content);
        assertEquals(2, suppliers.getChildCount());
        suppliers.getChildAt(1).performClick();
        // The hot list held 15 rows before the switch, so a change in that count shows the new
        // supplier's rows have arrived.
        Catalog.until(host, () -> Catalog.rows(hots) != 15);
        assertEquals("2002", saved());
        assertEquals(3, Catalog.rows(hots));

        ((FlowLayout) host.find(R.id.flow_fenlei)).getChildAt(0).performClick(); // 景区门票
        assertTrue(host.waitFor(ScenicListActivity.class, 1000));
        Catalog.loaded(host);
        // The category list takes its supplier from the saved choice, here the one switched on the
        // home.
        assertEquals("湖畔旅游集团", ((TextView) host.find(R.id.tv_supplier)).getText().toString());
        ListView scenes = ((LoadmoreAndRefreshListView) host.find(R.id.lmarlv)).getListView();
        assertEquals(1, Catalog.rows(scenes));

        host.click(R.id.ll_supplier);
        // The drop-down is a PopupWindow, so the test fetches it from the application shadow
        // rather than from the activity.
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) dropDown.getContentView().findViewById(R.id.ll_content)).getChildAt(0).performClick();
        // Switching on the category list also reloads the home list below it, so the test waits
        // for both lists.
        Catalog.until(host, () -> Catalog.rows(scenes) > 1 && Catalog.rows(hots) > 3);
        assertEquals("2001", saved());
        assertEquals("青山景区票务", ((TextView) host.find(R.id.tv_supplier)).getText().toString());
        // The category has 17 rows for supplier 2001, and the first page shows 15 of them.
        assertEquals(15, Catalog.rows(scenes)); // a page of the 17
        assertEquals(15, Catalog.rows(hots));
    }
}
