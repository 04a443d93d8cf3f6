/*
 * Lets the user search addresses by keyword within a city and return one to the caller. Each text
 * change clears the results and, for non-empty text, sends a request for page 1. Scrolling to the
 * bottom asks for the next page. Every reply goes through searchEnd, which drops it unless its
 * keyword and city still match the current input. The city comes from the starting intent and can
 * be replaced through AddressCityActivity, which reruns the search; tapping a result returns its
 * province, city and address with RESULT_OK.
 */
package com.braritia.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.api.general.SearchAddressApi;
import com.braritia.seller.apientity.general.SearchAddressReqEntity;
import com.braritia.seller.apientity.general.SearchAddressResEntity;
import com.braritia.seller.customview.PullUpLoadListView;
import com.braritia.seller.info.CityEntity;
import com.braritia.seller.info.SearchAddressInfo;

import java.util.LinkedList;
import java.util.List;

public class ChoiseAddressActivity extends MFBaseActivity {
    /**
     * Extra key of the SearchAddressInfo put into the result intent.
     */
    public static final String EXTRA_CHOISE_ADDRESS_RESULT = "extra_choise_address_result";

    private final int REQUEST_CODE_ADDRESS = 0;
    private final int PAGE_SIZE = 20;

    private View titleView;
    private EditText editText;
    private View clear_input_img;
    private TextView tv_city;
    private PullUpLoadListView mPullUpLoadListView;
    private ViewHolderAdapter adapter;

    /**
     * city and searchKey describe the query whose results are shown. pageNo is the last page
     * number the server reported, so the next request asks for pageNo + 1.
     */
    private String city;
    private String searchKey;
    private int pageNo = 1;
    private boolean hasMore = true;
    private boolean isLoading = false;

    /**
     * Backing list of adapter; search clears it and searchEnd appends each accepted page to it.
     */
    private List<SearchAddressResEntity.Address> results = new LinkedList<>();

    private HttpUtils httpUtils;

    public static void startActivityForResult(Activity activity, String city, int requestCode){
        Intent it = new Intent(activity, ChoiseAddressActivity.class);
        it.putExtra("city", city);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_choise_address);

        setupViews();
        
        // Released in onDestroy.
        httpUtils = new HttpUtils("choise_address");

        city = getIntent().getStringExtra("city");

