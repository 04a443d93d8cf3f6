/*
 * Shows orders under a row of scrollable tabs built from the title list the order model supplies,
 * with an underline that slides to the selected tab. The list adapter is bound to the model's
 * order list object, so new results reach the screen by filling that list and then calling
 * setAdapterData or addList. Selecting a tab clears the data, records the tab's id as the order
 * status and requests page 1. Pulling down reloads page 1, pulling up requests currentPage, and
 * tapping an order opens its detail screen with its id.
 */
package com.mf.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseFragment;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.MFOrderManagerModel;
import com.mf.model.bean.OrderInfo;
import com.mf.ui.activity.MFOrderDetailActivity;
import com.mf.ui.adapter.OrderListAdapter;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 商品订单界面
 */
public class OrderFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    private RadioGroup myRadioGroup;//bar控件
    private HorizontalScrollView mHorizontalScrollView;//bar展示
    private LinearLayout layout;
    private ImageView mImageView;
    private float mCurrentCheckedRadioLeft;//当前点击点radio
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    private RadioButton ahead_rb;
    /**
     * Base for the tab view ids: tab i gets id 1000 + i, so subtracting _id from a checked id
     * gives the tab's index in titleList.
     */
    private int _id = 1000;
    private PullToRefreshListView listview;
    private OrderListAdapter orderListAdapter;
    private MFOrderManagerModel orderManagerModel;
    /**
     * Status id sent with every request; -2 is used until a tab is selected.
     */
    private String type = "-2";//订单状态
    /**
     * Next page for a pull-up load. Page 1 comes from a query or a pull-down, so this resets to 2
     * whenever the list is rebound and grows by one per appended page.
     */
    private int currentPage = 2;

    @Override
    protected int getBaseLayoutId() {
        Log.i("order", "----getBaseLayoutId------" + this.type);
        return R.layout.activity_mforder_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("order", "----onCreateView------" + this.type);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        Log.i("order", "----initView------" + this.type);
        int dim20 = getResources().getDimensionPixelOffset(R.dimen.view_size_20);
        int dim25 = getResources().getDimensionPixelOffset(R.dimen.view_size_25);

        layout = (LinearLayout) baseView.findViewById(R.id.lay);
        mImageView = (ImageView) baseView.findViewById(R.id.img1);
        listview = (PullToRefreshListView) baseView.findViewById(R.id.list_order);
        mHorizontalScrollView = (HorizontalScrollView) baseView.findViewById(R.id.horizontalScrollView);
        myRadioGroup = new RadioGroup(getActivity());//listview上面的按钮
        orderManagerModel = new MFOrderManagerModel((BaseActivity) getActivity(), this);
        titleList = orderManagerModel.getTitleInfo();

        ViewGroup.LayoutParams myParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myRadioGroup.setLayoutParams(myParams);
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(myRadioGroup);

        // Each title entry must hold a "title" for the tab text and an "id" that is used as the
        // order status.
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);
            RadioButton radio = new RadioButton(getActivity());
            radio.setButtonDrawable(R.color.text_color_orange);
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 17);// 宽度高度
            radio.setLayoutParams(Params);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(dim20, dim25, dim20, dim25);
            radio.setId(_id + i);
            radio.setText("" + map.get("title"));
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radio.setTextColor(Color.BLACK);
            //colors.xml自定义的界面属性 value 选中文字颜色
            if (i == 0) {
                radio.setTextColor(getResources().getColor(
                        R.color.text_color_orange));
            }

            radio.setTag(map);
            if (i == 0) {//第一个数据
                ahead_rb = radio;

                // 获取第一个的实际宽度
                int i2 = (int) radio.getPaint().measureText(
                        "" + map.get("title"));
                // 底标的宽度
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        radio.getPaddingLeft() + i2 + radio.getPaddingRight(), 4));
            }

            myRadioGroup.addView(radio);//all

        }
        Log.i("order", "----initListener------" + myRadioGroup.getCheckedRadioButtonId());
        orderListAdapter = new OrderListAdapter(getActivity());
        orderListAdapter.setData(orderManagerModel.getOrderInfoList());

        listview.setAdapter(orderListAdapter);

        // BOTH enables pull-down and pull-up, which onRefresh tells apart by the current mode.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(this);

    }


    @Override
    protected void initListener() {
        Log.i("order", "----initListener------" + this.type);
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) baseView.findViewById(radioButtonId);
                //设置选中文字颜色
                if (ahead_rb != null) {
                    ahead_rb.setTextColor(Color.BLACK);
                }
                rb.setTextColor(getResources().getColor(R.color.text_color_orange));
                ahead_rb = rb;
                //设置底标位移动画
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides the underline from the last selected tab's left edge to the new tab's
                // over 300 ms and keeps it there. The start is 0 until a tab has been chosen.
                translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);//开始上面方法设置的动画

                // Empties the model's order list and map before rebinding, so old orders vanish
                // while the new tab's first page loads.
                orderManagerModel.getOrderInfoList().clear();
                orderManagerModel.maps.clear();
                setAdapterData();
                Log.i("order", "----initListener111------" + type);
                // Example: checking the third tab, id 1002, reads titleList.get(2) and requests
                // its id at page 1. type is only updated on the next line, so the request reads
                // the id straight from the entry.
                orderManagerModel.getOrderInfo(titleList.get((int) group.getCheckedRadioButtonId() - _id).get("id").toString(), "1", "query");
                type = titleList.get((int) group.getCheckedRadioButtonId() - _id).get("id").toString();
                // 设置居中显示
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the tab bar so the chosen tab sits the distance dimension from the left
                // edge, keeping it in view.
                int left1 = (int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.distance);
                mHorizontalScrollView.smoothScrollTo(left1, 0);

                // Resizes the underline to the full width of the chosen tab, padding included.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        rb.getRight() - rb.getLeft(), 4));
            }
        });

        // A single intent is reused for every click; its orderId extra is replaced each time.
        final Intent intent = new Intent(getActivity(), MFOrderDetailActivity.class);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMUtils.UMEventCount(getActivity(), "mf_order_list_to_details");

                // The click position is one ahead of the index in the model's list, so position 1
                // opens the first order.
                intent.putExtra("orderId", orderManagerModel.getOrderInfoList().get(position - 1).getOrderId());
                getActivity().startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        Log.i("order", "----initData------" + this.type);
        orderManagerModel.getOrderInfo(type, "1", "query");
    }

    /**
     * @Description 设置适配器
     */
    public void setAdapterData() {
        // A rebind means page 1 is showing again, so the next pull-up asks for page 2.
        currentPage = 2;
        // Ends any running refresh animation before the data changes.
        setRefuse();
        orderListAdapter.setData(orderManagerModel.getOrderInfoList());
    }

    public void addList(List<OrderInfo> list) {
        // Advances the page counter after an appended page, for example from 2 to 3 once page 2
        // has arrived.
        currentPage++;
        setRefuse();
        list.clear();
        orderListAdapter.addList(list);
    }

    /**
     * 更新界面
     */
    public void setRefuse() {
        listview.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1 under the current type, while pull-up asks for
        // currentPage. The third argument names the kind of load.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            orderManagerModel.getOrderInfo(type, "1", "pull");
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            orderManagerModel.getOrderInfo(type, currentPage + "", "push");
        }
    }

}
