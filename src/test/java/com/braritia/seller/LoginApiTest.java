/*
 * Drives the login API against the local backend replacement and checks what it leaves in the
 * application: the stored user, the encoded user file, the server's error codes, and the logout a
 * token error causes. setUp points the app at the backend before each test.
 */
package com.braritia.seller;

import com.braritia.seller.api.user.UserInfoApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.apientity.user.UserInfoResEntity;
import com.braritia.seller.constant.MessageActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private MerchantApplication app;

    @Before
    public void setUp() throws Exception {
        app = MerchantApplication.getInstance();
        Backend.pointAppAtIt();
    }

    @Test
    public void rightPasswordSignsInAndStoresTheUserEncrypted() throws Exception {
        // demo with 123456 is the same account and password that Backend.signedIn uses.
        LoginResEntity res = Backend.signIn("demo", "123456");

        assertTrue(res.isSuccess());
        assertEquals(2, res.responseBody.mySuppliers.size());
        assertEquals(res.responseBody.token, app.getUserInfo().token);
        File file = new File(app.getFilesDir(), "userinfo");
        // The stored file must not hold the login name as plain text; the reload below gives the
        // name back, which shows it is encoded in the file, not left out.
        assertFalse(new String(com.braritia.seller.utils.FileUtils.getFileData(file), "UTF-8").contains("demo"));

        // a new start reads the user back from the DES file
        Field userInfo = MerchantApplication.class.getDeclaredField("userInfo");
        userInfo.setAccessible(true);
        // Clearing the private field and calling the private initUserData by reflection imitates a
        // fresh start, which must read the user back from the file alone.
        userInfo.set(app, null);
        Method initUserData = MerchantApplication.class.getDeclaredMethod("initUserData");
        initUserData.setAccessible(true);
        initUserData.invoke(app);
        assertEquals("demo", app.getUserInfo().loginName);
        assertEquals("123456", app.getUserInfo().loginPassword);
        // The reload restores the current supplier as well as the credentials.
        assertEquals("2001", app.getCurrentSupplier().id);
    }

    @Test
    public void wrongPasswordAndUnknownUserComeBackWithTheServersCode() throws Exception {
        LoginResEntity res = Backend.signIn("demo", "654321");
        assertFalse(res.isSuccess());
        // A wrong password comes back as a normal reply carrying the server's code and message,
        // not as a request error, and no user is stored; the unknown name below is expected to get
        // 10101.
        assertEquals("10102", res.code);
        assertEquals("密码错误", res.message);
        assertNull(app.getUserInfo());

        assertEquals("10101", Backend.signIn("nobody", "123456").code);
    }

    @Test
    public void tokenErrorLogsOutAndSendsTokenError() throws Exception {
        assertTrue(Backend.signIn("demo", "123456").isSuccess());
        // Replacing the token with one the backend did not issue makes the next authenticated call
        // fail with a token error.
        app.getUserInfo().token = "expired";
        final List<String> actions = new ArrayList<>();
        // The receiver records every broadcast action so the test can check that token_error was
        // sent.
        MessageActions.register(new MessageActions.MessageEventReceive() {
            @Override
            public void onMessageEvent(MessageActions.MessageEvent event) {
                actions.add(event.getAction());
            }
        });

        // The reply still arrives as a response entity rather than a request error, and handling
        // it must clear the user and delete the userinfo file.
        UserInfoResEntity res = Backend.send(UserInfoApi::new, new BaseReqEntity());

        assertNotNull(res);
        assertTrue(res.isTokenError());
        assertNull(app.getUserInfo());
        assertFalse(new File(app.getFilesDir(), "userinfo").exists());
        assertTrue(actions.contains("token_error"));
    }
}
