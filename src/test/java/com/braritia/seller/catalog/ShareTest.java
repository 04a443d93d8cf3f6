/*
 * Signs in the demo user and opens ProductDetailActivity for product S1001 from a bare caller
 * activity, then opens the share dialog before each test. The tests check the copied link and that
 * its page answers. They also check that the QR code is drawn and saved to external storage, and
 * that a timeline share reaches WeChat. WXAPIFactory keeps an installed flag and a list of sent
 * requests in static fields, so tearDown resets both and no test sees another's share.
 */
package com.braritia.seller.catalog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.dialog.ShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sharing a product: to WeChat, as a copied link, as a saved QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
        // Robolectric builds a plain activity to serve as the caller that
        // ProductDetailActivity.start needs.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The id S1001, the supplier 2001 and the secondLevel 100 passed here reappear as the
        // query of the expected link below.
        ProductDetailActivity.start(caller, "S1001", "西湖游船", "2001", "100");
        assertTrue(host.waitFor(ProductDetailActivity.class, 500));
        Catalog.loaded(host);
        host.click(R.id.iv_share);
        assertTrue(host.dialog() instanceof ShareDialog);
    }

    @After
    public void tearDown() {
        WXAPIFactory.setInstalled(false);
        WXAPIFactory.sent.clear();
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void shareGoesToWeChatAndAsALinkAndAQrCode() throws Exception {
        // This is the expected suffix of the share link, built from the values passed to start in
        // setUp.
        String url = "h5/product.html?secondLevel=100&id=S1001&targetSupplierId=2001";
        host.click(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getText().toString();
        assertTrue(link.endsWith(url));
        assertEquals("已复制", text(R.id.tv_copy));
        // Opens a real HTTP connection to the copied link, so the backend must serve that page for
        // the test to pass.
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, page.getResponseCode()); // the page the link opens

        assertTrue(((ImageView) host.find(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        host.click(R.id.save);
        assertEquals("已保存", text(R.id.tv_pic));
        // The saved file is named from the link's hashCode plus "_qrcode.jpg", so the file name
        // changes whenever the link's format changes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "braritia/" + link.hashCode() + "_qrcode.jpg").isFile());

        // WeChat takes the link, with the picture fetched from the server
        WXAPIFactory.setInstalled(true);
        // WeChat is marked installed before the tap, because without it nothing is sent, as the
        // other test shows.
        host.click(R.id.pengyouquan);
        // The request is sent only after the thumbnail is fetched from the server, so the test
        // polls for it.
        Catalog.until(host, () -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The title wraps the product name passed in setUp, 西湖游船, with a fixed prefix and suffix.
        assertEquals("【卖游翁】西湖游船门票预订", req.message.title);
        assertTrue(req.message.mediaObject.webpageUrl.endsWith(url));
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        host.click(R.id.weixin);
        // The missing-app toast also comes after the picture fetch, so the test waits for a toast
        // first.
        Catalog.until(host, () -> ShadowToast.getLatestToast() != null); // the picture is fetched first
        assertEquals("您还未安装微信客户端", Backend.toast());
        assertTrue(WXAPIFactory.sent.isEmpty());
    }
}
