package com.braritia.seller.person;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.person.CommonInfoActivity;

import host.Host;

import static org.junit.Assert.assertTrue;

/** What the person tests share: results, lists, texts on screen. */
class Person {
    /** Opens the screen of that entry of the Me tab; answers it. */
    static Activity openFromMe(Host host, int entry, Class<? extends Activity> type) {
        host.start(MainActivity.class);
        host.click(R.id.tv_my);
        host.click(entry);
        assertTrue(host.waitFor(type, 5000));
        return host.front;
    }

    /** Opens the screen of that entry of the common information, from the Me tab; answers it. */
    static Activity openCommonInfo(Host host, int entry, Class<? extends Activity> type) {
        openFromMe(host, R.id.tr_imformation, CommonInfoActivity.class);
        host.click(entry);
        assertTrue(host.waitFor(type, 5000));
        return host.front;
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
}
