/*
 * Sends requests through a Volley queue that each instance creates on first use and tags with its
 * own tag, while all queues share the static OkHttp client. init must run before the first
 * request, because the queue's network stack is built from that client. cancelAll drops only this
 * instance's tagged requests. onDestroy also stops the queue, and a later request starts a new
 * one.
 */
package com.lorlalia.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;

import okhttp3.OkHttpClient;

/**
 * One request queue per screen or job, tagged with its name; all of them send through one
 * OkHttp client.
 */
public class HttpUtils {
    private static OkHttpClient sOkHttpClient;

    private final String tag;
    private RequestQueue mRequestQueue;

    public static void init(Context context, OkHttpClient.Builder builder) {
        sOkHttpClient = builder.build();
    }

    public HttpUtils(String tag) {
        this.tag = tag;
    }

    public synchronized <T> void asynchronizedRequest(BaseRequest<T> request) {
        if (mRequestQueue == null) {
            // The queue has no response cache and two network threads, and it is started right
            // after it is built.
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new OKHttpStack(sOkHttpClient)), 2);
            mRequestQueue.start();
        }
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * Cancelled requests deliver nothing.
     */
    public synchronized void cancelAll() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public synchronized void onDestroy() {
        cancelAll();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }
}
