/*
 * Provides a live product search screen: each edit of the input field fires a first-page search,
 * and the reply fills a suggestion list with the typed key highlighted. Only the reply whose key
 * still equals the current input is shown, so late answers to older keystrokes are dropped.
 * Confirming the input from the keyboard, a history row, a hot keyword or the "see more" footer
 * all go through gotoSearchResult. That method records the key in the persisted history and opens
 * SearchResultActivity. Hot keywords come from the server and fall back to the copy kept in
 * GlobalPreferences when the reply is not usable.
 */
package com.braritia.seller.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.api.home.HotSearchKeysApi;
import com.braritia.seller.api.home.SearchApi;
import com.braritia.seller.apientity.home.HotSearchKeysReqEntity;
import com.braritia.seller.apientity.home.HotSearchKeysResEntity;
import com.braritia.seller.apientity.home.SearchReqEntity;
import com.braritia.seller.apientity.home.SearchResEntity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.info.SearchHistoryInfo;
import com.braritia.seller.preferences.GlobalPreferences;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends MFBaseActivity {
    private View rl_search_history;
    private EditText hot_words_edit;
    private GlobalPreferences globalPreferences;
    /**
     * Serves two purposes: it is the page size of each suggestion request and the maximum number
     * of history entries kept.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Newest first; backs searchHistoryAdapter and is written whole to GlobalPreferences after
     * each change.
     */
    private List<SearchHistoryInfo.SearchHistory> searchHistorys = new ArrayList<SearchHistoryInfo.SearchHistory>();//历史数据
    /**
     * Backs resultAdapter; cleared at the start of every search and refilled only by a matching
     * searchEnd.
     */
    private List<SearchResEntity.ResponseBody.Item> resultDatas = new ArrayList<>();
    private FlowLayout hotsFlowLayout;
    private ListView resultListView;
    private ViewHolderAdapter resultAdapter;
    private ViewHolderAdapter searchHistoryAdapter;
    private View ll_hotsearch;
    /**
     * Runs on the UI thread in onResponse because it touches views; a successful reply also
     * refreshes the cached keyword list for later failures.
     */
    private BaseRequest.RequestListener<HotSearchKeysResEntity> searchHotKeyRequestListener = new BaseRequest.RequestListener<HotSearchKeysResEntity>() {
        @Override
        public void onResponseInThread(HotSearchKeysResEntity response) {

        }

        @Override
        public void onResponse(HotSearchKeysResEntity response) {
            if (response.isSuccess() && response.responseBody != null) {
                globalPreferences.setSearchHotKeys(response.responseBody.list);
                loadHotSearchKeysEnd(response.responseBody.list);
            } else {
                // A failed or empty reply falls back to the cached list, which may itself be null;
                // loadHotSearchKeysEnd then shows nothing.
                loadHotSearchKeysEnd(globalPreferences.getSearchHotKeys());
            }
        }

        @Override
        public void onRequestError(VolleyError error) {

        }
    };
    /**
     * The key and highlight markup of the result set currently shown; the result adapter reads
     * both when it binds rows.
     */
    private String key;
    private String colorKey;
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so typing trailing spaces sends the same key again.
            String str = hot_words_edit.getText().toString().trim();
            search(str);
        }
    };
    private View clear_input_img;
    private View seeMoreView;
    private HttpUtils httpUtils;
    /**
     * Set to the screen height in pixels; used as a negative top padding to collapse the footer.
     */
    private int seemoreViewPadding;

    /**
     * Opening is refused when no user is logged in, which redirects to login, or while the account
     * is still under audit.
     */
    public static void start(Activity context) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
            return;
        }
        if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
            return;
        }

        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout resizes above the keyboard rather than being
        // covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils("search");
        globalPreferences = new GlobalPreferences(this);
        setContentView(R.layout.activity_search);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        setupViews();
        loadHotSearchKeys();
        // History loaded in setupViews decides whether the history panel starts visible.
        if (searchHistorys.isEmpty()) {
            rl_search_history.setVisibility(View.GONE);
        } else {
            rl_search_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested about 350 ms after resume, giving the window time to attach
        // and focus the field first.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The one-shot timer cancels itself so its background thread does not linger.
                timer.cancel();
                if (!isFinishing()) {
                    InputMethodManager inputManager = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(hot_words_edit, 0);
                }
            }
        }, 350);
    }

    private void setupViews() {
        setOnClickListener(R.id.btn_cancel);
        clear_input_img = setOnClickListener(R.id.clear_input_img);
        clear_input_img.setVisibility(View.GONE);
        hot_words_edit = (EditText) findViewById(R.id.hot_words_edit);
        hot_words_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        hot_words_edit.addTextChangedListener(searchTextWatcher);
        hot_words_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the four confirm actions counts as submit; an empty trimmed input returns
                // false so the IME keeps its default handling.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    String str = hot_words_edit.getText().toString().trim();
                    if (!StringUtils.isEmpty(str)) {
                        gotoSearchResult(str);
                        return true;
                    }
                }
                return false;
            }
        });
        ll_hotsearch = findViewById(R.id.ll_hotsearch);
        hotsFlowLayout = (FlowLayout) ll_hotsearch.findViewById(R.id.hot_words_layout);
        // History has to be loaded here, before the adapter is built on the same list, so the
        // first layout already shows it.
        SearchHistoryInfo historyInfo = globalPreferences.getSearchHistory();
        if (historyInfo != null && historyInfo.searchHistoryList != null) {
            searchHistorys.addAll(historyInfo.searchHistoryList);
        }
        rl_search_history = findViewById(R.id.rl_search_history);
        setOnClickListener(rl_search_history, R.id.iv_clear_history);

        ListView listView = (ListView) rl_search_history.findViewById(R.id.lv_history);
        listView.setDividerHeight(0);
        searchHistoryAdapter = new ViewHolderAdapter<SearchHistoryInfo.SearchHistory>(SearchActivity.this, R.layout.search_history_item_layout, searchHistorys) {
            @Override
            protected void setItemViewData(ViewHolder viewHolder, SearchHistoryInfo.SearchHistory item) {
                TextView textView = (TextView) viewHolder.obtainView(R.id.tv_item);
                textView.setText(item.key);
            }
        };
        listView.setAdapter(searchHistoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                // The type check guards against positions that do not map to a history row.
                if (obj instanceof SearchHistoryInfo.SearchHistory) {
                    SearchHistoryInfo.SearchHistory data = (SearchHistoryInfo.SearchHistory) obj;
                    gotoSearchResult(data.key);
                }
            }
        });

        resultListView = (ListView) bindView(R.id.lv_result);
        resultListView.setDividerHeight(0);
        resultAdapter = new ViewHolderAdapter<SearchResEntity.ResponseBody.Item>(SearchActivity.this, R.layout.search_product_item_layout, resultDatas) {
            @Override
            protected void setItemViewData(ViewHolder viewHolder, SearchResEntity.ResponseBody.Item item) {
                TextView textView = (TextView) viewHolder.obtainView(R.id.tv_item);
                // literal replacement, the key is user input and not a pattern
                String str = item.name.replace(key, colorKey);
                // Html.fromHtml renders the markup held in colorKey, so every match of the key
                // inside the product name shows in the highlight color.
                textView.setText(Html.fromHtml(str));
            }
        };
        // The footer is inflated with no parent and added before setAdapter, so the ListView shows
        // it below the rows.
        seemoreViewPadding = getResources().getDisplayMetrics().heightPixels;
        seeMoreView = LayoutInflater.from(this).inflate(R.layout.search_product_more_layout, null);
        setOnClickListener(seeMoreView, R.id.tv_see_more);
        resultListView.addFooterView(seeMoreView);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row yields no data item here; the null check skips it and leaves its
                // own tv_see_more click to act.
                SearchResEntity.ResponseBody.Item item = (SearchResEntity.ResponseBody.Item) parent.getAdapter().getItem(position);
                if (item != null) {
                    ProductDetailActivity.start(SearchActivity.this, item.id, item.name, item.supplierId, item.secondLevel);
                }
            }
        });
        // The footer starts hidden until a search returns a full page.
        seeMoreVisibility(false);
    }

    /**
     * A GONE footer in a ListView can still take space, so hiding it also pulls it up by a full
     * screen height with negative padding; showing resets the padding to zero.
     */
    private void seeMoreVisibility(boolean isShow) {
        if (isShow) {
            seeMoreView.setPadding(0, 0, 0, 0);
            seeMoreView.setVisibility(View.VISIBLE);
        } else {
            seeMoreView.setPadding(0, -seemoreViewPadding, 0, 0);
            seeMoreView.setVisibility(View.GONE);
        }
    }

    private void loadHotSearchKeys() {
        // The section stays hidden until keywords arrive, so an empty or failed reply leaves it
        // hidden.
        ll_hotsearch.setVisibility(View.GONE);
        HotSearchKeysReqEntity reqEntity = new HotSearchKeysReqEntity();
        // Province and city are sent only when a location is known; otherwise the request goes
        // without them.
        LocationHelper.MLocation location = MerchantApplication.getInstance().getLocation();
        if (location != null) {
            reqEntity.province = location.province;
            reqEntity.city = location.city;
        }
        HotSearchKeysApi hotSearchKeysApi = new HotSearchKeysApi(searchHotKeyRequestListener);
        hotSearchKeysApi.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(hotSearchKeysApi);
    }

    private void loadHotSearchKeysEnd(Collection<String> hotkeys) {
        // Each call appends chips to the flow layout and never removes earlier ones.
        if (hotkeys != null && !hotkeys.isEmpty()) {
            ll_hotsearch.setVisibility(View.VISIBLE);
            int spacing = DeviceUtils.dip2px(SearchActivity.this, 12);
            hotsFlowLayout.setHorizontalSpacing(spacing);
            hotsFlowLayout.setVerticalSpacing(spacing);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (final String hotkey : hotkeys) {
                final TextView itemView = (TextView) layoutInflater.inflate(R.layout.hot_search_keys_item_layout, hotsFlowLayout, false);
                itemView.setText(hotkey);
                hotsFlowLayout.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each chip captures its own keyword, so a tap searches that exact text.
                        gotoSearchResult(hotkey);
                    }
                });
            }
        }
    }

    /**
     * Moves the key to the front of the history, keeps the list at no more than PAGE_SIZE entries,
     * saves it, and then opens the result page for the key.
     */
    private void gotoSearchResult(String key) {
        if (!searchHistorys.contains(key)) {
            SearchHistoryInfo.SearchHistory item = null;
            // A matching history row is found by comparing keys; when one exists it is reused, so
            // its count carries over.
            for (SearchHistoryInfo.SearchHistory searchHistory : searchHistorys) {
                if (searchHistory.key.equals(key)) {
                    item = searchHistory;
                }
            }
            if (item != null) {
                searchHistorys.remove(item);
            } else {
                item = new SearchHistoryInfo.SearchHistory();
            }
            item.key = key;
            item.time = System.currentTimeMillis();
            // Counts how often the key was searched: a new entry becomes 1, and a reused entry at
            // 3 becomes 4.
            item.count++;
            searchHistorys.add(0, item);
            // With ten entries stored, adding an eleventh gives size 11, so the oldest, now last,
            // entry is dropped to get back to 10.
            if (searchHistorys.size() > PAGE_SIZE) {
                searchHistorys.remove(searchHistorys.size() - 1);
            }
            SearchHistoryInfo searchHistoryInfo = new SearchHistoryInfo();
            searchHistoryInfo.searchHistoryList = searchHistorys;
            // The whole list is written each time, so the stored history always matches what the
            // panel shows.
            globalPreferences.setSearchHistory(searchHistoryInfo);
            rl_search_history.setVisibility(View.VISIBLE);
            searchHistoryAdapter.notifyDataSetChanged();
        }
        // Runs even when the history step is skipped, so navigation does not depend on it.
        SearchResultActivity.start(this, key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpUtils.onDestroy();
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.clear_input_img:
                // Clearing the text fires the TextWatcher, which empties the results and hides
                // this button again.
                hot_words_edit.setText("");
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.iv_clear_history:
                // The memory list, the stored copy and the panel are all cleared together so they
                // stay consistent.
                searchHistorys.clear();
                globalPreferences.setSearchHistory(null);
                rl_search_history.setVisibility(View.GONE);
                searchHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_see_more:
                // The current input, not the key of the last shown results, is what gets opened.
                String str = hot_words_edit.getText().toString().trim();
                gotoSearchResult(str);
                break;
        }
    }

    /**
     * Holds the key a request was made for, so searchEnd can compare it with the input when the
     * reply lands.
     */
    private class SearchListener implements BaseRequest.RequestListener<SearchResEntity> {
        private String searchKeys;

        public SearchListener(String searchKeys) {
            this.searchKeys = searchKeys;
        }

        @Override
        public void onResponseInThread(SearchResEntity response) {

        }

        @Override
        public void onResponse(SearchResEntity response) {
            // Failed replies and network errors change nothing, so the list stays empty after the
            // clear in search.
            if (response.isSuccess()) {
                searchEnd(this.searchKeys, response.responseBody);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {

        }
    }

    /**
     * Every call first empties the visible results, then either resets the screen for empty input
     * or requests page 1 for the key.
     */
    private synchronized void search(String key) {
        resultDatas.clear();
        resultAdapter.notifyDataSetChanged();
        // Empty input hides the result list, so the history and hot keyword panels below show
        // through again.
        if (TextUtils.isEmpty(key)) {
            resultListView.setVisibility(View.GONE);
            clear_input_img.setVisibility(View.GONE);
        } else {
            clear_input_img.setVisibility(View.VISIBLE);
            SearchReqEntity searchReqEntity = new SearchReqEntity();
            searchReqEntity.name = key;
            searchReqEntity.pageNo = 1;
            searchReqEntity.pageSize = PAGE_SIZE;
            // A new listener per request carries its own key; no earlier request is cancelled.
            SearchApi searchApi = new SearchApi(new SearchListener(key));
            searchApi.setReqEntity(searchReqEntity);
            httpUtils.asynchronizedRequest(searchApi);
        }
    }

    private synchronized void searchEnd(String key, SearchResEntity.ResponseBody result) {
        String str = hot_words_edit.getText().toString().trim();
        // Replies for a key that no longer matches the input text are dropped, and leave the list
        // as it is. Fast typing can make older requests return after newer ones.
        if (!str.equals(key)) {
            return;
        }
        // The highlight markup is rebuilt from the key and the highlight color only once the reply
        // is known to be current.
        if (key != null) {
            colorKey = StringUtils.getStringColor(key, getResources().getColor(R.color.color_FFA801));
        } else {
            colorKey = "";
        }
        // key and colorKey are updated together before notifyDataSetChanged, so rebinding rows
        // uses the matching pair.
        this.key = key;
        resultDatas.clear();
        // A reply with no records shows an empty list and no footer.
        if (result.records != null) {
            resultDatas.addAll(result.records);
        }
        resultAdapter.notifyDataSetChanged();
        resultListView.setVisibility(View.VISIBLE);
        // A full page, 10 or more items, means more may exist, so the footer that opens the full
        // results is shown.
        seeMoreVisibility(resultDatas.size() >= PAGE_SIZE);
    }
}