        int titleColor = getResources().getColor(R.color.home_title_bar);
        setStatusBarColor(titleColor);
        titleView.setBackgroundColor(titleColor);
        tv_city.setText(city);
    }

    private void setupViews() {
        titleView = findViewById(R.id.ll_top);
        setOnClickListener(R.id.iv_back);
        clear_input_img = setOnClickListener(R.id.clear_input_img);
        clear_input_img.setVisibility(View.GONE);
        editText = (EditText) bindView(R.id.et_address_name);
        tv_city = (TextView) setOnClickListener(R.id.tv_city);

        mPullUpLoadListView = (PullUpLoadListView) bindView(R.id.lv_results);

        editText.addTextChangedListener(searchTextWatcher);

        mPullUpLoadListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPullUpLoadListView.setDividerHeight(0);
        mPullUpLoadListView.setPullUpLoadListener(new PullUpLoadListView.PullUpLoadListener() {
            @Override
            public boolean checkCanDoLoadMore() {
                // Blocks another page request while one is in flight and after the last page has
                // arrived.
                return !isLoading && hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        
        adapter = new ViewHolderAdapter<SearchAddressResEntity.Address>(this, R.layout.activity_choise_address_item, results){
            @Override
            protected void setItemViewData(ViewHolder viewHolder, SearchAddressResEntity.Address entity) {
                TextView nameTv = (TextView) viewHolder.obtainView(R.id.tv_name);
                TextView descTv = (TextView) viewHolder.obtainView(R.id.tv_desc);
                nameTv.setText(entity.name);
                descTv.setText(entity.address);
            }
        };

        mPullUpLoadListView.setAdapter(adapter);
        mPullUpLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter and ignores any item that is not an Address.
                Object obj = parent.getAdapter().getItem(position);
                if(obj instanceof SearchAddressResEntity.Address){
                    SearchAddressResEntity.Address entity = (SearchAddressResEntity.Address)obj;
                    SearchAddressInfo info = new SearchAddressInfo();
                    info.province = entity.pname;
                    info.city = entity.cityname;
                    info.address = entity.address;

                    Intent it = new Intent();
                    it.putExtra(EXTRA_CHOISE_ADDRESS_RESULT, info);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpUtils.onDestroy();
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_input_img:
                editText.setText("");
                break;
            case R.id.tv_city:
                AddressCityActivity.startActivityForResult(this, REQUEST_CODE_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked item's city replaces the current one, and the search reruns with the same
        // keyword.
        if(requestCode==REQUEST_CODE_ADDRESS&&data!=null&&resultCode==RESULT_OK){
            CityEntity.Item cityItem = data.getParcelableExtra(AddressCityActivity.EXTRA_ADDRESS_CITY_ITEM);
            city = cityItem.city;
            tv_city.setText(city);

            search();
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the clear button's setText(""), so clearing the
            // text also clears the results.
            search();
        }
    };

    /**
     * Builds the request from the current city, the keyword of the last accepted reply and pageNo
     * + 1. Example: after page 2 is shown, it asks for page 3 with 20 items per page.
     */
    private synchronized void loadMoreData(){
        isLoading = true;

        SearchAddressReqEntity reqEntity = new SearchAddressReqEntity();
        reqEntity.city = city;
        reqEntity.keywords = searchKey;
        reqEntity.pageNum = pageNo+1;
        reqEntity.pageSize = PAGE_SIZE;
        SearchAddressApi api = new SearchAddressApi(new SearchAddressRequestListener(reqEntity));
        api.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(api);
    }

    /**
     * Results are cleared before the text is checked, so empty input leaves an empty list and
     * sends no request.
     */
    private synchronized  void search(){
        results.clear();
        adapter.notifyDataSetChanged();
        String key = editText.getText().toString().trim();
        if(TextUtils.isEmpty(key)){
            clear_input_img.setVisibility(View.GONE);
        }else{
            clear_input_img.setVisibility(View.VISIBLE);

            isLoading = true;

            SearchAddressReqEntity reqEntity = new SearchAddressReqEntity();
            reqEntity.city = city;
            reqEntity.keywords = key;
            reqEntity.pageNum = 1;
            reqEntity.pageSize = PAGE_SIZE;
            SearchAddressApi api = new SearchAddressApi(new SearchAddressRequestListener(reqEntity));
            api.setReqEntity(reqEntity);
            httpUtils.asynchronizedRequest(api);
        }
    }

    /**
     * isLoading is cleared for every reply. A reply counts only if its request's keyword equals
     * the trimmed text and its city equals the current city. A successful match stores the
     * server's pageNum, appends the list and sets hasMore when totalPage exceeds pageNum; for
     * example, totalPage 3 and pageNum 2 give true. A failed match keeps hasMore only if results
     * are already shown, and a stale reply is dropped with hasMore false.
     */
    private synchronized void searchEnd(SearchAddressReqEntity reqEntity, SearchAddressResEntity.ResponseBody responseBody){
        isLoading = false;

        String key = editText.getText().toString().trim();
        if(key.equals(reqEntity.keywords)&&TextUtils.equals(reqEntity.city, city)){
            if(responseBody!=null){
                pageNo = responseBody.pageNum;
                searchKey = reqEntity.keywords;
                if(responseBody.resultList!=null){
                    results.addAll(responseBody.resultList);
                }
                adapter.notifyDataSetChanged();
                hasMore = responseBody.totalPage > responseBody.pageNum;
            }else{
                hasMore = results.size()>0;
            }
            mPullUpLoadListView.loadMoreComplete(hasMore);
        }else{
            hasMore = false;
            mPullUpLoadListView.loadMoreComplete(hasMore);
        }
    }

    /**
     * Keeps its own request, so each reply can be checked against the query it was sent for.
     */
    private class SearchAddressRequestListener implements BaseRequest.RequestListener<SearchAddressResEntity>{
        private SearchAddressReqEntity reqEntity;

        public SearchAddressRequestListener(SearchAddressReqEntity reqEntity){
            this.reqEntity = reqEntity;
        }

        @Override
        public void onResponseInThread(SearchAddressResEntity response) {

        }

        @Override
        public void onResponse(SearchAddressResEntity response) {
            // An unsuccessful response is handled like a network error: searchEnd gets a null
            // body.
            if(response.isSuccess()){
                searchEnd(reqEntity, response.responseBody);
            }else{
                searchEnd(reqEntity, null);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            searchEnd(reqEntity, null);
        }
    }
}
