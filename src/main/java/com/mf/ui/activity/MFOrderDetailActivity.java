/*
 * Displays one order's details and lets the user pay for it or request a refund. initData reads
 * the order id from the launching Intent and asks MFOrderDetailModel for the detail, and setData
 * then fills the header, money and status fields and the seat row. setData also places the order's
 * whole merch list into one of three lists (common, show or combined), each with its own adapter,
 * collapsible section and item tap that opens TicketDetailActivity. initView must run before
 * setData, because setData writes into the views found there and reads the original padding saved
 * there. A successful return from BackTicketActivity repeats the request for the same orderId so
 * the page is refilled.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.model.MFOrderDetailModel;
import com.mf.model.PayModel;
import com.mf.model.bean.Merch;
import com.mf.model.bean.OrderDetailInfo;
import com.mf.model.bean.OrderInfo;
import com.mf.model.bean.TicketInfo;
import com.mf.model.bean.Voucher;
import com.braritia.seller.customview.NoScrollListView;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's state lives in fields shared by setData, onClick and onActivityResult;
 * orderDetailInfo holds the most recent detail and is what the pay and refund actions read.
 */
public class MFOrderDetailActivity extends BaseActivity {
    private NoScrollListView scenListView;
    private NoScrollListView showListView;
    private NoScrollListView combinedListView;
    private TextView text_order_id;
    private TextView text_play_time;
    private TextView text_show_time;
    private TextView text_seat;
    private TextView text_order_status;
    private TextView text_refundbill;
    private TextView text_check_money;
    private TextView text_back_money;
    private TextView text_ticket_amount;
    private TextView text_pay_amount;
    private Button btn_back;
    private Button btn_pay;
    private MFOrderDetailModel orderDetailModel;
    private OrderDetailInfo orderDetailInfo;
    private CommonAdapter commonAdapter;
    private CommonAdapter showAdapter;
    private CommonAdapter combinedAdapter;
    private ImageView img_qrcode;
    private RelativeLayout layout_common_ticket;
    private RelativeLayout layout_show_title;
    private RelativeLayout layout_combined_ticket;
    private LinearLayout layout_scene;
    private LinearLayout layout_show;
    /**
     * Each flag is passed to MFOrderDetailModel.showList on a header tap and replaced by the value
     * it returns, so the next tap starts from the updated state.
     */
    private boolean tag_common = true;//列表展示状态的标识
    private boolean tag_show = true;
    private boolean tag_combin = true;
    private String type;
    private Map<String, List<TicketInfo>> map;
    private OrderInfo orderInfo;
    private Map<String, Map<String, List<TicketInfo>>> screenMap = new HashMap<String, Map<String, List<TicketInfo>>>();
    private String orderId;
    /**
     * Only one of these three lists is replaced per setData call; the other two keep their
     * previous value, which on the first call is an empty list, so their sections get hidden.
     */
    private List<Merch> commonList = new ArrayList<>();
    private List<Merch> showList = new ArrayList<>();
    private List<Merch> combinedList = new ArrayList<>();
    private LinearLayout layout_qrCode;
    private RelativeLayout layout_commom_date;
    private TextView tv_commom_date;
    private RelativeLayout layout_seat;
    private View view_seat;
    private ImageView img_ticket_scene;
    private TextView text_ticket_scene;
    /**
     * Left padding of the scene label as laid out, kept so the +30 shift in setData is applied to
     * this base each time rather than stacking on repeated calls.
     */
    private int ticketScenePaddingLeft;

