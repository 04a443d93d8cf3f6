/*
 * Builds the seller's main page as a BasePager. initView inflates the layout, and initData fills a
 * TabMenuView with home and order tabs whose fragments go into layout_list_container. A tab change
 * listener counts an analytics event and calls back into the hosting NewHomeActivity to update its
 * screen.
 */
package com.mf.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.mf.framework.base.BasePager;
import com.mf.ui.fragment.HomeFragment;
import com.mf.ui.fragment.OrderFragment;
import com.mf.ui.myview.TabMenuView;
import com.mf.ui.myview.bean.TabMenuBean;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.util.ArrayList;

/**
 * 自定义一个中间件，实现fragment的添加，以及tab切换的监听
 */
public class MainPage extends BasePager {
    private TabMenuView tabMenuView = null;

    public MainPage(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        view = LayoutInflater.from(context).inflate(R.layout.mf_activity_main, null);
        return view;
    }

    /**
     * Starts as "1"; the tab listener sets it to "1" for the orders tab and to null for position
     * 2.
     */
    public static String tag_num = "1";

    @Override
    public void initData() {
        tabMenuView = (TabMenuView) view.findViewById(R.id.tabMenuView);
        //add tabBean
        ArrayList<TabMenuBean> tabMenuBeans = new ArrayList<>();
        // List order sets the tab positions used in onChangeAfter: 0 is home and 1 is orders.
        tabMenuBeans.add(new TabMenuBean("首页", R.drawable.firstpage_radio_layout, 0.12f, 0.12f,
                15, HomeFragment.class));
        tabMenuBeans.add(new TabMenuBean("订单", R.drawable.orderpage_select, 0.11f, 0.11f,
                15, OrderFragment.class));
        // context is cast to NewHomeActivity in the listener, so switching tabs only works inside
        // that activity (HomeActivity shows tab 0). Tab 0 is selected at start.
        tabMenuView.init((FragmentActivity) context,
                tabMenuBeans, R.id.layout_list_container, 0,
                context.getResources().getColor(R.color.newdefaultColor),
                context.getResources().getColor(R.color.newselectedColor));
        //跳转实现 回调接口中的方法
        tabMenuView.setOnTabChangeListener(new TabMenuView.OnTabChangeListener() {

            @Override
            public void onChangeAfter(int position) {
                switch (position) {
                    case 0:
                        UMUtils.UMEventCount(context, "mf_home_page");
                        ((NewHomeActivity)context).tohome();
                        break;
                    case 1:
                        UMUtils.UMEventCount(context, "mf_order_form");
                        ((NewHomeActivity)context).toorder();
                        tag_num = "1";
                        break;
                    // This list has no entry at position 2; this case sets the host's title and
                    // clears tag_num.
                    case 2:
                        ((NewHomeActivity)context).setTitleName("报 表");
                        ((NewHomeActivity)context).setGoneDy();
                        tag_num = null;
                        break;
                }

            }

            @Override
            public boolean onChangeBefore(int position) {
                // Returning true lets every tab change go ahead.
                return true;
            }


        });


    }
}
