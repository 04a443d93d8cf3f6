/*
 * Tests the forgot-password flow from the login screen and the change-password screen in settings,
 * against the backend replacement. confirmMobile is the shared first step and setNewPassword the
 * shared last step. A mobile held by several accounts adds a login-name screen between them; a
 * mobile with one account goes straight to the last screen. After each change the tests sign in
 * through Backend.signIn, expecting 10102 for the old password and 10000 for the new one. Expected
 * messages come from the app's own string resources, so a reworded resource does not break them.
 */
package com.braritia.seller.user;

import android.app.Activity;

import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.person.EditPsdActivity;
import com.braritia.seller.activity.person.SettingActivity;
import com.braritia.seller.activity.user.ForgotPassword2Activity;
import com.braritia.seller.activity.user.ForgotPassword3Activity;
import com.braritia.seller.activity.user.ForgotPasswordActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.user.UserInfoApi;
import com.braritia.seller.apientity.BaseReqEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password; change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Host host = new Host();
    private final MerchantApplication app = MerchantApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the change-password test signs in on its own through
        // Backend.signIn.
        Backend.pointAppAtIt();
    }

    /** Step one of the reset from the login screen: the code sent to the mobile, checked. */
    private void confirmMobile(String mobile) throws Exception {
        host.start(LoginActivity.class);
        host.click(R.id.tv_fg_ps);
        host.type(R.id.ed_mobile, mobile);
        // requestCode taps the button, waits until it no longer shows the "getting" text, and
        // reads the code the server stored for this mobile; the field is filled before next is
        // tapped.
        host.type(R.id.et_code, Users.requestCode(host, R.id.tx_getcode, mobile));
        host.click(R.id.bt_next);
    }

    /** The last step: the new password, the success tip, and the three screens closed by it. */
    private String setNewPassword(String password) {
        host.type(R.id.ed_password, password);
        host.type(R.id.ed_ensurepassword, password);
        host.click(R.id.bt_ok);
        // dialogMessage waits up to 15 s for the TipDialog, so the message is read before the
        // dialog is dismissed.
        String message = Users.dialogMessage(host);
        // Kept before the tap so the finishing check applies to the screen the dialog belonged to.
        Activity last = host.front;
        host.click(R.id.btn_ok);
        assertTrue(last.isFinishing());
        return message;
    }

    @Test
    public void aMobileOfSeveralAccountsNeedsTheLoginName() throws Exception {
        confirmMobile("13800000010"); // agency01 and agency02
        // Two accounts share this mobile, so the login-name screen comes before the password
        // screen.
        assertTrue(Users.waitFor(host, ForgotPassword2Activity.class));
        host.type(R.id.ed_username, "agency02");
        host.click(R.id.bt_ok);
        assertTrue(Users.waitFor(host, ForgotPassword3Activity.class));
        // For a shared mobile the success text names the account that was reset.
        assertEquals(app.getString(R.string.forgetpassword_success_username, "agency02"), setNewPassword("reset2024"));

        // Only agency02 changed: its old password now gets 10102, the new one 10000, and agency01
        // on the same mobile still signs in with its old password.
        assertEquals("10102", Backend.signIn("agency02", "123456").code);
        assertEquals("10000", Backend.signIn("agency02", "reset2024").code);
        assertEquals("10000", Backend.signIn("agency01", "123456").code);
    }

    @Test
    public void theOnlyAccountOfAMobileSkipsTheNameStep() throws Exception {
        confirmMobile("13800000011"); // single01
        // With one account the name screen is skipped and ForgotPassword3Activity comes next.
        assertTrue(Users.waitFor(host, ForgotPassword3Activity.class));
        // The single-account success text is a different resource with no name in it.
        assertEquals(app.getString(R.string.forgetpassword_success), setNewPassword("reset2025"));

        assertEquals("10102", Backend.signIn("single01", "123456").code);
        assertEquals("10000", Backend.signIn("single01", "reset2025").code);
    }

    @Test
    public void theResetScreensShowTheMessagesOfTheCodes() throws Exception {
        host.start(ForgotPasswordActivity.class);
        host.type(R.id.ed_mobile, "13900009999");
        host.click(R.id.tx_getcode);
        String unknown = app.getString(R.string.forgetpassword_phone_not_exit);
        // An unknown mobile is refused at the get-code step, before any code is sent.
        assertEquals(unknown, Backend.toast(host, unknown));

        host.type(R.id.ed_mobile, "13800000010");
        String code = Users.requestCode(host, R.id.tx_getcode, "13800000010");
        // Always differs from the real code: if that is 000000, 111111 is typed, otherwise 000000.
        host.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.bt_next);
        String wrongCode = app.getString(R.string.register_code_error);
        assertEquals(wrongCode, Backend.toast(host, wrongCode));

        // The real code still works after a wrong try on the same screen.
        host.type(R.id.et_code, code);
        host.click(R.id.bt_next);
        assertTrue(Users.waitFor(host, ForgotPassword2Activity.class));
        // Refused because the login name must belong to the confirmed mobile, not just exist.
        host.type(R.id.ed_username, "pending"); // an account of another mobile
        host.click(R.id.bt_ok);
        String noMatch = app.getString(R.string.forgetpassword_user_not_extis);
        assertEquals(noMatch, Backend.toast(host, noMatch));
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndKeepsTheNewToken() throws Exception {
        assertEquals("10000", Backend.signIn("changepsd", "123456").code);
        // Kept to show below that the change replaces the stored token.
        String oldToken = app.getUserInfo().token;
        host.start(SettingActivity.class);
        host.click(R.id.tv_change_psd);
        assertTrue(host.front instanceof EditPsdActivity);

        host.type(R.id.et_current_password, "999999");
        host.type(R.id.et_new_password, "newpass1");
        host.type(R.id.et_re_password, "newpass1");
        host.click(R.id.tv_save_psd);
        // This message is a literal string, not a resource, so it must match the backend's wording
        // exactly.
        assertEquals("旧的密码不正确，请重新输入", Backend.toast(host, "旧的密码不正确，请重新输入"));

        // Only the current password is retyped; the new and repeated fields keep newpass1 from the
        // failed try.
        host.type(R.id.et_current_password, "123456");
        host.click(R.id.tv_save_psd);
        String changed = app.getString(R.string.change_sucess);
        assertEquals(changed, Backend.toast(host, changed));
        assertTrue(host.front.isFinishing());
        // Both the token and the stored loginPassword are replaced in the app's user info after
        // the change.
        assertNotEquals(oldToken, app.getUserInfo().token);
        assertEquals("newpass1", app.getUserInfo().loginPassword);

        // the new token is the one that works
        assertEquals("10000", Backend.send(UserInfoApi::new, new BaseReqEntity()).code);

        // Afterwards the old password is refused with 10102 and only newpass1 signs in.
        assertEquals("10102", Backend.signIn("changepsd", "123456").code);
        assertEquals("10000", Backend.signIn("changepsd", "newpass1").code);
    }
}
