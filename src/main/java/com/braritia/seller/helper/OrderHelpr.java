/*
 * Process-wide record of which order list tab to show next. Callers set sPage through the to*
 * methods or reset, and a reader picks it up with getPage. The value stays across screens until
 * another setter or reset runs.
 */
package com.braritia.seller.helper;

public class OrderHelpr {

    private static final int ALL_ORDER = 0;
    private static final int NO_PAY = 0x01;
    private static final int PAY_DONE = 0x02;
    private static final int BACK_DONE = 0x03;
    private static final int DONE = 0x04;
    private static final int ORDER_BACK_DONE = 0x05;

    private static int sPage = 0;

    public static int getPage() {
        return sPage;
    }

    public static void toNoPay() {
        OrderHelpr.sPage = NO_PAY;
    }

    public static void toPayDone() {
        OrderHelpr.sPage = PAY_DONE;
    }

    public static void toBackDone() {
        OrderHelpr.sPage = BACK_DONE;
    }

    public static void toDone() {
        OrderHelpr.sPage = DONE;
    }

    public static void reset() {
        OrderHelpr.sPage = ALL_ORDER;
    }

    public static void toOrderBackDone() {
        OrderHelpr.sPage = ORDER_BACK_DONE;
    }
}
