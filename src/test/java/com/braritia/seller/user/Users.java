package com.braritia.seller.user;

import android.app.Activity;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.dialog.TipDialog;

import java.util.function.BooleanSupplier;

import host.Host;

/** What the user tests share: waiting, SMS codes, the texts on screen. */
class Users {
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
        return Backend.server().users.smsCode(mobile);
    }

    /** Runs until a tip dialog shows, and answers its message. */
    static String dialogMessage(Host host) {
        waitUntil(host, () -> host.dialog() instanceof TipDialog);
        return ((TipDialog) host.dialog()).getMsgContentTv().getText().toString();
    }
}
