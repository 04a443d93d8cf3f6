/*
 * Opens the help, about and agreement screens and compares the URL that each web view loaded with
 * the app's constants. It also checks that Backend serves each of those pages. The help screen's
 * title-bar button opens the chat screen, which must show the signed-in user's agency name and
 * phone.
 */
package com.braritia.seller.person;

import android.app.Activity;
import android.webkit.WebView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.MeiqiaActivity;
import com.braritia.seller.activity.person.AboutActivity;
import com.braritia.seller.activity.person.H5HelpActivity;
import com.braritia.seller.activity.person.SettingActivity;
import com.braritia.seller.constant.GlobalConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat; the help, about and agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // demo is the signed-in user whose name and phone the chat shows.
        Backend.signedIn("demo");
    }

    /** The page the screen in front loads, which the replacement serves. */
    private String loaded() throws Exception {
        // The URL read is the last one that the front screen's web view loaded.
        String url = shadowOf((WebView) host.find(R.id.webview)).getLastLoadedUrl();
        assertNotNull(url + " is served", Backend.page(url));
        return url;
    }

    @Test
    public void helpPageAndItsChatWithTheUsersNameAndPhone() throws Exception {
        Person.openFromMe(host, R.id.tr_help, H5HelpActivity.class);
        assertEquals(GlobalConstant.getHelpUrl(), loaded());

        // The right-hand title-bar button opens the chat.
        host.click(R.id.tv_right_tiile_bar);
        assertTrue(host.waitFor(MeiqiaActivity.class, 5000));
        assertTrue(host.screen(), host.screen().contains("Client: 演示旅行社, 13800000001"));
    }

    @Test
    public void aboutAndAgreementPages() throws Exception {
        host.start(SettingActivity.class);
        host.click(R.id.tr_about);
        assertTrue(host.waitFor(AboutActivity.class, 5000));
        Activity about = host.front;
        host.click(R.id.tv_fuction_info);
        assertTrue(host.waitFor(H5Activity.class, 5000));
        // The about page's URL carries versionName as a query parameter.
        assertEquals(GlobalConstant.getAboutUsUrl() + "?versionName=3.2.4", loaded());

        // The about screen is put back in front by hand, so the next click goes to it and not to
        // the web page.
        host.front = about;
        host.click(R.id.tv_clause);
        assertTrue(host.waitFor(H5Activity.class, 5000));
        assertEquals(GlobalConstant.getAgreementUrl(), loaded());
    }
}
