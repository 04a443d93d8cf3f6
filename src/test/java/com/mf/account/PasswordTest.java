/*
 * Exercises the old client's account screens against the backend: password recovery by SMS, a
 * password change from the profile, and logging out. codeStep and newPassword cover the two ends
 * of recovery, so a test can put the username step between them. SMS codes are read from the
 * backend's user store rather than from a phone. Screens.clickForTip returns the tip that a click
 * shows, which the assertions compare.
 */
package com.mf.account;

import android.app.Activity;

import com.mf.Old;
import com.mf.ui.activity.ChangePasswordActivity;
import com.mf.ui.activity.FgtPsUsernameActivity;
import com.mf.ui.activity.MFForgetPasswordActivity;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MFResetPasswordActivity;
import com.mf.ui.activity.MyDataActivity;
import com.mf.ui.activity.NewHomeActivity;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.Backend;
import com.braritia.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password, changed password, the profile and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** From the login screen to the step after the SMS code of that mobile. */
    private static void codeStep(Host host, String mobile) {
        host.click(R.id.tv_fg_ps);
        assertTrue(host.isFront(MFForgetPasswordActivity.class));
        host.type(R.id.ed_mobile, mobile);
        assertEquals("短信验证码已发送", Screens.clickForTip(host, R.id.tx_getcode));
        // Types the code the backend issued for that mobile, read straight from its store.
        host.type(R.id.et_code, Backend.server().users.smsCode(mobile));
        host.click(R.id.bt_next);
    }

    private static void newPassword(Host host, String password) {
        // The reset screen follows a server check, so the host is polled for up to 15 seconds.
        assertTrue(host.until(() -> host.isFront(MFResetPasswordActivity.class), 15000));
        host.type(R.id.ed_newpassword, password);
        host.type(R.id.ed_ensurepassword, password);
        assertEquals("密码已变更成功，这就去登录吧", Screens.clickForTip(host, R.id.bt_confirm));
        assertTrue(host.isFront(MFLoginActivity.class));
    }

    @Test
    public void forgottenPasswordOfTheOnlyAccountOrOfOneOfSeveral() throws Exception {
        Host host = Old.start(MFLoginActivity.class);
        // single01 has its mobile alone: no name is asked (its password stays 123456)
        codeStep(host, "13800000011");
        newPassword(host, "123456");
        // After a successful reset, the backend holds no code for that mobile.
        assertNull(Backend.server().users.smsCode("13800000011"));

        // agency01 and agency02 share a mobile: the name is asked, and must be one of them
        codeStep(host, "13800000010");
        assertTrue(host.until(() -> host.isFront(FgtPsUsernameActivity.class), 15000));
        host.type(R.id.ed_username, "single01");
        // A name not registered to this mobile is refused with a tip.
        assertEquals("用户名与手机号不匹配", Screens.clickForTip(host, R.id.bt_next));
        host.type(R.id.ed_username, "agency02");
        host.click(R.id.bt_next);
        newPassword(host, "agency2026");
        // The new password works at once on the login screen.
        Screens.signIn(host, "agency02", "agency2026");
        assertTrue(host.until(() -> host.isFront(NewHomeActivity.class), 15000));
    }

    @Test
    public void profileChangesPasswordAndLogsOut() throws Exception {
        Host host = Old.signIn("oldpsd01");
        host.click(R.id.layout_right_title_bar);
        // The title bar opens a popup menu, and its profile item is reached through Robolectric's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mydata).performClick();
        host.run(200);
        Activity profile = host.front;
        assertTrue(host.isFront(MyDataActivity.class));
        String screen = host.screen();
        // The profile shows the account's stored name, company, contact, region and mail.
        assertTrue(screen, screen.contains("oldpsd01") && screen.contains("南屏旅行社") && screen.contains("郑华")
                && screen.contains("浙江省  杭州市  西湖区") && screen.contains("nanping@example.com"));

        host.click(R.id.tv_password);
        assertTrue(host.isFront(ChangePasswordActivity.class));
        host.type(R.id.ed_password, "654321");
        host.type(R.id.ed_newpassword, "abc123");
        host.type(R.id.bt_confirm, "abc123");
        // With a wrong old password the change is refused, and the screen stays open.
        assertEquals("旧的密码不正确，请重新输入", Screens.clickForTip(host, R.id.textView_right_title_bar));
        host.type(R.id.ed_password, "123456");
        assertEquals("修改成功", Screens.clickForTip(host, R.id.textView_right_title_bar));
        assertTrue(host.front.isFinishing());
        // the new token was kept: still signed in
        assertEquals(Backend.server().store.accountByLoginName("oldpsd01").token, SharedPreferencesUtil.readString("token", ""));

        host.front = profile;
        host.click(R.id.bt_quit);
        assertTrue(host.isFront(MFLoginActivity.class));
        // Read with default true, so only a false written on logout passes.
        assertFalse(SharedPreferencesUtil.readBoolean("loginFlag", true));
        // Signing in again works with the changed password.
        Screens.signIn(host, "oldpsd01", "abc123");
        assertTrue(host.until(() -> host.isFront(NewHomeActivity.class), 15000));
    }
}
