/*
 * Sends click events to the Baidu stats service with a count of 1, but only when sending is
 * enabled. init sets that switch and starts the service.
 */
package com.braritia.seller.helper;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.braritia.seller.MerchantApplication;

public class StatHelper {

    /**
     * Stays true until init runs, so events sent before init are still reported.
     */
    private static boolean IS_SEND = true;
    
    public static void clickEvent(String eventId, String eventLable) {
        if (IS_SEND) {
            StatService.onEvent(MerchantApplication.getInstance(), eventId, eventLable, 1);
        }
    }

    public static void clickEvent(String[] events) {
        if (IS_SEND) {
            // events must hold at least two items: the event id first, then its label.
            StatService.onEvent(MerchantApplication.getInstance(), events[0], events[1], 1);
        }
    }

    public static void init(Context mContext, boolean isSend) {
        StatService.autoTrace(mContext, true, true ) ;
        IS_SEND = isSend;
        if(IS_SEND){
         StatService.start(mContext);
        }
    }
    
    
}
