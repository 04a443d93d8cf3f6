/*
 * Shows a city picker. A background thread reads a bundled JSON asset of city groups, and the
 * main-thread handler copies them into a full list and a displayed list. Typing in the search box
 * rebuilds the displayed list from the full one, keeping cities whose name contains the text or
 * whose spelling starts with it, and hides the letter side bar. Clearing the box restores all
 * groups and the side bar. Touching a letter scrolls to its group, and tapping a city returns it
 * to the caller with RESULT_OK; touches outside the search box hide the soft keyboard.
 */
package com.braritia.seller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.CityAdapter;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.customview.SideBar;
import com.braritia.seller.info.CityEntity;
import com.braritia.seller.utils.CharacterParser;
import com.braritia.seller.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 城市
 */

public class AddressCityActivity extends MFBaseActivity implements ExpandableListView.OnGroupClickListener,
        ClearEditText.OnTextChangedListener, SideBar.OnTouchingLetterChangedListener, ExpandableListView.OnChildClickListener {

    /**
     * Intent extra key under which onChildClick puts the chosen CityEntity.Item.
     */
    public final static String EXTRA_ADDRESS_CITY_ITEM = "EXTRA_ADDRESS_CITY_ITEM";
    
    private ExpandableListView mExView;
    private SideBar mSideBar;
    private ClearEditText mSearch;

    private CityAdapter mAdapter;

    /**
     * cityEntities keeps every group as loaded and is never filtered.
     */
    private ArrayList<CityEntity> cityEntities;
    /**
     * displayDatas is the adapter's list, cleared and refilled on each search change.
     */
    private ArrayList<CityEntity> displayDatas;

    private CharacterParser parser;

    /**
     * Created on the main thread, so this runs there and fills both lists with the entities the
     * loader thread parsed. Every group is expanded, and the side bar gets one letter per group in
     * file order.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            List<CityEntity> entities = (List<CityEntity>) msg.obj;
            cityEntities.addAll(entities);
            displayDatas.addAll(entities);
            mAdapter.notifyDataSetChanged();
            ArrayList<String> letters = new ArrayList<String>();
            for (int i = 0; i < cityEntities.size(); i++) {
                mExView.expandGroup(i);
                letters.add(cityEntities.get(i).letter);
            }
            mSideBar.setList(letters);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_address_city);
        setTitle(R.string.address_select);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        cityEntities = new ArrayList<>();
        displayDatas = new ArrayList<>();

        parser = CharacterParser.getInstance();

        mAdapter = new CityAdapter(this, displayDatas);
        mExView = (ExpandableListView) bindView(R.id.elv_cities);
        mExView.setAdapter(mAdapter);
        mExView.setOnGroupClickListener(this);
        mExView.setOnChildClickListener(this);

        mSearch = (ClearEditText) bindView(R.id.et_search);
        mSearch.setOnTextChangedListener(this);

        mSideBar = (SideBar) bindView(R.id.sidrbar);
        mSideBar.setOnTouchingLetterChangedListener(this);

        TextView center = (TextView) bindView(R.id.tv_center);
        mSideBar.setTextView(center);

        requestData();
    }

    /**
     * Requires a logged-in user. Without one it shows the token error toast and starts login
     * instead, and the picker is not opened.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, AddressCityActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * available() sizes the buffer, and the loop reads until the buffer is full or read returns 0
     * or -1. The "citygroup" field of the UTF-8 text is parsed into CityEntity objects and posted
     * to handler. An IOException is only printed, so the lists stay empty.
     */
    private void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + "TWCitys.json");
                try {
                    int lenght = in.available();
                    byte[] buffer = new byte[lenght];
                    int off = 0;
                    int n;
                    while (off < lenght && (n = in.read(buffer, off, lenght - off)) > 0) {
                        off += n;
                    }
                    in.close();
                    String result = EncodingUtils.getString(buffer, "UTF-8");
                    result = JSON.parseObject(result).getString("citygroup");
                    List<CityEntity> entities = JSON.parseArray(result, CityEntity.class);
                    handler.obtainMessage(0, entities).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Matches are grouped under their original letter in the order of cityEntities, because the
     * LinkedHashMap keeps insertion order. The name test is case-sensitive on the trimmed text,
     * while the spelling test lowercases it. Text made only of spaces trims to empty, which every
     * name contains, so all cities show but the side bar stays hidden.
     */
    private void filterData(String filterStr) {
        filterStr = filterStr.trim();

        mSideBar.setVisibility(View.GONE);

        HashMap<String, ArrayList<CityEntity.Item>> data = new LinkedHashMap<>();
        for (CityEntity cityEntity : cityEntities) {
            String key = cityEntity.letter;
            for (CityEntity.Item item : cityEntity.citys) {
                String name = item.city;
                String spell = parser.getSelling(item.city);
                // Remapped so that prefixes of "chongqing", such as "chong", find this city and
                // prefixes of "zhongqing" do not.
                if (spell.equals("zhongqing")) {
                    spell = "chongqing";
                }
                if (name.contains(filterStr) || spell.startsWith(filterStr.toLowerCase())) {
                    ArrayList<CityEntity.Item> items;
                    if (data.containsKey(key)) {
                        items = data.get(key);
                    } else {
                        items = new ArrayList<>();
                    }
                    items.add(item);
                    data.put(key, items);
                }
            }
        }

        // Groups with no match are dropped, so group positions here can differ from those in
        // cityEntities.
        displayDatas.clear();
        for (Map.Entry<String, ArrayList<CityEntity.Item>> entry : data.entrySet()) {
            CityEntity cityEntity = new CityEntity();
            cityEntity.letter = entry.getKey();
            cityEntity.citys = entry.getValue();
            displayDatas.add(cityEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Consuming group clicks stops groups from collapsing, so every city stays visible.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onTextChanged(View v, String text) {
        // Empty text skips filterData and restores the full list and the side bar.
        if (text.length() > 0) {
            filterData(text);
        } else {
            mSideBar.setVisibility(View.VISIBLE);

            displayDatas.clear();
            displayDatas.addAll(cityEntities);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Searches cityEntities, not displayDatas, and an unknown letter selects group 0. The side
        // bar is visible only when no filter is active, and then both lists hold the same groups.
        int index = 0;
        for (CityEntity cityEntity : cityEntities) {
            if (letter.equals(cityEntity.letter)) {
                index = cityEntities.indexOf(cityEntity);
                break;
            }
        }
        mExView.setSelectedGroup(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, and the event always goes on to super so normal
        // handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Null when the search box holds no focus, and then the keyboard is left alone.
            View v = mSearch.findFocus();
            if (isShouldHideKeyboard(v, ev, DeviceUtils.dip2px(this, 96))) {
                hideKeyboard(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch falls outside its on-screen box, whose right
     * edge is widened by offset pixels. Example: a box at left 20, width 300 and offset 288 keeps
     * touches up to x 608. The comparisons are strict, so a touch exactly on an edge counts as
     * outside.
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event, int offset) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + offset;
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Context context, View v) {
        // A view with no window token is not attached, so there is no window to hide the keyboard
        // from.
        IBinder token = v.getWindowToken();
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Expands every displayed group after each change; groups of an ExpandableListView start
     * collapsed.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        for (CityEntity entity : displayDatas) {
            mExView.expandGroup(displayDatas.indexOf(entity));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions index displayDatas, so the chosen item is correct for filtered lists too.
        CityEntity.Item item = displayDatas.get(groupPosition).citys.get(childPosition);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS_CITY_ITEM, item);

        setResult(Activity.RESULT_OK, intent);

        finish();
        return false;
    }

}
