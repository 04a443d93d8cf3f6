// Replacement for xUtils 2 (com.lidroid.xutils, with the old version's HttpUtils_2): only what the
// old version (com.mf) calls, handing each request on to OkHttp.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests through OkHttp (which goes by the JVM's proxy settings) and tells the callback on
 * the main thread. send POSTs the body fields form-encoded, or as multipart with the files.
 */
public class HttpUtils_2 {
    private static final OkHttpClient BASE = new OkHttpClient();
    private OkHttpClient.Builder builder;
    private Charset charset = Charset.forName("UTF-8");

    public HttpUtils_2() {
        this(15000);
    }

    public HttpUtils_2(int connTimeout) {
        builder = BASE.newBuilder().connectTimeout(connTimeout, TimeUnit.MILLISECONDS);
    }

    public HttpUtils_2 configSoTimeout(int timeout) {
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * This caps OkHttp's concurrent requests, and OkHttp's per-host cap of five still applies;
     * xUtils sizes its request thread pool instead.
     */
    public HttpUtils_2 configRequestThreadPoolSize(int size) {
        okhttp3.Dispatcher dispatcher = new okhttp3.Dispatcher();
        dispatcher.setMaxRequests(size);
        builder.dispatcher(dispatcher);
        return this;
    }

    public HttpUtils_2 configResponseTextCharset(String charsetName) {
        charset = Charset.forName(charsetName);
        return this;
    }

    /**
     * Returns nothing to cancel with, so onCancelled is never called; xUtils returns an
     * HttpHandler that can cancel the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        Request.Builder request = new Request.Builder().url(url);
        for (java.util.Map.Entry<String, String> header : params.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Every request goes out as POST with the form or multipart body, whatever method is
        // passed; xUtils builds the request for the method given.
        request.post(body(params));
        enqueue(request.build(), callBack, new Answer() {
            @Override
            public void take(Response response) throws IOException {
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = (ResponseInfo<T>) new ResponseInfo<>(new String(response.body().bytes(), charset));
                succeed(callBack, info);
            }
        });
    }

    private static RequestBody body(RequestParams params) {
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (java.util.Map.Entry<String, String> field : params.bodyParams.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (java.util.Map.Entry<String, String> field : params.bodyParams.entrySet()) {
            multipart.addFormDataPart(field.getKey(), field.getValue());
        }
        for (java.util.Map.Entry<String, File> file : params.fileParams.entrySet()) {
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        return multipart.build();
    }

    /**
     * GET into target. autoResume goes on from a partly downloaded file (the server may answer the
     * whole file instead); autoRename renames the file to the name the answer gives, if any.
     */
    public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final File file = new File(target);
        Request.Builder request = new Request.Builder().url(url);
        if (autoResume && file.length() > 0) {
            request.header("Range", "bytes=" + file.length() + "-");
        }
        // onLoading is never called here, while xUtils reports progress through it as the body
        // streams.
        enqueue(request.build(), callBack, new Answer() {
            @Override
            public void take(Response response) {
                try {
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, response.code() == 206);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    File result = file;
                    String disposition = response.header("Content-Disposition");
                    if (autoRename && disposition != null && disposition.contains("filename=")) {
                        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                        File renamed = new File(file.getParentFile(), name);
                        if (file.renameTo(renamed)) {
                            result = renamed;
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(result);
                    succeed(callBack, info);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e));
                }
            }
        });
    }

    /** What a request does with a successful answer (closed afterwards). */
    private interface Answer {
        void take(Response response) throws IOException;
    }

    /** Starts the call; a failed call or an answer that is not 2xx goes to onFailure. */
    private void enqueue(Request request, final RequestCallBack<?> callBack, final Answer answer) {
        callBack.onStart();
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code(), response.message()));
                        return;
                    }
                    answer.take(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