    @Override
    protected void initView() {
        // The content view has to be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.activity_mforder_detail);
        layout_common_ticket = (RelativeLayout) findViewById(R.id.layout_common_ticket);
        layout_show_title = (RelativeLayout) findViewById(R.id.layout_show_title);
        layout_combined_ticket = (RelativeLayout) findViewById(R.id.layout_combined_ticket);
        layout_scene = (LinearLayout) findViewById(R.id.layout_scene);
        layout_show = (LinearLayout) findViewById(R.id.layout_show);
        scenListView = (NoScrollListView) findViewById(R.id.list_ticket_scene);
        showListView = (NoScrollListView) findViewById(R.id.list_ticket_show);
        combinedListView = (NoScrollListView) findViewById(R.id.list_ticket_group);
        text_order_id = (TextView) findViewById(R.id.text_order_id);
        text_play_time = (TextView) findViewById(R.id.text_play_time);
        text_show_time = (TextView) findViewById(R.id.text_show_time);
        text_seat = (TextView) findViewById(R.id.text_seat);
        text_order_status = (TextView) findViewById(R.id.text_order_status);
        text_refundbill = (TextView) findViewById(R.id.text_refundbill);
        text_check_money = (TextView) findViewById(R.id.text_check_money);
        text_back_money = (TextView) findViewById(R.id.text_back_money);
        text_ticket_amount = (TextView) findViewById(R.id.text_ticket_amount);
        text_pay_amount = (TextView) findViewById(R.id.text_pay_amount);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        layout_qrCode = (LinearLayout) findViewById(R.id.layout_qrCode);
        layout_commom_date = (RelativeLayout) findViewById(R.id.layout_commom_date);
        tv_commom_date = (TextView) findViewById(R.id.tv_commom_date);
        img_ticket_scene = (ImageView) findViewById(R.id.img_ticket_scene);
        text_ticket_scene = (TextView) findViewById(R.id.text_ticket_scene);
        // Read once here, before setData changes the padding for non-ticket merch types.
        ticketScenePaddingLeft = text_ticket_scene.getPaddingLeft();
        view_seat = findViewById(R.id.view_seat);
        layout_seat = (RelativeLayout) findViewById(R.id.layout_seat);

    }

    @Override
    protected void initListener() {
        // Each id is routed to onClick below through the base activity's click registration.
        setClickListener(R.id.layout_common_ticket);
        setClickListener(R.id.layout_show_title);
        setClickListener(R.id.layout_combined_ticket);
        setClickListener(R.id.btn_pay);
        setClickListener(R.id.btn_back);
        setClickListener(R.id.text_show_time);
    }

