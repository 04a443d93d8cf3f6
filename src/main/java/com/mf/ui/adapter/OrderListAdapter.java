/*
 * Binds a list of orders to rows that each show the first item's name, a status label, the ticket
 * count, the amount, a refund line and one nested sub-row per item. setList or setData set the
 * list and addList extends it for paging; each of these refreshes the view. Rows reuse a
 * ViewHolder kept in the view tag, but the nested item rows are rebuilt on every bind. Item images
 * are fetched through the shared ImageLoader instance.
 */
package com.mf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.framework.screenpercent.PercentLinearLayout;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.mf.model.bean.Merch;
import com.mf.model.bean.OrderInfo;
import com.braritia.seller.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 商品订单界面适配器
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Held by reference from setList or setData and null until one of them is called; getCount and
     * getView read it directly.
     */
    private List<OrderInfo> list;
    private Context context;
    private String type = "";

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public List<OrderInfo> geList() {
        return this.list;
    }

    public void setList(List<OrderInfo> mDatas) {
        this.list = mDatas;
        this.notifyDataSetChanged();
    }

    public void setData(List<OrderInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }


    //加载更多要用到
    public void addList(List<OrderInfo> list) {
        // Appends into the list held by reference, so the list last passed to setList or setData
        // grows as well.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return list.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_list_item, parent, false);
            holder.img_sceneName = (ImageView) convertView
                    .findViewById(R.id.img_sceneName);
            holder.text_sceneName = (TextView) convertView
                    .findViewById(R.id.text_sceneName);
            holder.text_orderState = (TextView) convertView
                    .findViewById(R.id.text_orderState);
            holder.layout_ticket_list = (PercentLinearLayout) convertView
                    .findViewById(R.id.layout_ticket_list);
            holder.text_refundAmount = (TextView) convertView
                    .findViewById(R.id.text_refundAmount);
            holder.text_total_num = (TextView) convertView
                    .findViewById(R.id.text_total_num);
            holder.text_paidAmount = (TextView) convertView
                    .findViewById(R.id.text_paidAmount);
            holder.layout_pay = (PercentRelativeLayout) convertView
                    .findViewById(R.id.layout_pay);
            holder.img_select = (ImageView) convertView
                    .findViewById(R.id.img_select);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInfo orderInfo = list.get(position);

        // Only status 0 shows the pay area; every other status, the labelled ones below included,
        // hides it.
        if (orderInfo.getOrderStatus() == 0) {
            holder.layout_pay.setVisibility(View.VISIBLE);
        } else {
            holder.layout_pay.setVisibility(View.GONE);
        }

        new HashMap<>();
        // The heading comes from the first item, so each order needs at least one item by this
        // point.
        holder.text_sceneName.setText(orderInfo.getMerchs().get(0)
                .getPopularName());
        String orderState = "";
        // Maps status codes to labels, for example 30 to the refunded label. Any code not listed,
        // 0 among them, leaves the label empty.
        switch (orderInfo.getOrderStatus()) {
            case 1:
                orderState = "待付款";
                break;
            case 10:
                orderState = "已支付";
                break;
            case 20:
                orderState = "已取消";
                break;
            case 30:
                orderState = "已退款";
                break;
            case 40:
                orderState = "已完成";
                break;
            case 50:
                orderState = "已确认";
                break;
        }
        holder.text_orderState.setText(orderState);
        // Wraps the total in the "total of N tickets" wording, so a total of 3 shows as 共3张.
        holder.text_total_num.setText("共" + orderInfo.getTotalNum() + "张");
        holder.text_paidAmount.setText(orderInfo.getTotalAmount() + "");
        // Clearing first matters because a recycled row still holds the nested views of the order
        // it showed before; without it, items from earlier orders would pile up in the row.
        holder.layout_ticket_list.removeAllViews();
        if (orderInfo != null && orderInfo.getMerchs().size() != 0) {
            for (Merch merch : orderInfo.getMerchs()) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.ticket_list_item, null);
                // The item's thumbnail path is appended to the image service base address.
                imageLoader.displayImage(
                        "http://pic.shop.example/imageService/ImageServlet/"
                                + merch.getReleaseThurl(),
                        (ImageView) view.findViewById(R.id.img_ticket));
                // Ticket products show the item name; other products show the popular name
                // followed directly by the SKU parameter text, with no separator.
                if (merch.isTicketProduct) {
                    ((TextView) view.findViewById(R.id.text_ticketCategory))
                            .setText(merch.getMerchName());
                } else {

                    ((TextView) view.findViewById(R.id.text_ticketCategory))
                            .setText(merch.getPopularName()
                                    + merch.skuParamsName);
                }
                ((TextView) view.findViewById(R.id.text_ticketPrice))
                        .setText("￥" + merch.getPrice());
                ((TextView) view.findViewById(R.id.text_ticketNum)).setText("x"
                        + merch.getTotalNum());
                holder.layout_ticket_list.addView(view);
            }
        }

        // The refund line is filled from the second discount amount.
        holder.text_refundAmount.setText("返还款 ￥" + orderInfo.getDiscountAmount2());

        return convertView;
    }

    /**
     * Caches the looked-up child views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        private ImageView img_sceneName;
        private TextView text_sceneName;

        private TextView text_orderState;
        private PercentLinearLayout layout_ticket_list;
        private TextView text_refundAmount;
        private TextView text_total_num;
        private TextView text_paidAmount;
        private PercentRelativeLayout layout_pay;
        private ImageView img_select;
    }

}
