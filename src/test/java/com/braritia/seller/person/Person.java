package com.braritia.seller.person;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.braritia.seller.Backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;

/** What the person tests share: the backend in this process, signing in, results, lists, toasts. */
class Person {
    static BackendServer server() {
        return Backend.server();
    }

    /** Signs in through LoginApi, which stores the user as the login screen does. */
    static void signIn(String name) throws Exception {
        assertEquals("10000", Backend.signIn(name, "123456").code);
    }

    /** Hands the result of a finished screen back to the screen that started it, as Android does. */
    static void returnResult(Host host, Activity from, Activity to) {
        host.returnResult(from, to);
        host.run(200);
    }

    /** Runs until the screen in front shows the text (or for 10 s). */
    static boolean waitForText(Host host, String text) {
        return host.until(() -> host.screen().contains(text), 10000);
    }

    /** Taps the view of that id in the list row that shows the text, as the list's adapter draws it. */
    static void tapInRow(Host host, ListAdapter adapter, ViewGroup list, String text, int id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                row.findViewById(id).performClick();
                host.run(200);
                return;
            }
        }
        throw new IllegalStateException("no row shows " + text);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return builder.toString();
    }

    /** The page at the address, as a browser gets it; null unless it answers 200. */
    static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
