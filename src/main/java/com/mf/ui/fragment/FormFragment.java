/*
 * Shows the form layout as a fragment registered for click and list pull-to-refresh callbacks. Its
 * lifecycle, data and callback methods have empty bodies, so beyond inflating the layout through
 * the base class it has no behaviour of its own.
 */
package com.mf.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.mf.framework.base.BaseFragment;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.model.bean.OrderInfo;
import com.braritia.seller.R;

import java.util.List;

public class FormFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    @Override
    protected int getBaseLayoutId() {
        return R.layout.fragment_form;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
    }

    public void setAdapterData() {
    }

    public void addList(List<OrderInfo> list) {
    }

    public void setRefuse() {
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    }


}
