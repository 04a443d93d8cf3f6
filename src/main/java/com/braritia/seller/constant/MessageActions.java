/*
 * Each send call wraps the action and optional param in an immutable MessageEvent and posts its
 * delivery to the main looper. dispatch then walks the static receiver list that register and
 * unregister share. The list is read at delivery time, so a receiver registered after send but
 * before the post runs still gets the event, and one removed in between does not.
 */
package com.braritia.seller.constant;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends named messages in the process to every registered receiver, later on the main thread, so
 * the sender finishes what it is doing first.
 */
public class MessageActions {
    /**
     * Copy-on-write, so a receiver may register or unregister from inside onMessageEvent without
     * disturbing the loop in dispatch, which walks a snapshot of the list.
     */
    private static final CopyOnWriteArrayList<MessageEventReceive> receives = new CopyOnWriteArrayList<>();

    public interface MessageEventReceive {
        void onMessageEvent(MessageEvent event);
    }

    public static class MessageEvent {
        private final String action;
        private final Object param;

        public MessageEvent(String action, Object param) {
            this.action = action;
            this.param = param;
        }

        public String getAction() {
            return action;
        }

        public Object getParam() {
            return param;
        }
    }

    public static void register(MessageEventReceive receive) {
        if (!receives.contains(receive)) {
            receives.add(receive);
        }
    }

    public static void unregister(MessageEventReceive receive) {
        receives.remove(receive);
    }

    public static void send(String action) {
        send(action, null);
    }

    public static void send(String action, Object param) {
        final MessageEvent event = new MessageEvent(action, param);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }

    private static void dispatch(MessageEvent event) {
        for (MessageEventReceive receive : receives) {
            receive.onMessageEvent(event);
        }
    }
}
