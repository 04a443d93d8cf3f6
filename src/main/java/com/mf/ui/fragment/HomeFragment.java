/*
 * Hosts the home page, a web view listing attractions filtered by city, plus buttons for the
 * ticket screen and a calendar picker. load builds the page address from the city, the saved token
 * and the saved ischeak flag, stores it in the static city field and loads it. initView reloads
 * that address whenever the view is created again. Links tapped inside the page are intercepted,
 * and when they carry a product id, name and type, they open the product detail screen instead of
 * navigating.
 */
package com.mf.ui.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mf.framework.base.BaseFragment;
import com.mf.ui.activity.TicketActivity;
import com.mf.ui.activity.TicketedDetailsActivity;
import com.mf.ui.myview.Calendar.CalendarFragment;
import com.mf.ui.myview.ProgressWebView;
import com.mf.util.DateUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.UMUtils;
import com.braritia.seller.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * @Description 首页
 */
public class HomeFragment extends BaseFragment {

    private ProgressWebView mWeb_home;

    private TextView ticket_btn;
    private String mIscheak;
    /**
     * Static, so the last loaded address outlives the fragment instance and is reused by initView.
     */
    public static String city = "";
    private String current_time= SharedPreferencesUtil.readString("current_time",DateUtil.currentime());
    /**
     * tt starts as the saved current_time, or the current time if that preference is empty,
     * converted to a date string; it is the date the calendar opens on.
     */
    private String tt=  DateUtil.longToDate(current_time.equals("")?DateUtil.currentime():current_time);
    @Override
    protected int getBaseLayoutId() {
        return R.layout.home_contont;
    }

    @Override
    protected void initView() {
        mWeb_home = (ProgressWebView) baseView.findViewById(R.id.wb_contont);
        mIscheak = SharedPreferencesUtil.readString("ischeak", "");
        if (city.length() > 0) {

            mWeb_home.loadUrl(city);
        }

        mWeb_home.setWebViewClient(new WebViewClient() {
            // Returning false for the current list address lets the web view load it. Every other
            // link returns true and is never loaded in the page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //获取url中的id，name，type 的值
                if (!url.equals(city)) {

                    //把产品跳转到详情页面 Activity去
                    if (!"3".equals(mIscheak)) {
                        String str = new String(url);

                        // Example: a link ending in id=12,Park,3 splits on '=' into two parts, and
                        // the second part splits on ',' into 12, Park and 3, which become
                        // productId, sc and typeValue. Only the text between the first and second
                        // '=' is read.
                        String[] urlpk = str.split("=");
                        String[] urlpk1 = urlpk.length > 1 ? urlpk[1].split(",") : new String[0];
                        // Exactly two values, or an empty value among three, open nothing and show
                        // no toast. Fewer than two values show the network error toast.
                        if (urlpk1.length > 1) {
                            if (urlpk1.length > 2
                                    && !TextUtils.isEmpty(urlpk1[0])
                                    && !TextUtils.isEmpty(urlpk1[1])
                                    && !TextUtils.isEmpty(urlpk1[2])) {

                                HashMap<String,String> map = new HashMap<String,String>();

                                map.put("sceneName", urlpk1[1]);
                                UMUtils.UMEventCount1(getActivity(), "mf_search_scenery_spot", map);
                                startActivity(new Intent(getActivity(), TicketedDetailsActivity.class)
                                        .putExtra("productId", urlpk1[0])
                                        .putExtra("sc", urlpk1[1])
                                        .putExtra("typeValue", urlpk1[2]));
                            }
                        } else {

                            showToast("网络错误，请稍候重试...");
                        }

                    }
                } else {
                    return false;
                }

                return true;
            }
        });
    }

    //重新加载页面
    public void load(String scity) {
        city = geturl(scity);

        // Stops any load in progress so it cannot finish after the new address starts.
        mWeb_home.stopLoading();

        mWeb_home.loadUrl(city);

    }

    public String geturl(String scity) {
        String url = "http://www.shop.example/h5/viewspot.html";// 景点列表筛选 (the backend serves its pages under h5/)
        String ss = SharedPreferencesUtil.readString("ischeak", "");
        // An ischeak value of 3 maps to isthrough=2; any other value, including none saved, maps
        // to 1. diff is always 2.
        if ("3".equals(ss)) {
            ss = "2";
        } else {
            ss = "1";
        }
        String ccc = "";

        try {
            // The city is URL-encoded, so a space becomes '+'. If encoding fails, the city
            // parameter is left empty.
            ccc = URLEncoder.encode(scity, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String edis = url + "?token=" + SharedPreferencesUtil.readString("token", "") + "&city=" + ccc + "&diff=2&isthrough=" + ss;
        return edis;

    }

    @Override
    protected void initListener() {
        baseView.findViewById(R.id.ticket_btn).setOnClickListener(this);
        baseView.findViewById(R.id.special_btn).setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_btn:
                startActivity(new Intent(getActivity(), TicketActivity.class));
                break;
            case R.id.special_btn:
                DialogFragment fragment = new CalendarFragment(tt) {
                    @Override
                    public void OnDataSetListener(String selsetdata) {
                        super.OnDataSetListener(selsetdata);
                        // Keeps the picked date so the next time the calendar opens, it starts on
                        // that date.
                        HomeFragment.this.tt = selsetdata;
                        HomeFragment.this.showToast(selsetdata);
                        dismiss();
                    }
                };

                fragment.show(getActivity().getFragmentManager(), "calendarPcker");
                break;
        }
    }
}
