package com.braritia.seller;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.api.user.LoginApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.user.LoginReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.preferences.BaseSharedPreferences;
import com.camera.scan.core.CameraPreview;
import com.camera.scan.core.CameraScannerView;
import com.camera.scan.core.utils.CameraWrapper;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import backend.Account;
import backend.BackendServer;
import backend.Store;
import host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend replacement, started in this process once, and the program pointed at it through
 * its own setting (the custom API URL of the develop service type).
 */
public class Backend {
    private static BackendServer server;

    public static synchronized void pointAppAtIt() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        MerchantApplication app = MerchantApplication.getInstance();
        new BaseSharedPreferences(app).setString("custom_api_url", "http://localhost:" + server.port() + "/");
        GlobalConstant.init(app);
    }

    public static BackendServer server() {
        return server;
    }

    /** Sends the request the way the screens do and runs the main looper until it answers. */
    public static <T> Answer<T> send(BaseRequest<T> request, Answer<T> answer) throws InterruptedException {
        new HttpUtils("test").asynchronizedRequest(request);
        for (int i = 0; i < 1000 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }

    /** Sends the app's request (made by the Api class's constructor) with the entity; answers the reply. */
    public static <T extends BaseResEntity> T send(Function<? super Answer<T>, ? extends BaseApi<T>> api,
                                                   BaseReqEntity req) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        BaseApi<T> request = api.apply(answer);
        request.setReqEntity(req);
        return send(request, answer).response;
    }

    /** Signs in through LoginApi, which stores the user as the login screen does; answers the reply. */
    public static LoginResEntity signIn(String name, String password) throws InterruptedException {
        LoginReqEntity req = new LoginReqEntity();
        req.username = name;
        req.password = password;
        return send(LoginApi::new, req);
    }

    /** Points the app at the backend and signs in as that user (password 123456), which must succeed. */
    public static void signedIn(String name) throws Exception {
        pointAppAtIt();
        assertTrue(signIn(name, "123456").isSuccess());
    }

    /** The page at the address, as a browser gets it; null unless it answers 200. */
    public static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the app's latest toast (shown in its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Runs until the latest toast reads the text expected (or for 15 s of real time), and answers its text. */
    public static String toast(Host host, String expected) {
        host.until(() -> expected.equals(toast()), 15000);
        return toast();
    }

    /**
     * The camera of the scanner on the screen in front shows one frame, of the card put before it
     * (IDCardOcrView.setCard): its preview starts as once its surface exists (Robolectric's holder
     * has none), and the main thread runs until the scanner's threads have read the frame.
     */
    public static void cameraFrame(Host host) throws Exception {
        CameraScannerView scanner = scanner(host.front.getWindow().getDecorView());
        CameraPreview preview = (CameraPreview) scanner.getChildAt(0);
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        // the camera the scanner opened, which it keeps to itself
        Field wrapper = CameraScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        shadowOf(((CameraWrapper) wrapper.get(scanner)).mCamera).invokePreviewCallback(new byte[0]);
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        host.run(100);
    }

    private static CameraScannerView scanner(View view) {
        if (view instanceof CameraScannerView) {
            return (CameraScannerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CameraScannerView scanner = scanner(((ViewGroup) view).getChildAt(i));
                if (scanner != null) {
                    return scanner;
                }
            }
        }
        return null;
    }

    /** For the rules tests: a backend replacement of each test's own, not served, its methods called directly as demo. */
    public abstract static class Fresh {
        protected BackendServer server;
        protected Account demo;

        @Before
        public void freshBackend() throws Exception {
            server = new BackendServer(Store.load());
            demo = server.store.accountByLoginName("demo");
        }

        /** The method's answer to the request (fastjson's lenient JSON) as demo, as JSON. */
        protected JSONObject call(String method, String json) {
            return (JSONObject) JSON.toJSON(server.methods.get(method).handle(JSON.parseObject(json), demo));
        }
    }

    public static class Answer<T> implements BaseRequest.RequestListener<T> {
        public volatile boolean done;
        public T response;
        public VolleyError error;

        @Override
        public void onResponseInThread(T response) {
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onRequestError(VolleyError error) {
            this.error = error;
            done = true;
        }
    }
}
