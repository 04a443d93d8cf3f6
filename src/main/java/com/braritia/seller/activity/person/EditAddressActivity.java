/*
 * Form screen that creates a new address, or edits an existing one, for the signed-in user, and
 * sends it to the server through the create or update API. onCreate decides the mode from the
 * passed address and fills a working Address copy. The field checks and the city picker's result
 * write into that copy, and the save click sends it. Each response listener closes the loading
 * dialog, and on success returns result 200 to the caller and finishes.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.AddressCityActivity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.person.AddressCreateApi;
import com.braritia.seller.api.person.AddressUpdateApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.person.AddressCreateReqEntity;
import com.braritia.seller.apientity.person.AddressResEntity;
import com.braritia.seller.apientity.person.AddressUpdateReqEntity;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.CityEntity;
import com.braritia.seller.info.UserInfo;

public class EditAddressActivity extends MFBaseActivity implements ClearEditText.OnFocusChangeListener, ClearEditText.OnTextChangedListener{

    /**
     * Request code handed to the city picker; onActivityResult only accepts results tagged with
     * it.
     */
    private final int REQUEST_CODE_ADDRESS = 0;
    private HttpUtils mHttpUtils;

    private TextView mCity;
    private TextView mCityErr;

    private ClearEditText mPostCode;
    private TextView mPostCodeErr;
    private ClearEditText mDetail;
    private TextView mDetailErr;
	
	/**
	 * Address passed in by the caller; null means create mode, and in edit mode it supplies the
	 * id, name and isDefault sent with an update.
	 */
	private AddressResEntity.Address oldAddress;
    private LoadingDialog mLoading;
    private int type;
    private boolean isCreate = false;
    /**
     * Working copy that the checks and the city picker fill in; it is what gets sent, and what
     * checkAddress compares with oldAddress.
     */
    private AddressResEntity.Address address;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setTopBarContentView(R.layout.activity_edit_address);
    	setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        // A missing extra gives null, which switches the screen into create mode.
        oldAddress = getIntent().getParcelableExtra("EditAddress");
        isCreate = (oldAddress == null);
        // address type: 1 come in, 2 come out, 3 receiver
        type = getIntent().getIntExtra("AddressType", AddressActivity.TYPE_COME_IN);
        // The title starts with the come-in text and is replaced only for the come-out or receiver
        // types, so an unknown type keeps the come-in title.
        int idCreate = isCreate ? R.string.address_comein_create : R.string.address_comein_update;
        if(type == AddressActivity.TYPE_COME_OUT){
            idCreate = isCreate ? R.string.address_comeout_create : R.string.address_comeout_update;
        }else if(type == AddressActivity.TYPE_RECEIVER){
            idCreate = isCreate ? R.string.address_receiver_create : R.string.address_receiver_update;
        }
        setTitle(idCreate);
    	mHttpUtils = new HttpUtils("EditContact");
    	address = new AddressResEntity.Address();
    	// The copy starts equal to the old address, so saving with nothing changed is caught by
    	// checkAddress; in create mode every field starts unset.
    	if(!isCreate){
    		address.county = oldAddress.county;
    		address.postcode = oldAddress.postcode;
    		address.city = oldAddress.city;
    		address.address = oldAddress.address;
    		address.province = oldAddress.province;
    	}

        // userInfo is read without a null check; start only launches this screen when user info
        // exists.
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        uid = userInfo.uid;
        
    	mLoading = new LoadingDialog(this);
        mCity = (TextView) bindView(R.id.tv_city);
        mCityErr = (TextView) bindView(R.id.tv_city_err);
        mDetail = (ClearEditText) bindView(R.id.et_detail);
        mDetailErr = (TextView) bindView(R.id.tv_detail_err);
        mPostCode = (ClearEditText) bindView(R.id.et_post_code);
        mPostCodeErr = (TextView) bindView(R.id.tv_code_err);
        mPostCode.setOnFocusChangeListener(this);
        mDetail.setOnFocusChangeListener(this);
        mPostCode.setOnTextChangedListener(this);
        mDetail.setOnTextChangedListener(this);
        setOnClickListener(R.id.tv_city);
        setOnClickListener(R.id.tv_save);
        if(!isCreate){
        	// Shows the province and city joined by a space, the same format onActivityResult
        	// uses.
        	mCity.setText(oldAddress.province.concat(" ").concat(oldAddress.city));
        	mDetail.setText(oldAddress.address);
        	mPostCode.setText(oldAddress.postcode);
        }
    }
    
    /**
     * Launches the editor, passing a null address for create mode; with no signed-in user it shows
     * a token error and opens login instead. The caller gets the result under request code 0.
     */
    public static void start(Activity activity, AddressResEntity.Address address, int type){
    	UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        if(userInfo == null){
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        }else{
        	Intent intent = new Intent(activity, EditAddressActivity.class);
        	intent.putExtra("EditAddress", address);
        	intent.putExtra("AddressType", type);
        	activity.startActivityForResult(intent, 0);
        }
    }
    
    @Override
    protected void baseActivityViewOnClick(View view) {
        switch(view.getId()){
            case R.id.tv_save : {
                // All three checks run, with no early exit, so every invalid field shows its error
                // at once. They also copy the detail and postcode text into address, which must
                // happen before checkAddress compares.
                boolean isError = false;
                if(!checkCity()){
                    isError = true;
                }
                if(!checkDetail()){
                    isError = true;
                }
                if(!checkPostCode()){
                    isError = true;
                }
                if(!isError){
                	if(isCreate){
                		requestCreate();
                	}else{
                		// If nothing differs from the original, no request is sent and only a
                		// no-change message is shown.
                		if(checkAddress()){
                			MerchantApplication.getInstance().toastMessage(R.string.no_update);
                		}else{
                			requestUpdate();
                		}
                	}
                }
            }break;
            case R.id.tv_city : {
                // Hides the city error before the picker opens; a valid pick fills the field, so
                // the error has no reason to stay.
                mCityErr.setVisibility(View.INVISIBLE);
                AddressCityActivity.startActivityForResult(this, REQUEST_CODE_ADDRESS);
            }break;
            default:
                break;
        }
    }

    private boolean checkCity(){
        boolean enable = false;
        String city = mCity.getText().toString().trim();
        // Fails on empty text or on the fixed literal string. The city itself is not stored here;
        // address.province and address.city only change in onActivityResult.
        if(TextUtils.isEmpty(city) || "点击选择城市".equals(city)){
            mCityErr.setText(R.string.address_city_err);
            mCityErr.setVisibility(View.VISIBLE);
        }else{
            enable = true;
        }
        return enable;
    }
    
    private boolean checkDetail(){
        boolean enable = false;
        String detail = mDetail.getText().toString().trim();
        if(TextUtils.isEmpty(detail)){
            mDetailErr.setText(R.string.address_detail_err);
            mDetailErr.setVisibility(View.VISIBLE);
        }else{
            enable = true;
            // Stores the trimmed text, so "  Road 5 " is saved as "Road 5".
            address.address = detail;
        }
        return enable;
    }
    
    private boolean checkPostCode(){
        boolean enable = false;
        String postCode = mPostCode.getText().toString().trim();
        // The postcode is optional: empty passes and is stored as "", while any other length than
        // six fails. For example "12345" fails with 5 characters, and "123456" passes.
        if(!TextUtils.isEmpty(postCode) && postCode.length() != 6){
            mPostCodeErr.setText(R.string.address_code_err);
            mPostCodeErr.setVisibility(View.VISIBLE);
        }else{
        	address.postcode = postCode;
            enable = true;
        }
        return enable;
    }
    
    /**
     * True when all five fields equal the originals; TextUtils.equals treats two nulls as equal.
     * County is never edited here, so it always matches in edit mode.
     */
    private boolean checkAddress() {
    	return TextUtils.equals(oldAddress.county, address.county)
    			&& TextUtils.equals(oldAddress.postcode, address.postcode)
    			&& TextUtils.equals(oldAddress.city, address.city)
    			&& TextUtils.equals(oldAddress.address, address.address)
    			&& TextUtils.equals(oldAddress.province, address.province);
	}

	@Override
	public void onTextChanged(View view, String text) {
		switch(view.getId()){
            case R.id.et_detail : {
                // Typing clears the error at once. Clearing the text re-runs the checks, which
                // shows the detail error again. For the postcode the check passes and stores "".
                if(!TextUtils.isEmpty(text)){
                    mDetailErr.setVisibility(View.INVISIBLE);
                }else{
                    checkDetail();
                    checkCity();
                }
            }break;
            case R.id.et_post_code : {
                if(!TextUtils.isEmpty(text)){
                    mPostCodeErr.setVisibility(View.INVISIBLE);
                }else{
                    checkPostCode();
                    checkCity();
                }
            }break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch(view.getId()){
            case R.id.et_detail : {
                // Focus entering a field hides its error. Leaving it validates that field and the
                // city, so errors appear without pressing save.
                if(hasFocus){
                    mDetailErr.setVisibility(View.INVISIBLE);
                }else{
                    checkDetail();
                    checkCity();
                }
            }break;
            case R.id.et_post_code : {
                if(hasFocus){
                    mPostCodeErr.setVisibility(View.INVISIBLE);
                }else{
                    checkPostCode();
                    checkCity();
                }
            }break;
		}
	}

	private void requestCreate() {
		mLoading.show();
		AddressCreateReqEntity addressCreateReqEntity = new AddressCreateReqEntity();
		addressCreateReqEntity.address = address.address;
		addressCreateReqEntity.province = address.province;
		addressCreateReqEntity.city = address.city;
		addressCreateReqEntity.county = address.county;
		addressCreateReqEntity.postcode = address.postcode;
		// The user's uid fills both createBy and supplierId.
		addressCreateReqEntity.createBy = uid;
		addressCreateReqEntity.supplierId = uid;
		addressCreateReqEntity.dataSource = 8;
        addressCreateReqEntity.type = type;
		AddressCreateApi addressCreateApi = new AddressCreateApi(new RequestAddressCreateLisenter());
		addressCreateApi.setReqEntity(addressCreateReqEntity);
		mHttpUtils.asynchronizedRequest(addressCreateApi);
	}
	
	private void requestUpdate() {
		mLoading.show();
		AddressUpdateReqEntity updateEntity = new AddressUpdateReqEntity();
		// The id, name and isDefault come from the original, so an update changes only the
		// location fields and keeps the record's identity and default flag.
		updateEntity.id = oldAddress.id;
		updateEntity.address = address.address;
		updateEntity.city = address.city;
		updateEntity.county = address.county;
		updateEntity.name = oldAddress.name;
		updateEntity.province = address.province;
		updateEntity.postcode = address.postcode;
		updateEntity.isDefault = oldAddress.isDefault;
        updateEntity.type = type;
		updateEntity.supplierId = uid;
		updateEntity.updateBy = uid;
		AddressUpdateApi updateApi = new AddressUpdateApi(new RequestUpdateListener());
		updateApi.setReqEntity(updateEntity);
		mHttpUtils.asynchronizedRequest(updateApi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A cancelled pick or missing data leaves the previous city and the working copy
	    // unchanged.
	    if(requestCode == REQUEST_CODE_ADDRESS && data != null && resultCode == RESULT_OK){
	    	CityEntity.Item item = data.getParcelableExtra(AddressCityActivity.EXTRA_ADDRESS_CITY_ITEM);
	    	address.province = item.province;
	    	address.city = item.city;
	    	// Sets the text in the same "province city" format as onCreate. The now non-empty text
	    	// makes checkCity pass.
	    	mCity.setText(item.province.concat(" ").concat(item.city));
	    }
	    
	}

	private class RequestUpdateListener implements BaseRequest.RequestListener<BaseResEntity> {

		@Override
		public void onResponseInThread(BaseResEntity response) {
			
		}

		@Override
		public void onResponse(BaseResEntity response) {
            // The dialog is dismissed first on every path, so it never stays up after a reply.
            mLoading.dismiss();
			if(response.isSuccess()){
                Intent intent = new Intent();
                // Result code 200 tells the calling screen that the address changed. On failure
                // with an empty message nothing is shown and the form stays open for another try.
                EditAddressActivity.this.setResult(200, intent);
                finish();
                MerchantApplication.getInstance().toastMessage(R.string.update_sucess);
			}else if(!TextUtils.isEmpty(response.message)){
				MerchantApplication.getInstance().toastMessage(response.message);
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
            mLoading.dismiss();
			// Any transport error shows one generic network message; the form keeps its input.
			MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
		}
		
	}
	
	private class RequestAddressCreateLisenter implements BaseRequest.RequestListener<BaseResEntity> {

		@Override
		public void onResponseInThread(BaseResEntity response) {
		}

		@Override
		public void onResponse(BaseResEntity response) {
            mLoading.dismiss();
			if(response.isSuccess()){
				Intent intent = new Intent();
				// Same success path as update: result 200, finish, then a create-success message.
				EditAddressActivity.this.setResult(200, intent);
				finish();
				MerchantApplication.getInstance().toastMessage(R.string.create_sucess);
			}else if(!TextUtils.isEmpty(response.message)){
				MerchantApplication.getInstance().toastMessage(response.message);
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
            mLoading.dismiss();
			MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
		}
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the HTTP helper created in onCreate once the screen is destroyed.
        mHttpUtils.onDestroy();
    }
}
