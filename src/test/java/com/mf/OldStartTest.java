package com.mf;

import com.braritia.seller.R;
import com.mf.ui.activity.LogoActivity;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The previous version's start: its splash, its login served by the backend, its home. */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {

    @Test
    public void logoSignsInThroughLoginToTheHome() throws Exception {
        Old.pointAppAtIt();
        Host host = new Host();
        host.start(LogoActivity.class);
        assertTrue(host.waitFor(MFLoginActivity.class, 5000));

        host.type(R.id.ed_username, "person01"); // the old screen wants 6 letters or more
        host.type(R.id.ed_password, "123456");
        host.click(R.id.bt_confirm);
        host.until(() -> host.isFront(NewHomeActivity.class), 15000);
        assertTrue(host.screen(), host.isFront(NewHomeActivity.class));
    }
}
