/*
 * Checks a chosen play date against the tickets' expiry rules and returns a one-entry map, keyed
 * true or false, holding a message for the user.
 */
package com.mf.util;

import com.mf.model.bean.TicketBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 操作相关的工具类
 */
public class OperationUtil {
    /**
     * 验证日期是否可用
     * @param list 门票列表
     * @param calendar 要验证的日期
     * @return
     */
    public static HashMap<Boolean, String> playDateVerify(ArrayList<TicketBean> list, Calendar calendar) {
        // The map ends up with exactly one entry, so callers read the message under whichever
        // boolean key is present.
        HashMap<Boolean, String> map = new HashMap<>();
        Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        for (TicketBean bean : list) {
            int expireInt = 0;
            try {
                // A non-numeric expire leaves expireInt at 0, so that ticket adds no constraint.
                expireInt = Integer.parseInt(bean.getExpire());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(expireInt > 0) {
                int day = 0;
                // Only mode "2" pushes the earliest date forward by expire days; mode "1" and any
                // other mode keep day at 0, meaning today. Example: expire "3" with mode "2" gives
                // today plus 3 days.
                switch (bean.getExpireMode()) {
                    case "1":
                        break;
                    case "2":
                        day = expireInt;
                        break;
                    default:
                        break;
                }
                Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
                calendar2.add(Calendar.DAY_OF_MONTH, day);
                // Keeps the latest of these earliest dates across all tickets, starting from the
                // current time.
                if (calendar2.compareTo(calendar1) > 0)
                    calendar1 = calendar2;
            }
        }
        // 先比较年份，同一年再比较一年中的第几天
        int diff = calendar.get(Calendar.YEAR) != calendar1.get(Calendar.YEAR)
                ? calendar.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR)
                : calendar.get(Calendar.DAY_OF_YEAR) - calendar1.get(Calendar.DAY_OF_YEAR);
        // Time of day is ignored. Example: earliest day-of-year 100 and chosen day 98 in the same
        // year give diff -2, and a false entry naming the earliest allowed date. When the years
        // differ, only the years are compared.
        if(diff < 0)
            map.put(false, "请选择" + calendar1.get(Calendar.YEAR) + "年" + (calendar1.get(Calendar.MONTH) + 1) + "月" + calendar1.get(Calendar.DAY_OF_MONTH) + "日或之后的日期！");
        else
            map.put(true, "时间可用！");
        return map;
    }
}
