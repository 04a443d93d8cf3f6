/*
 * Builds the wallet requests (a paged check list, a single check record, confirm, reject and paged
 * balance details) and routes each reply to the activity that asked for it. Every request goes
 * through BaseModel; confirm and reject use requestNoDialog and label themselves "confirm" and
 * "reject". onResult chooses how to parse and where to send each reply by that label, so the
 * hosting context must be CheckingActivity for the checking labels and CheckAccountActivity for
 * the others. seleteStatus and seleteStatuscolor turn a status code into a display label and a
 * colour resource.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.NewWalletBean;
import com.mf.ui.activity.mywallet.CheckAccountActivity;
import com.mf.ui.activity.mywallet.CheckingActivity;
import com.mf.util.GsonUtil;
import com.braritia.seller.R;

import java.util.HashMap;

/**解释：余额与对账的数据请求
 */
public class NewWallerModel  extends BaseModel{
    private BaseActivity context;
    public NewWallerModel(BaseActivity context) {
        this.context = context;
    }

   /**
    * Page size is fixed at 20; tag should be one of the labels onResult handles, such as
    * "checking111" or "checking222".
    */
   public void query(String currentPage,String tag){
       HashMap<String, Object> maps = new HashMap<>();
       maps.put("method", "querySellCheck");
       maps.put("currentPage",currentPage);
       maps.put("pageSize", "20");
        request(context, "http://api.tourseller.example/appapi/bapi", maps, tag);
    }


    /**
     * Fetches one record by sellCheckingId; onResult parses it as NewWalletBean.detailList under
     * the "CheckAccountActivity" label.
     */
    public void query1(String id,String tag){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("method", "querySellCheckById");
        maps.put("sellCheckingId",id);
        request(context, "http://api.tourseller.example/appapi/bapi", maps, tag);
    }

    /**
     * Runs without a progress dialog; the reply shows a success toast and calls Gone on
     * CheckAccountActivity, the same as reject.
     */
    public void confirm(String id){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("method", "confirmSellCheck");
        maps.put("sellCheckingId",id);
        requestNoDialog("http://api.tourseller.example/appapi/bapi", maps, "confirm");
    }

    public void reject(String id){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("method", "refuseSellCheck");
        maps.put("sellCheckingId",id);
        requestNoDialog("http://api.tourseller.example/appapi/bapi", maps, "reject");
    }


    /**
     * Maps codes "1" to "6" to labels that each end in a space; any other code gives an empty
     * string, and a null status throws NullPointerException from the String switch.
     */
    public String seleteStatus(String status){
        String s="";
        switch (status){
            case "1":
                s="已创建 ";
                break;
            case "2":
                s="对账中 ";
                break;
            case "3":
                s="已对账 ";
                break;
            case "4":
                s="撤回 ";
                break;
            case "5":
                s="已拒绝 ";
                break;
            case "6":
                s="已审核 ";
                break;

        }
        return s;
    }

    /**
     * Starts from bocop_dialog_bg and changes it only for "2" (orange), "5" (red) and "6"
     * (divider_color); "1", "3", "4" and unknown codes keep the default. Returns a resource id
     * rather than a colour value, and a null status throws as in seleteStatus.
     */
    public int seleteStatuscolor(String status){
        int i= R.color.bocop_dialog_bg;
        switch (status){
            case "1":
                break;
            case "2":
                i= R.color.orange;
                break;
            case "3":
                break;
            case "4":
                break;
            case "5":
                i= R.color.red;
                break;
            case "6":
                i= R.color.divider_color;
                break;

        }
        return i;
    }



    //余额 详细数据
    public void queryDetails(String currentPage,String type,String tag){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("method", "queryWalletdetails");
        maps.put("currentPage",currentPage);
        maps.put("pageSize", "20");
        maps.put("type", type);
        // redirect is fixed at "1" and type is passed through; the page size matches the 20 used
        // by query.
        maps.put("redirect", "1");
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
        // Labels not listed here get only the base handling.
        switch (method){
            case "checking111":
            case "checking222":
                // Both checking labels share one parse and pass the label on, so CheckingActivity
                // can tell the two lists apart.
                NewWalletBean newWalletBean = GsonUtil.getModel(data, NewWalletBean.class);
                ((CheckingActivity) context).loaddata(newWalletBean.list,method);
                break;
            case "CheckAccountActivity":
                NewWalletBean.detailList newWalletBean1 = GsonUtil.getModel(data, NewWalletBean.detailList.class);
                ((CheckAccountActivity) context).LoadData(newWalletBean1);
                break;
            case "confirm":
            case "reject":
               context.showToast("操作成功");
                ((CheckAccountActivity) context).Gone();
                break;
        }
    }

    @Override
    public void onEnd(String tag, String method) {
        super.onEnd(tag, method);
    }
}