    @Override
    protected void initData() {
        // orderId is kept in a field because onActivityResult sends the same request again after a
        // refund.
        orderDetailModel = new MFOrderDetailModel(this);
        setTitleName("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        orderDetailModel.requestDetail(orderId);
    }


    /**
     * Fills the whole screen from one order detail and may run again after a refund with fresh
     * data. It needs a non-empty merch list whose first merch has at least one voucher, since the
     * seat and category checks read element 0 without guards.
     */
    public void setData(final OrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
        // 订单编号
        text_order_id.setText(orderDetailInfo.getOrder_id());
        text_refundbill.setText("￥" + orderDetailInfo.getDiscountAmount2());
        // 验证金额
        float anum = 0;
        // Checked amount is the sum of price times checkNum over all merchs, held as a float; for
        // example, prices 50 and 30 with check counts 2 and 1 give 50×2 + 30×1 = 130.
        for (int i = 0; i < orderDetailInfo.getMerchs().size(); i++) {
            double aMun = orderDetailInfo.getMerchs().get(i).getCheckNum();
            anum = (float) (anum + orderDetailInfo.getMerchs().get(i).getPrice() * aMun);
        }
        text_check_money.setText("￥" + TextUtil.get2Double(anum));
        // 退款金额
        text_back_money.setText("￥" + orderDetailInfo.getRefund_amount());
        // 门票数量
        text_ticket_amount.setText("共" + orderDetailInfo.getTotal_num() + "张");
        // 实付金额
        text_pay_amount.setText(orderDetailInfo.getTotal_amount() + "");
        // 订单的状态
        String status = "";
        // Status codes without a case here leave the status text empty.
        switch (orderDetailInfo.getOrder_status()) {
            case 20:
                status = "已取消";
                break;
            case 30:
                status = "已退款";
                break;
            case 1:
                status = "待付款";
                break;
            case 10:
                status = "已支付";
                break;
            case 40:
                status = "已完成";
                break;
            case 50:
                status = "已确认";
                break;
        }
        text_order_status.setText(status);
        // 按钮显示
        if (orderDetailInfo.getOrder_status() == 1) {
            btn_pay.setVisibility(View.VISIBLE);
        } else if (orderDetailInfo.getOrder_status() == 10
                || orderDetailInfo.getOrder_status() == 50) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            // 隐藏支付和退款按钮
            btn_pay.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }

        // 座位号
        if (!orderDetailInfo.getMerchs().get(0).getVouchers().get(0).isNeedSeat()){
            view_seat.setVisibility(View.GONE);
            layout_seat.setVisibility(View.GONE);
        }else {
            String seat = "";
            // When the first merch is flagged isOneVote, every voucher of every merch adds its
            // seat numbers. For example, one merch with vouchers "A1" and "A2" gives "A1 A2 " with
            // a trailing space.
            if (orderDetailInfo.getMerchs().get(0).isOneVote()) {
                if (orderDetailInfo.getMerchs() != null && orderDetailInfo.getMerchs().size() > 0) {
                    List<Merch> aMerchs = orderDetailInfo.getMerchs();
                    if (aMerchs != null && aMerchs.size() > 0) {
                        for (int g = 0; g < aMerchs.size(); g++) {
                            List<Voucher> aVouchers = aMerchs.get(g).getVouchers();
                            if (aVouchers != null && aVouchers.size() > 0) {
                                for (int h = 0; h < aVouchers.size(); h++) {
                                    seat = seat + aVouchers.get(h).getSeatNumbers() + " ";
                                }
                            }
                        }
                    }
                }
            } else {
                // Otherwise each merch adds only its first voucher's seat numbers, and merchs with
                // a null or empty voucher list are skipped.
                if (orderDetailInfo.getMerchs() != null && orderDetailInfo.getMerchs().size() > 0) {
                    List<Merch> aMerchs = orderDetailInfo.getMerchs();
                    if (aMerchs != null && aMerchs.size() > 0) {
                        for (int g = 0; g < aMerchs.size(); g++) {
                            List<Voucher> aVouchers = aMerchs.get(g).getVouchers();
                            if (aVouchers != null && aVouchers.size() > 0) {
                                seat = seat + aVouchers.get(0).getSeatNumbers() + " ";
                            }
                        }
                    }
                }
            }
            text_seat.setText(seat);
        }




        // 分类

        if (("10.0".equals(orderDetailInfo.getMerchs().get(0).getVoucherCategory())) || ("10").equals(orderDetailInfo.getMerchs().get(0).getVoucherCategory())) {
            // 演出
            showList = orderDetailInfo.getMerchs();
        } else if ("11.0".equals(orderDetailInfo.getMerchs().get(0).getVoucherCategory()) || ("11").equals(orderDetailInfo.getMerchs().get(0).getVoucherCategory())) {
            // 套票
            combinedList = orderDetailInfo.getMerchs();

        } else {
            // The first merch's voucherCategory decides the bucket for the entire merch list: "10"
            // or "10.0" goes to showList, "11" or "11.0" to combinedList, and anything else,
            // including null, to commonList.
            commonList = orderDetailInfo.getMerchs();
        }

        // The adapter starts with no data and is filled through setmDatas only when commonList is
        // non-empty. Each row shows the product name for ticket products and skuParamsName for
        // others, together with the price, the quantity prefixed by "x" and the line total.
        commonAdapter = new CommonAdapter<Merch>(this, null, R.layout.item_ticket_detail) {
            @Override
            public void convert(ViewHolder helper, Merch item) {
                if (item != null) {
                    if (item.isTicketProduct) {
                        helper.setText(R.id.text_ticket_name, item.getProductName());
                    } else {
                        helper.setText(R.id.text_ticket_name, item.skuParamsName);
                    }
                    helper.setText(R.id.text_ticket_price, item.getPrice() + "");
                    helper.setText(R.id.text_ticket_num, "x" + item.getTotalNum());
                    // The line total is price times totalNum, for example 25 × 3 = 75, formatted
                    // by TextUtil.get2Double.
                    helper.setText(R.id.text_money_amount, TextUtil.get2Double(item.getPrice() * item.getTotalNum()));
                }
            }
        };
        scenListView.setAdapter(commonAdapter);
        // The header and date rows below follow the first merch's type, and the list section is
        // hidden when commonList is empty.
        if (commonList != null && commonList.size() != 0) {
            commonAdapter.setmDatas(commonList);
            int type = orderDetailInfo.getMerchs().get(0).getMerchType();
            // The label's left padding goes back to the value saved in initView before the switch,
            // so each +30 below ends up as exactly base + 30.
            text_ticket_scene.setPadding(ticketScenePaddingLeft,
                    text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
            // Every listed non-ticket type shifts the label 30 pixels right, hides the scene icon
            // and renames the date caption; types not listed keep the layout's label, icon and
            // caption.
            switch (type) {
                case 1000:
                    //线路
                    text_ticket_scene.setText("线路");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("出游日期");
                    break;
                case 4001:
                    //班车
                    text_ticket_scene.setText("班车");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("出游日期");
                    break;
                case 4002:
                    //包车
                    text_ticket_scene.setText("包车");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("出游日期");
                    break;
                case 9000:
                    //特色餐饮
                    text_ticket_scene.setText("特色餐饮");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("出游日期");
                    break;
                case 5000:
                    //土特产
                    text_ticket_scene.setText("土特产");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    // For type 5000 the whole date row is hidden instead of renamed.
                    layout_commom_date.setVisibility(View.GONE);
                    break;
                case 7000:
                    //旅拍
                    text_ticket_scene.setText("旅拍");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("到店日期");
                    break;
                case 8000:
                    // 导游
                    text_ticket_scene.setText("导游");
                    text_ticket_scene.setPadding(text_ticket_scene.getPaddingLeft()+30,
                            text_ticket_scene.getPaddingTop(),text_ticket_scene.getPaddingRight(),text_ticket_scene.getPaddingBottom());
                    img_ticket_scene.setVisibility(View.GONE);
                    tv_commom_date.setText("出游日期");
                    break;
            }

            //设置游玩时间
            Merch aMerch = commonList.get(0);
            // A null start time leaves the play-time text unchanged.
            if (aMerch.getStartTime() != null) {
                // Only the first 10 characters are kept, so a "yyyy-MM-dd HH:mm" value shows as
                // "yyyy-MM-dd"; shorter values are shown whole.
                if (aMerch.getStartTime().length() >= 10) {
                    text_play_time.setText(aMerch.getStartTime().substring(0, 10));
                } else {
                    text_play_time.setText(aMerch.getStartTime());
                }
            }
        } else {
            // Hiding both the header and the list means no empty common section is drawn.
            layout_common_ticket.setVisibility(View.GONE);
            layout_scene.setVisibility(View.GONE);
        }
        //设置门票item的点击事件
        scenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MFOrderDetailActivity.this, TicketDetailActivity.class);
                intent.putExtra("isShow", false);
                // position indexes commonList directly, which is the same list handed to the
                // adapter, so the row and the passed Merch match; the Merch is sent as a
                // Serializable extra.
                intent.putExtra("ticketInfo", (Serializable) commonList.get(position));
                startActivity(intent);
            }
        });

        // 演出
        if (showAdapter == null) {
            // Unlike the other two adapters, this one is built only once and reused on later
            // setData calls. Its rows are rendered the same way as the common list's.
            showAdapter = new CommonAdapter<Merch>(this, null, R.layout.item_ticket_detail) {
                @Override
                public void convert(ViewHolder helper, Merch item) {
                    if (item != null) {
                        if (item.isTicketProduct) {
                            helper.setText(R.id.text_ticket_name, item.getProductName());
                        } else {
                            helper.setText(R.id.text_ticket_name, item.skuParamsName);
                        }
                        helper.setText(R.id.text_ticket_price, item.getPrice() + "");
                        helper.setText(R.id.text_ticket_num, "x" + item.getTotalNum());
                        helper.setText(R.id.text_money_amount, TextUtil.get2Double(item.getPrice() * item.getTotalNum()) + "");
                    }
                }
            };
        }

        // The adapter is attached to the list before its data is set, and a showList left empty
        // hides the show header and section.
        showListView.setAdapter(showAdapter);
        if (showList != null && showList.size() != 0) {
            showAdapter.setmDatas(showList);
            // A null show start time falls to the else branch, where it is shown as empty text.
            // The check below replaces it only when proCategory is "11" and the time
            // is empty.
            if (showList.get(0).getShowStartTime() != null && showList.get(0).getShowStartTime().length() >= 10) {
                text_show_time.setText(showList.get(0).getShowStartTime().substring(0, 10));
            } else {
                text_show_time.setText(showList.get(0).getShowStartTime() == null ? "" : showList.get(0).getShowStartTime());
            }
            if ("11".equals(showList.get(0).getProCategory()) && TextUtils.isEmpty(showList.get(0).getShowStartTime())) {
                text_show_time.setText("请选择演艺时间");
            }
        } else {
            // Both the show title bar and its section are hidden when the order has no show
            // merchs.
            layout_show_title.setVisibility(View.GONE);
            layout_show.setVisibility(View.GONE);
        }

        //设置门票item的点击事件
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MFOrderDetailActivity.this, TicketDetailActivity.class);
                intent.putExtra("isShow", true);
                // isShow is true only for items opened from the show list, and
                // TicketDetailActivity receives it alongside the tapped Merch.
                intent.putExtra("ticketInfo", (Serializable) showList.get(position));
                startActivity(intent);
            }
        });


        // 套票
        combinedAdapter = new CommonAdapter<Merch>(this, null, R.layout.item_ticket_detail) {
            @Override
            public void convert(ViewHolder helper, Merch item) {
                if (item != null) {
                    if (item.isTicketProduct) {
                        helper.setText(R.id.text_ticket_name, item.getProductName());
                    } else {
                        helper.setText(R.id.text_ticket_name, item.skuParamsName);
                    }
                    helper.setText(R.id.text_ticket_price, item.getPrice() + "");
                    helper.setText(R.id.text_ticket_num, "x" + item.getTotalNum());
                    helper.setText(R.id.text_money_amount, TextUtil.get2Double(item.getPrice() * item.getTotalNum()) + "");
                }

            }
        };
        // The combined section hides only its title bar here; the list view itself is what the
        // header tap in onClick toggles.
        combinedListView.setAdapter(combinedAdapter);
        if (combinedList != null && combinedList.size() != 0) {
            combinedAdapter.setmDatas(combinedList);
        } else {
            layout_combined_ticket.setVisibility(View.GONE);
        }

        //设置门票item的点击事件

        combinedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MFOrderDetailActivity.this, TicketDetailActivity.class);
                intent.putExtra("isShow", false);
                // Opens TicketDetailActivity with isShow false and the tapped combined Merch,
                // indexed by position into combinedList.
                intent.putExtra("ticketInfo", (Serializable) combinedList.get(position));
                startActivity(intent);
            }
        });


    }


    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    @Override
    public void onClick(View v) {
        // Single click handler for the ids registered in initListener; ids with no case here do
        // nothing.
        switch (v.getId()) {
            case R.id.layout_common_ticket:
                // 普通门票
                tag_common = orderDetailModel.showList(layout_scene, tag_common);
                break;
            case R.id.layout_show_title:
                // 演出门票
                tag_show = orderDetailModel.showList(layout_show, tag_show);
                break;
            case R.id.layout_combined_ticket:
                // 套票
                tag_combin = orderDetailModel.showList(combinedListView, tag_combin);
                break;
            case R.id.btn_pay:
                // 支付
                PayModel payModel = new PayModel(this);
                // Pays the order with its id and its total amount cast to float, using the detail
                // last passed to setData.
                payModel.pay(orderDetailInfo.getOrder_id(),(float)orderDetailInfo.getTotal_amount());
                break;
            case R.id.btn_back:
                // 退款
                Intent intent = new Intent(this, BackTicketActivity.class);
                // The refund screen gets both the full detail object and the order id as extras.
                intent.putExtra("orderDetailInfo", orderDetailInfo);
                intent.putExtra("orderid", orderDetailInfo.getOrder_id());
                // Request code 10086 must match the case in onActivityResult for the page to
                // refresh after a refund.
                startActivityForResult(intent, 10086);
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the refund screen triggers a reload; cancelled returns and
        // other request codes leave the page as it is.
        switch (requestCode) {
            case 10086:
                if (resultCode == RESULT_OK) {
                    // The detail is requested again for the stored orderId so that the status,
                    // buttons and amounts show the state after the refund.
                    orderDetailModel.requestDetail(orderId);
                }
                break;
            default:
                break;
        }
    }
}
