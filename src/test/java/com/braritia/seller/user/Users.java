package com.braritia.seller.user;

import android.app.Activity;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.dialog.TipDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import host.Host;

/** What the user tests share: the backend in this process, signing in, the texts on screen. */
class Users {
    static BackendServer server() {
        return Backend.server();
    }

    /** Signs in through LoginApi, which stores the user as the login screen does; answers the code. */
    static String signIn(String name, String password) throws Exception {
        return Backend.signIn(name, password).code;
    }

    /** The text of a page that the backend serves. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Runs the program until the condition holds, for at most 15 s of real time (the backend
     * answers in real time, however slow the machine is); answers the condition.
     */
    static boolean waitUntil(Host host, BooleanSupplier condition) {
        return host.until(condition, 15000);
    }

    static boolean waitFor(Host host, Class<? extends Activity> type) {
        return waitUntil(host, () -> host.isFront(type));
    }

    /**
     * Taps the button that asks for an SMS code, runs until the screen has the answer (the button
     * no longer reads "getting"), and answers the code that the backend sent.
     */
    static String requestCode(Host host, int button, String mobile) throws Exception {
        TextView view = (TextView) host.find(button);
        String getting = view.getContext().getString(R.string.register_code_geting);
        host.click(button);
        waitUntil(host, () -> !getting.equals(view.getText().toString()));
        return server().users.smsCode(mobile);
    }

    /** Runs until a tip dialog shows, and answers its message. */
    static String dialogMessage(Host host) {
        waitUntil(host, () -> host.dialog() instanceof TipDialog);
        return ((TipDialog) host.dialog()).getMsgContentTv().getText().toString();
    }
}
