/*
 * Lists scenic-spot tickets for one city in a pull-to-refresh grid that works in both directions.
 * The city comes from saved preferences or from ProvinceActivity's result, and "定位失败" marks that
 * no city is known and stops queries. Each queryScenes call sends a page number, the city and a
 * tag, and loaddata checks the same tags: "111" replaces the grid's data and "222" appends a page.
 * pagenum tracks the last page requested for load-more.
 */
package com.mf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshGridView;
import com.mf.model.MFTicketModel;
import com.mf.model.bean.ScenceBean;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ProvinceActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ScenicSearchActivity;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TicketActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<GridView>{
    private ImageView iv_image;
    private MFTicketModel ticketmodel;
    private CommonAdapter adapter;
    /**
     * City name sent with every query. It holds "定位失败" when no city was saved, and
     * onActivityResult overwrites it with the chosen city.
     */
    private String province;
    private TextView tvReult;
    public Context context;
    public PullToRefreshGridView gv_ticket;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last page requested. It is reset to 1 on a fresh load and increased before each load-more,
     * so after two pull-ups it is 3.
     */
    private int pagenum=1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ticket);
        province = SharedPreferencesUtil.readString("dycity", "定位失败");
        gv_ticket = (PullToRefreshGridView)findViewById(R.id.gv_ticket);
        tvReult = (TextView) findViewById(R.id.tv_reult);
        ticketmodel=new MFTicketModel(this);

        adapter = new CommonAdapter<ScenceBean.Scbean>(getApplication(), null, R.layout.item_ticketlist){
            @Override
            public void convert(ViewHolder helper, final ScenceBean.Scbean item) {
                if(item!=null){
                    helper.setText(R.id.tv_scenic, item.sceneName);
                    // The image URL is a fixed service base with item.imageurl appended. Tapping
                    // the image opens ScenicSpotInfoActivity with the scene and supplier ids.
                    helper.setImageByUrl(R.id.iv_Imager, "http://pic.ticketsite.example/imageService/ImageServlet/" + item.imageurl);
                    helper.getView(R.id.iv_Imager).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(),
                                    ScenicSpotInfoActivity.class).putExtra("id", item.sceneId).putExtra("supplierId", item.supplierId));
                        }
                    });
                }

            }
        };
        gv_ticket.setAdapter(adapter);
    }
    @Override
    protected void initListener() {
        setClickListener(R.id.rl_location);
        setClickListener(R.id.rl_search);
        // BOTH allows a pull from the top, which reloads page 1, and a pull from the bottom, which
        // loads the next page; onRefresh tells the two apart.
        gv_ticket.setMode(PullToRefreshBase.Mode.BOTH);
        gv_ticket.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        setTitleName("景区门票");
        if (!"定位失败".equals(province)) {
            ticketmodel.queryScenes("1",province.trim(),"111");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                startActivityForResult(new Intent(this, ProvinceActivity.class), 111);
                break;
            case R.id.rl_search:
                startActivity(new Intent(this, ScenicSearchActivity.class));
                break;
        }

    }
    /**
     * list must be non-null. With tag "111" an empty list still replaces the data and clears the
     * grid, while with "222" an empty list leaves the grid untouched. The refresh indicator is
     * ended for any tag.
     */
    public void loaddata(List<ScenceBean.Scbean> list,String tag){
        if("111".equals(tag)){
            if(list.size()==0){
                showToast("当前城市没有信息...");
            }
            adapter.setmDatas(list);
        }else if("222".equals(tag)){
            if(list.size()==0){
                showToast("没有更多信息...");
            }else{
                adapter.addlist(list);
            }
        }
        gv_ticket.onRefreshComplete();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so any launched activity that returns 1111
        // is handled here.
        switch (resultCode) {
            case 1111:
                if (data != null) {
                    String city = data.getStringExtra("province");
                    // 记住所选城市，供刷新和加载更多使用
                    province = city;
                    // pagenum goes back to 1 so that a later pull-up asks for page 2 of the new
                    // city.
                    pagenum = 1;
                    tvReult.setText(city + "  ");
                    ticketmodel.queryScenes("1",city,"111");
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // With no known city there is nothing to query, so the indicator is simply closed.
        if ("定位失败".equals(province)) {
            gv_ticket.onRefreshComplete();
        } else {
             if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                pagenum = 1;
                ticketmodel.queryScenes(""+1,province,"111");
            } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                pagenum = pagenum + 1;
                 ticketmodel.queryScenes(""+pagenum,province,"222");
            }
        }

    }

}
