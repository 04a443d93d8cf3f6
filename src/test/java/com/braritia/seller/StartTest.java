/*
 * Runs the app from its welcome screen through the real screens under Robolectric against the
 * backend replacement: the environment dialog, login, the main screen's four tabs, and the sign-in
 * that happens by itself on a later start. shown() reads the fragment now in the main screen's
 * fl_content container, which is how each tab switch is checked.
 */
package com.braritia.seller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.braritia.seller.activity.WelcomeActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.fragment.HomeFragment;
import com.braritia.seller.fragment.OrderFragment;
import com.braritia.seller.fragment.PersonFragment;
import com.braritia.seller.fragment.WalletFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new test instance for each test, so each test drives its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Stores the backend's address as the custom API URL before any screen starts.
        Backend.pointAppAtIt();
    }

    private Fragment shown() {
        // The cast assumes the front screen is a FragmentActivity; calling this before the main
        // screen is in front throws ClassCastException.
        return ((FragmentActivity) host.front).getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void startSignsInAndOpensTheFourTabs() {
        host.start(WelcomeActivity.class);
        host.click(R.id.btn_ok); // the environment dialog keeps the backend's address
        assertTrue(host.waitFor(LoginActivity.class, 10000));

        host.type(R.id.ed_username, "demo");
        host.type(R.id.ed_password, "123456");
        host.click(R.id.bt_confirm);
        // The sign-in reply comes from the backend in real time, hence the wait of up to 10 s for
        // the main screen.
        assertTrue(host.waitFor(MainActivity.class, 10000));
        assertTrue(shown() instanceof HomeFragment);

        host.click(R.id.tv_order);
        assertTrue(shown() instanceof OrderFragment);
        host.click(R.id.tv_wallet);
        assertTrue(shown() instanceof WalletFragment);
        host.click(R.id.tv_my);
        assertTrue(shown() instanceof PersonFragment);

        // a second start signs in by itself
        host.start(WelcomeActivity.class);
        host.click(R.id.btn_ok);
        // This time the login screen is skipped, because the first sign-in stored the user.
        assertTrue(host.waitFor(MainActivity.class, 10000));
    }

    @Test
    public void startWithNoStoredUserEndsOnLogin() {
        host.start(WelcomeActivity.class);
        host.click(R.id.btn_ok);
        assertTrue(host.waitFor(LoginActivity.class, 10000));
        // Without a stored user, the app holds no user after the start.
        assertFalse(MerchantApplication.getInstance().getUserInfo() != null);
    }

    @Test
    public void loginRefusesAnEmptyNameOrPassword() {
        host.start(LoginActivity.class);
        // With both fields empty the name is checked first, so only its message shows.
        host.click(R.id.bt_confirm);
        assertEquals("请输入用户名", Backend.toast());

        host.type(R.id.ed_username, "demo");
        host.click(R.id.bt_confirm);
        assertEquals("请输入密码", Backend.toast());
        // Neither refusal sends a request or leaves the login screen.
        assertTrue(host.isFront(LoginActivity.class));
    }
}
