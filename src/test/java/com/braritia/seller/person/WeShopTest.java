/*
 * Drives the micro-shop screens under Robolectric against the backend replacement, with the same
 * account signed in before each test. The first test goes from the Me screen to the shop card. It
 * copies the link, saves the QR picture, opens the web preview and calls its JavaScript bridge,
 * then renames the shop through the management and edit screens and checks the shop screen shows
 * the new name. The second test skips the screens and sends update requests straight to the
 * backend, checking the result code for another account's shop, an overlong name and a blank name.
 */
package com.braritia.seller.person;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.person.EditWeshopActivity;
import com.braritia.seller.activity.person.WeShopActivity;
import com.braritia.seller.activity.person.WeShopH5Activity;
import com.braritia.seller.activity.person.WeShopMgActivity;
import com.braritia.seller.api.person.WeShopUpdateApi;
import com.braritia.seller.apientity.person.WeShopUpdateReqEntity;
import com.braritia.seller.constant.GlobalConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro-shop: its card, link and preview, and its name, intro and phone. */
@RunWith(RobolectricTestRunner.class)
public class WeShopTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both tests start signed in as the same account.
        Backend.signedIn("person01");
    }

    @Test
    public void shopCardLinkPreviewAndRename() throws Exception {
        Activity shop = Person.openFromMe(host, R.id.tr_weshop, WeShopActivity.class);
        assertTrue(Person.waitForText(host, "北山旅行社微店"));
        // Built from the ids 1202 and 2001; the clipboard text and the preview's last loaded URL
        // must both equal this exact string.
        String url = GlobalConstant.getMyWeiDianUrl("1202", "2001");
        // The QR drawable must already be set once the shop name has shown.
        assertNotNull(((ImageView) host.find(R.id.iv_qr)).getDrawable());

        host.click(R.id.rl_copy_url);
        ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        host.click(R.id.rl_save_photo);
        // The same text is passed in and expected back, so the assertion holds only for this
        // toast.
        assertEquals("保存成功", Backend.toast(host, "保存成功"));

        // the preview: the replacement's page, whose call button reaches the app's jsObject.makeCall
        host.click(R.id.tv_weshop);
        // The assertion fails if the preview is not the front screen within the 5000 ms limit.
        assertTrue(host.waitFor(WeShopH5Activity.class, 5000));
        WebView web = (WebView) host.find(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Ties the direct makeCall call below to the page: the served page does call
        // window.jsObject.makeCall, so invoking it here stands for tapping that button.
        assertTrue(Backend.page(url).contains("window.jsObject.makeCall(phone)"));
        Object js = shadowOf(web).getJavascriptInterface("jsObject");
        // Looked up by reflection because the bridge object's class is not referenced here;
        // setAccessible lets invoke work even if that class is not public.
        Method makeCall = js.getClass().getMethod("makeCall", String.class);
        makeCall.setAccessible(true);
        makeCall.invoke(js, "13800000022");
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, so the number
        // passed to makeCall must come back unchanged in the data string.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000022", dial.getDataString());

        // host.front is set back to the shop screen so the next click lands there and not on the
        // preview.
        host.front = shop;
        host.click(R.id.tv_imformation);
        assertTrue(host.waitFor(WeShopMgActivity.class, 5000));
        Activity manage = host.front;
        host.click(R.id.tr_weshop_name);
        assertTrue(host.waitFor(EditWeshopActivity.class, 5000));
        Activity edit = host.front;
        host.type(R.id.cet_weshop_name, "北山小铺");
        host.click(R.id.tv_save_info);
        // Polls in 100 ms steps at most 50 times, about 5 s in all, until the edit screen finishes
        // after the save.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            host.run(100);
        }
        // The finished edit screen and the management screen are handed over before the management
        // screen's text is read for the new name.
        Person.returnResult(host, edit, manage);
        assertTrue(host.screen().contains("北山小铺"));

        // coming back, the shop screen reloads the new name
        host.start(WeShopActivity.class);
        assertTrue(Person.waitForText(host, "北山小铺"));
    }

    @Test
    public void onlyTheUsersOwnShopTakesANameOfAtMost15() throws Exception {
        WeShopUpdateReqEntity req = new WeShopUpdateReqEntity();
        req.modifierId = "1202";
        // Not person01's shop, so the update is refused with 10003 even though the fields
        // themselves are valid.
        req.microshopId = "5001"; // demo's shop
        req.microshopContent = new WeShopUpdateReqEntity.WeShopUpdateEntity();
        req.microshopContent.name = "北山小铺";
        req.microshopContent.intro = "";
        req.microshopContent.phoneNum = "13800000022";
        assertEquals("10003", Backend.send(WeShopUpdateApi::new, req).code);

        req.microshopId = "5202";
        // Sixteen characters, one over the limit of 15, refused with 10001.
        req.microshopContent.name = "一二三四五六七八九十一二三四五六";
        assertEquals("10001", Backend.send(WeShopUpdateApi::new, req).code);
        // A single space is refused with the same 10001 as the overlong name.
        req.microshopContent.name = " ";
        assertEquals("10001", Backend.send(WeShopUpdateApi::new, req).code);
    }
}
