package com.lorlalia.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of form fields (and files) whose answer is parsed on the network thread, handed to
 * onResponseInThread there, then to onResponse on the main thread.
 */
public abstract class BaseRequest<T> extends Request<T> {

    public interface RequestListener<T> {
        void onResponseInThread(T response);

        void onResponse(T response);

        void onRequestError(VolleyError error);
    }

    public interface UpLoadProgressListener {
        void transferred(long total, long current);
    }

    private final RequestListener<T> mRequestListener;
    private final Map<String, FileBody> uploadFiles = new LinkedHashMap<>();

    public BaseRequest(String url, final RequestListener<T> mRequestListener) {
        super(Method.POST, url, null);
        this.mRequestListener = mRequestListener;
        // No cache and no resend: an order or a withdrawal must not go out twice.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    /**
     * Puts the form fields of the body.
     */
    protected abstract void getRequestDatas(Map<String, String> requestDatas) throws Exception;

    protected abstract T parseResponse(String response);

    protected void requestError(VolleyError error) {
    }

    public void addFileUpload(String name, File file) {
        uploadFiles.put(name, new FileBody(file));
    }

    public Map<String, FileBody> getUploadFiles() {
        return uploadFiles;
    }

    /**
     * No screen follows upload progress, so there is none to report.
     */
    public UpLoadProgressListener getUpLoadProgressListener() {
        return null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
            T t = parseResponse(body);
            if (mRequestListener != null) {
                mRequestListener.onResponseInThread(t);
            }
            return Response.success(t, null);
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mRequestListener != null) {
            mRequestListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        requestError(error);
        if (mRequestListener != null) {
            mRequestListener.onRequestError(error);
        }
    }

    /**
     * A file part: its stream is opened by startWrite and read in chunks by writeTo.
     */
    public static class FileBody {
        private final File file;
        private long length;
        private InputStream in;
        private final byte[] buffer = new byte[8192];

        public FileBody(File file) {
            this.file = file;
        }

        public void init() throws IOException {
            if (!file.canRead()) {
                throw new IOException("can't read " + file);
            }
            length = file.length();
        }

        public void unInit() {
            endWrite();
        }

        public long contentLength() {
            return length;
        }

        public void startWrite() throws IOException {
            endWrite();
            in = new FileInputStream(file);
        }

        /**
         * Writes the next chunk; returns its length, or -1 at the end of the file.
         */
        public int writeTo(OutputStream out) throws IOException {
            int len = in.read(buffer);
            if (len > 0) {
                out.write(buffer, 0, len);
            }
            return len;
        }

        public void endWrite() {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
                in = null;
            }
        }
    }
}
