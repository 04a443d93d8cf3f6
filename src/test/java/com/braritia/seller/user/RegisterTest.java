/*
 * Tests registration against the backend replacement, first through RegisterActivity and then with
 * direct RegisterApi requests. The screen test checks the taken-name tip shown when the name field
 * loses focus, fills the form with a real SMS code, opens the agreement page and finishes on
 * MainActivity signed in as the new account. The second test checks the refusals: a registered
 * mobile at the get-code step, then a wrong code and a taken name, before one request succeeds.
 */
package com.braritia.seller.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.activity.user.RegisterActivity;
import com.braritia.seller.api.user.RegisterApi;
import com.braritia.seller.apientity.user.RegisterReqEntity;
import com.braritia.seller.apientity.user.RegisterResEntity;
import com.braritia.seller.constant.GlobalConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Host host = new Host();
    private final MerchantApplication app = MerchantApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAtIt();
    }

    /** Leaves the field, as the next tap would. */
    private void blur(int id) {
        View view = host.find(id);
        view.getOnFocusChangeListener().onFocusChange(view, false);
    }

    @Test
    public void registerChecksTheNameSendsACodeAndSignsTheNewAccountIn() throws Exception {
        host.start(LoginActivity.class);
        host.click(R.id.tv_register);
        Activity register = host.front;
        assertTrue(register instanceof RegisterActivity);

        TextView nameTip = (TextView) host.find(R.id.tv_tip_user);
        host.type(R.id.ed_username, "pending");
        blur(R.id.ed_username);
        // Polls for up to 15 s, since the tip turns visible only once the check has answered.
        assertTrue(Users.waitUntil(host, () -> nameTip.getVisibility() == View.VISIBLE));
        // "pending" is already taken, so the tip shows the repeated-name text.
        assertEquals(app.getString(R.string.register_username_repart), nameTip.getText().toString());

        host.type(R.id.ed_username, "newagent01");
        host.type(R.id.ed_mobile, "13900000001");
        // The code is requested for the same mobile typed above; the server's stored code for it
        // is typed back.
        host.type(R.id.ed_code, Users.requestCode(host, R.id.tv_getcode, "13900000001"));
        host.type(R.id.ed_constact, "王小明");
        host.type(R.id.ed_password, "pass1234");
        host.type(R.id.ed_ensurepassword, "pass1234");
        host.type(R.id.ed_recommend, "ABCD");

        // the agreement: a page of the backend
        host.click(R.id.tv_service);
        assertTrue(host.front instanceof H5Activity);
        // H5Activity gets the page address in the "url" extra, and it must equal the agreement URL
        // from GlobalConstant.
        assertEquals(GlobalConstant.getAgreementUrl(), host.front.getIntent().getStringExtra("url"));
        assertTrue(Backend.page(GlobalConstant.getAgreementUrl()).contains("用户服务协议"));
        host.front.finish();
        // host.front is pointed back at the register screen so the next tap reaches its button.
        host.front = register;

        host.click(R.id.bt_next);
        // A successful registration signs the new account in and opens MainActivity.
        assertTrue(Users.waitFor(host, MainActivity.class));
        assertEquals("newagent01", app.getUserInfo().loginName);
        // The password entered on the form is the one the new account signs in with.
        assertEquals("10000", Backend.signIn("newagent01", "pass1234").code);
    }

    /**
     * Builds a full request without the screen; only the name, mobile and code vary between calls,
     * and the other fields are fixed valid values.
     */
    private RegisterResEntity register(String name, String mobile, String code) throws Exception {
        RegisterReqEntity req = new RegisterReqEntity();
        req.loginName = name;
        req.mobileNumber = mobile;
        req.code = code;
        req.corporater = "李四";
        req.password = "pass1234";
        req.invitationCode = "ABCD";
        return Backend.send(RegisterApi::new, req);
    }

    @Test
    public void aTakenNameARegisteredMobileAndAWrongCodeAreRefused() throws Exception {
        host.start(RegisterActivity.class);
        host.type(R.id.ed_mobile, "13800000001"); // demo's
        host.click(R.id.tv_getcode);
        // The already registered mobile is refused when the code is asked for, shown as a toast
        // with the resource text.
        assertEquals(app.getString(R.string.register_phone_repeat_error),
                Backend.toast(host, app.getString(R.string.register_phone_repeat_error)));

        host.type(R.id.ed_mobile, "13900000002");
        String code = Users.requestCode(host, R.id.tv_getcode, "13900000002");
        // Always differs from the real code, by the same swap of 000000 and 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Order matters: the wrong code gets 10017 and the taken name -1 while the mobile is still
        // unused, and the success with 10000 comes last.
        assertEquals("10017", register("newagent02", "13900000002", wrong).code);
        assertEquals("-1", register("pending", "13900000002", code).code);
        assertEquals("10000", register("newagent02", "13900000002", code).code);
    }
}
