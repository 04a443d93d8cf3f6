/*
 * Lists the user's saved addresses of one kind (come-in, come-out or receiver), 20 per page, and
 * lets the user set or clear the default, edit, delete or create entries. In select mode, the
 * screen also offers the device location or a chosen city and place, and returns the picked
 * address to the caller under EXTRA_ADDRESS. requestAddress and the default, update and delete
 * requests all go through one HttpUtils. Their listener classes change the shared addresses list
 * and currentPage, then refresh the adapter. Results from the city picker (100), the place chooser
 * (300), or any result code 200 with data come back through onActivityResult, and the last of
 * these reloads from page 1.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.AddressCityActivity;
import com.braritia.seller.activity.ChoiseAddressActivity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.person.AddressAdapter;
import com.braritia.seller.api.person.AddressApi;
import com.braritia.seller.api.person.AddressDefApi;
import com.braritia.seller.api.person.AddressDelApi;
import com.braritia.seller.api.person.AddressUpdateApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.person.AddressDefReqEntity;
import com.braritia.seller.apientity.person.AddressDelReqEntity;
import com.braritia.seller.apientity.person.AddressReqEntity;
import com.braritia.seller.apientity.person.AddressResEntity;
import com.braritia.seller.apientity.person.AddressUpdateReqEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.info.CityEntity;
import com.braritia.seller.info.SearchAddressInfo;
import com.braritia.seller.info.UserInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Locale;

public class AddressActivity extends MFBaseActivity implements LocationHelper.CallBack, AddressAdapter.OnItemClickListener
        , AdapterView.OnItemClickListener, LoadmoreAndRefreshListView.LoadAndRefreshListener {
    /**
     * Address kinds. The chosen kind is sent as the request type and picks the titles, the create
     * text and the empty-view text.
     */
    public static final int TYPE_COME_IN = 1;
    public static final int TYPE_COME_OUT = 2;
    public static final int TYPE_RECEIVER = 3;
    private HttpUtils mHttpUtils;
    private int type;
    private String uid;
    private TextView mLocation;
    private LoadmoreAndRefreshListView mRefreshView;
    private LoadingView mLoadView;
    /**
     * 1-based number of the page most recently requested. onLoadMore advances it before the
     * request, and a failed load rolls it back.
     */
    private int currentPage = 1;
    /**
     * The adapter holds this same list, so every listener changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<AddressResEntity.Address> addresses;
    private AddressAdapter mAdapter;
    private LoadingDialog mLoadDialog;
    /**
     * True when the caller waits for a result. It swaps in the select title bar and makes list
     * rows and the location row return an address.
     */
    private boolean isSelect;
    private TextView mCity;
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    /**
     * Last located or chosen place. It stays null until one arrives, and until then tapping the
     * location row does nothing.
     */
    private SearchAddressInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mHttpUtils = new HttpUtils("Address");
        // A missing extra falls back to TYPE_COME_IN.
        type = getIntent().getIntExtra("AddressType", TYPE_COME_IN);
        isSelect=getIntent().getBooleanExtra("SelectAddress",false);
        addresses = new ArrayList<>();
        View top;
        TextView titleName;
        // Select mode inflates a different title stub, which has a back button, a city selector
        // and a content view that opens the place chooser.
        if(isSelect){
            ViewStub vs=(ViewStub) bindView(R.id.vs_title_address);
            top=vs.inflate();
            titleName=(TextView)bindView(R.id.tv_content);
            mCity=(TextView)bindView(R.id.tv_city);
            mCity.setText("请选择");
            setOnClickListener(R.id.iv_back);//title
            setOnClickListener(R.id.tv_city);//select
            setOnClickListener(R.id.tv_content);
        }else{
            ViewStub vs = (ViewStub) bindView(R.id.vs_title_bar);
            top = vs.inflate();
            setOnClickListener(R.id.imageView_left_title_bar);
            titleName = (TextView) bindView(R.id.textView_title_title_bar);
        }
        top.setBackgroundColor(getResources().getColor(R.color.home_title_bar));
        TextView tvTitle = (TextView) bindView(R.id.tv_address_title);
        TextView tvCreate = (TextView) bindView(R.id.tv_create_address);
        // Only the plain title bar gets a type-specific title; in select mode tv_content stays the
        // tappable entry to ChoiseAddressActivity.
        if (TYPE_COME_IN == type) {
            if(!isSelect){
                titleName.setText(R.string.my_comein);
            }
            tvTitle.setText(R.string.address_comein_often);
            tvCreate.setText(R.string.address_comein_create);
        } else if (TYPE_COME_OUT == type) {
            if(!isSelect) {
                titleName.setText(R.string.my_comeout);
            }
            tvTitle.setText(R.string.address_comeout_often);
            tvCreate.setText(R.string.address_comeout_create);
        } else if (TYPE_RECEIVER == type) {
            if(!isSelect){
                titleName.setText(R.string.my_receiver);
            }
            tvTitle.setText(R.string.address_receiver_often);
            tvCreate.setText(R.string.address_receiver_create);
        }

        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        // Dereferences user info without a check, which relies on start having already refused to
        // open the screen for a logged-out user.
        uid = userInfo.uid;
        mLocation = (TextView) bindView(R.id.tv_location);
        mRefreshView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mLoadView = (LoadingView) bindView(R.id.lv_load);
        mLoadDialog = new LoadingDialog(this);
        // The loading view stays up until the first page answers; the listeners use isShow() to
        // choose between an in-place error and a toast.
        mLoadView.startLoad();
        mAdapter = new AddressAdapter(this, R.layout.person_address_item_layout, isSelect, type, addresses, this);
        mRefreshView.getListView().setDividerHeight(0);
        mRefreshView.setPullToRefresh(false);
        mRefreshView.getListView().setAdapter(mAdapter);
        mRefreshView.setLoadAndRefreshListener(this);
        // Row taps and the location row return results only in select mode; otherwise rows respond
        // only to the adapter's default, edit and delete callbacks.
        if(isSelect){
            setOnClickListener(R.id.tv_location);
            mRefreshView.getListView().setOnItemClickListener(this);
        }
        setOnClickListener(R.id.tr_address_create);
        // The location lookup and the first page request run in parallel; locaTionSucsee or
        // locaTionFail later fill the location row.
        new LocationHelper(this, this).start(30000L);
        requestAddress();
    }

    public static void start(Activity activity, int type) {
        // Plain browsing mode. The -1 request code is never used because startActivity is called
        // when isSelect is false.
        start(activity, type, false, -1);
    }

    /**
     * Refuses to open the screen for a missing user (toast, then the login flow) or for a user
     * whose isCheck() is true (auditing toast only). Select mode uses startActivityForResult so
     * the caller receives EXTRA_ADDRESS.
     */
    public static void start(Activity activity, int type, boolean isSelect, int requestCode) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("AddressType", type);
            intent.putExtra("SelectAddress",isSelect);
            if(isSelect){
                activity.startActivityForResult(intent,requestCode);
            }else{
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_left_title_bar:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tr_address_create:
                EditAddressActivity.start(this, null, type);
                break;
            case R.id.tv_location: //插入此地址
                if(info!=null){
                    Intent data=new Intent();
                    AddressResEntity.Address address=new AddressResEntity.Address();
                    address.city=TextUtils.isEmpty(info.city)?"":info.city;
                    address.province=TextUtils.isEmpty(info.province)?"":info.province;
                    address.county="";
                    String add=info.address;
                    // The province and city prefix is removed from the full located text. For
                    // example, with province "P", city "C" and address "PCMain St 5", the street
                    // part becomes "Main St 5". County is always sent empty from this path.
                    address.address=TextUtils.isEmpty(add)?"":add.replace(address.province.concat(address.city),"");
                    data.putExtra(EXTRA_ADDRESS,address);
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
            case R.id.tv_city:
                // 100 and 300 are the request codes that onActivityResult matches for the city
                // picker and the place chooser.
                AddressCityActivity.startActivityForResult(this,100);
                break;
            case R.id.tv_content:
                String city = mCity.getText().toString().trim();
                // The city shown in the title, or the placeholder text if none was picked, is
                // passed to the place chooser as its search scope.
                ChoiseAddressActivity.startActivityForResult(this,city, 300);
                break;
        }
    }

    @Override
    public void locaTionSucsee(LocationHelper.MLocation location) {
        // A successful fix enables the location row so that, in select mode, tapping it returns
        // this place.
        mLocation.setText(location.address);
        mLocation.setEnabled(true);
        SearchAddressInfo info=new SearchAddressInfo();
        info.city=location.city;
        info.province=location.province;
        info.address=location.address;
        this.info=info;
        if(isSelect){
            mCity.setText(location.city);
        }
    }

    @Override
    public void locaTionFail() {
        // The row is disabled on failure, so a stale or empty info cannot be returned by tapping
        // it.
        mLocation.setEnabled(false);
        mLocation.setText(R.string.home_location_error);
        if(isSelect){
            mCity.setText("请选择");
        }
    }

    @Override
    public void onDefaultClick(int position) {
        AddressResEntity.Address address = addresses.get(position);
        if (address.isDefault) {
            requestUpdate(address);
        } else {
            requestDefault(address.id);
        }
    }

    @Override
    public void onEditClick(int position) {
        EditAddressActivity.start(this, addresses.get(position), type);
    }

    @Override
    public void onDeleteClick(int position) {
        AddressResEntity.Address address = addresses.get(position);
        requestDelete(address.id);
    }

    /**
     * Requests page currentPage of this user's addresses of the current type, 20 per page;
     * RequestAddressListener merges the answer.
     */
    private void requestAddress() {
        AddressReqEntity entity = new AddressReqEntity();
        entity.customer = uid;
        entity.pageNO = currentPage;
        entity.pageSize = 20;
        entity.type = type;
        AddressApi api = new AddressApi(new RequestAddressListener());
        api.setReqEntity(entity);
        mHttpUtils.asynchronizedRequest(api);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the tapped row's address to the caller and closes; this listener is attached
        // only in select mode.
        AddressResEntity.Address address = addresses.get(position);
        Intent data = new Intent();
        data.putExtra(AddressActivity.EXTRA_ADDRESS, address);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Maps the type to its empty-list message, or returns 0 for any other type.
     */
    private int errorTips() {
        int id = 0;
        switch (type) {
            case TYPE_COME_IN:
                id = R.string.empty_come_in;
                break;
            case TYPE_COME_OUT:
                id = R.string.empty_come_out;
                break;
            case TYPE_RECEIVER:
                id = R.string.empty_come_rev;
                break;
        }
        return id;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View mContent, View mHeader) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Resetting to page 1 makes the success handler clear the list before adding, so a refresh
        // replaces the list instead of appending to it.
        currentPage = 1;
        requestAddress();
    }

    /**
     * Cleared once the last page has arrived; the list view asks checkCanDoLoadMore before calling
     * onLoadMore.
     */
    private boolean isLoadMore = true;

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so a failed load has to step it back (see the
        // listener's error paths).
        currentPage = currentPage + 1;
        requestAddress();
    }

    private void requestDefault(long id) {
        // Each mutation shows a blocking dialog, and every response and error path of its listener
        // dismisses it.
        mLoadDialog.show();
        AddressDefReqEntity entity = new AddressDefReqEntity();
        entity.addressId = id;
        AddressDefApi api = new AddressDefApi(new RequestDefalutListener(id));
        api.setReqEntity(entity);
        mHttpUtils.asynchronizedRequest(api);
    }

    private void requestDelete(long id) {
        mLoadDialog.show();
        AddressDelReqEntity entity = new AddressDelReqEntity();
        // The delete endpoint takes ids as a string, and here it is always a single id.
        entity.addressIds = String.valueOf(id);
        AddressDelApi api = new AddressDelApi(new RequestDeleteListener(id));
        api.setReqEntity(entity);
        mHttpUtils.asynchronizedRequest(api);
    }

    /**
     * Clears the default by sending the whole address back with isDefault false, and the user's
     * uid as both supplier and updater, rather than through a dedicated call.
     */
    private void requestUpdate(AddressResEntity.Address address) {
        mLoadDialog.show();
        AddressUpdateReqEntity reqEntity = new AddressUpdateReqEntity();
        reqEntity.id = address.id;
        reqEntity.address = address.address;
        reqEntity.city = address.city;
        reqEntity.county = address.county;
        reqEntity.name = address.name;
        reqEntity.province = address.province;
        reqEntity.postcode = address.postcode;
        reqEntity.isDefault = false;
        reqEntity.type = type;
        reqEntity.supplierId=uid;
        reqEntity.updateBy=uid;
        AddressUpdateApi api = new AddressUpdateApi(new RequestUpdateListener(address.id));
        api.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(api);
    }

    private class RequestAddressListener implements BaseRequest.RequestListener<AddressResEntity> {
        @Override
        public void onResponseInThread(AddressResEntity response) {

        }

        @Override
        public void onResponse(AddressResEntity response) {
            if (response.isSuccess()) {
                // Page 1 replaces the list, and only page 1 dismisses the initial loading view.
                if (currentPage == 1) {
                    addresses.clear();
                }
                if (currentPage == 1 && mLoadView.isShow()) {
                    mLoadView.loadEnd();
                }
                // More pages remain unless this page equals totalPages. For example, page 2 of 3
                // keeps load-more on, while page 3 of 3 turns it off.
                isLoadMore = !(currentPage == response.responseBody.totalPages);
                addresses.addAll(response.responseBody.addressList);
                // An empty list after merging shows the empty view with the type-specific text.
                if (addresses.size() == 0) {
                    mLoadView.loadError(R.drawable.ic_empty_data, errorTips());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshView.complete(isLoadMore);
            } else {
                // Steps back the page that onLoadMore advanced, so the next load-more asks for the
                // same page again; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mRefreshView.complete(true);
                if (mLoadView.isShow()) {
                    // While the initial loader is still visible, the error appears in place with a
                    // retry that restarts from page 1; later failures only show a toast.
                    mLoadView.loadError(R.drawable.ic_empty_data, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            mLoadView.startLoad();
                            requestAddress();
                        }
                    });
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // Network failures follow the same rollback and retry rules as a failed response.
            if (currentPage > 1) {
                currentPage = currentPage - 1;
            }
            mRefreshView.complete(true);
            if (mLoadView.isShow()) {
                mLoadView.loadError(R.drawable.ic_empty_data, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestAddress();
                    }
                });
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }

    private class RequestDefalutListener implements BaseRequest.RequestListener<BaseResEntity> {
        private long mId;

        private RequestDefalutListener(long id) {
            this.mId = id;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                // Marks only the chosen id as default and clears every other entry, so the local
                // list keeps at most one default without reloading.
                for (AddressResEntity.Address a : addresses) {
                    a.isDefault = (a.id == mId);
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.default_sucess);
            } else if (!TextUtils.isEmpty(response.message)) {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    private class RequestUpdateListener implements BaseRequest.RequestListener<BaseResEntity> {
        private long addressId;

        private RequestUpdateListener(long id) {
            this.addressId = id;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                // Only the matching entry loses its default flag; other entries are left as they
                // are.
                for (AddressResEntity.Address address : addresses) {
                    if (address.id==addressId){
                        address.isDefault = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.default_cancel);
            } else if (!TextUtils.isEmpty(response.message)) {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    private class RequestDeleteListener implements BaseRequest.RequestListener<BaseResEntity> {
        private long addressId;

        private RequestDeleteListener(long id) {
            this.addressId = id;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                int i = -1;
                // Searches by id rather than by position, because the list may have changed
                // between the tap and the response; if no id matches, nothing is removed.
                for (AddressResEntity.Address address : addresses) {
                    if (address.id == addressId) {
                        i = addresses.indexOf(address);
                        break;
                    }
                }
                if (i != -1) {
                    addresses.remove(i);
                }
                // Deleting the last remaining entry switches to the type-specific empty view.
                if (addresses.size() == 0) {
                    mLoadView.loadError(R.drawable.ic_empty_data, errorTips());
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.delete_sucess);
            } else if (!TextUtils.isEmpty(response.message)) {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK; the city picker result only updates the title city.
        if(requestCode==100&&resultCode==RESULT_OK){
            CityEntity.Item item=data.getParcelableExtra(AddressCityActivity.EXTRA_ADDRESS_CITY_ITEM);
            mCity.setText(item.city);
        }else if(requestCode==300&&resultCode==RESULT_OK){
            // A chosen place replaces info, so a later tap on the location row returns it. The row
            // shows province, city and address joined, with missing parts shown as nothing.
            info=data.getParcelableExtra(ChoiseAddressActivity.EXTRA_CHOISE_ADDRESS_RESULT);
            mCity.setText(TextUtils.isEmpty(info.city)?"请选择":info.city);
            mLocation.setText(String.format(Locale.CHINA,"%s%s%s",
                    displayEmpty(info.province),displayEmpty(info.city),displayEmpty(info.address)));
        }else if (data != null && resultCode==200) {
            mLoadView.startLoad();
            currentPage = 1;
            addresses.clear();
            mAdapter.notifyDataSetChanged();
            requestAddress();
        }
    }
    /**
     * Maps null or empty to an empty string, so the joined location text never shows "null".
     */
    private String displayEmpty(String one){
        return TextUtils.isEmpty(one)?"":one;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the HttpUtils instance shared by all requests on this screen.
        mHttpUtils.onDestroy();
    }
}
