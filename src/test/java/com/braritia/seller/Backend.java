package com.braritia.seller;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.api.user.LoginApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.user.LoginReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.preferences.BaseSharedPreferences;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;

import com.android.volley.VolleyError;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import backend.BackendServer;
import host.Host;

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
