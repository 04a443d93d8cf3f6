/*
 * Event-name constants and two helpers that report Umeng analytics events only when the online
 * config parameter "statistical" equals "yes". Both helpers read the remote parameters on every
 * call. UMEventCount also logs the values it reads, and UMEventCount1 attaches a key/value map to
 * the event.
 */
package com.mf.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;

/**
 * Each constant is an event id passed as event_id; MF and MF_SEARCH_SCENERY_SPOT hold the same
 * string, so both are counted as one event.
 */
public class UMUtils {

    /**
     * 搜索景点
     */
    public static final  String MF="mf_search_scenery_spot";
    /**
     * 首页
     */
    public static final  String MF_HOME_PAGE="mf_home_page";
    /**
     * 搜索景点
     */
    public static final  String MF_SEARCH_SCENERY_SPOT="mf_search_scenery_spot";
    /**
     * 语音识别
     */
    public static final  String MF_SPEECH_RECORD="mf_speech_record";
    /**
     * 确认下单
     */
    public static final  String MF_ORDER_FORM="mf_order_form";
    /**
     * 添加游客
     */
    public static final  String MF_ADD_VISITO="mf_add_visito";
    /**
     * 扫描身份证
     */
    public static final  String MF_SCAN_ID_CARD="mf_scan_id_card";
    /**
     * 查看个人资料
     */
    public static final  String MF_MY_USER_DATA="mf_my_user_data";
    /**
     * 联系客服
     */
    public static final  String MF_MY_CUSTOM_SERVICE="mf_my_custom_service";
    /**
     * 我的钱包
     */
    public static final  String MF_MY_WALLET="mf_my_wallet";
    /**
     * 可用余额
     */
    public static final  String MF_AVAILABLE_BALANCE="mf_available_balance";
    /**
     * 冻结余额
     */
    public static final  String MF_FREEZE_BALANCE="mf_freeze_balance";
    /**
     * 提现
     */
    public static final  String MF_WITHDRAWAL="mf_withdrawal";

    /**
     * 签单
     */
    public static final  String MF_CHECK_SHEET="mf_check_sheet";
    /**
     * 点击列表
     */
    public static final  String MF_CELLCLICK="mf_checksheet_cellclick";
    /**
     * 去支付页面
     */
    public static final  String MF_ORDER_TO_PAY="mf_order_to_pay";
    /**
     * 支付宝支付页面
     */
    public static final  String MF_PAY_ZHIFUBAO="mf_pay_zhifb";
    /**
     * 支付宝支付成功页面
     */
    public static final  String MF_PAY_TO_SUCCESS_ZHIFUBAO="mf_pay_to_success_zhifb";
    /**
     * 支付宝支付失败页面
     */
    public static final  String MF_PAY_TO_DEFEAT_ZHIFB="mf_pay_to_defeat_zhifb";
    /**
     * 微信支付页面
     */
    public static final  String MF_PAY_WEIXIN="mf_pay_weixin";
    /**
     * 微信支付成功页面
     */
    public static final  String MF_PAY_TO_SUCCESS_WEIXIN="mf_pay_to_success_weixin";
    /**
     * 微信支付失败页面
     */
    public static final  String MF_PAY_TO_DEFEAT_WEIXIN="mf_pay_to_defeat_weixin";
    /**
     * 订单列表 到 订单详情
     */
    public static final  String MF_ORDER_LIST_TO_DETAILS="mf_order_list_to_details";
    /**
     * 取消 订单到支付页面
     */
    public static final  String MF_CANCEL_ORDER_TO_PAY="mf_cancel_order_to_pay";
    /**
     * 取票界面
     */
    public static final  String MF_TACK_TICKET_MOBILE="mf_tack_ticket_mobile";
    /**
     * 剪切游客
     */
    public static final  String MF_CUT_VISITOR="mf_cut_visitor";

    /**
     * 钱包点击率
     */
    public static final  String MF_WALLET="mf_wallet";
    /**
     * 个人资料点击率
     */
    public static final  String MF_USER_DATA="mf_user_data";
    /**
     * 客服聊天点击率
     */
    public static final  String MF_CUSTOM_SERVICE="mf_custom_service";
    /**
     * 退票页面
     */
    public static final  String MF_REFUND_A_TICKET="mf_refund_a_ticket";


    public static void UMEventCount(Context mContext,String event_id){
        // Fetched on every call, so a remote change to "statistical" turns counting on or off
        // without a new build; an empty or missing value means no event is sent.
        String value = OnlineConfigAgent.getInstance().getConfigParams(mContext, "statistical");
        // is_order_type_select is only logged here and has no effect on whether the event is sent.
        String is_order_type_select = OnlineConfigAgent.getInstance().getConfigParams(mContext, "is_order_type_select");
        Log.i("umm","---------is_order_type_select-------"+is_order_type_select);
        Log.i("umm","---------value-------"+value);
        if(!TextUtils.isEmpty(value)){
            // The match is case-sensitive, so only the exact string "yes" sends the event.
            if(value.equals("yes")){
                Log.i("umm","----------------");
                MobclickAgent.onEvent(mContext,event_id);
            }
        }
    }
    /**
     * Uses the same "statistical" gate as UMEventCount but without logging; the map's pairs are
     * sent as attributes of the event.
     */
    public static void UMEventCount1(Context mContext,String event_id, HashMap<String, String> map){
        String value = OnlineConfigAgent.getInstance().getConfigParams(mContext, "statistical");
        String is_order_type_select = OnlineConfigAgent.getInstance().getConfigParams(mContext, "is_order_type_select");
        if(!TextUtils.isEmpty(value)){
            if(value.equals("yes")){
                MobclickAgent.onEvent(mContext,event_id,map);
            }
        }
    }
}
