/*
 * Drives the home tab of MainActivity against the Hangzhou demo catalog that
 * Catalog.demoInHangzhou sets up before each test, using a Host to start activities, find views
 * and wait for the screen in front. The test first checks the counts of the first load: banner
 * pages, category icons and hot rows. It then checks that reaching the end of the hot list appends
 * a page and that pulling to refresh returns to the first page. Last, it taps a web banner, a
 * category icon and a hot row in turn, and checks which activity each one brings to the front.
 */
package com.braritia.seller.catalog;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.activity.home.BannerH5Activity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.product.ScenicListActivity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.HomeListView;
import com.sivin.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab with its banners, categories and hot products. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Catalog.demoInHangzhou();
    }

    /**
     * Looks the HomeListView up by id on each call and returns the ListView inside it, so callers
     * read the list that is on screen at that moment.
     */
    private ListView hots() {
        return ((HomeListView) host.find(R.id.lv_pagehome)).getListView();
    }

    @Test
    public void homeLoadsPagesRefreshesAndOpensWhatIsTapped() throws Exception {
        host.start(MainActivity.class);
        Catalog.loaded(host);
        // The hot rows arrive after the home's own load, so the test polls until one exists before
        // it counts anything.
        Catalog.until(host, () -> Catalog.rows(hots()) > 0);
        Banner banner = (Banner) host.find(R.id.id_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount()); // three for Hangzhou, one for the province
        assertEquals(8, ((FlowLayout) host.find(R.id.flow_fenlei)).getChildCount());
        // The first page holds 15 hot rows, and the load-more below adds 3 to make 18.
        assertEquals(15, Catalog.rows(hots()));

        // load more: the list scrolled to its end
        Catalog.scrollToEnd(host, hots());
        assertEquals(18, Catalog.rows(hots()));

        // pull to refresh starts again from page 1
        Catalog.pullToRefresh(host, (HomeListView) host.find(R.id.lv_pagehome), hots());
        // Back to 15, not 33: the refresh replaces the rows instead of adding a page to them.
        assertEquals(15, Catalog.rows(hots()));

        // a web banner, a category, a hot product
        ListView hots = hots();
        FlowLayout icons = (FlowLayout) host.find(R.id.flow_fenlei);
        hots.setSelection(0); // back at the top, the banner shows again
        host.run(200);
        // The second pager child is tapped, and the title checked next is that banner's page
        // title.
        pager.getChildAt(1).performClick();
        assertTrue(host.waitFor(BannerH5Activity.class, 1000));
        assertEquals("杭州旅游节", ((TextView) host.find(R.id.textView_title_title_bar)).getText().toString());
        icons.getChildAt(0).performClick();
        assertTrue(host.waitFor(ScenicListActivity.class, 1000));
        hots.getChildAt(1).findViewById(R.id.iv_hot_bg).performClick(); // the first hot row
        assertTrue(host.waitFor(ProductDetailActivity.class, 1000));
        // ProductDetailActivity gets the product id under the extra key "idcard", and S1001 is the
        // product of the row tapped.
        assertEquals("S1001", host.front.getIntent().getStringExtra("idcard"));
    }
}
