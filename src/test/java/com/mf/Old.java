package com.mf;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.NewHomeActivity;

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

    /** Signs in on MFLoginActivity (names of six letters or more) and waits for the home page. */
    public static Host signIn(String name) throws Exception {
        pointAppAtIt();
        Host host = new Host();
        host.start(MFLoginActivity.class);
        host.type(R.id.ed_username, name);
        host.type(R.id.ed_password, "123456");
        host.click(R.id.bt_confirm);
        host.until(() -> host.isFront(NewHomeActivity.class), 15000);
        assertTrue(host.screen(), host.isFront(NewHomeActivity.class));
        return host;
    }
}
