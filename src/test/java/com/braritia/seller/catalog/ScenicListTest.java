/*
 * Opens a category from the home's icon row and checks ScenicListActivity against the Hangzhou
 * demo data. The first test checks the category's title and its paging: 15 rows, then 17 after
 * load-more, then 15 again after a refresh. It then checks that tapping a row passes "secondLevel"
 * to the product detail. The second test switches to a supplier that has no products in the
 * category and checks the empty state.
 */
package com.braritia.seller.catalog;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.product.ScenicListActivity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's products of the current supplier in the city, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ScenicListTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Catalog.demoInHangzhou();
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Opens the list of the home's icon at that place. */
    private ListView openCategory(int icon) throws InterruptedException {
        // The home must finish loading before the icon row is tapped, and the icon index must be
        // within the FlowLayout's children.
        host.start(MainActivity.class);
        Catalog.loaded(host);
        ((FlowLayout) host.find(R.id.flow_fenlei)).getChildAt(icon).performClick();
        assertTrue(host.waitFor(ScenicListActivity.class, 1000));
        // ScenicListActivity runs a load of its own, so the test waits again before it returns the
        // inner list.
        Catalog.loaded(host);
        return ((LoadmoreAndRefreshListView) host.find(R.id.lmarlv)).getListView();
    }

    @Test
    public void categoryListPagesAndOpensAProduct() throws Exception {
        ListView list = openCategory(0);
        assertEquals("景区门票", text(R.id.textView_title_title_bar));
        assertEquals(15, Catalog.rows(list));
        Catalog.scrollToEnd(host, list);
        // Load-more adds 2 rows, making 15 plus 2 for 17, which is less than a full second page.
        assertEquals(17, Catalog.rows(list));
        Catalog.pullToRefresh(host, (LoadmoreAndRefreshListView) host.find(R.id.lmarlv), list);
        assertEquals(15, Catalog.rows(list));

        // Clicks adapter position 1 with a null view, which the list's click handler accepts.
        list.performItemClick(null, 1, 0);
        assertTrue(host.waitFor(ProductDetailActivity.class, 1000));
        assertEquals("100", host.front.getIntent().getStringExtra("secondLevel"));
    }

    @Test
    public void aSupplierWithoutProductsThereShowsNoDataAndGoesBack() throws Exception {
        openCategory(1); // 演出
        // The supplier choice opens a PopupWindow outside the activity's view tree, so the test
        // fetches it from the Robolectric application shadow.
        host.click(R.id.ll_supplier);
        ViewGroup suppliers = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_content);
        suppliers.getChildAt(1).performClick();
        Catalog.loaded(host);
        assertEquals("暂无相关产品", text(R.id.tv_errormsg));
        // On this empty state, the reload button finishes the activity instead of running the
        // query again.
        host.click(R.id.tv_reload);
        assertTrue(host.front.isFinishing());
    }
}
