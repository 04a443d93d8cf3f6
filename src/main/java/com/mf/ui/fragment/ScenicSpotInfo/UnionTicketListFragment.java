/*
 * Shows the combined ticket list from the shared static ScenicSpotModel.Unions, built on data init
 * and refreshed on each resume. A buy tap first passes the base checks and then routes on the
 * bean's sub-category. Value "1" opens EOIUnionCCActivity with type 3. Value "2" runs the
 * screening check and then goes either to EOIUnionCSActivity or to seat selection.
 */
package com.mf.ui.fragment.ScenicSpotInfo;

import android.content.Intent;

import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIUnionCCActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIUnionCSActivity;
import com.mf.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 景区联票fragment
 */

public class UnionTicketListFragment extends ScenicSpotInfoFragment{

    @Override
    protected void initData() {
        super.initData();
        if (ScenicSpotModel.Unions != null) {
            initList(ScenicSpotModel.Unions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScenicSpotModel.Unions != null) {
            reflashList(ScenicSpotModel.Unions);
        }
    }

    @Override
    protected boolean toNext(TicketBean bean) {

        //判断下一步去哪里
        boolean isNext = super.toNext(bean);
        if (!isNext) {
            return false;
        } else if (bean.getSubProCategory().equals("1")){
            Intent intent = new Intent(getActivity(), EOIUnionCCActivity.class);
            intent.putExtra("json", GsonUtil.getJson(bean));
            intent.putExtra("type",3);
            getActivity().startActivityForResult(intent,ScenicSpotInfoActivity.INTENT_REQUEST_EDIT_ORDER);
            return true;
        }else if(bean.getSubProCategory().equals("2")){
            //如果为演艺
            //判断演艺订单
            ScenicSpotInfoActivity activity = (ScenicSpotInfoActivity) getActivity();
            ScenicSpotModel model = activity.getModel();
            boolean canBuyShow = model.judgeScreening(bean);
            if (!canBuyShow) {
                showToast("演艺场次与订单中产品不一致，不能一同购买！");
                return false;
            } else {
                //符合条件
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // Today's date is set before any branch serialises the bean, so both targets
                // receive it in the JSON.
                bean.setDate(df.format(new Date()));//设置当前时间
                // isCandidate "1" opens the union edit screen with type 5 under the edit-order
                // code, and "0" opens seat selection with the scene id under the choose-seat code.
                // Any other value starts nothing but still returns true; getIsCandidate must not
                // be null.
                if (bean.getIsCandidate().equals("1")) {
                    Intent intent = new Intent(getActivity(), EOIUnionCSActivity.class);
                    intent.putExtra("json", GsonUtil.getJson(bean));
                    intent.putExtra("type",5);
                    getActivity().startActivityForResult(intent,ScenicSpotInfoActivity.INTENT_REQUEST_EDIT_ORDER);
                } else if (bean.getIsCandidate().equals("0")) {
                    //跳转选座
                    Intent intent_seat = new Intent(getActivity(), ChooseSeatActivity.class);
                    intent_seat.putExtra("json", GsonUtil.getJson(bean));
                    intent_seat.putExtra("sceneId", ScenicSpotModel.bean.getSceneId());
                    getActivity().startActivityForResult(intent_seat,ScenicSpotInfoActivity.INTENT_REQUEST_CHOOSE_SEAT);
                }
                return true;
            }
        }


        // Reached only for a sub-category other than "1" or "2": no screen is started, but true is
        // still returned.
        return true;
    }

}
