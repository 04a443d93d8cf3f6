package com.braritia.seller;

import android.os.Looper;

import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.preferences.BaseSharedPreferences;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;

import com.android.volley.VolleyError;

import backend.BackendServer;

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
