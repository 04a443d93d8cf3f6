/*
 * Tests the settings screen's cache clearing and logout, and the update check, against the backend
 * replacement with demo signed in. publish adds a newer version of the app's channel to the
 * server's live version list. Each update test then reaches UpdateActivity, either from
 * WelcomeActivity or by starting CheckUpdateService directly. The forceUpdate value decides
 * whether the dialog offers a later button or a cancel that closes the app. Every update test
 * removes its version in a finally block, so later tests see the list as seeded.
 */
package com.braritia.seller.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.UpdateActivity;
import com.braritia.seller.activity.WelcomeActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.person.AboutActivity;
import com.braritia.seller.activity.person.SettingActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.service.CheckUpdateService;
import com.braritia.seller.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clear the cache and log out; the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {
    private final Host host = new Host();
    private final MerchantApplication app = MerchantApplication.getInstance();
    /**
     * The running backend replacement, read in setUp; the update tests add to and remove from its
     * version list.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // fastjson as on Android, without ASM: on this JVM its ASM reader can't set the generic
        // responseBody of the CheckAppUpdateResEntity that AboutActivity reads back from the prefs
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        // Drops deserializers fastjson has already built, so the turned-off ASM setting also
        // applies to types it has seen.
        ParserConfig.getGlobalInstance().clearDeserializers();
        // Each test starts signed in as demo.
        Backend.signedIn("demo");
        server = Backend.server();
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        File cached = new File(app.getCacheDir(), "image_cache/1.png");
        cached.getParentFile().mkdirs();
        // A 4096-byte file in image_cache makes the size shown on the settings screen above zero.
        Files.write(cached.toPath(), new byte[4096]);
        host.start(SettingActivity.class);
        TextView size = (TextView) host.find(R.id.tv_clear);
        // "0.00B" is the text shown for an empty cache.
        assertNotEquals("0.00B", size.getText().toString());

        host.click(R.id.tr_clear);
        assertFalse(cached.exists());
        // After the tap the file is gone and the label is refreshed on the spot.
        assertEquals("0.00B", size.getText().toString());

        host.click(R.id.tv_logout);
        host.click(R.id.btn_ok); // of the dialog: 确认退出
        assertTrue(Users.waitFor(host, LoginActivity.class));
        // Logout clears the user both in memory and in the "userinfo" file.
        assertNull(app.getUserInfo());
        assertFalse(new File(app.getFilesDir(), "userinfo").exists());
    }

    /** Keeps the activities as they are created. */
    private static class Created extends ArrayList<Activity> implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            add(activity);
        }

        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        public void onActivityDestroyed(Activity activity) {}
    }

    /** A version of the app's channel newer than the app, published until the test ends. */
    private JSONObject publish(int versionCode, int forceUpdate) {
        JSONObject v = new JSONObject();
        v.put("channel", "BraritiaDW");
        v.put("versionCode", versionCode);
        v.put("versionName", "3.3.0");
        v.put("forceUpdate", forceUpdate);
        v.put("downloadUrl", "files/seller-3.3.0.apk");
        v.put("updateMsg", "订单可按日期筛选");
        // Added to the live server list; the caller must remove it, as both tests do in finally.
        server.users.versions.add(v);
        return v;
    }

    @Test
    public void aNewerVersionOffersTheUpdateDownloadsItAndShowsTheDot() throws Exception {
        JSONObject v = publish(20171020, 2);
        try {
            Created created = new Created();
            // Registered before the welcome screen starts, so MainActivity and UpdateActivity are
            // both recorded.
            app.registerActivityLifecycleCallbacks(created);
            host.start(WelcomeActivity.class);
            host.click(R.id.btn_ok);
            assertTrue(Users.waitFor(host, UpdateActivity.class));
            // UpdateActivity was created last, so the one before it, at size minus 2, is
            // MainActivity.
            Activity main = created.get(created.size() - 2);
            assertTrue(main instanceof MainActivity);
            assertEquals("订单可按日期筛选", ((TextView) host.find(R.id.tv_msg)).getText().toString());
            assertEquals(app.getString(R.string.later_btn), ((TextView) host.find(R.id.btn_cancel)).getText().toString());
            Drawable myTab = ((TextView) main.findViewById(R.id.tv_my)).getCompoundDrawables()[1];
            // The My tab's top drawable switches to the dot variant while an update is waiting.
            assertEquals(R.drawable.my_unselect_msg, shadowOf(myTab).getCreatedFromResId());

            host.click(R.id.btn_ok);
            // The download is saved in the cache directory under the versionCode, here
            // 20171020.apk.
            File apk = new File(DeviceUtils.getCacheDir(app), "20171020.apk");
            // The result is not checked here; if the file never appears, reading it below fails
            // the test.
            Users.waitUntil(host, apk::exists);
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/files/seller-3.3.0.apk")),
                    Files.readAllBytes(apk.toPath()));

            host.click(R.id.btn_cancel);
            host.start(AboutActivity.class);
            // AboutActivity reads the saved update back, shows this row, and tapping it reopens
            // UpdateActivity.
            assertEquals(View.VISIBLE, host.find(R.id.tr_setting).getVisibility());
            host.click(R.id.tr_setting);
            assertTrue(host.isFront(UpdateActivity.class));
        } finally {
            server.users.versions.remove(v);
        }
    }

    @Test
    public void cancellingAForcedUpdateClosesTheApp() throws Exception {
        // forceUpdate 1 is the forced case, so the dialog's button reads cancel instead of later.
        JSONObject v = publish(20171021, 1);
        try {
            Activity main = host.start(MainActivity.class);
            // The check service is started by hand here, not through WelcomeActivity.
            app.startService(new Intent(app, CheckUpdateService.class));
            assertTrue(Users.waitFor(host, UpdateActivity.class));
            assertEquals(app.getString(R.string.cancel_btn), ((TextView) host.find(R.id.btn_cancel)).getText().toString());
            host.click(R.id.btn_cancel);
            // Cancelling a forced update finishes MainActivity underneath.
            assertTrue(main.isFinishing());
        } finally {
            server.users.versions.remove(v);
        }
    }
}
