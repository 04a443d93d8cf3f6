/*
 * Requests one page of scenic spots for a province and passes the parsed list to TicketActivity,
 * which must be the hosting context. queryScenes sends the query through BaseModel, and onResult
 * receives the reply.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.ScenceBean;
import com.mf.ui.activity.TicketActivity;
import com.mf.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**解释：  门票的模块数据请求
 */
public class MFTicketModel extends BaseModel {

    private BaseActivity context;
    /**
     * Empty list used as a fallback when a reply has no scenicList; it is cleared on every result.
     */
    private ArrayList<ScenceBean.Scbean> list = new ArrayList<>();
    public MFTicketModel(BaseActivity context) {
        this.context = context;
    }
    public void queryScenes(String currentPage, String province,String tag) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("method", "querySceneByProvince");
        maps.put("currentPage", currentPage);
        // Pages hold 20 items and productType is fixed at "0"; currentPage and province are passed
        // through as given.
        maps.put("pageSize", "20");
        maps.put("province", province);
        maps.put("productType", "0");
        request(context, "http://api.tourseller.example/appapi/bapi", maps, tag);
    }

    @Override
    public void onStart(String tag, String method) {
        super.onStart(tag, method);
    }

    @Override
    public void onSuccess(String tag, String data, String method) {
        super.onSuccess(tag, data, method);

    }
    @Override
    public void onFail(String tag, Object data, String method) {
        super.onFail(tag, data, method);
    }

    @Override
    protected void onResult(String tag, String data, String method) {
        super.onResult(tag, data, method);
        ScenceBean bean = GsonUtil.getModel(data, ScenceBean.class);
        list.clear();
        // A missing scenicList is replaced by the empty list, so loaddata gets a non-null list;
        // method is passed on so the activity can tell requests apart.
        if (bean.scenicList == null) {
            bean.scenicList = list;
        }
        ((TicketActivity) context).loaddata(bean.scenicList,method);
    }

    @Override
    public void onEnd(String tag, String method) {
        super.onEnd(tag, method);
    }
}
