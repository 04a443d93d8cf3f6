/*
 * Opens ProductDetailActivity the way the lists do, from a plain caller activity, in each form
 * chosen by the second-level kind: 100 for a scene, 300 for a day tour, 400 for a common product.
 * It checks names, picture counters, the introduction, the picture browser, the features and H5
 * dialogs, and the refusals for an unknown kind, a scene without products, an account under review
 * and no account.
 */
package com.braritia.seller.catalog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.customview.PullDownZoomPullUpLoadListView;
import com.braritia.seller.dialog.ImageBrowseDialog;
import com.braritia.seller.dialog.MoneyCatDialog;
import com.braritia.seller.dialog.ProductFeaturesDialog;
import com.braritia.seller.dialog.ProductIntroductionDialog;
import com.sivin.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail in its three forms, its pictures, introduction and features. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private final Host host = new Host();
    /**
     * A bare activity serves only as the context that ProductDetailActivity.start needs.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    /** Opens the detail as the lists do, with the current supplier. */
    private boolean open(String id, String secondLevel) throws InterruptedException {
        // open answers false when the detail did not become the front screen, either because the
        // start was refused or because another screen took the front.
        Activity before = host.front;
        ProductDetailActivity.start(caller, id, "", "2001", secondLevel);
        host.run(100);
        if (host.front == before || !host.isFront(ProductDetailActivity.class)) {
            return false;
        }
        // The detail loads its data from the backend, so open waits until its loading view is gone
        // or shows why loading failed.
        Catalog.loaded(host);
        return true;
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String webPage() {
        // Robolectric records the last URL each WebView loaded, so the H5 dialogs are checked by
        // the address they open.
        return shadowOf((WebView) host.dialog().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void sceneListsItsProductsWithPicturesIntroductionAndFeatures() throws Exception {
        assertTrue(open("S1001", "100"));
        assertEquals("西湖游船", text(R.id.tv_name));
        assertEquals("1/5", text(R.id.tv_page)); // six pictures, five shown
        ListView spus = ((PullDownZoomPullUpLoadListView) host.find(R.id.pdzpul)).getPullRootView();
        // The scene lists 2 products, headers and footers not counted.
        assertEquals(2, Catalog.rows(spus));

        host.click(R.id.tv_info);
        assertTrue(host.dialog() instanceof ProductIntroductionDialog);
        assertTrue(text(R.id.tv_jianjie).contains("西湖游船位于杭州市"));
        host.dialog().dismiss();

        // The banner's first child is its ViewPager; clicking the first picture opens the picture
        // browser.
        ViewPager pictures = (ViewPager) ((Banner) host.find(R.id.id_banner)).getChildAt(0);
        pictures.getChildAt(0).performClick();
        assertTrue(host.dialog() instanceof ImageBrowseDialog);
        // The browser pages through the same five pictures the counter shows.
        assertEquals(5, ((ViewPager) host.find(R.id.view_page)).getAdapter().getCount());
        host.dialog().dismiss();

        // The first product row comes right after the list's header views among its children.
        View row = spus.getChildAt(spus.getHeaderViewsCount());
        row.findViewById(R.id.tv_detal).performClick();
        assertTrue(host.dialog() instanceof ProductFeaturesDialog);
        assertEquals("预订须知", text(R.id.tv_title));
        // The features dialog loads the H5 page for this supplier and product with type 3.
        assertTrue(webPage().endsWith("h5/features.html?targetSupplierId=2001&spuId=P5001&type=3"));
        host.dialog().dismiss();
        row.findViewById(R.id.iv_moneycat).performClick();
        assertTrue(host.dialog() instanceof MoneyCatDialog);
        assertTrue(webPage().endsWith("h5/moneycat.html?spuId=P5001&targetSupplierId=2001"));
    }

    @Test
    public void dayTourAndCommonProductShowTheirSpu() throws Exception {
        assertTrue(open("P5021", "300"));
        assertEquals("西湖经典一日游", text(R.id.tv_producet_name));
        // The day tour's counter reads 1/3.
        assertEquals("1/3", text(R.id.tv_page));
        host.click(R.id.tv_lookmore_special);
        assertEquals("产品介绍", text(R.id.tv_title));
        host.dialog().dismiss();

        assertTrue(open("P5026", "400"));
        assertTrue(host.screen().contains("西湖龙井明前茶250g"));
        host.click(R.id.tv_lookmore_mustknow);
        // For the common product, the must-know link loads the H5 page with type 2.
        assertTrue(webPage().endsWith("&spuId=P5026&type=2"));
    }

    @Test
    public void unknownKindAndASceneWithoutProductsEndTheScreen() throws Exception {
        // Kind 500 matches no form, so the screen ends at once with a toast naming the kind.
        assertFalse(open("S1001", "500"));
        assertEquals("未知的产品类型:500", Backend.toast());

        assertTrue(open("S1012", "100"));
        // A scene without products shows the no-data page, and its reload button closes the screen
        // instead of loading again.
        assertEquals("暂无数据", text(R.id.tv_errormsg));
        host.click(R.id.tv_reload);
        assertTrue(host.front.isFinishing());
    }

    @Test
    public void refusedToAnAccountUnderReviewAndToNoAccount() throws Exception {
        Backend.signedIn("pending");
        // An account under review is refused with the review message, and the detail is not
        // opened.
        assertFalse(open("S1001", "100"));
        assertEquals("您的账号正在审核中，审核通过后即可使用", Backend.toast());

        MerchantApplication.getInstance().logOut();
        // With no user signed in, open sends the user to the login screen instead.
        assertFalse(open("S1001", "100"));
        assertTrue(host.isFront(LoginActivity.class));
    }
}
