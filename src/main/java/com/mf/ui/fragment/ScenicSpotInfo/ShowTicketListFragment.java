/*
 * Shows the performance ticket list from the shared static ScenicSpotModel.Shows, building it on
 * data init and refreshing it on each resume. A buy tap must pass the base checks and then
 * judgeScreening. Only then does it stamp today's date on the bean and open ChooseSeatActivity
 * with the bean as JSON and the scene id of the static ScenicSpotModel.bean.
 */
package com.mf.ui.fragment.ScenicSpotInfo;

import android.content.Intent;

import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 景区演艺票fragment
 */

public class ShowTicketListFragment extends ScenicSpotInfoFragment {


    @Override
    protected void initData() {
        super.initData();
        if (ScenicSpotModel.Shows != null) {
            initList(ScenicSpotModel.Shows);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScenicSpotModel.Shows != null) {
            reflashList(ScenicSpotModel.Shows);
        }
    }

    @Override
    protected boolean toNext(TicketBean bean) {
        boolean isNext = super.toNext(bean);
        if (!isNext) {
            return false;
        } else {
            ScenicSpotInfoActivity activity = (ScenicSpotInfoActivity) getActivity();
            ScenicSpotModel model = activity.getModel();
            //判断演艺场次是否与订单中产品一致
            boolean canBuyShow = model.judgeScreening(bean);
            if (!canBuyShow) {
                showToast("演艺场次与订单中产品不一致，不能一同购买！");
                return false;
            } else {
                //跳转选座
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // The date is set before serialising, so the JSON carries it. The pattern gives
                // year-month-day in the device's default time zone.
                bean.setDate(df.format(new Date()));
                Intent intent_seat = new Intent(getActivity(), ChooseSeatActivity.class);
                intent_seat.putExtra("json", GsonUtil.getJson(bean));
                intent_seat.putExtra("sceneId", ScenicSpotModel.bean.getSceneId());
                // The result returns to the host activity under the choose-seat request code.
                getActivity().startActivityForResult(intent_seat,ScenicSpotInfoActivity.INTENT_REQUEST_CHOOSE_SEAT);
                return true;
            }
        }
    }
}
