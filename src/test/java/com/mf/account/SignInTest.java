/*
 * Drives the old login screen with accounts the backend refuses and checks that each answer is the
 * server's own reason, with the login screen still in front afterwards. It then walks the
 * developer test screen: each of three buttons opens a screen, and the screen's model signs in.
 * The sign-in passes only if the token it stores matches the one the backend holds for that
 * account.
 */
package com.mf.account;

import android.app.Activity;

import com.mf.Old;
import com.mf.test.TestActivity;
import com.mf.test.TestModel;
import com.mf.ui.activity.HomeActivity;
import com.mf.ui.activity.LogoActivity;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.orderprocess.BuyOrderActivity;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.Backend;
import com.braritia.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old login's refusals (its way in: OldStartTest); the developer test screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void refusalsShowTheServersReason() throws Exception {
        Host host = Old.start(MFLoginActivity.class);
        // Every attempt reuses the same login screen, and signIn retypes both fields each time.
        // The answer is the confirmed tip popup's text, or the latest toast's text when no new
        // popup appeared.
        assertEquals("您的账号还在审核中，审核结果将以短信通知您，请您耐心等待。", Screens.signIn(host, "pending", "123456"));
        assertEquals("很抱歉您的账号未审核通过，原因为：营业执照照片不清晰请重新进行注册",
                Screens.signIn(host, "rejected01", "123456"));
        assertEquals("密码错误", Screens.signIn(host, "person01", "654321")); // the shared sign-in's codes
        assertTrue(host.isFront(MFLoginActivity.class));
    }

    @Test
    public void testScreenStartsScreensAndSignsIn() throws Exception {
        Host host = Old.start(TestActivity.class);
        Activity test = host.front;
        host.click(R.id.button_login);
        assertTrue(host.isFront(LogoActivity.class));
        // Each button leaves another screen in front, so the test screen is started again before
        // the next click.
        host.start(TestActivity.class);
        host.click(R.id.button_edit_order);
        assertTrue(host.isFront(BuyOrderActivity.class));
        host.start(TestActivity.class);
        host.click(R.id.button_home);
        assertTrue(host.isFront(HomeActivity.class));

        // TestModel's login is the old login: its token is kept
        SharedPreferencesUtil.saveString("token", "");
        // The token was blanked just before, so the wait below can only end once this login has
        // stored a new, non-empty token.
        new TestModel().login(test, "person01", "123456");
        // The wait gives up after 15 seconds. The equality check then shows the saved token is the
        // account's token from the backend store, not merely any non-empty string.
        host.until(() -> !SharedPreferencesUtil.readString("token", "").isEmpty(), 15000);
        assertEquals(Backend.server().store.accountByLoginName("person01").token, SharedPreferencesUtil.readString("token", ""));
    }
}
