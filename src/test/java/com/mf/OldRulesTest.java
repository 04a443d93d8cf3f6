/*
 * Checks the old client's request format, its answer handling and its utility helpers under
 * Robolectric. Model subclasses BaseModel to expose the params it builds and to capture the raw
 * answer, and it can replace the sign with "0". Requests go to a fixed host; setUp routes that
 * host to the backend through the JVM proxy properties set by Old.pointAppAtIt, and tearDown
 * clears them. answerOf idles the main looper until an answer arrives. The stored login flag and
 * token decide how the sign is made.
 */
package com.mf;

import android.os.Looper;
import android.util.Base64;

import com.mf.framework.base.BaseBean;
import com.mf.framework.base.BaseModel;
import com.mf.framework.httprequest.HttpRequestParams;
import com.mf.util.DateUtil;
import com.mf.util.GsonUtil;
import com.mf.util.IdcardUtils;
import com.mf.util.MD5Utils;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.TextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.text.ParseException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the old version's screens rest on: BaseModel's requests (sent to the fixed hosts, which the
 * JVM's HTTP proxy setting points at the backend replacement) and answers, and the utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRulesTest {
    /** A model that sends like the old models do, and can spoil its own sign. */
    static class Model extends BaseModel {
        /**
         * When set, the built params carry sign "0", so the backend's check must fail.
         */
        boolean spoilSign;
        /**
         * Volatile so that answerOf's polling sees a write made on whichever thread delivers the
         * answer.
         */
        volatile String answer;

        HttpRequestParams build(HashMap<String, Object> params) {
            // Exposes the params BaseModel would send, without sending anything.
            return createHttpRequestParams(params);
        }

        void send(HashMap<String, Object> params) {
            requestNoDialog("http://api.seller-tickets.example/appapi/bapi", params);
        }

        @Override
        protected HttpRequestParams createHttpRequestParams(HashMap<String, Object> params) {
            HttpRequestParams p = super.createHttpRequestParams(params);
            if (spoilSign) {
                p.getBodys().put("sign", "0");
            }
            return p;
        }

        @Override
        public void onSuccess(String url, String jsonStr, String tag) {
            // Captured before BaseModel's own handling, which is what shows the toast asserted
            // later.
            answer = jsonStr;
            super.onSuccess(url, jsonStr, tag);
        }
    }

    @Before
    public void setUp() throws Exception {
        Old.pointAppAtIt();
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM no longer reach the fixed hosts through this
        // proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static HashMap<String, Object> login() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "login");
        params.put("username", "demo");
        return params;
    }

    private static String answerOf(Model model) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds, after
        // which it returns null.
        for (int i = 0; i < 1000 && model.answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return model.answer;
    }

    @Test
    public void requestCarriesTheJsonInBase64AndItsSign() throws Exception {
        Model model = new Model();
        SharedPreferencesUtil.saveBoolean("loginFlag", false);
        HttpRequestParams p = model.build(login());
        // The data body is the Gson JSON of the params, encoded in Base64 and then URL-encoded;
        // undoing both layers must give that JSON back.
        String data = URLDecoder.decode((String) p.getBodys().get("data"), "UTF-8");
        assertEquals(GsonUtil.getJson(login()), new String(Base64.decode(data, Base64.DEFAULT), "UTF-8"));
        // Signed out, the sign is the MD5 of the Base64 text alone.
        assertEquals(MD5Utils.stringToMD5(data), p.getBodys().get("sign"));
        assertEquals("1.0.0", p.getHeaders().get("ver"));
        assertEquals("com.braritia.seller", p.getHeaders().get("appkey"));

        // signed in: the token goes into the sign and the header
        SharedPreferencesUtil.saveBoolean("loginFlag", true);
        SharedPreferencesUtil.saveString("token", "t1");
        p = model.build(login());
        data = URLDecoder.decode((String) p.getBodys().get("data"), "UTF-8");
        // Signed in, the token is appended before hashing: MD5 of data plus "t1".
        assertEquals(MD5Utils.stringToMD5(data + "t1"), p.getBodys().get("sign"));
        assertEquals("t1", p.getHeaders().get("token"));
    }

    @Test
    public void backendChecksTheSignAndBaseModelToastsItsAnswer() throws Exception {
        SharedPreferencesUtil.saveBoolean("loginFlag", false);
        Model spoilt = new Model();
        spoilt.spoilSign = true;
        spoilt.send(login());
        // The backend answers code 10008 for a bad sign, and BaseModel toasts its message.
        assertEquals("10008", GsonUtil.getModel(answerOf(spoilt), BaseBean.class).getCode());
        assertEquals("验签失败", ShadowToast.getTextOfLatestToast());

        Model model = new Model();
        model.send(login());
        // The same request with its own sign passes the check.
        assertNotEquals("10008", GsonUtil.getModel(answerOf(model), BaseBean.class).getCode());
        assertNotEquals("验签失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilities() throws Exception {
        BaseBean bean = GsonUtil.getModel("{\"code\":\"10000\",\"responseBody\":{\"token\":\"x\"}}", BaseBean.class);
        assertEquals("10000", bean.getCode());
        assertEquals("{\"token\":\"x\"}", GsonUtil.getJson(bean.getResponseBody()));

        // An empty string means valid; changing the final check character from X to 1 yields a
        // message instead.
        assertEquals("", IdcardUtils.IDCardValidate("11010519491231002X"));
        assertFalse(IdcardUtils.IDCardValidate("110105194912310021").isEmpty());
        try {
            // An impossible month is not reported by a message but by a ParseException.
            IdcardUtils.IDCardValidate("110105194913310021");
            throw new AssertionError("month 13");
        } catch (ParseException expected) {
        }

        assertEquals("25.00", TextUtil.get2Double(25));
        assertEquals("12.50", TextUtil.get2format("12.5"));
        // isnull(null) gives text that parses as zero.
        assertEquals(0f, Float.parseFloat(TextUtil.isnull(null)), 0);
        assertEquals("0", TextUtil.isnum(""));
        assertTrue(TextUtil.isChinese("张三"));
        assertFalse(TextUtil.isChinese("Zhang"));

        long may1 = DateUtil.getDateIntByString("2016-05-01");
        assertEquals("2016-05-01", DateUtil.longToDate(String.valueOf(may1)));
        assertEquals("星期日", DateUtil.getWeekDate(may1));
        // toymdhm takes seconds, so the milliseconds from getDateIntByString are divided by 1000.
        assertEquals("2016-05-01 00:00", DateUtil.toymdhm(String.valueOf(may1 / 1000)));
        assertEquals(13, DateUtil.currentime().length());
    }
}
