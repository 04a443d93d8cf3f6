/*
 * Builds bapi requests for seat occupancy, account info, account flow pages, withdrawals and
 * wallet details, and sends each through BaseModel.request with the model's activity and a tag.
 * onResult uses the tag both to choose the parser and to cast the activity, so each tag must come
 * from the activity its case expects. Failure handling exists only for the withdrawal tag. Two
 * input helpers, canTiXian and FirstCant0, both reject amounts that begin with "0".
 */
package com.mf.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.DetailsWallerBean;
import com.mf.model.bean.SeatBean;
import com.mf.model.bean.WalletBean;
import com.mf.model.bean.WalletDetailBean;
import com.mf.ui.activity.DetailsActivity;
import com.mf.ui.activity.mywallet.DetailingActivity;
import com.mf.ui.activity.mywallet.MyWalletActivity;
import com.mf.ui.activity.mywallet.WithdrawMoneyActivity;
import com.mf.ui.activity.orderprocess.SeatSelectionActtivity;
import com.mf.ui.activity.walletActivity;
import com.mf.util.GsonUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WallerModel extends BaseModel {
    private BaseActivity context;

    public WallerModel(BaseActivity baseActivity) {
        context = baseActivity;
    }




    /**
     * Request keys are copied from SeatBean fields, with the key "scienicId" spelled as it stands.
     * The token is read from shared preferences with "" as the default. The reply is handled under
     * the fixed tag "seat".
     */
    public void queryseat(SeatBean bean) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "selectedSeatNum");
        map.put("scienicId", bean.scienicId);
        map.put("showStartTime", bean.date);
        map.put("matchs", bean.screenings);
        map.put("area", bean.area);
        map.put("token", SharedPreferencesUtil.readString("token",""));
        request(context, "http://api.tickets.example/appapi/bapi", map, "seat");
    }

    /**
     * Sends only the method name; the caller's tag decides which activity gets the reply.
     */
    public void querynew(String tag) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "getAccountInfo");
        request(context, "http://api.tickets.example/appapi/bapi", map, tag);

    }

    /**
     * The page size is fixed at 20, and currentPage and type are passed through as given strings.
     */
    public void querynewDetails(String current, String types, String tag) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "getAccountDetailFlow");
        map.put("currentPage", current);
        map.put("pageSize", 20 + "");
        map.put("type", types);
        request(context, "http://api.tickets.example/appapi/bapi", map, tag);
    }

    /**
     * The amount is sent as the raw string. Replies and failures for this request are handled only
     * when the tag is "WithdrawMoneyActivityTX".
     */
    public void TIXian(String tag, String number) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "withdraw");
        map.put("userType", "2");
        map.put("resellerType", "0");
        map.put("cashPostalMoney", number);
        request(context, "http://api.tickets.example/appapi/bapi", map, tag);
    }

    /**
     * True only when the amount is positive, no larger than the available balance, and does not
     * start with "0". For example, "50" against "120.5" gives true, "0.5" against "120" gives
     * false, and "150" against "120" gives false. Non-numeric text throws NumberFormatException.
     */
    public Boolean canTiXian(String number, String ketixian) {

        Boolean aBoolean = false;
        float x = Float.parseFloat(TextUtil.isnull(number));
        float y = Float.parseFloat(TextUtil.isnull(ketixian));
        if (x <= y && x > 0 && y > 0) {
            if (number.subSequence(0, 1).equals("0")) {
                aBoolean=false;
            } else {
                aBoolean=true;
            }
        }
        return aBoolean;
    }

    public void query(String tag) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "getAccount");
        request(context, "http://api.tickets.example/appapi/bapi", map, tag);
    }

    /**
     * Like querynewDetails, this uses a page size of 20, and it also sends redirect "1".
     */
    public void queryDetails(String current, String name, String tag) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "queryWalletdetails");
        map.put("currentPage", current);
        map.put("pageSize", 20 + "");
        map.put("type", name);
        map.put("redirect","1");
        request(context, "http://api.tickets.example/appapi/bapi", map, tag);

    }

    /**
     * onStart, onSuccess and onEnd only defer to BaseModel; results are handled in onResult.
     */
    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);


    }

    @Override
    public void onSuccess(String url, String result, String tag) {
        super.onSuccess(url, result, tag);

    }

    /**
     * Only the withdrawal tag gets extra handling: the activity refreshes, then a failure toast is
     * shown.
     */
    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);
        switch (tag) {
            case "WithdrawMoneyActivityTX":
                ((WithdrawMoneyActivity) context).refluct();
                context.showToast("提现申请失败，请重新申请");
                break;
            default:
                break;

        }

    }

    @Override
    protected void onResult(String url, String result, String tag) {
        super.onResult(url, result, tag);
        WalletBean walletBean;
        // Each case casts context to the activity that uses that tag; tags not listed here are
        // ignored.
        switch (tag) {
            case "wallet":

                walletBean = GsonUtil.getModel(result, WalletBean.class);
                ((walletActivity) context).setWall(walletBean, tag);
                break;
            case "MyWalletActivity":
                walletBean = GsonUtil.getModel(result, WalletBean.class);
                ((MyWalletActivity) context).loadData(walletBean);
                break;
            case "WithdrawMoneyActivity":
                walletBean = GsonUtil.getModel(result, WalletBean.class);
                ((WithdrawMoneyActivity) context).loadData(walletBean);
                break;
            // The reply body is not parsed here; the activity gets the same refluct call as on
            // failure, followed by a success toast.
            case "WithdrawMoneyActivityTX":
                ((WithdrawMoneyActivity) context).refluct();
                context.showToast("提现申请成功，客服会尽快处理");

                break;
            // Both tags go to DetailingActivity, and the tag is passed along with resultList.
            case "111":
            case "222":
                WalletDetailBean walletDdetailBean = GsonUtil.getModel(result, WalletDetailBean.class);
                ((DetailingActivity) context).loaddata(walletDdetailBean.resultList, tag);
                break;
            // Both tags go to DetailsActivity, and the tag is passed along with list.
            case "WallerDetails111":
            case "WallerDetails222":
                DetailsWallerBean walletBeanwe = GsonUtil.getModel(result, DetailsWallerBean.class);
                ((DetailsActivity) context).loaddata(walletBeanwe.list, tag);
                break;
            case "seat":
                // The reply is read as a flat string map; only checkNumber is used.
                HashMap<String, String> map = GsonUtil.getModel(result, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String s=null;
                // A missing or empty checkNumber leaves the seat screen unchanged.
                if((s=map.get("checkNumber"))!=null)
                {
                   if(s.length()>0)
                   {
                       // drop the trailing separator before splitting
                       String[] avs=s.substring(0,s.length()-1).split(",");

                       ArrayList<String> seats=new ArrayList<>();
                       // Empty pieces are skipped. For example, "A1,,B2," becomes "A1,,B2" and
                       // then [A1, B2].
                       for(String a:avs)
                       {
                           if(a.length()>0)
                           {
                               seats.add(a);
                           }
                       }
                       ((SeatSelectionActtivity)context).updata(seats);
                   }

                }
                break;

        }

    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }

    /**
     * Attaches a watcher that, after each edit, clears the whole field if its text starts with
     * "0". For example, typing "0" or pasting "05" leaves the field empty, which matches the
     * leading-zero rule in canTiXian.
     */
    public void FirstCant0(EditText editText_money) {
        editText_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing inside afterTextChanged fires the watcher again with empty text, and
                // the length check ends that second pass.
                if (s.length() > 0 && "0".equals(s.subSequence(0, 1).toString())) {
                    s.clear();
                }
            }
        });
    }
}
