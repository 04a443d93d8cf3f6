/*
 * Shows a list of summary rows for one settlement record, either per product or per order, chosen
 * by the "tag" intent extra. initView reads the extras and builds one of two CommonAdapter
 * subclasses, each bound to its own item layout. initData hands the tag and "sellCheckingId" to an
 * OrderProductModel. Rows arrive through loaddata, which swaps the adapter's data and ends the
 * list's refresh state. Because initData reads the fields that initView sets, initView must run
 * first.
 */
package com.mf.ui.activity.mywallet;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.OrderProductModel;
import com.mf.model.bean.OrderHzBean;
import com.mf.model.bean.productHzBean;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

import java.util.List;

public class OrderProductSummaryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Holds the "tag" extra: "product" or "order". It picks the adapter and is passed to the
     * model.
     */
    private String tag = "";
    private OrderProductModel model;
    private PullToRefreshListView list_summary;
    private CommonAdapter listAdapter;
    /**
     * Set only in initView and only for the two known tags; its element type must match the list
     * handed to loaddata.
     */
    private CommonAdapter adapter;
    /**
     * The settlement id from the intent, passed with the tag to OrderProductModel.initData.
     */
    private String sellCheckingId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_orderproduct_summary);
        list_summary = (PullToRefreshListView) findViewById(R.id.list_summary);
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        // "product" builds an adapter over productHzBean.ProductBean and "order" one over
        // OrderHzBean.orderHzBean. Both start with null data and are filled later through
        // setmDatas.
        if ("product".equals(tag)) {
            setTitleName("产品汇总");
            adapter = new CommonAdapter<productHzBean.ProductBean>(getApplication(), null, R.layout.item_list_product_summary) {
                @Override
                public void convert(ViewHolder helper, productHzBean.ProductBean item) {
                    // Each field row in the item layout has its own tv_left label and tv_right
                    // value. Labels are set on every bind, so a recycled view always shows the
                    // right captions.
                    helper.getView(R.id.tv_currency).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_orderCount).findViewById(R.id.tv_left)).setText("订单数量");
                    ((TextView) helper.getView(R.id.tv_orderAmount).findViewById(R.id.tv_left)).setText("订单金额");
                    ((TextView) helper.getView(R.id.tv_refundCount).findViewById(R.id.tv_left)).setText("退票数量");
                    ((TextView) helper.getView(R.id.tv_refundAmount).findViewById(R.id.tv_left)).setText("退票额");
                    ((TextView) helper.getView(R.id.tv_settlementAmount).findViewById(R.id.tv_left)).setText("结算额");
                    ((TextView) helper.getView(R.id.tv_backAmount).findViewById(R.id.tv_left)).setText("返还款");
                    ((TextView) helper.getView(R.id.tv_backIntegral).findViewById(R.id.tv_left)).setText("返还积分");
                    // Writes the product name to the tv_right view that the holder resolves for
                    // the item as a whole. The rows below instead search inside one specific row
                    // view.
                    helper.setText(R.id.tv_right, item.product_name);
                    ((TextView) helper.getView(R.id.tv_orderCount).findViewById(R.id.tv_right)).setText(TextUtil.isnum(item.oc));
                    ((TextView) helper.getView(R.id.tv_orderAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.oa));
                    ((TextView) helper.getView(R.id.tv_refundCount).findViewById(R.id.tv_right)).setText(TextUtil.isnum(item.rc));
                    ((TextView) helper.getView(R.id.tv_refundAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.ra));
                    ((TextView) helper.getView(R.id.tv_settlementAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.sa));
                    ((TextView) helper.getView(R.id.tv_backAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.jinb));
                    ((TextView) helper.getView(R.id.tv_backIntegral).findViewById(R.id.tv_right)).setText("0");
                }
            };
        } else if ("order".equals(tag)) {
            setTitleName("订单汇总");
            // The order variant adds settlement number, creation time, receivable and product rows
            // on top of the product variant's amount rows.
            adapter = new CommonAdapter<OrderHzBean.orderHzBean>(getApplication(), null, R.layout.item_list_order_summary) {
                @Override
                public void convert(ViewHolder helper, OrderHzBean.orderHzBean item) {
                    ((TextView) helper.getView(R.id.tv_settlementOrder).findViewById(R.id.tv_left)).setText("结算单");
                    ((TextView) helper.getView(R.id.tv_createTime).findViewById(R.id.tv_left)).setText("创建时间");
                    // The currency row is hidden here as in the product adapter.
                    helper.getView(R.id.tv_currency).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_orderRemind).findViewById(R.id.tv_left)).setText("订单应收");
                    ((TextView) helper.getView(R.id.tv_product).findViewById(R.id.tv_left)).setText("产品");
                    ((TextView) helper.getView(R.id.tv_orderCount).findViewById(R.id.tv_left)).setText("订单数量");
                    ((TextView) helper.getView(R.id.tv_orderAmount).findViewById(R.id.tv_left)).setText("订单金额");
                    ((TextView) helper.getView(R.id.tv_refundCount).findViewById(R.id.tv_left)).setText("退票数量");
                    ((TextView) helper.getView(R.id.tv_refundAmount).findViewById(R.id.tv_left)).setText("退票额");
                    ((TextView) helper.getView(R.id.tv_settlementAmount).findViewById(R.id.tv_left)).setText("结算额");
                    ((TextView) helper.getView(R.id.tv_backAmount).findViewById(R.id.tv_left)).setText("返还款");
                    ((TextView) helper.getView(R.id.tv_backIntegral).findViewById(R.id.tv_left)).setText("返还积分");
                    helper.setText(R.id.tv_right, item.sell_order_id);
                    ((TextView) helper.getView(R.id.tv_settlementOrder).findViewById(R.id.tv_right)).setText(item.settle_num);
                    ((TextView) helper.getView(R.id.tv_createTime).findViewById(R.id.tv_right)).setText(item.create_time);
                    ((TextView) helper.getView(R.id.tv_orderRemind).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.amount_received));
                    ((TextView) helper.getView(R.id.tv_product).findViewById(R.id.tv_right)).setText(item.product_name);
                    ((TextView) helper.getView(R.id.tv_orderCount).findViewById(R.id.tv_right)).setText(TextUtil.isnum(item.order_count));
                    ((TextView) helper.getView(R.id.tv_orderAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.order_amount));
                    ((TextView) helper.getView(R.id.tv_refundCount).findViewById(R.id.tv_right)).setText(TextUtil.isnum(item.refund_count));
                    ((TextView) helper.getView(R.id.tv_refundAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.refund_amount));
                    ((TextView) helper.getView(R.id.tv_settlementAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.settle_amount));
                    ((TextView) helper.getView(R.id.tv_backAmount).findViewById(R.id.tv_right)).setText(TextUtil.isnull(item.rebate_value));
                    ((TextView) helper.getView(R.id.tv_backIntegral).findViewById(R.id.tv_right)).setText("0");
                }
            };
        }
        // Read after the adapter is built but before initData, which passes it to the model.
        sellCheckingId = intent.getStringExtra("sellCheckingId");
        // With neither known tag, the adapter is still unassigned at this point.
        list_summary.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // DISABLED turns off pull gestures, so the refresh listener registered next is not
        // triggered by the user.
        list_summary.setMode(PullToRefreshBase.Mode.DISABLED);
        list_summary.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        model = new OrderProductModel(this);
        // Sends both intent extras to the model; it must run after initView has read them.
        model.initData(tag, sellCheckingId);
    }

    /**
     * If the list is null or empty, shows a toast and leaves the current rows in place. Otherwise
     * it replaces the adapter's data. The tag argument is not consulted.
     */
    public void loaddata(List data, String tag) {
        if (data == null || data.size() == 0) {
            showToast("当前没有数据");
        } else {
            adapter.setmDatas(data);
        }
        // Runs in both branches so the refresh indicator is reset even when nothing loaded.
        setRefuse();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
        }
    }

    /**
     * Tells the pull-to-refresh list that the current refresh is finished.
     */
    public void setRefuse() {
        list_summary.onRefreshComplete();
    }

}
