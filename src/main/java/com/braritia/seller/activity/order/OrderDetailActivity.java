/*
 * Shows one order's full details to the seller and lets them act on it. onCreate binds the views
 * and starts a detail request, and a successful response fills the shared order field before the
 * render methods run, because those methods read it. The render methods then fill each section in
 * turn: order, merchandise, tourists, seats, contact and other info. The pay, refund, dial,
 * pay-detail and tourist-edit actions all start from that state. Editing a flight, train or remark
 * value refetches the order first, opens EditDialog, then sends all three values from otherGroups
 * together and redraws the other-info section from that map.
 */
package com.braritia.seller.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.order.VisitorAdapter;
import com.braritia.seller.api.order.OrderDetailApi;
import com.braritia.seller.api.order.OtherUpdateApi;
import com.braritia.seller.api.order.PayDetailApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.order.OrderDetailReqEntity;
import com.braritia.seller.apientity.order.OrderDetailResEntity;
import com.braritia.seller.apientity.order.OtherUpdateReqEntity;
import com.braritia.seller.apientity.order.PayDetailReqEntity;
import com.braritia.seller.apientity.order.PayDetailResEntity;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.NoScrollListView;
import com.braritia.seller.dialog.EditDialog;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.PayDetailDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.MeiqiaHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.order.FilledModelEntity;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.info.order.TouristEntity;
import com.braritia.seller.utils.DateUtil;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailActivity extends MFBaseActivity implements View.OnClickListener,
        EditDialog.OnOkLisenter, AdapterView.OnItemClickListener {
    /**
     * Intent extra key holding the order id that start() puts in and onCreate reads back.
     */
    public static final String EXTRA_ORDER_ID = "OrderId";

    /**
     * Tags set on the editable flight, train and remark rows and used as keys in otherGroups; the
     * click handlers, the edit dialog callback and the update listener all switch on these same
     * strings.
     */
    public static final String FLIGHT_KEY = "flight_no";
    public static final String TRAIN_KEY = "train_no";
    public static final String REMARK_KEY = "remark";

    /**
     * Request code for EditVisitorActivity; onActivityResult reloads the order only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_TOURIST_EDIT_CODE = 100;

    private String orderId;//主订单号

    /**
     * Set once in onCreate from 16dp converted to pixels, then used for the padding of every row
     * built at runtime.
     */
    private int padding;// 16dp
    private int otherColor;// 橙色
    private int greyColor;// 灰色
    private int blackColor;// 黑色

    private LoadingView mLoadingView;
    private TipDialog mTips;
    private LoadingDialog mLoading;
    private EditDialog mEditDialog;

    private ImageView mOrderImage;// 订单状态图标

    private TextView mOrderNum, mOrderTime, mOrderFrom, mOrderPrice, mOrderBack, mOrderSupplier,
            mOrderPayTime, mOrderPayDetail, mOrderMerchName, mOrderMerchContent, mOrderMerchsName,
            mOrderMerchsTime, mOrderCommit;

    private LinearLayout mOrderMerchsStates;
    
    /**
     * Mobile number shown in the contact section, kept here so the dial dialog opened from
     * ll_contact can read it later.
     */
    private String phone = "";

    /**
     * True only while the loaded order has status 1 and the countdown has not finished; tv_commit
     * then opens payment instead of the refund screen.
     */
    private boolean isPay = false;

    /**
     * Countdown for the pay time; it is cancelled before each re-render and in onDestroy so that
     * an old timer never keeps writing to the views.
     */
    private TimeCount mTimeCount;// 支付倒计时

    /**
     * Flight, train, remark and other display values, keyed by attribute key; dealModelData
     * rebuilds it on each load, and the edit callback changes single entries before sending all
     * three editable values.
     */
    private HashMap<String, String> otherGroups;

    /**
     * Latest successful detail response; it is assigned before any render method runs, because
     * orderGroup, customGroup, seatGroup, otherGroup and the click handlers read it.
     */
    private OrderDetailResEntity.ResponseBody order;// 订单详情
    /**
     * Flat list of tourists from every merch entry, in adapter order, so onItemClick can look up a
     * tourist by list position.
     */
    private ArrayList<TouristEntity> touristEntities;// 游客信息
    /**
     * Cached pay breakdown; it is assigned only in RequestPayDetailListener, so after the first
     * successful fetch every later tap reuses it without a new request.
     */
    private PayDetailResEntity.ResponseBody mPayDetailEntity;// 支付详情

    private HttpUtils mHttpUtils;// 网络请求

    /**
     * Created lazily on the first pay-detail display and reused after that.
     */
    private PayDetailDialog payDetailDialog;

    /**
     * Everything is bound and the loading view is started before requestOrderDetail, since the
     * response callback writes into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_order_detail);
        setTitle(R.string.order_detail);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mRightTextView.setText(R.string.my_service);
        mRightTextView.setVisibility(View.VISIBLE);

        // Every request below sends this id, except requestUpdate, which takes the id from the
        // loaded order.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // 定义请求对象
        mHttpUtils = new HttpUtils("OrderDetail");

        // 添加常用参数
        padding = DeviceUtils.dip2px(this, 16);
        otherColor = Color.parseColor("#FF7901");// 橙色
        greyColor = Color.parseColor("#808080");// 灰色
        blackColor = Color.parseColor("#000000");// 黑色

        otherGroups = new HashMap<>();

        mEditDialog = new EditDialog(this, this);

        mLoadingView = (LoadingView) bindView(R.id.lv_load);
        mLoadingView.startLoad();

        mLoading = new LoadingDialog(this);

        // 获取实例
        mOrderImage = (ImageView) bindView(R.id.iv_order_state);

        mOrderNum = (TextView) bindView(R.id.tv_order_num);
        mOrderTime = (TextView) bindView(R.id.tv_order_time);
        mOrderFrom = (TextView) bindView(R.id.tv_order_from);
        mOrderPrice = (TextView) bindView(R.id.tv_order_price);
        mOrderBack = (TextView) bindView(R.id.tv_order_back);
        mOrderSupplier = (TextView) bindView(R.id.tv_order_supplier);
        mOrderPayTime = (TextView) bindView(R.id.tv_order_pay_time);
        // Unlike the plain bindView calls, this registers a click listener, so taps reach
        // baseActivityViewOnClick.
        mOrderPayDetail = (TextView) setOnClickListener(R.id.tv_order_pay_detail);

        mOrderMerchName = (TextView) bindView(R.id.tv_merch_name);
        mOrderMerchContent = (TextView) bindView(R.id.tv_merch_content);
        mOrderMerchsStates = (LinearLayout) bindView(R.id.ll_merchs_state);
        mOrderMerchsName = (TextView) bindView(R.id.tv_order_merchs_name);
        mOrderMerchsTime = (TextView) bindView(R.id.tv_order_merchs_time);

        mOrderCommit = (TextView) setOnClickListener(R.id.tv_commit);
        requestOrderDetail();
    }
    
    /**
     * 自己调用自己的方法传递参数
     */
    public static void start(Context context, String orderId){
        // Without user info the order cannot be opened: a token error toast is shown and the login
        // screen is started instead.
        if(MerchantApplication.getInstance().getUserInfo() == null){
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // If an instance of this activity is already in the task, the activities above it are
            // cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳转方式
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            context.startActivity(intent);
        }
    }

    /**
     * Only the editable flight, train and remark rows register this listener, and otherGroup tags
     * each one with its key first. A tap refetches the order in update mode, so the edit dialog
     * opens on current server data.
     */
    @Override
    public void onClick(View v) {
        String tabTag = (String) v.getTag();
        switch (tabTag) {
            case FLIGHT_KEY:
            case TRAIN_KEY:
            case REMARK_KEY:
                StatHelper.clickEvent(StatConfig.Dingdan_xq_qitaxg);
                mLoading.show();
                // A non-zero type selects UpdateOrderDetailRequestListener, which carries the tag
                // and opens the editor when the response arrives.
                requestOrderDetail(1, tabTag);
                break;
        }
    }

    /**
     * Called by EditDialog when its OK button is pressed. The edited value replaces its key in
     * otherGroups, and the other two current values are sent with it, so one update call always
     * carries all three fields. A tag other than the three keys does nothing.
     */
    @Override
    public void onClick(String tag, String content) {
        switch (tag) {
            case FLIGHT_KEY:
                otherGroups.put(FLIGHT_KEY, content);
                requestUpdate(content, otherGroups.get(TRAIN_KEY), otherGroups.get(REMARK_KEY));
                break;
            case TRAIN_KEY:
                otherGroups.put(TRAIN_KEY, content);
                requestUpdate(otherGroups.get(FLIGHT_KEY), content, otherGroups.get(REMARK_KEY));
                break;
            case REMARK_KEY:
                otherGroups.put(REMARK_KEY, content);
                requestUpdate(otherGroups.get(FLIGHT_KEY), otherGroups.get(TRAIN_KEY), content);
                break;
        }
    }

    /**
     * 订单详情
     */
    private void orderGroup(OrderDetailResEntity.ResponseBody orderEntity) {
        this.mOrderNum.setText(orderEntity.order_id);
        mOrderTime.setText(orderEntity.create_time);
        mOrderFrom.setText(orderEntity.sale_port_content);
        // Total amount is shown with a yen sign, for example "128.00" becomes "¥ 128.00".
        mOrderPrice.setText(String.format(Locale.CHINA, "¥ %s", orderEntity.total_amount));

        String rebateAmount = orderEntity.rebateInfo;
        String mySupplier = orderEntity.mySupplier;
        if (!TextUtils.isEmpty(rebateAmount)) {
            displayView(R.id.tr_order_back);
            // The full-width yen sign is swapped for the half-width one plus a space, matching the
            // total price format. These two rows are only ever shown here, never hidden.
            mOrderBack.setText(displayText(rebateAmount.replace("￥", "¥ ")));
        }
        if (!TextUtils.isEmpty(mySupplier)) {
            displayView(R.id.tr_order_supplier);
            mOrderSupplier.setText(mySupplier);
        }

        // This method runs again on every reload, so pay state, the pay-time row, the commit
        // button and any running timer are reset first, before the status branch sets them again.
        isPay = false;
        unDisplayView(R.id.tr_order_pay_time);
        mOrderCommit.setVisibility(View.GONE);
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        switch (orderEntity.order_status) {
            case 1:
                mOrderImage.setImageResource(R.drawable.img_order_nopay);

                isPay = true;
                // With sale_port 7 or payState 2 neither the countdown nor the button appears, but
                // isPay still stays true.
                if (orderEntity.sale_port == 7 || orderEntity.payState == 2) {
                } else {
                    mOrderCommit.setText(R.string.pay_now);
                    // The remaining time comes from server time and cancel time, which are read
                    // from the order field; that field is already this same response because the
                    // listener assigns it first.
                    long intervalTime = DateUtil.intervalTime(order.currentServerTime,
                            order.cancelTime);
                    // The value is taken as milliseconds until the pay window closes, with one
                    // tick per second; onTick and onFinish then update the views.
                    mTimeCount = new TimeCount(intervalTime, 1000);
                    mTimeCount.start();

                    displayView(R.id.tr_order_pay_time);
                    mOrderCommit.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                mOrderImage.setImageResource(R.drawable.img_order_pay);

                mOrderPayDetail.setVisibility(View.VISIBLE);
                // The refund button appears only while some units are not yet refunded; for
                // example, total_num 3 with refund_num 3 hides it.
                if (orderEntity.refund_num != orderEntity.total_num) {
                    mOrderCommit.setText(R.string.detail_pay_back);
                    mOrderCommit.setVisibility(View.VISIBLE);
                }
                break;
            case 20:
                mOrderImage.setImageResource(R.drawable.img_order_cancel);
                break;
            case 30:
                mOrderImage.setImageResource(R.drawable.img_order_refund);

                mOrderPayDetail.setVisibility(View.VISIBLE);
                break;
            case 40:
                mOrderImage.setImageResource(R.drawable.img_order_consume);

                mOrderPayDetail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 品种详情
     */
    private void merchGroup(OrderDetailResEntity.ResponseBody orderEntity) {
        // Builds one "name x count" line per merch entry, names the section after the first entry,
        // and adds up the state counters that merchsState shows.
        String content = "";
        mOrderMerchName.setText(orderEntity.merchs.get(0).popularName);
        MerchNum merchNum = new MerchNum();
        for (MerchEntity merchEntity : orderEntity.merchs) {
            content += String.format(Locale.CHINA, "%s x %d\n",
                    merchEntity.skuParamsName, merchEntity.totalNum);
            // confirm belongs to the order, not the merch, so every entry takes the same branch.
            // Example with total 5, refund 1, check 2: confirm 1 or 3 adds 2 to waitConsume and 2
            // to alConsume, confirm 2 adds 2 to waitConfirm, and any other value adds to neither.
            switch (orderEntity.confirm) {
                case 1:
                    merchNum.waitConsume += merchEntity.totalNum - merchEntity.refundNum
                            - merchEntity.checkNum;
                    merchNum.alConsume += merchEntity.checkNum;
                    break;
                case 2:
                    merchNum.waitConfirm += merchEntity.totalNum - merchEntity.refundNum - merchEntity.checkNum;
                    break;
                case 3:
                    merchNum.waitConsume += merchEntity.totalNum - merchEntity.refundNum - merchEntity.checkNum;
                    merchNum.alConsume += merchEntity.checkNum;
                    break;
            }
            // The refund counters are added whatever confirm is. For example, refundNum 3 with
            // refundingNum 1 gives waitBack 1 and alBack 2.
            merchNum.waitBack += merchEntity.refundingNum;
            merchNum.alBack += merchEntity.refundNum - merchEntity.refundingNum;
        }
        // Drops the trailing newline, so "A x 2\nB x 1\n" is shown as "A x 2\nB x 1".
        mOrderMerchContent.setText(content.substring(0, content.lastIndexOf("\n")));

        if (orderEntity.order_status == 10) {// 只有已支付的订单才显示
            this.merchsState(orderEntity, merchNum);
        }

        // The default label sits in the middle of the switch, but Java still matches 5000 and 7000
        // exactly; default covers only the values no case lists. For 5000 the whole time row is
        // hidden.
        switch (orderEntity.category) {
            case 1:
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
                mOrderMerchsName.setText(R.string.merchs_time_1);
                break;
            default:
                mOrderMerchsName.setText(R.string.merchs_time_2);
                break;
            case 5000:
                ((TableRow) bindView(R.id.tr_order_merchs_time)).setVisibility(View.GONE);
                break;
            case 7000:
                mOrderMerchsName.setText(R.string.merchs_time_3);
                break;
        }

        String startTime = orderEntity.merchs.get(0).startTime;
        if (!TextUtils.isEmpty(startTime)) {
            // Keeps only the text before the first space. A string made only of spaces splits to
            // an empty array, and the length check turns that into an empty label.
            mOrderMerchsTime.setText(startTime.split(" ").length == 0 ? "" : startTime
                    .split(" ")[0]);
        }

    }

    /**
     * 品种状态
     */
    private void merchsState(OrderDetailResEntity.ResponseBody orderEntity, MerchNum merchNum) {
        // Old rows are removed because this runs on every reload of a status-10 order. The
        // container stays visible even when the one-vote check below adds no rows.
        mOrderMerchsStates.setVisibility(View.VISIBLE);
        mOrderMerchsStates.removeAllViews();
        // Rows are added in a fixed order, and only for counters that are non-zero.
        if (!isOneVote(orderEntity.merchs)) {// 一键中转的订单不显示品种状态
            if (merchNum.waitConfirm != 0) {
                mOrderMerchsStates.addView(addMerchsState("确认中：", String.valueOf(merchNum.waitConfirm)));
            }
            if (merchNum.waitBack != 0) {
                mOrderMerchsStates.addView(addMerchsState("退款中：", String.valueOf(merchNum.waitBack)));
            }
            if (merchNum.waitConsume != 0) {
                mOrderMerchsStates.addView(addMerchsState("待消费：", String.valueOf(merchNum.waitConsume)));
            }
            if (merchNum.alConsume != 0) {
                mOrderMerchsStates.addView(addMerchsState("已消费：", String.valueOf(merchNum.alConsume)));
            }
            if (merchNum.alBack != 0) {
                mOrderMerchsStates.addView(addMerchsState("已退款：", String.valueOf(merchNum.alBack)));
            }
        }
    }

    /**
     * 订单的填写项：联系人、其他信息
     */
    private void dealModelData(OrderDetailResEntity.ResponseBody orderEntity) {
        // Contact values go to a local map, while display values go to the shared otherGroups,
        // which is cleared so that keys from an earlier load do not remain.
        HashMap<String, String> contactGroups = new HashMap<>();
        otherGroups.clear();
        for (FilledModelEntity filledEntity : orderEntity.filledModelList) {
            String group = filledEntity.group;
            if ("contact".equals(group)) {
                contactGroups.put(filledEntity.attr_key, filledEntity.attr_value);
            } else if ("user_car".equals(group) || "other".equals(group)) {
                otherGroups.put(filledEntity.attr_key, filledEntity.attr_value);
            } else if("delivery".equals(group) && orderEntity.category==5000){
                otherGroups.put(filledEntity.attr_key, filledEntity.attr_value);
            }
        }
        // These top-level fields are put after the loop, so when both are present they override
        // the same keys taken from filledModelList.
        if (!TextUtils.isEmpty(orderEntity.contactee)) {
            contactGroups.put("contact_name", orderEntity.contactee);
        }
        if (!TextUtils.isEmpty(orderEntity.contact_mobile)) {
            contactGroups.put("contact_mobile", orderEntity.contact_mobile);
        }
        if(!TextUtils.isEmpty(orderEntity.idcard_no)){
        	contactGroups.put("contact_idcard", orderEntity.idcard_no);
        }
        if (contactGroups.size() != 0) {
            this.contactGroup(contactGroups);
        }
        
        if(orderEntity.category==5000){
        	String expressNo = orderEntity.delivery_info==null ? "" : orderEntity.delivery_info.expressNO;
        	String expressCompany = orderEntity.delivery_info==null ? "" :orderEntity.delivery_info.expressCompany;
        	if(!TextUtils.isEmpty(expressNo)){
        		otherGroups.put("other_expressNo", expressNo);
        	}
        	if(!TextUtils.isEmpty(expressCompany)){
        		otherGroups.put("other_expressCompany", expressCompany);
        	}
        }
        
        String remarkContent = "";
        // Only the first remark entry is used; a missing list, an empty list or a null first entry
        // all give an empty remark, and then no remark key is stored.
        if (orderEntity.remarks==null || orderEntity.remarks.size() == 0) {
			remarkContent = "";
		} else {
			remarkContent = orderEntity.remarks.get(0)==null ? "":orderEntity.remarks.get(0).remark;
		}
        if(!StringUtils.isEmpty(remarkContent)){
			otherGroups.put(REMARK_KEY, remarkContent);
		}
        // When nothing is collected, otherGroup is not called, so the edit rows are not rebuilt
        // either.
        if (otherGroups.size() != 0) {
            this.otherGroup(otherGroups);
        }
    }

    /**
     * 联系人
     */
    private void contactGroup(HashMap<String, String> contactGroups) {
        // The whole contact block is clickable and opens the dial dialog with the phone value. The
        // old rows are removed so that a reload does not duplicate them.
        displayView(R.id.rl_contact);
        LinearLayout contactLayout = (LinearLayout) bindView(R.id.ll_contact);
        setOnClickListener(R.id.ll_contact);
        contactLayout.removeAllViews();
        // Empty when no mobile was given. The ll_contact click then dials with this value.
        phone = displayText(contactGroups.get("contact_mobile"));
        if (!TextUtils.isEmpty(phone)) {
            // The marker text "拨打电话" in this value makes addOther render the row through
            // Html.fromHtml, so the colored link text added by getStringColor is displayed as
            // styled text.
            addOther(contactLayout, R.string.phone, String.format(Locale.CHINA,"%s　　%s", phone,
                    StringUtils.getStringColor("拨打电话", Color.parseColor("#40AAF5"))));
        }
        // Each addOther call leaves out its row when the value is missing, so only the fields that
        // are present are shown.
        addOther(contactLayout, R.string.name, contactGroups.get("contact_name"));
        addOther(contactLayout, R.string.en_name, contactGroups.get("contact_spelling"));
        addOther(contactLayout, R.string.id_card, contactGroups.get("contact_idcard"));
        addOther(contactLayout, R.string.email, contactGroups.get("contact_email"));
    }

    /**
     * 游客信息
     */
    private void customGroup(ArrayList<MerchEntity> merchEntities) {
        if (merchEntities == null || merchEntities.size() == 0)
            return;

        // Tourists from all merch entries are merged into one list; entries with a null
        // orderTourists list add nothing. If the merged list is empty, the section stays hidden.
        touristEntities = new ArrayList<>();
        boolean isOneVote = isOneVote(merchEntities);
        for (MerchEntity merchEntity : merchEntities) {
            if(merchEntity.orderTourists != null){
                touristEntities.addAll(merchEntity.orderTourists);
            }
        }
        if (touristEntities.size() == 0) {
            return;
        }

        displayView(R.id.rl_custom);
        NoScrollListView mListView = (NoScrollListView)bindView(R.id.lv_refresh);
        // The adapter gets the order status and the one-vote flag along with the list, and
        // onItemClick maps taps back to touristEntities by position.
        VisitorAdapter adapter = new VisitorAdapter(this, order.order_status,
                isOneVote, touristEntities);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TouristEntity touristEntity = touristEntities.get(position);
        // Editing is allowed for any tourist when status is 1. When status is 10, only a tourist
        // with merchState 4 or 0 who is not refunding (is_refunding other than 1) can be edited;
        // every other tap does nothing.
        if (order.order_status == 1 || (order.order_status == 10 &&
                (touristEntity.merchState == 4 || touristEntity.merchState == 0) && touristEntity.is_refunding != 1)) {
            StatHelper.clickEvent(StatConfig.Dingdan_xq_youkexg);
            EditVisitorActivity.start(this, orderId, touristEntity.touristId, REQUEST_TOURIST_EDIT_CODE);
        }
    }
    
    /**
     * 表演类
     */
    private void seatGroup(ArrayList<MerchEntity> merchEntities){
    	if(merchEntities==null || merchEntities.size()==0){
    		return;
    	}
    	//获取关键字段：演出时间、座位号、区域
    	ArrayList<String> theatercnums = new ArrayList<String>();
    	ArrayList<String> theaterAreas = new ArrayList<String>();
    	// Collects the distinct seat numbers and areas across all entries, keeping first-seen
    	// order; for example, areas A, A, B give "A,B" after subTheate.
    	for (MerchEntity entity : merchEntities) {
    		String theatercnum = entity.theatercnum;
    		if(!theatercnums.contains(theatercnum)){
    			theatercnums.add(entity.theatercnum);
    		}
    		String theaterArea = entity.theaterArea;
    		if(!theaterAreas.contains(theaterArea)){
    			theaterAreas.add(theaterArea);
    		}
		}
    	String theatercnum = subTheate(theatercnums);
    	String theaterArea = subTheate(theaterAreas);
    	String times = "";
    	// The seat section becomes visible if any of the four values is present; each row below is
    	// then shown only when its own value is non-empty and not the text "null".
    	if(!TextUtils.isEmpty(order.showStartTime) || !TextUtils.isEmpty(order.showEndTime) ||
    			!TextUtils.isEmpty(theatercnum) || !TextUtils.isEmpty(theaterArea)){
    		displayView(R.id.rl_seat);
    	}
    	
    	// A null seat number or area is appended by StringBuilder as "null", so a list holding
    	// only null becomes "null"; the three-argument displayView filters that out.
    	displayView(R.id.tr_seat_num, R.id.tv_seat_num, subTheate(theatercnums));
    	displayView(R.id.tr_seat_area, R.id.tv_seat_area, subTheate(theaterAreas));
    	
    	// A time range is shown only when both ends exist, joined by a dash, such as
    	// "19:30-21:30"; when either end is missing the row is not shown.
    	if(!TextUtils.isEmpty(order.showStartTime) && !TextUtils.isEmpty(order.showEndTime)){// 不为空都拼
    		times = String.format(Locale.CHINA,"%s-%s", order.showStartTime, order.showEndTime);
    	}
    	displayView(R.id.tr_seat_time, R.id.tv_seat_time, times);
    	
    	// The individual seat numbers are taken from the first merch entry only.
    	MerchEntity firstMerch = merchEntities.get(0);
    	if(firstMerch!=null){
    		String content = firstMerch.seatNumbers;
    		
    		displayView(R.id.tr_seat_nums, R.id.tv_seat_nums, content);
    	}
    }
    /**
     * Joins the values with commas and no trailing comma; an empty list gives an empty string, and
     * a single empty value gives "" after the comma is cut off.
     */
    private String subTheate(ArrayList<String> datas){
    	String content = "";
    	if(datas.size()==0){
    		return "";
    	} else {
    		StringBuilder builder = new StringBuilder();
    		for (String data : datas) {
    			builder.append(data).append(",");
    		}
    		content = builder.length() < 1 ? "" : builder.substring(0, builder.length()-1);
    	}
    	return content;
    }

    /**
     * 其他
     */
    private void otherGroup(HashMap<String, String> otherGroups) {
        this.displayView(R.id.rl_other);
        LinearLayout otherLayout = (LinearLayout) bindView(R.id.ll_other);
        otherLayout.removeAllViews();
        addOther(otherLayout, R.string.shop_time, otherGroups.get("expect_to_shop_time"));
        addOther(otherLayout, R.string.use_car_time, otherGroups.get("expect_use_car_time"));
        // The four address parts are joined with no separator, and displayText turns any missing
        // part into "" rather than "null". When all four parts are missing the result is empty, so
        // addOther leaves out the row.
        addOther(otherLayout, R.string.on_car_address,
                String.format(Locale.CHINA, "%s%s%s%s",
                        displayText(otherGroups.get("get_on_addr_province")),
                        displayText(otherGroups.get("get_on_addr_city")),
                        displayText(otherGroups.get("get_on_addr_county")),
                        displayText(otherGroups.get("get_on_addr_detail"))));
        addOther(otherLayout, R.string.off_car_address,
                String.format(Locale.CHINA, "%s%s%s%s",
                        displayText(otherGroups.get("get_off_addr_province")),
                        displayText(otherGroups.get("get_off_addr_city")),
                        displayText(otherGroups.get("get_off_addr_county")),
                        displayText(otherGroups.get("get_off_addr_detail"))));

        // 待支付订单，或已支付且仍有未用数量的订单才可编辑
        int totalNum = order.total_num;
        int refundNum = order.refund_num;
        int checkedNum = order.checked_num;
        int num;
        // For confirm 1 or 3, checked units are subtracted too; otherwise only refunds are. For
        // example, total 4, refund 1, checked 2 gives 1 remaining with confirm 1 but 3 with
        // confirm 2.
        if (order.confirm == 1 || order.confirm == 3) {
            num = totalNum - refundNum - checkedNum;
        } else {
            num = totalNum - refundNum;
        }

        boolean canEdit = false;

        // Rows can be edited when status is 1, or when status is 10 with units left; every other
        // status makes this section read-only.
        if (order.order_status == 1 || (order.order_status == 10 && num > 0)) {
            canEdit = true;
        }

        // addOther returns null when the value is empty, so a flight, train or remark field with
        // no value gets no row and cannot be edited from here.
        TableRow flightRow = addOther(otherLayout, R.string.air_plane, otherGroups.get(FLIGHT_KEY));
        if (canEdit) {
            if (flightRow != null) {
                addArrow(flightRow);
                flightRow.setBackgroundResource(R.drawable.sel_white_to_press);
                flightRow.setTag(FLIGHT_KEY);
                flightRow.setOnClickListener(this);
            }
        }
        TableRow trainRow = addOther(otherLayout, R.string.train, otherGroups.get(TRAIN_KEY));
        if (canEdit) {
            if (trainRow != null) {
                addArrow(trainRow);
                trainRow.setBackgroundResource(R.drawable.sel_white_to_press);
                trainRow.setTag(TRAIN_KEY);
                trainRow.setOnClickListener(this);
            }
        }
        // Receiver address parts are put only for category 5000, so for other categories this
        // string is empty and the row is left out.
        addOther(otherLayout, R.string.my_receiver,
        		String.format(Locale.CHINA, "%s%s%s%s",
                        displayText(otherGroups.get("delivery_addr_province")),
                        displayText(otherGroups.get("delivery_addr_city")),
                        displayText(otherGroups.get("delivery_addr_county")),
                        displayText(otherGroups.get("delivery_addr_detail"))));
        addOther(otherLayout, R.string.express_no, otherGroups.get("other_expressNo"));
        addOther(otherLayout, R.string.express_company, otherGroups.get("other_expressCompany"));
        TableRow remarkRow = addOther(otherLayout, R.string.remark, otherGroups.get(REMARK_KEY));
        if (canEdit) {
            if (remarkRow != null) {
                addArrow(remarkRow);
                remarkRow.setBackgroundResource(R.drawable.sel_white_to_press);
                remarkRow.setTag(REMARK_KEY);
                remarkRow.setOnClickListener(this);
            }
        }

    }

    /**
     * tv_commit means pay while isPay holds and refund otherwise; the other two ids open the dial
     * dialog and the pay breakdown.
     */
    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                if (isPay) {
                    StatHelper.clickEvent(StatConfig.Dingdanxq_zaicigm);
                    // Payment gets the order total parsed as a float and a flag that is true when
                    // confirm is 2.
                    PayActivity.start(this, orderId, Float.parseFloat(order.total_amount),
                            order.confirm == 2);
                } else {
                    StatHelper.clickEvent(StatConfig.Dingdanxq_shenqingtk);
                    OrderBackActivity.start(this, order);
                }
                break;
            case R.id.ll_contact:
                StatHelper.clickEvent(StatConfig.Dingdanxq_lianxiren_dianhua);
                // One TipDialog is created the first time and then reused; its title, message and
                // buttons are set again on each tap so the current phone is shown.
                if (mTips == null) {
                    mTips = new TipDialog(this);
                }
                mTips.setTitle(R.string.call_phone);
                mTips.setMessage(phone);
                mTips.setCancelBtnText(R.string.cancel, null);
                mTips.setOkBtnText(R.string.call, new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        intent.setData(Uri.parse("tel:".concat(phone)));
                        startActivity(intent);
                    }
                });
                mTips.show();
                break;
            case R.id.tv_order_pay_detail:
                // The first tap fetches the breakdown; later taps show the cached result at once.
                if (mPayDetailEntity == null) {
                    requestPayDetail();
                } else {
                    displayData();
                }
                break;
        }
    }

    @Override
    protected void onTopBarRightViewClick() {
        StatHelper.clickEvent(StatConfig.Dingdanxq_kefu);
        MeiqiaHelper helper = new MeiqiaHelper(this);
        helper.gotoMeiQia();
    }

    /**
     * Opens the blocking loading dialog; RequestPayDetailListener dismisses it on success, on
     * failure and on network error.
     */
    private void requestPayDetail() {
        mLoading.show();
        PayDetailReqEntity reqEntity = new PayDetailReqEntity();
        reqEntity.orderId = orderId;

        PayDetailApi detailApi = new PayDetailApi(new RequestPayDetailListener());
        detailApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(detailApi);
    }

    /**
     * Requires mPayDetailEntity to be set. The rebate lines are added only when their value is
     * non-empty and greater than zero, and the third-party line only for pay types 1 and 2.
     */
    private void displayData() {
        if(payDetailDialog ==null){
            payDetailDialog = new PayDetailDialog(this);
        }
        payDetailDialog.setAmount(mPayDetailEntity.orderAmount);
        if (!TextUtils.isEmpty(mPayDetailEntity.weShopRebatePay) 
        		&& Float.parseFloat(mPayDetailEntity.weShopRebatePay) > 0) {// 微店返利不为空
            payDetailDialog.setWeBack(mPayDetailEntity.weShopRebatePay);
        }
        if (!TextUtils.isEmpty(mPayDetailEntity.appRebatePay) 
        		&& Float.parseFloat(mPayDetailEntity.appRebatePay) > 0) {// APP返利不为空
        	payDetailDialog.setAPPBack(mPayDetailEntity.appRebatePay);
        }
        // 支付类型：1 支付宝 2微信
        if (mPayDetailEntity.otherPayType == 1) {
        	payDetailDialog.setAliPay(mPayDetailEntity.otherPay);
        } else if (mPayDetailEntity.otherPayType == 2) {
        	payDetailDialog.setWePay(mPayDetailEntity.otherPay);
        }
        payDetailDialog.show();
    }

    /**
     * 订单详情获取
     */
    private void requestOrderDetail() {
        requestOrderDetail(0, "");
    }

    /**
     * 订单详情获取
     */
    private void requestOrderDetail(int type, String tag) {
        OrderDetailReqEntity reqEntity = new OrderDetailReqEntity();
        reqEntity.orderId = orderId;

        // Type 0 is the full page load, which reports errors through the loading view; any other
        // type refreshes before editing and reports errors through toasts.
        OrderDetailApi detailApi = new OrderDetailApi(type == 0 ?
                new OrderDetailRequestListener() : new UpdateOrderDetailRequestListener(tag));
        detailApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(detailApi);
    }

    /**
     * 修改航班、车次、备注
     */
    private void requestUpdate(String fltNo, String trainNo, String remark) {
        // Shows the blocking loading dialog; OtherUpdateRequestListener dismisses it in every
        // outcome.
        mLoading.show();
        OtherUpdateReqEntity reqEntity = new OtherUpdateReqEntity();
        reqEntity.fltNo = fltNo;
        // The order id is taken from the loaded order rather than from the intent extra, so this
        // needs at least one successful load.
        reqEntity.orderId = order.order_id;
        reqEntity.trainNo = trainNo;
        reqEntity.remark = remark;

        OtherUpdateApi updateApi = new OtherUpdateApi(new OtherUpdateRequestListener());
        updateApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(updateApi);
    }

    /**
     * 倒计时
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the pay row and button are hidden, the cancel icon is shown, and
            // isPay is cleared, all without a reload.
            mOrderPayTime.setText(R.string.zero_time);
            unDisplayView(R.id.tr_order_pay_time);
            unDisplayView(R.id.tv_commit);

            mOrderImage.setImageResource(R.drawable.img_order_cancel);
            isPay = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped into hours: 125000 ms gives 125 s and shows "02:05", while
            // 3725 s shows "62:05".
            long limitTime = millisUntilFinished / 1000;
            long second = limitTime % 60;
            long minute = limitTime / 60;

            mOrderPayTime.setText(String.format(Locale.CHINA, "%02d:%02d", minute, second));
        }
    }

    /**
     * Running totals filled by merchGroup for one render and passed to merchsState; a new instance
     * is made each time, so counts never carry over between loads.
     */
    private class MerchNum {
        int waitConfirm = 0;
        int waitBack = 0;
        int waitConsume = 0;
        int alConsume = 0;
        int alBack = 0;
    }

    /**
     * Handles the full page load and the reloads after a retry, a tourist edit or a refused
     * update.
     */
    private class OrderDetailRequestListener implements BaseRequest.RequestListener<OrderDetailResEntity> {

        @Override
        public void onResponseInThread(OrderDetailResEntity response) {

        }

        @Override
        public void onResponse(OrderDetailResEntity response) {
            if (response.isSuccess()) {
                OrderDetailResEntity.ResponseBody orderEntity = response.responseBody;
                // The field must be set before the render calls, because they read order as well
                // as their argument.
                order = orderEntity;

                orderGroup(orderEntity);// 订单详情
                merchGroup(orderEntity);// 品种详情
                customGroup(orderEntity.merchs);// 游客信息
                seatGroup(orderEntity.merchs);// 表演类的信息
                dealModelData(orderEntity);// 各种信息
                mLoadingView.loadEnd();
            } else {
                // The server message is shown with a retry action that restarts the loading view
                // and issues a full reload.
                mLoadingView.loadError(R.drawable.img_network_error, response.message,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.startLoad();
                                requestOrderDetail();
                            }
                        });
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A network failure shows the same retry action with a generic error text.
            mLoadingView.loadEnd();
            mLoadingView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.startLoad();
                            requestOrderDetail();
                        }
                    });
        }
    }

    /**
     * Handles the refresh made before editing; tag says which field's editor to open once the
     * fresh data is shown.
     */
    private class UpdateOrderDetailRequestListener implements BaseRequest.RequestListener<OrderDetailResEntity> {

        private String tag;

        private UpdateOrderDetailRequestListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onResponseInThread(OrderDetailResEntity response) {

        }

        @Override
        public void onResponse(OrderDetailResEntity response) {
            // Closes the loading dialog that onClick(View) opened before this request.
            mLoading.dismiss();
            if (response.isSuccess()) {
                OrderDetailResEntity.ResponseBody orderEntity = response.responseBody;
                order = orderEntity;

                orderGroup(orderEntity);// 订单详情
                merchGroup(orderEntity);// 品种详情
                customGroup(orderEntity.merchs);// 游客信息
                seatGroup(orderEntity.merchs);//表演类的信息
                dealModelData(orderEntity);// 各种信息

                // The editor opens with the value dealModelData has just rebuilt from the fresh
                // response; its tag routes the OK callback to the right field.
                switch (tag) {
                    case FLIGHT_KEY:
                        mEditDialog.show();
                        mEditDialog.setTag(tag);
                        mEditDialog.setContent(otherGroups.get(FLIGHT_KEY));
                        mEditDialog.showKeyboard();
                        break;
                    case TRAIN_KEY:
                        mEditDialog.show();
                        mEditDialog.setTag(tag);
                        mEditDialog.setContent(otherGroups.get(TRAIN_KEY));
                        mEditDialog.showKeyboard();
                        break;
                    case REMARK_KEY:
                        mEditDialog.show();
                        mEditDialog.setTag(tag);
                        mEditDialog.setContent(otherGroups.get(REMARK_KEY));
                        mEditDialog.showKeyboard();
                        break;
                }
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * Caches the fetched pay breakdown and displays it; failures leave the cache empty, so the
     * next tap tries again.
     */
    private class RequestPayDetailListener
            implements BaseRequest.RequestListener<PayDetailResEntity> {

        @Override
        public void onResponseInThread(PayDetailResEntity response) {

        }

        @Override
        public void onResponse(PayDetailResEntity response) {
            mLoading.dismiss();
            if (response.isSuccess()) {
                mPayDetailEntity = response.responseBody;
                displayData();
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * Reports the result of a flight, train or remark update.
     */
    private class OtherUpdateRequestListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoading.dismiss();
            if (response.isSuccess()) {
                // The new value is already in otherGroups, so the section is redrawn from local
                // data without asking the server again.
                otherGroup(otherGroups);

                MerchantApplication.getInstance().toastMessage(R.string.save_sucess);
            } else if("20040".equals(response.code)){
                TipDialog dialog = new TipDialog(OrderDetailActivity.this);
                dialog.setMessage(response.message);
                dialog.setOkBtnText(R.string.iknow_btn, new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        mLoadingView.startLoad();
                        requestOrderDetail();
                    }
                });
                dialog.show();
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * 添加订单状态
     */
    private TableRow addMerchsState(String left, String right) {
        // Builds one state row: a grey label of at least 8 ems followed by an orange count, with
        // padding on the top and the right.
        TableRow tableRow = new TableRow(this);
        tableRow.setGravity(Gravity.CENTER_VERTICAL);
        tableRow.setPadding(0, padding, padding, 0);
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(this);
        textView.setMinEms(8);
        textView.setTextSize(13);
        textView.setTextColor(greyColor);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(left);
        tableRow.addView(textView, params);
        TextView textView1 = new TextView(this);
        textView1.setTextSize(13);
        textView1.setTextColor(otherColor);
        textView1.setText(right);
        textView1.setGravity(Gravity.CENTER_VERTICAL);
        tableRow.addView(textView1, params);
        return tableRow;
    }

    /**
     * 添加一行信息，内容为空时不添加并返回null
     */
    private TableRow addOther(LinearLayout groupLayout,int left, String right) {
        TableRow tableRow = null;
        // Returns null and adds nothing when the value is empty; the callers in otherGroup check
        // for that null before they add the edit arrow.
        if (!TextUtils.isEmpty(right)) {
            tableRow = new TableRow(this);
            tableRow.setPadding(padding, padding / 2, padding, padding / 2);
            TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 makes the value column take up all remaining width after the
            // label of at least 5 ems.
            TableRow.LayoutParams paramsW = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            TextView textView = new TextView(this);
            textView.setMinEms(5);
            textView.setTextSize(14);
            textView.setTextColor(blackColor);
            textView.setText(left);
            tableRow.addView(textView, params);
            TextView textView1 = new TextView(this);
            textView1.setTextSize(14);
            textView1.setTextColor(blackColor);
            if(right.contains("拨打电话")){
                textView1.setText(Html.fromHtml(right));
            } else {
                textView1.setText(right);
            }
            tableRow.addView(textView1, paramsW);
            groupLayout.addView(tableRow);
        }
        return tableRow;
    }

    /**
     * 添加Arrow
     */
    private ImageView addArrow(TableRow tableRow) {
        // The arrow is appended after the value column, and the row is centered vertically so it
        // lines up with the text.
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView ivArrow = new ImageView(this);
        ivArrow.setImageResource(R.drawable.to_next);
        tableRow.setGravity(Gravity.CENTER_VERTICAL);
        tableRow.addView(ivArrow, params);

        return ivArrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful tourist edit triggers a full reload; a cancelled edit keeps the
        // current page.
        if (requestCode == REQUEST_TOURIST_EDIT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mLoadingView.startLoad();
                requestOrderDetail();
            }
        }
    }

    /**
     * 一键中转
     */
    private boolean isOneVote(ArrayList<MerchEntity> merchEntities) {
        // Decided by the first merch entry alone: a null or empty list, or a null first entry,
        // gives false.
        boolean result = false;
        if (merchEntities == null || merchEntities.size() == 0) {
            return result;
        }

        MerchEntity merchEntity = merchEntities.get(0);
        if (merchEntity != null && merchEntity.isOneVote) {
            result = true;
        }
        return result;
    }

    /**
     * Show and hide by id; hidden views use GONE, so they take up no layout space.
     */
    private void displayView(int resId) {
    	((View) bindView(resId)).setVisibility(View.VISIBLE);
    }
    private void unDisplayView(int resId){
    	((View) bindView(resId)).setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    private void displayView(int groupId, int contentId, String content) {
    	// Only shows a row and never hides one: when the content is empty or the text "null", the
    	// group keeps whatever visibility it already has.
    	View view = bindView(groupId);
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
        	TextView tv = (TextView) bindView(contentId);
            view.setVisibility(View.VISIBLE);
            tv.setText(content);
        }
    }

    /**
     * Turns null into "", so that formatting never prints the word "null".
     */
    private String displayText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to the views after the
        // activity is gone.
        super.onDestroy();
        // 网络请求结束
        mHttpUtils.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

}
