/*
 * Signs in with a location preset through a system property, waits for the home's city, and checks
 * the page URL built from it. The home test then follows a product link on that page, picks a
 * province by hand, and opens each of the title-bar menu's three screens. A second test runs with
 * no location, and a third follows the dial button on the forgotten-password screen to the dialer
 * intent.
 */
package com.mf.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.Old;
import com.mf.ui.activity.MFForgetPasswordActivity;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MyDataActivity;
import com.mf.ui.activity.TicketedDetailsActivity;
import com.mf.ui.activity.meiqia.CustomizedMQConversationActivity;
import com.mf.ui.activity.mywallet.MyWalletActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ProvinceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home (NewHomeActivity, MainPage, HomeFragment's page), its city from AMap or
 * ProvinceActivity, its menu; customer service (the chat from the menu, the dial button).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Signs in with AMap answering the place (or failing for null) and waits for the home's city. */
    static Host signIn(String place) throws Exception {
        // A null place leaves the property unset, so the location fails.
        if (place != null) {
            System.setProperty("amap.location", place);
        }
        Host host = Old.signIn("person01");
        // Waits up to 5 seconds for the city text to be non-empty, whether it is a place or the
        // failure text.
        assertTrue(host.until(() -> city(host).length() > 0, 5000));
        // The property is cleared after the wait so later sign-ins start without it.
        System.clearProperty("amap.location");
        return host;
    }

    static String city(Host host) {
        return ((TextView) host.find(R.id.tv_reult)).getText().toString().trim();
    }

    /** ProvinceActivity, opened by a click on id: filters its list by the name, picks the row, hands the result back. */
    static void pickProvince(Host host, int id, String name) {
        Activity caller = host.front;
        host.click(id);
        assertTrue(host.isFront(ProvinceActivity.class));
        Activity province = host.front;
        // Typing the name filters the list, so item 0 is the first match.
        host.type(R.id.et_search, name);
        ListView list = (ListView) host.find(R.id.country_lvcountry);
        list.performItemClick(null, 0, 0);
        // A pick finishes the province screen; returnResult hands the choice to the home, and the
        // run lets it reload.
        assertTrue(province.isFinishing());
        host.returnResult(province, caller);
        host.run(200);
    }

    private static String page(Host host) {
        return shadowOf((WebView) host.find(R.id.wb_contont)).getLastLoadedUrl();
    }

    @Test
    public void homeShowsTheProvincesPageWhoseLinksOpenProducts() throws Exception {
        Host host = signIn("浙江省,杭州市");
        Activity home = host.front;
        assertEquals("浙江省", city(host));
        String url = page(host);
        // The URL carries a token of word characters and the city URL-encoded in UTF-8, followed
        // by two fixed parameters.
        assertTrue(url, url.matches("http://www\\.shop\\.example/h5/viewspot\\.html\\?token=\\w+&city="
                + URLEncoder.encode("浙江省", "UTF-8") + "&diff=2&isthrough=1"));

        // the page, through the proxy from the backend, links the products as HomeFragment reads them
        String html = Backend.page(url);
        assertTrue(html.contains("<a href=\"viewspot.html?p=S1001,西湖游船,1\">"));
        WebView web = (WebView) host.find(R.id.wb_contont);
        // The name is URL-encoded as the WebView would request it. The override opens the product
        // page with id S1001 and type 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://www.shop.example/h5/viewspot.html?p=S1001," + URLEncoder.encode("西湖游船", "UTF-8") + ",1");
        host.run(200);
        assertTrue(host.isFront(TicketedDetailsActivity.class));
        assertEquals("S1001", host.front.getIntent().getStringExtra("productId"));
        assertEquals("1", host.front.getIntent().getStringExtra("typeValue"));
        assertTrue(host.screen(), host.screen().contains("西湖游船"));

        // another province
        host.front = home;
        // The picked province replaces the located city, and the page reloads with it.
        pickProvince(host, R.id.tv_reult, "江苏");
        assertEquals("江苏", city(host));
        assertTrue(page(host).contains("&city=" + URLEncoder.encode("江苏", "UTF-8") + "&"));

        // the menu opens the profile, the wallet and the chat (the Meiqia stand-in fails to init)
        int[] items = {R.id.tv_mydata, R.id.tv_wallet, R.id.tv_day07};
        Class<?>[] screens = {MyDataActivity.class, MyWalletActivity.class, CustomizedMQConversationActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each item starts from the home: the title bar opens the popup menu, and the item's
            // click opens its screen.
            host.front = home;
            host.click(R.id.layout_right_title_bar);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
            host.run(200);
            assertTrue(host.front.getClass().getSimpleName(), screens[i].isInstance(host.front));
        }
        // The chat screen opens but shows that chat is unavailable, and it reports failing to
        // initialize with a toast.
        assertTrue(host.screen(), host.screen().contains("chat is not available here"));
        assertTrue(ShadowToast.showedToast("初始化失败"));
    }

    @Test
    public void withoutALocationTheHomeSaysSoAndProvinceOffersNone() throws Exception {
        Host host = signIn(null);
        // The failure text itself becomes the city and goes into the page URL.
        assertEquals("定位失败", city(host));
        assertTrue(page(host).contains("&city=" + URLEncoder.encode("定位失败", "UTF-8") + "&"));

        host.click(R.id.tv_reult);
        assertTrue(host.isFront(ProvinceActivity.class));
        host.click(R.id.rl_location);
        // With no location there is nothing to pick, so the province screen stays open.
        assertFalse(host.front.isFinishing());
    }

    @Test
    public void serviceDialButtonOpensTheDialer() throws Exception {
        Host host = Old.start(MFLoginActivity.class);
        host.click(R.id.tv_fg_ps);
        assertTrue(host.isFront(MFForgetPasswordActivity.class));
        host.click(R.id.tv_dial);
        // The dial button opens a confirm popup, and only its confirm button starts the dial
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_button).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
