package com.braritia.seller.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamUtils {

    /**
     * 下载文件
     * <p>
     * Blocking; call it off the main thread. timeout (ms) applies to connecting and to each read.
     * The body is written to a temporary file that replaces file only when complete, so file
     * exists only after a full download.
     *
     * @return true when file was written
     */
    public static boolean download(String url, int timeout, File file) {
        HttpURLConnection connection = null;
        File tempFile = new File(file.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                copy(in, out);
            } finally {
                close(in);
                close(out);
            }
            return tempFile.renameTo(file);
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            tempFile.delete();
        }
    }

    /**
     * Copies until the end of in; closes neither stream.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
