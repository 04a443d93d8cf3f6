package com.mf;

import com.mf.ui.activity.LogoActivity;
import com.mf.ui.activity.MFLoginActivity;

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
        Host host = Old.start(LogoActivity.class);
        assertTrue(host.waitFor(MFLoginActivity.class, 5000));
        Old.signIn(host, "person01"); // the old screen wants 6 letters or more
    }
}
