/*
 * Downloads one url to a file on a new background thread using a single OkHttp client. download
 * reports the start right away. The worker streams the body into a ".tmp" file beside the target,
 * posting progress through a main-looper Handler, then renames the temporary file onto the target.
 * Whatever happens, it deletes the temporary file and posts downloadEnd. Posts from one Handler
 * run in order, so every progress callback reaches the main thread before downloadEnd.
 */
package com.braritia.seller.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载
 * <p>
 * Downloads a url to a file on its own thread. The callbacks run on the main thread. The body goes
 * to a temporary file that replaces the save file only when complete, so after downloadEnd the
 * save file exists only if the download succeeded.
 */
public class DownloadUtil {

    /**
     * All three methods are called on the main thread.
     */
    public interface DownloadCallBack {
        void downLoadStart(DownloadParam downloadParam);

        /**
         * totalSize is 0 when the server gives no length.
         */
        void onProgressUpdate(DownloadParam downloadParam, int downloadSize, int totalSize);

        void downloadEnd(DownloadParam downloadParam);
    }

    /**
     * Pairs the source url with the target file and is handed back unchanged in every callback.
     */
    public static class DownloadParam {
        private String url;
        private File saveFile;

        public DownloadParam(String url, File saveFile) {
            this.url = url;
            this.saveFile = saveFile;
        }

        public String getUrl() {
            return url;
        }

        public File getSaveFile() {
            return saveFile;
        }
    }

    private final DownloadCallBack mDownloadCallBack;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks reach the main thread whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadUtil(DownloadCallBack downloadCallBack) {
        this.mDownloadCallBack = downloadCallBack;
    }

    /**
     * Call on the main thread; downLoadStart is reported before this returns.
     */
    public void download(final DownloadParam param) {
        // Runs synchronously on the caller's thread, before the worker thread starts.
        mDownloadCallBack.downLoadStart(param);
        // A new thread is started for each call; two calls for the same save file would share one
        // temporary file.
        new Thread() {
            @Override
            public void run() {
                // The partial body never sits at the save path, so a reader never sees a
                // half-written target.
                File tempFile = new File(param.getSaveFile().getPath() + ".tmp");
                try {
                    saveTo(param, tempFile);
                    // A failed rename is only logged; the finally block then deletes the temporary
                    // file, leaving no save file.
                    if (!tempFile.renameTo(param.getSaveFile())) {
                        LogUtils.e("rename failed: " + param.getSaveFile());
                    }
                } catch (Exception e) {
                    LogUtils.e("download failed: " + e);
                    // Any failure also removes an older file already at the save path.
                    param.getSaveFile().delete();
                } finally {
                    // After a successful rename the temporary file is gone and this does nothing;
                    // after a failure it removes the partial body.
                    tempFile.delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadCallBack.downloadEnd(param);
                        }
                    });
                }
            }
        }.start();
    }

    private void saveTo(final DownloadParam param, File file) throws IOException {
        Request request = new Request.Builder().url(param.getUrl()).build();
        Response response = mOkHttpClient.newCall(request).execute();
        ResponseBody body = response.body();
        try {
            // A non-2xx status or a missing body is turned into an IOException, which reaches the
            // failure branch in download.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // An unknown length (-1) becomes 0, which both picks the 64 KB step and tells the
            // callback the total is unknown.
            final int total = (int) Math.max(body.contentLength(), 0);
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int downloaded = 0;
                int reported = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    // Reported about once per percent, or per 64 KB when the length is unknown.
                    int step = total > 0 ? Math.max(total / 100, 1) : 64 * 1024;
                    // With a total of 1,000,000 bytes the step is 10,000, so progress is posted at
                    // the first read that passes each further 10,000 bytes.
                    if (downloaded - reported >= step) {
                        reported = downloaded;
                        postProgress(param, downloaded, total);
                    }
                }
                out.flush();
                // Reports the final count even when the last chunk stayed below one step, so the
                // callback sees the full size before downloadEnd.
                postProgress(param, downloaded, total);
            } finally {
                out.close();
            }
        } finally {
            // Closes the response on every path, error statuses included, which also closes the
            // body stream.
            response.close();
        }
    }

    /**
     * The values are copied into final parameters, so each posted update keeps the counts from the
     * moment it was posted.
     */
    private void postProgress(final DownloadParam param, final int downloadSize, final int totalSize) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadCallBack.onProgressUpdate(param, downloadSize, totalSize);
            }
        });
    }
}
