/*
 * Lets the user pick a province and sends it back to the caller as the "province" extra with
 * result code 1111. Province names come from the province string array. Each name gets a pinyin
 * initial, the list is sorted with PinyinComparator, and a letter side bar jumps through it. A
 * search box filters by Chinese substring or pinyin prefix. Unless started with the "register"
 * extra set to "true", a header shows the stored location and a hot-city grid. The grid is seeded
 * from the "online" preference and refreshed from the online config key "hotcity".
 */
package com.mf.ui.activity.sortlistview.sortlistview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.braritia.seller.customview.NoScrollGrid;
import com.braritia.seller.customview.NoScrollListView;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.StringUtil;
import com.braritia.seller.R;
import com.braritia.seller.customview.SideBar;
import com.braritia.seller.utils.CharacterParser;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity extends BaseActivity {

    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    protected NoScrollListView sortListView;
    private EditText et_search;
    private LinearLayout ll_grd;
    private RelativeLayout rl_search;
    private TextView mTv_adress;
    private List<SortModel> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private NoScrollGrid mylist;
    private CommonAdapter commonadapter;
    private ScrollView scrollView_citys;
    private Intent intent;
    private OnlineConfigAgent online;
    private String value;
    private String canshu;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_province);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_pro);
        scrollView_citys = (ScrollView) findViewById(R.id.scrollView_citys);
        mylist = (NoScrollGrid) findViewById(R.id.gv_hot);
        sortListView = (NoScrollListView) findViewById(R.id.country_lvcountry);
        ll_grd = (LinearLayout) findViewById(R.id.ll_grd);
        mTv_adress = (TextView) findViewById(R.id.adress);
        intent = getIntent();
        // In register mode the ll_pro header is hidden and online stays null, so initData skips
        // the online config update.
        if ("true".equals(intent.getStringExtra("register"))) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            // The default is the same placeholder text that onClick refuses to return as a
            // province.
            String dycity = SharedPreferencesUtil.readString("location", "定位失败");
            mTv_adress.setText(dycity);
            online = OnlineConfigAgent.getInstance();
            online.setDebugMode(true);
            online.setOnlineConfigListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(final JSONObject jsonObject) {
                    // The callback's work is posted to the main looper, so the grid adapter is
                    // changed on the UI thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject != null) {
                                try {
                                    // If the key is missing, the JSONException is only logged and
                                    // value keeps whatever it held before, so the guard below sees
                                    // null on a first failure.
                                    value = jsonObject.getString("hotcity").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (value != null && value.length() > 0) {
                                    // The grid is refreshed, and the string is cached under
                                    // "online" so the next initData can seed the grid without
                                    // waiting for the config.
                                    commonadapter.setmDatas(StringUtil.stringToList(value));
                                    SharedPreferencesUtil.saveString("online", value);
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    protected void initListener() {
        setClickListener(R.id.rl_search);
        setClickListener(R.id.rl_location);
    }


    @Override
    protected void initData() {
        setTitleName("选择省份");
        initViews();
        if (online != null) {
            online.updateOnlineConfig(this);
        }
        // The cached hot-city string from an earlier config fetch, or "" if none was stored.
        canshu = SharedPreferencesUtil.readString("online", "");

        ArrayList<String> list = StringUtil.stringToList(canshu);
        // The hot-city grid adapter is built here, after initViews, and onDataReceived later
        // replaces its data.
        commonadapter = new CommonAdapter<String>(getApplication(), list, R.layout.item_hotcity) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_hotcity, item);

            }
        };
        mylist.setAdapter(commonadapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the shown location only when it differs from the "定位失败" placeholder;
            // otherwise the tap does nothing.
            case R.id.rl_location://定位
                String location = mTv_adress.getText().toString().trim();
                if (location != null) {
                    if (!"定位失败".equals(location)) {
                        intent.putExtra("province", location);
                        setResult(1111, intent);
                        this.hintKbTwo();
                        finish();
                    }

                }
                break;
            case R.id.tv_cancle://取消
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Binds the side bar, the list and the search box, builds the sorted province data and the
     * side-bar letters, and wires the click and text listeners.
     */
    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The list sits inside scrollView_citys, so selecting the row is not enough.
                    // The outer scroll view is moved to the ll_grd block's height plus the
                    // measured heights of the rows above the target, so the row lands at the top.
                    sortListView.requestDisallowInterceptTouchEvent(true);
                    sortListView.requestFocusFromTouch();
                    sortListView.setSelection(position);
                    int h = ll_grd.getHeight();
                    int H = getRowsHeightAbove(position);
                    scrollView_citys.scrollTo(0, ll_grd.getHeight() + H);
                } else {
                    // The "热门" entry's first character is not any initial that filledData
                    // produces. When the position is -1 the page scrolls back to the top, where
                    // the hot-city section is.
                    scrollView_citys.scrollTo(0, 0);
                }

            }
        });

        //热门城市
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // A hot-city pick is returned exactly like a list pick, under "province" with code
                // 1111.
                String name = (String) commonadapter.getItem(position);
                intent.putExtra("province", name);
                ProvinceActivity.this.setResult(1111, intent);
                hintKbTwo();
                finish();

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes the adapter's current list, so after filtering it picks
                // from the filtered rows.
                intent.putExtra("province", ((SortModel) adapter.getItem(position)).sceneName);
                ProvinceActivity.this.setResult(1111, intent);
                hintKbTwo();
                finish();
            }
        });

        String[] citiesArray = getResources().getStringArray(R.array.province);
        SourceDateList = filledData(citiesArray);

        // This sorts in place, so "@" and "#" rows end up placed as PinyinComparator orders them.
        Collections.sort(SourceDateList, pinyinComparator);

        ArrayList<String> arrayList = new ArrayList<String>();
        // The map only removes duplicate initials: several provinces with initial "A" leave a
        // single "A" key; the stored names are not used.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortLetters = SourceDateList.get(i).initial;
            hashMap.put(sortLetters, SourceDateList.get(i).sceneName);
        }
        Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            arrayList.add(entry.getKey());
        }
        // This uses natural string order, so a "#" key ('#' is 35) comes before "A" (65) in the
        // side bar, even though "#" rows sort last in the list.
        Collections.sort(arrayList);
        // "热门" is inserted after sorting so it stays the first side-bar entry.
        arrayList.add(0, "热门");

        sideBar.setList(arrayList);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lowercased before matching, so pinyin prefixes typed in capitals
                // still match.
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();

        // Only the first character of each name is converted to pinyin. Names of length 0 or 1 are
        // passed as they are.
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.sceneName = date[i];
            String firstFont;
            if (date[i] != null && date[i].length() > 1) {
                firstFont = date[i].substring(0, 1);
            } else {
                firstFont = date[i];
            }
            String pinyin = characterParser.getSelling(firstFont);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                // A first character read as "zhong" is filed under "C", in line with the
                // "zhongqing" to "chongqing" rewrite in filterData.
                if (pinyin.equals("zhong")) {
                    sortModel.initial = "C";
                } else {
                    sortModel.initial = sortString.toUpperCase();
                }
            } else {
                // A first pinyin character that is not a letter gets "#", which PinyinComparator
                // places at the end.
                sortModel.initial = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter restores the full list. filterDateList then is SourceDateList
            // itself, so the sort below reorders the source in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.sceneName;
                // The whole name is converted here, unlike filledData, so the user can type a full
                // pinyin prefix such as "chong".
                String ccc = characterParser.getSelling(name);
                if (ccc.equals("zhongqing")) {
                    ccc = "chongqing";
                }
                // A row matches if the typed text is a substring of the Chinese name or a prefix
                // of its full pinyin; for example, "chong" matches the row whose pinyin was
                // rewritten to "chongqing".
                if (name.indexOf(filterStr.toString()) != -1 || ccc.startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Builds each row before index with a fresh view (null convertView) and measures it with
     * unspecified specs, then sums the heights. For example, index 3 with rows of 48, 48 and 60
     * pixels gives 156. The cost grows with index because every row is inflated.
     */
    public int getRowsHeightAbove(int index) {
        View view;
        int height = 0;
        for (int i = 0; i < index; i++) {
            view = adapter.getView(i, null, sortListView);
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }


        return height;


    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists. Otherwise it does nothing, so calling it before finish is harmless.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
