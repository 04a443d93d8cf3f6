/*
 * Walks new accounts through the old client's registration and qualification screens, then checks
 * what the backend stored. The first test registers with an SMS code, submits personal
 * qualifications and finds sign-in blocked pending review. The second signs in an existing account
 * that lacks qualifications; the app sends it to the supplement screen, where it submits company
 * details. Stored Account fields are joined into one string, so a single assertion shows all of
 * them.
 */
package com.mf.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mf.Old;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MFRegisterActivity;
import com.mf.ui.activity.MFSupplementActivity;
import com.mf.ui.activity.NewHomeActivity;
import com.mf.ui.activity.PzjServiceTipActivity;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.Backend;
import com.braritia.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registration, the qualifications, and their re-submission after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registeredAccountWaitsForReview() throws Exception {
        Host host = Old.start(MFLoginActivity.class);
        host.click(R.id.tv_register);
        Activity register = host.front;
        assertTrue(host.isFront(MFRegisterActivity.class));
        host.click(R.id.tv_service);
        assertTrue(host.isFront(PzjServiceTipActivity.class));
        // Hands the service page's result back to the register screen by hand.
        host.returnResult(host.front, register);

        // a taken name is told when the field is left
        host.type(R.id.ed_username, "person01");
        View name = host.find(R.id.ed_username);
        // Calls the focus listener directly to stand for leaving the field, which starts the name
        // check.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        TextView tip = (TextView) host.find(R.id.tv_tip);
        // The check answers later, so the tip is polled for up to 15 seconds.
        host.until(() -> tip.getText().toString().equals("用户名已存在，请直接登录或重新输入"), 15000);
        assertEquals("用户名已存在，请直接登录或重新输入", tip.getText().toString());

        host.type(R.id.ed_username, "mfnew01");
        host.type(R.id.ed_mobile, "13800000041");
        assertEquals("短信验证码已发送", Screens.clickForTip(host, R.id.tv_getcode));
        // Types the code the backend issued for that mobile.
        host.type(R.id.ed_code, Backend.server().users.smsCode("13800000041"));
        host.type(R.id.ed_password, "abc123");
        host.type(R.id.ed_ensurepassword, "abc123");
        host.click(R.id.textView_right_title_bar);
        assertTrue(host.until(() -> host.isFront(MFSupplementActivity.class), 15000));

        host.type(R.id.et_name, "周明");
        host.type(R.id.et_idcard, "11010519491231002X");
        host.type(R.id.et_mail, "zm@example.com");
        Screens.addPhoto(host);
        assertEquals("账号已提交审核，审核结果将以短信形式通知您。", Screens.clickForTip(host, R.id.bt_confirm));
        Account a = Backend.server().store.accountByLoginName("mfnew01");
        // Expects userType 5, identifyType p, the typed name and id card in the corporater fields,
        // and checkStatus 0 while unreviewed.
        assertEquals("5 p 周明 11010519491231002X 0", a.userType + " " + a.identifyType + " " + a.corporater + " "
                + a.corporaterCredentials + " " + a.checkStatus);
        // The photo is stored as a path under upload/, then a number, then a .png name.
        assertTrue(a.businessQualification, a.businessQualification.matches("upload/\\d+/[^,]+\\.png"));

        assertTrue(host.isFront(MFLoginActivity.class));
        // Sign-in answers with the pending-review tip instead of reaching the home page.
        assertEquals("您的账号还在审核中，审核结果将以短信通知您，请您耐心等待。", Screens.signIn(host, "mfnew01", "abc123"));
    }

    @Test
    public void accountWithoutQualificationsSendsThemAfterSignIn() throws Exception {
        Host host = Old.start(MFLoginActivity.class);
        Screens.signIn(host, "newuser01", "123456");
        assertTrue(host.until(() -> host.isFront(MFSupplementActivity.class), 15000));
        // The phone field is filled in from the account.
        assertEquals("13800000031", ((TextView) host.find(R.id.et_phone)).getText().toString());

        // The company option leads to identifyType q and fills name and businessLicense.
        host.click(R.id.check_company);
        host.type(R.id.et_companyname, "孙明商行");
        host.type(R.id.et_license, "91330106MA2H000041");
        host.type(R.id.et_name, "孙明");
        host.type(R.id.et_mail, "sm@example.com");
        host.type(R.id.et_address, "南山路9号");
        Screens.addPhoto(host);
        host.click(R.id.bt_confirm);
        assertTrue(host.until(() -> host.isFront(NewHomeActivity.class), 15000));
        assertEquals("3", SharedPreferencesUtil.readString("ischeak", "")); // browse only until approved

        Account a = Backend.server().store.accountByLoginName("newuser01");
        assertEquals("5 q 孙明商行 91330106MA2H000041 0", a.userType + " " + a.identifyType + " " + a.name + " "
                + a.businessLicense + " " + a.checkStatus);
        // The region fields are filled even though the test types none.
        assertTrue(a.province + a.city + a.county, !a.province.isEmpty() && !a.county.isEmpty());
        // The photo path starts with upload/1301/ for this account.
        assertTrue(a.businessQualification.startsWith("upload/1301/"));
    }
}
