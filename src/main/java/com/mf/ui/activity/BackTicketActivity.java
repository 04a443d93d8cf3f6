/*
 * Refund screen for one order, reading the order details and order id from the intent. initData
 * builds one section per merch line, showing either a voucher list with select toggles or a
 * quantity field. Ticked vouchers gather in hashMap, and typed quantities are read back through
 * edit_map; both are keyed by merch id. On the refund button, quantity mode checks each line and
 * builds RefundTicket entries, then waits for the popup's confirmation before calling
 * backUniqueTicket. Voucher mode sends its selection straight to backTicket. mFinish ends the
 * screen with RESULT_OK.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.model.MFOrderManagerModel;
import com.mf.model.WallerModel;
import com.mf.model.bean.Merch;
import com.mf.model.bean.OrderDetailInfo;
import com.mf.model.bean.RefundTicket;
import com.mf.model.bean.Voucher;
import com.braritia.seller.customview.NoScrollListView;
import com.mf.ui.myview.TipPopupWindow;
import com.mf.util.ToastUtil;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackTicketActivity extends BaseActivity {
    private LinearLayout layout_back_ticket;
    private Button btn_back;
    /**
     * Vouchers ticked for refund, keyed by each voucher's merch id; the row click handlers add and
     * remove entries, and voucher mode sends the map as it stands.
     */
    private HashMap<String, Voucher> hashMap = new HashMap<String, Voucher>();
    private OrderDetailInfo orderDetailInfo;
    private MFOrderManagerModel orderManagerModel;
    private String orderid;
    private WallerModel wall;
    private TipPopupWindow tipPopupWindow;
    /**
     * Quantity field of each merch line, keyed by merch id, so onClick can read back what was
     * typed for that line.
     */
    private Map<String, EditText> edit_map =new HashMap<String, EditText>();;
    /**
     * Turns true as soon as any merch line is not one-code-per-ticket, and from then on the whole
     * screen works in quantity mode.
     */
    private boolean Unique = false;// 按数量退票
    private String productIdsInfo = "";// 商品信息
    /**
     * Rebuilt on every refund tap and read later by the confirm listener.
     */
    private List<RefundTicket> tickets = new ArrayList<RefundTicket>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_back_ticket);
        layout_back_ticket = (LinearLayout) findViewById(R.id.layout_back_ticket);
        btn_back = (Button) findViewById(R.id.btn_back);
        wall = new WallerModel(this);
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.btn_back);
    }

    @Override
    protected void initData() {
        setTitleName("选择退票游客");
        orderManagerModel = new MFOrderManagerModel(this);
        // The loop below dereferences orderDetailInfo, so a missing extra throws
        // NullPointerException.
        orderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("orderDetailInfo");
        orderid = getIntent().getStringExtra("orderid");
        hashMap.clear();
        // One inflated section per merch line, appended in order to layout_back_ticket.
        for (int i = 0; i < orderDetailInfo.getMerchs().size(); i++) {
            final Merch merch = orderDetailInfo.getMerchs().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_back_titlel, null);
            // Ticket products show the product name; other products show the SKU parameter name.
            if (merch.isTicketProduct) {
                ((TextView) view.findViewById(R.id.text_ticket_name)).setText(merch.getProductName());
            } else {
                ((TextView) view.findViewById(R.id.text_ticket_name)).setText(merch.skuParamsName);
            }
            final NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.list_back_info);
            final EditText edit = (EditText) view.findViewById(R.id.edit_inputnum);
            final TextView tv_inputnum = (TextView) view.findViewById(R.id.tv_inputnum);
            TextView text_ticket_price = (TextView) view.findViewById(R.id.text_ticket_price);
            // Shows the line's total count, e.g. "x3" for three tickets.
            String price = "x" + merch.getTotalNum();
            text_ticket_price.setText(price);
            String key = merch.getMerchId();
            edit_map.put(key, edit);
            wall.FirstCant0(edit);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.list_title);
            if (merch.isOneVote()) {// 是否是一票一码
                edit.setVisibility(View.GONE);
            } else {
                // 没有唯一码动态显示可退票数量 checkNum = 已验，refundNum = 已退
                int x = merch.getTotalNum() - merch.getCheckNum() - merch.getRefundNum();
                // Refundable count = total − checked − refunded; e.g. total 5, checked 2, refunded
                // 1 leaves 2, so the hint offers 2 tickets. At 0 or below, the field is hidden and
                // tv_inputnum is shown instead.
                if (x > 0) {
                    edit.setHint("请输入退票数量" + "目前" + x + "张可退");
                    edit.setVisibility(View.VISIBLE);
                    tv_inputnum.setVisibility(View.GONE);
                } else {
                    edit.setVisibility(View.GONE);
                    tv_inputnum.setVisibility(View.VISIBLE);
                }
                // In quantity mode the voucher list starts hidden, and the title row click below
                // toggles it.
                listView.setVisibility(View.GONE);
                // The flag is set once for the whole screen, not per line, so one such line also
                // hides the select boxes of every other line.
                Unique = true;
            }
            // Opening a section also shows the quantity field for lines that are not
            // one-code-per-ticket, even when none of their tickets are refundable; closing hides
            // both.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listView.getVisibility() == View.GONE) {
                        listView.setVisibility(View.VISIBLE);
                        if (!merch.isOneVote()) {// 非一票一码
                            edit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        edit.setVisibility(View.GONE);
                    }
                }
            });
            // Voucher rows of this merch line; convert runs for each row as the list draws it.
            CommonAdapter<Voucher> adapter = new CommonAdapter<Voucher>(this, merch.getVouchers(), R.layout.item_back_ticket) {

                @Override
                public void convert(ViewHolder helper, final Voucher item) {
                    final Voucher info = item;
                    helper.setText(R.id.text_back_name, item.getContactName());
                    helper.setText(R.id.text_back_phone, item.getContactMobile());
                    // Content types "2.0" and "3.0" hide the ID card label and value; any other
                    // type shows voucherContent as the card number.
                    if ("2.0".equals(item.getVoucherContentType()) || "3.0".equals(item.getVoucherContentType())) {
                        helper.getView(R.id.text_idcard).setVisibility(View.GONE);
                        helper.getView(R.id.text_card_id).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.text_idcard).setVisibility(View.VISIBLE);
                        helper.getView(R.id.text_card_id).setVisibility(View.VISIBLE);
                        helper.setText(R.id.text_card_id, item.getVoucherContent());
                    }
                    final ImageView image = helper.getView(R.id.img_select);
                    // 判断是否核验
                    if (item.getMerchState() == 0) {
                        // Only merch state 0 keeps the select box visible; other states hide it
                        // but keep its space, since INVISIBLE is used rather than GONE.
                        helper.getView(R.id.layout_select).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.layout_select).setVisibility(View.INVISIBLE);
                    }
                    if (Unique) {// 按数量退票时隐藏选择框
                        helper.getView(R.id.layout_select).setVisibility(View.INVISIBLE);
                    }
                    // The icon is set from hashMap on every bind, so a redrawn row matches the
                    // current selection.
                    if (!hashMap.containsKey(info.getMerchId())) {
                        image.setBackgroundResource(R.drawable.unselect_import);
                    }
                    if (hashMap.containsKey(info.getMerchId())) {
                        image.setBackgroundResource(R.drawable.select_import);
                    }
                    // Each tap flips the row between ticked and unticked, updating both hashMap
                    // and the icon.
                    helper.getView(R.id.layout_select).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (hashMap.containsKey(info.getMerchId())) {
                                image.setBackgroundResource(R.drawable.unselect_import);
                                hashMap.remove(info.getMerchId());

                            } else {
                                image.setBackgroundResource(R.drawable.select_import);
                                hashMap.put(info.getMerchId(), info);
                            }
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
            layout_back_ticket.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                UMUtils.UMEventCount(this, "mf_refund_a_ticket");
                // Quantity mode checks every line that has a typed number; the first failing line
                // shows a toast and aborts the whole request.
                if (Unique) { // 退票---非一票一码
                    productIdsInfo = "";
                    int totle = 0;
                    tickets.clear();
                    for (int i = 0; i < orderDetailInfo.getMerchs().size(); i++) {
                        RefundTicket refundTicket = new RefundTicket();
                        Merch merch = orderDetailInfo.getMerchs().get(i);
                        // Lines whose field is empty are skipped.
                        if (!TextUtils.isEmpty(edit_map.get(merch.getMerchId()).getText().toString())) {
                            int num = Integer.parseInt(edit_map.get(merch.getMerchId()).getText().toString());
                            // This is the same refundable count as in initData; e.g. total 5,
                            // checked 2, refunded 1 allows at most 2, so typing 3 stops here.
                            if (num > (merch.getTotalNum() - merch.getCheckNum() - merch.getRefundNum())) {
                                ToastUtil.showToast(merch.getProductName() + "已选数量大于可退票数量");
                                return;
                            }
                            // 未确认的确认才能退
                            if (orderDetailInfo.getOrder_status() == 10 && !orderDetailInfo.isConfirm() && !merch.isRefund()) {
                                ToastUtil.showToast("不能退票");
                                return;
                            }

                            // Status 50 blocks lines not marked refundable; status 10 blocks them
                            // only while the order is unconfirmed.
                            if (orderDetailInfo.getOrder_status() == 50 && !merch.isRefund()) {
                                ToastUtil.showToast("不能退票");
                                return;
                            }
                            // The request entry copies the line's id, the typed count and the
                            // line's time-rule and category fields.
                            refundTicket.setTicketId(merch.getMerchId());
                            refundTicket.setProductNum(num);
                            refundTicket.setTimeType(merch.getTimeType());// 指定时间段
                            refundTicket.setDays(merch.getDays());// 天数
                            refundTicket.setHours(merch.getHours());// 时
                            refundTicket.setMinutes(merch.getMinutes());// 分钟
                            refundTicket.setStartTime(merch.getStartTime());// 开始时间
                            refundTicket.setProCategory(merch.getProCategory());
                            tickets.add(refundTicket);
                            // Typed counts are summed across lines; e.g. 2 and 1 give 3, which the
                            // popup shows as the total.
                            totle += num;
                        }
                    }
                    // Nothing is sent at this point; the request goes out only when the popup's
                    // confirm listener runs.
                    if (totle > 0) {
                        tipPopupWindow = new TipPopupWindow(this, confirOnClickListener);
                        tipPopupWindow.setTip("共退票" + totle + "张");
                        tipPopupWindow.showAsDropDown(findViewById(R.id.title));
                    } else {
                        ToastUtil.showToast("请输入需要退票的数量");
                    }
                } else { // 退票---一票一码
                    // Voucher mode sends the ticked map directly, with no confirmation step, and
                    // takes the category from the first merch line only.
                    orderManagerModel.backTicket(hashMap, orderid, orderDetailInfo.getMerchs().get(0).getProCategory());
                }
                break;

        }
    }

    /**
     * Ends the screen with RESULT_OK and an empty result intent.
     */
    public void mFinish() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handler for the popup's confirm button. It depends on onClick having already built tickets
     * and created tipPopupWindow. It sends the order status together with the first line's confirm
     * flag.
     */
    View.OnClickListener confirOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 退票
            tipPopupWindow.dismiss();
            orderManagerModel.backUniqueTicket(orderid, tickets, orderDetailInfo.getOrder_status(), orderDetailInfo.getMerchs().get(0).isConfirm());
        }
    };
}
