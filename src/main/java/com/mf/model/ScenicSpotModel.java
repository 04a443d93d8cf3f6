/*
 * Loads a scene's product list and a single product's detail from the bapi endpoint, and checks a
 * candidate ticket against the tickets already held in BuyOrderModel.ticketBeans. init sends the
 * list request, and onResult sorts the reply into the static ScenicSpots, Shows and Unions lists
 * before calling back the activity. getProductInfo stores the fragment first, so the detail reply
 * can be handed to it. The static fields are shared by every instance and every reader. Any failed
 * request finishes the activity.
 */
package com.mf.model;

import android.text.TextUtils;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.ScenicSpotBean;
import com.mf.model.bean.TicketBean;
import com.mf.model.bean.TicketInfoBean;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.fragment.ScenicSpotInfo.ScenicSpotInfoFragment;
import com.mf.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ScenicSpotModel extends BaseModel{
    private static final String TAG_LIST = "list";
    private static final String TAG_INFO = "info";
    private BaseActivity baseActivity;
    /**
     * Filled only by the list reply and emptied before each refill; static, so other screens read
     * the same three lists.
     */
    public static ArrayList<TicketBean> ScenicSpots = new ArrayList<>();
    public static ArrayList<TicketBean> Shows = new ArrayList<>();
    public static ArrayList<TicketBean> Unions = new ArrayList<>();

    /**
     * Last parsed list reply, replaced on every list response.
     */
    public static ScenicSpotBean bean = null;
    /**
     * Stored statically by init before the request goes out, so it is set even if the request then
     * fails.
     */
    public static String supplierId;
    /**
     * Receiver of the detail reply; each getProductInfo call replaces it.
     */
    private ScenicSpotInfoFragment fragment;
    public ScenicSpotModel(BaseActivity context) {
        super();
        this.baseActivity = context;
    }



    /**
     * The reply comes back under TAG_LIST; productType and salesType are fixed at "1" and "5".
     */
    public void init(String sceneId, String supplierId) {
        ScenicSpotModel.supplierId = supplierId;
        HashMap<String, Object > map = new HashMap<>();
        map.put("method", "queryProductBySceneId");
        map.put("sceneId", sceneId);
        map.put("productType", "1");
        map.put("salesType", "5");
        map.put("supplierId", supplierId);
        request(baseActivity, "http://api.tickets.example/appapi/bapi", map, TAG_LIST);
    }
    /**
     * The fragment must be stored before the request, because onResult looks it up when the
     * TAG_INFO reply arrives.
     */
    public void getProductInfo(ScenicSpotInfoFragment fragment, String productId, String productInfoId ) {
        this.fragment = fragment;
        HashMap<String, Object > map = new HashMap<>();
        map.put("method", "queryProductDetail");
        map.put("productId", productId);
        map.put("productInfoId", productInfoId);
        requestNoDialog("http://api.tickets.example/appapi/bapi", map, TAG_INFO);
    }

    @Override
    protected void onResult(String url, String result, String tag) {
        super.onResult(url, result, tag);
        if(tag.equals(TAG_LIST)) {
            bean = GsonUtil.getModel(result, ScenicSpotBean.class);
            // Clearing first keeps tickets from an earlier reply out of the lists when init runs
            // again.
            ScenicSpots.clear();
            Shows.clear();
            Unions.clear();
            // With a null list all three lists stay empty, but the activity callback still runs.
            if(bean.getList() != null) {
                for (TicketBean ticket : bean.getList()) {
                    // Category "1" goes to ScenicSpots and "2" goes to Shows. Any other value is
                    // left out of every list.
                    switch (ticket.getProCategory()) {
                        case "1":
                            ScenicSpots.add(ticket);
                            break;
                        case "2":
                            Shows.add(ticket);
                            break;
                        case "3":
                            // A category "3" ticket with sub-category "2" is only flagged with
                            // isCandidate "0" and goes into no list.
                            if(ticket.getSubProCategory().equals("2")) {
                                ticket.setIsCandidate("0");
                            }else {
                                Unions.add(ticket);
                            }
                            break;
                    }

                }
            }
            ((ScenicSpotInfoActivity)baseActivity).initDateCallback();
        }else if(tag.equals(TAG_INFO)) {
            // This local shadows the static bean; if no fragment has been stored, the parsed
            // detail is dropped.
            TicketInfoBean bean = GsonUtil.getModel(result,TicketInfoBean.class);
            if(fragment!=null){
                fragment.toTicketMemo(bean);
            }
        }



    }

    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);
        // Runs for every tag, so a failed detail request also closes the screen.
        baseActivity.finish();
    }

    /**
     * 判断当前时间是否大于结束收取订单时间
     * 返回true证明可购买，false证明本日该产品不可预约
     */
    public  boolean judgeCanBuyEndTime(TicketBean bean){
        boolean canBuy = false;
        int hourNode = 0;
        int minutesNode = 0;
        // A missing hour node means there is no cutoff, so the ticket stays buyable.
        if(TextUtils.isEmpty(bean.getHourNode())){
            //默认可以购买
            canBuy = true;
        }else{
            // Without a minute node the cutoff falls on the hour; a non-numeric value throws
            // NumberFormatException.
            if(TextUtils.isEmpty(bean.getMinutesNode())){
                 hourNode = Integer.parseInt(bean.getHourNode());
            }else{
                 hourNode = Integer.parseInt(bean.getHourNode());
                 minutesNode = Integer.parseInt(bean.getMinutesNode());
            }
            // The target is today's date with local hours and minutes replaced; seconds and
            // milliseconds keep their current values. For example, node 17:30 at 16:45 gives true,
            // and at 18:00 gives false.
            Date nowDate = new Date();
            Date taregDate = new Date();
            taregDate.setHours(hourNode);
            taregDate.setMinutes(minutesNode);
            int i = nowDate.compareTo(taregDate);
            if(i < 0){
              canBuy = true;
            }
        }

        return canBuy;
    }
    /**
     * 判断产品是否存在
     */

    public boolean ticketExist(TicketBean bean){
        boolean isExist = false;
        // Scans every non-null group and returns true at the first matching productId; otherwise
        // the initial false is returned.
        for (ArrayList<TicketBean> list : BuyOrderModel.ticketBeans){
            if(list!=null&&!list.isEmpty()){
                for (TicketBean ticket : list){
                    // The candidate's productId is the receiver of equals, so it must be non-null.
                    if (bean.getProductId().equals(ticket.getProductId())) {
                        return true;
                    }
                }
            }
        }
        return isExist;
    }
    //副产品过期状态必须与主产品保持一致
    public boolean judgeExpire(TicketBean bean){
        // The reference value comes from the first ticket of the first non-empty group among
        // indices 0, 1 and 2, and stays "0" when none is found.
        String expire = "0";
        boolean isExpire = true;
        ArrayList<ArrayList<TicketBean>> ticketBeans = BuyOrderModel.ticketBeans;
        if(!ticketBeans.isEmpty()&&ticketBeans.get(0)!=null&&!ticketBeans.get(0).isEmpty()){
            expire = ticketBeans.get(0).get(0).getExpire();
        }else if(!ticketBeans.isEmpty()&&ticketBeans.get(1)!=null&&!ticketBeans.get(1).isEmpty()){
            expire = ticketBeans.get(1).get(0).getExpire();
        }else if(!ticketBeans.isEmpty()&&ticketBeans.get(2)!=null&&!ticketBeans.get(2).isEmpty()){
            expire = ticketBeans.get(2).get(0).getExpire();
        }
        // The result is false only when a reference exists, the candidate's expireMode is "2" and
        // its expire differs. For example, reference "30" against a mode "2" candidate with "15"
        // gives false; a mode "1" candidate passes.
        if(!expire.equals("0")){
            if(bean.getExpireMode().equals("2")){
                if(!bean.getExpire().equals(expire)){
                    isExpire = false;
                }
            }
        }
        return  isExpire;
    }
    /**
     * 场次判断
     */
    public boolean judgeScreening(TicketBean bean){
        String screenings = "";
        boolean isExist = false;
        ArrayList<ArrayList<TicketBean>> ticketBeans = BuyOrderModel.ticketBeans;
        // When no ticket sits in group 1, any screening passes.
        if(ticketBeans.isEmpty()||ticketBeans.get(1)==null||ticketBeans.get(1).isEmpty()){
            isExist = true;
        }else {

            if(!ticketBeans.isEmpty()&&ticketBeans.get(1)!=null&&!ticketBeans.get(1).isEmpty()){
                //选择场次后副票第一个产品.取场次
                screenings = ticketBeans.get(1).get(0).getScreenings();
                // A candidate with null screenings yields false, since the reference string is the
                // receiver.
                if(screenings.equals(bean.getScreenings())){
                    isExist = true;
                }
            }
        }


        return isExist;
    }







}
