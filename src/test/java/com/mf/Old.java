package com.mf;

import android.app.Activity;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.NewHomeActivity;

import backend.OrderMethods;
import host.Host;

import static org.junit.Assert.assertTrue;

/** The previous version pointed at the backend replacement, and signed in through its own login screen. */
public class Old {

    /** Starts the backend once; the old models name fixed hosts: the JVM's proxy setting sends them to it. */
    public static void pointAppAtIt() throws Exception {
        Backend.pointAppAtIt();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Backend.server().port()));
    }

    /** Points the app at the backend and starts the screen; answers the host, the screen in front. */
    public static Host start(Class<? extends Activity> screen) throws Exception {
        pointAppAtIt();
        Host host = new Host();
        host.start(screen);
        return host;
    }

    /** The order of that id on the backend, or null. */
    public static OrderMethods.Order order(String orderId) {
        for (OrderMethods.Order o : Backend.server().orders.orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Signs in on MFLoginActivity (names of six letters or more) and waits for the home page. */
    public static Host signIn(String name) throws Exception {
        Host host = start(MFLoginActivity.class);
        signIn(host, name);
        return host;
    }

    /** Signs in on the login screen in front (password 123456) and waits for the home page. */
    public static void signIn(Host host, String name) {
        host.type(R.id.ed_username, name);
        host.type(R.id.ed_password, "123456");
        host.click(R.id.bt_confirm);
        host.until(() -> host.isFront(NewHomeActivity.class), 15000);
        assertTrue(host.screen(), host.isFront(NewHomeActivity.class));
    }
}
