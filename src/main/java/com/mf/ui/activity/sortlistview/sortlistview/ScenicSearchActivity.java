/*
 * Scenic-spot picker with a letter-indexed, searchable list and a recent-search history. The
 * history holds at most five names, newest first. It is read from the "history" preference
 * ("#"-joined) in initView and written back in onPause. initData starts a scene query. The list
 * and the side-bar keys arrive through loadData, and filtering does nothing until then. Choosing a
 * list row or a history entry opens TicketedDetailsActivity with the scene id, name and type,
 * records the name in the history, and finishes.
 */
package com.mf.ui.activity.sortlistview.sortlistview;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.model.QerryScenicModel;
import com.mf.ui.activity.TicketedDetailsActivity;
import com.braritia.seller.customview.NoScrollListView;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;
import com.braritia.seller.customview.SideBar;
import com.braritia.seller.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScenicSearchActivity extends BaseActivity {
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapterScenic adapter;
    private ListView sortListView;
    private EditText mClearEditText;
    private RelativeLayout rl_search;
    private List<SortModel> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private NoScrollListView mylist;//历史搜索列表
    private CommonAdapter adapterhistory;
    /**
     * Shown by adapterhistory and serialized by onPause. AddtoList keeps it free of duplicates and
     * capped at five.
     */
    private List<String> historylist = new ArrayList<>();
    private QerryScenicModel ticketmodel;
    /**
     * Side-bar letters supplied by loadData and sorted there.
     */
    private ArrayList<String> keys = new ArrayList<String>();
    private TextView tv_cancle;
    private LinearLayout ll_history;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sort);
        String ss = SharedPreferencesUtil.readString("history", "");
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        ticketmodel = new QerryScenicModel(this);
        // An empty stored string means no history, so the history block keeps its layout
        // visibility.
        if (!("").equals(ss)) {
            String[] s = ss.split("#");
            for (int i = 0; i < s.length; i++) {
                historylist.add(s[i]);
            }
            if (historylist.size() > 0) {
                ll_history.setVisibility(View.VISIBLE);
            }
        }
        // initListener uses sideBar, sortListView and mylist, so initViews has to bind them first.
        initViews();

    }


    @Override
    protected void initListener() {
        setClickListener(R.id.tv_delece);
        setClickListener(R.id.rl_search);
        setClickListener(R.id.tv_cancle);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Toast.makeText(getApplication(), ((SortModel) adapter.getItem(position)).sceneName, Toast.LENGTH_SHORT).show();
                // The name goes into the history before the details screen opens. The position
                // indexes the adapter's current, possibly filtered, rows.
                AddtoList(((SortModel) adapter.getItem(position)).sceneName);
                startActivity(new Intent(getApplication(), TicketedDetailsActivity.class).putExtra("productId", ((SortModel) adapter.getItem(position)).sceneId).putExtra("sc", ((SortModel) adapter.getItem(position)).sceneName).putExtra("typeValue", ((SortModel) adapter.getItem(position)).type));
                ScenicSearchActivity.this.finish();
            }
        });
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History keeps only names, so the id and type are looked up again by name in the
                // loaded scenes. Both come back "" when the list is not loaded or the name is no
                // longer in it.
                String id1 = ScenicSearchActivity.this.findId(historylist.get(position));
                String type = ScenicSearchActivity.this.findType(historylist.get(position));

                if (!"".equals(id1) && !"".equals(type)) {

                    startActivity(new Intent(getApplication(), TicketedDetailsActivity.class).putExtra("productId", id1).putExtra("scc", historylist.get(position)).putExtra("typeValue", type));
                    AddtoList(historylist.get(position));
                    ScenicSearchActivity.this.finish();
                } else {
                    // Shown when either lookup returned "", meaning the history entry cannot be
                    // resolved to a scene.
                    showToast("当前历史记录已失效");
                }


            }
        });


    }

    @Override
    protected void initData() {
        //添加页面标题
        this.setTitleName("景区选择");
        // Starts the scene query tagged "scenicSearch"; the list stays empty until loadData
        // receives its result.
        ticketmodel.queryScenes("scenicSearch");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_search://输入框
                // Swaps the search placeholder for the edit field, gives it focus, and toggles the
                // soft keyboard open.
                rl_search.setVisibility(View.GONE);
                mClearEditText.setVisibility(View.VISIBLE);
                // 1.获取焦点 方式一，调用view的方法
                mClearEditText.setFocusable(true);
                mClearEditText.setFocusableInTouchMode(true);
                mClearEditText.requestFocus();

                // 2.获取焦点 方式二，对窗体操作
                mClearEditText.findFocus();
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//跳出软键盘

                break;
            case R.id.tv_cancle://右上角
                ScenicSearchActivity.this.finish();
                break;
            case R.id.tv_delece://清空历史
                // Clears both the stored string and the in-memory list. With the list empty,
                // onPause writes nothing, so the cleared preference stays empty.
                SharedPreferencesUtil.saveString("history", "");
                historylist.clear();
                ll_history.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        mylist = (NoScrollListView) findViewById(R.id.history);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        mClearEditText = (EditText) findViewById(R.id.filter_edit);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);

        //搜索历史列表
        adapterhistory = new CommonAdapter<String>(getApplication(), null, R.layout.item_historyscenic) {
            @Override
            public void convert(ViewHolder helper, String item) {
                if (item != null) {
                    helper.setText(R.id.tv_history, item);
                }


            }
        };
        mylist.setAdapter(adapterhistory);
        adapterhistory.setmDatas(historylist);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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

    //加载显示
    public void loadData(ArrayList<String> key, ArrayList<SortModel> value) {
        SourceDateList = value;
        keys = key;

        Collections.sort(SourceDateList, pinyinComparator);
        Collections.sort(keys);
        sideBar.setList(keys);
        adapter = new SortAdapterScenic(this, SourceDateList);
        sortListView.setAdapter(adapter);

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // The edit field can fire before loadData has run; without data or adapter the call
        // returns.
        if (SourceDateList == null || adapter == null) return;
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.sceneName;
                // A row matches if the text is a substring of the Chinese name or a prefix of the
                // full pinyin of the name.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    //根据名字找id
    private String findId(String name) {

        if (SourceDateList == null || SourceDateList.size() == 0) return "";
        Iterator<SortModel> iterator = SourceDateList.iterator();
        while (iterator.hasNext()) {
            SortModel sm = iterator.next();
            if (name.equals(sm.sceneName)) {
                return sm.sceneId;

            }

        }

        return "";
    }

    //根据名字找类型
    private String findType(String name) {

        if (SourceDateList == null || SourceDateList.size() == 0) return "";
        Iterator<SortModel> iterator = SourceDateList.iterator();
        while (iterator.hasNext()) {
            SortModel sm = iterator.next();
            if (name.equals(sm.sceneName)) {
                return sm.type;

            }

        }

        return "";
    }


    //加入历史列表
    private void AddtoList(String scenic) {
        // Removing the name first moves an existing entry to the front instead of duplicating it;
        // for example, [A, B] plus B becomes [B, A].
        historylist.remove(scenic);
        // With 5 entries, the oldest (the last) is dropped before adding, so the list never grows
        // past 5.
        if (historylist.size() >= 5) {
            historylist.remove(historylist.size() - 1);
        }
        // The newest goes first. For example, [B, A] plus C becomes [C, B, A].
        historylist.add(0, scenic);
        ll_history.setVisibility(View.VISIBLE);
        adapterhistory.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Builds "#C#B#A" from [C, B, A], then drops the leading "#" to store "C#B#A". An empty
        // history writes nothing.
        String his = "";
        if (historylist.size() > 0) {
            for (int i = 0; i < historylist.size(); i++) {
                his = his + "#" + historylist.get(i);
            }
            if (his != null) {
                SharedPreferencesUtil.saveString("history", his.substring(1, his.length()));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
