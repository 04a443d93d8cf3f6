/*
 * Shows the scenic-spot ticket list held in the shared static ScenicSpotModel.ScenicSpots. The
 * adapter is built once when data is initialised and refilled on every resume, so changes made by
 * other screens appear when the user returns. After the base checks pass, a buy tap opens
 * EOICiceroneActivity with the bean as JSON and type 1.
 */
package com.mf.ui.fragment.ScenicSpotInfo;

import android.content.Intent;

import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.orderprocess.editorder.EOICiceroneActivity;
import com.mf.util.GsonUtil;

/**
 * 景区门票fragment
 */

public class ScenicTicketListFragment extends ScenicSpotInfoFragment {

    @Override
    protected void initData() {
        super.initData();
        if (ScenicSpotModel.ScenicSpots != null) {
            initList(ScenicSpotModel.ScenicSpots);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScenicSpotModel.ScenicSpots != null) {
            reflashList(ScenicSpotModel.ScenicSpots);
        }
    }

    @Override
    protected boolean toNext(TicketBean bean) {

        //如果super返回可以执行下一步操作
        boolean isNext = super.toNext(bean);
        if (!isNext) {
            return false;
        } else {
            //跳转编辑订单，同时传递json;
            Intent intent = new Intent(getActivity(), EOICiceroneActivity.class);
            intent.putExtra("json", GsonUtil.getJson(bean));
            intent.putExtra("type",1);
            // The screen is started through the activity, so the result arrives in the activity's
            // onActivityResult with the edit-order request code, not in this fragment.
            getActivity().startActivityForResult(intent,ScenicSpotInfoActivity.INTENT_REQUEST_EDIT_ORDER);
            return true;
        }
    }
}
