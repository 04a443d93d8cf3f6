/*
 * Tourist picker screen. initData parses the intent's "json" extra into a list and records it in
 * map by card number, so those tourists start out selected. It then sets an initially empty
 * adapter and asks BulkImportModel for tourists; setAdapterData replaces the rows shown. Each row
 * toggles its card in map, capped by the "count" extra unless that is -1. The right title button
 * returns map as "Touristmap" with RESULT_OK, or shows a toast when nothing is selected.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.model.BulkImportModel;
import com.mf.model.bean.TouristInfo;
import com.mf.util.GsonUtil;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulkImportActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private CommonAdapter bulkAdapter;
    private ListView list_bulk;
    private List<TouristInfo> list;
    /**
     * Selected tourists keyed by card number, so two entries with the same card count as one
     * selection.
     */
    private Map<String, TouristInfo> map = new HashMap<String, TouristInfo>();
    /**
     * Maximum number of selections; -1, the default when the extra is absent, means no limit.
     */
    private int count;
    private BulkImportModel bulkImportModel;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bulk_import);
        setTitleName("添加游客");
        setTitleBarRightTextButton("确定", this);
        list_bulk = (ListView) findViewById(R.id.list_bulk);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String json = getIntent().getStringExtra("json");
        count = getIntent().getIntExtra("count", -1);
        list = (List<TouristInfo>) GsonUtil.getModel(json, new TypeToken<List<TouristInfo>>() {
        }.getType());
        // A null or empty parse leaves map empty, so nothing starts selected.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                map.put(list.get(i).getCard(), list.get(i));
            }

        }
        bulkImportModel = new BulkImportModel(this);
        // The adapter starts with no data and uses the same row layout as the refund list.
        bulkAdapter = new CommonAdapter<TouristInfo>(this, null, R.layout.item_back_ticket) {

            @Override
            public void convert(ViewHolder helper, final TouristInfo item) {
                final TouristInfo info = item;
                final ImageView image = helper.getView(R.id.img_select);
                helper.setText(R.id.text_back_name, item.getName());
                helper.setText(R.id.text_back_phone, item.getBuyMobile());
                helper.setText(R.id.text_card_id, item.getCard());
                // The icon follows map on every bind, so tourists passed in through the intent
                // show as ticked when their rows appear.
                if (map.containsKey(info.getCard())) {
                    image.setBackgroundResource(R.drawable.select_import);
                } else {
                    image.setBackgroundResource(R.drawable.unselect_import);
                }
                helper.getView(R.id.layout_select).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (map.containsKey(info.getCard())) {
                            image.setBackgroundResource(R.drawable.unselect_import);
                            map.remove(info.getCard());
                        } else {
                            // Unselecting is always allowed, but a new selection needs room; e.g.
                            // with count 2 and two cards already selected, a third tap only shows
                            // a toast.
                            if (count == -1) {
                                image.setBackgroundResource(R.drawable.select_import);
                                map.put(info.getCard(), info);
                            } else if (map.size() < count) {
                                image.setBackgroundResource(R.drawable.select_import);
                                map.put(info.getCard(), info);
                            } else {
                                ToastUtil.showToast("已超过购买人数");
                            }

                        }
                    }
                });
            }
        };
        list_bulk.setAdapter(bulkAdapter);
        // 游客搜索
        bulkImportModel.getTouris();
    }

    public void setAdapterData(List<TouristInfo> list){
        bulkAdapter.setmDatas(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_right_title_bar:
                if(map.size()==0){
                    ToastUtil.showToast("请选择需要添加的游客");
                }else{
                    Intent intent = new Intent();
                    // The cast succeeds because HashMap is Serializable; the caller receives the
                    // whole map keyed by card number.
                    intent.putExtra("Touristmap", (Serializable) map);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 加载

        }
    }
}
