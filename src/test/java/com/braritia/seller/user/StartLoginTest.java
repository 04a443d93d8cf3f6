/*
 * Tests the app's start and sign-in paths against the backend replacement. WelcomeActivity shows a
 * no-network tip that leads to the Wi-Fi settings, or an environment dialog whose confirmation
 * starts sign-in. Credentials left in OldPreferences by an earlier version sign the user in, and a
 * failed sign-in leads to the login screen without the guide. The login test reads the TipDialog
 * message for a wrong password and for an account without a supplier.
 */
package com.braritia.seller.user;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.UpdateActivity;
import com.braritia.seller.activity.WelcomeActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.preferences.OldPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    private final Host host = new Host();
    private final MerchantApplication app = MerchantApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAtIt();
    }

    @Test
    public void noNetworkShowsTheTipThenTheWifiSettings() {
        // A null active network is how the app sees no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity welcome = host.start(WelcomeActivity.class);
        assertEquals(app.getString(R.string.net_work_error_tip), Users.dialogMessage(host));

        // Clicked on the dialog's own view, then the main looper is idled so posted work runs
        // before the started intent is read.
        host.dialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
        // The welcome screen finishes as it hands over to the Wi-Fi settings.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void previousVersionsUserSignsInByItselfAndTheGuideShowsOnce() {
        OldPreferences old = new OldPreferences(app);
        old.setString("account_name", "demo");
        // Keys as the old preferences store them; the welcome screen must read them for the
        // automatic sign-in.
        old.setString("password", "123456");
        Activity welcome = host.start(WelcomeActivity.class);
        // the environment dialog holds the address the program uses; another form of it is kept
        String url = ((EditText) host.find(R.id.cet_other)).getText().toString();
        assertTrue(url.startsWith("http://localhost:"));
        ((EditText) host.find(R.id.cet_other)).setText(url.replace("localhost", "127.0.0.1"));
        // Confirming the environment dialog is what lets startup continue to the guide and
        // sign-in.
        host.click(R.id.btn_ok);
        // the guide (its GIF can't be decoded on this host: the still image with its skip button)
        View skip = welcome.findViewById(R.id.iv_jump);
        assertTrue(Users.waitUntil(host, () -> skip.getVisibility() == View.VISIBLE));
        assertTrue(Users.waitFor(host, MainActivity.class));
        // The sign-in used the account from the old preferences.
        assertEquals("demo", app.getUserInfo().loginName);
        // One second of running gives a pending update check time to open UpdateActivity if the
        // server had a newer version.
        host.run(1000);
        assertFalse(host.front instanceof UpdateActivity); // the seed's version is this one

        // a stored user that no longer signs in ends on the login screen, without the guide
        app.logOut();
        // Logged out first, then the stored password is made wrong, so the next start's automatic
        // sign-in fails.
        old.setString("password", "654321");
        welcome = host.start(WelcomeActivity.class);
        host.click(R.id.btn_ok);
        assertTrue(Users.waitFor(host, LoginActivity.class));
        // On the failed path the skip button of the guide stays GONE.
        assertEquals(View.GONE, welcome.findViewById(R.id.iv_jump).getVisibility());
    }

    @Test
    public void loginShowsTheMessagesOfTheCodesAndNeedsASupplier() {
        host.start(LoginActivity.class);
        host.type(R.id.ed_username, "demo");
        host.type(R.id.ed_password, "654321");
        host.click(R.id.bt_confirm);
        // A wrong password gets the 10102 message from the app's resources.
        assertEquals(app.getString(R.string.login_error_10102), Users.dialogMessage(host));
        // Dismisses the tip so the next attempt starts from a clear login screen.
        host.click(R.id.btn_ok);

        host.type(R.id.ed_username, "nosupplier");
        host.type(R.id.ed_password, "123456");
        host.click(R.id.bt_confirm);
        assertEquals(app.getString(R.string.no_supplier_tip), Users.dialogMessage(host));
        // An account with no supplier sees the tip and is not let past the login screen.
        assertTrue(host.isFront(LoginActivity.class));
    }
}
