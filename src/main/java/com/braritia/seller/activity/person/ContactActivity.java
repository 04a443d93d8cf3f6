/*
 * Manages the user's contacts as a list loaded 20 at a time, with `currentPage` driving each
 * `requestContact()` call and `ContactRequestListener` merging each page into `contacts`. The
 * adapter's row buttons call back into `onDefaultClick`, `onEditClick` and `onDeleteClick`, which
 * send default, clear-default or delete requests. Each of those requests shows `mLoadDialog`, and
 * its listener dismisses the dialog and patches `contacts` in place. Create and edit go through
 * `EditContactActivity`, and a result code of 200 reloads the list from page 1. When opened with
 * `"SelectContact"` true, tapping a row returns that contact to the caller and closes.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.person.ContactAdapter;
import com.braritia.seller.api.person.ContactApi;
import com.braritia.seller.api.person.ContactDefApi;
import com.braritia.seller.api.person.ContactDelApi;
import com.braritia.seller.api.person.ContactEditApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.person.ContactDefReqEntity;
import com.braritia.seller.apientity.person.ContactDelReqEntity;
import com.braritia.seller.apientity.person.ContactEditReqEntity;
import com.braritia.seller.apientity.person.ContactReqEntity;
import com.braritia.seller.apientity.person.ContactResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.UserInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 描述：联系人管理界面
 */

public class ContactActivity extends MFBaseActivity implements ContactAdapter.OnItemClickListener,
        AdapterView.OnItemClickListener,LoadmoreAndRefreshListView.LoadAndRefreshListener{

    /**
     * Key under which a tapped contact is returned in the result intent, only in select mode.
     */
    public static final String EXTRA_SELECT_CONTACT = "EXTRA_SELECT_CONTACT";
    private HttpUtils mHttpUtils;//网络请求工具
    private LoadingDialog mLoadDialog;//加载动画

    private LoadmoreAndRefreshListView mRefreshView;//下拉刷新控件
    private LoadingView mLoadView;//加载数据视图
    private ContactAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter; listeners change it in place and call
     * `notifyDataSetChanged`, so it must never be replaced by a new list.
     */
    private ArrayList<ContactResEntity.Contact> contacts;
    private String uid;
    /**
     * This is a 1-based page number sent as `pageNO`: refresh and reload reset it to 1, load-more
     * increments it before requesting, and a failed request steps it back.
     */
    private int currentPage = 1;
    /**
     * This is recomputed from `totalPages` after each successful page; `checkCanDoLoadMore`
     * returns it to the list view.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_contact);
        setTitle(R.string.my_contact);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mHttpUtils = new HttpUtils("Contact");
        mRefreshView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mLoadView = (LoadingView) bindView(R.id.lv_load);
        mLoadView.startLoad();
        mLoadDialog = new LoadingDialog(this);
        // `uid` is read straight from the user info, which relies on `start()` only launching this
        // screen when `getUserInfo()` is non-null.
        UserInfo info = MerchantApplication.getInstance().getUserInfo();
        contacts = new ArrayList<>();
        uid = info.uid;
        // Select mode decides both how the adapter draws rows and whether row taps return a
        // contact.
        boolean isSeclect = getIntent().getBooleanExtra("SelectContact", false);
        mAdapter = new ContactAdapter(this, R.layout.person_contact_item_layout, isSeclect, contacts, this);
        mRefreshView.getListView().setDividerHeight(0);
        // Pull-to-refresh is turned off, so further pages arrive through load-more at the list
        // bottom.
        mRefreshView.setPullToRefresh(false);
        mRefreshView.getListView().setAdapter(mAdapter);
        if (isSeclect)
            mRefreshView.getListView().setOnItemClickListener(this);
        mRefreshView.setLoadAndRefreshListener(this);
        setOnClickListener(R.id.tr_contact_create);
        // The first page is requested with `currentPage` 1 while `mLoadView` shows its loading
        // state; the listener ends that state.
        requestContact();
    }

    public static void start(Activity activity){
        // This is the plain management mode; the code -1 goes unused because `startActivity` is
        // used in that mode.
        start(activity,false,-1);
    }

    public static void start(Activity activity, boolean isSeclect, int code) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            Intent intent = new Intent(activity, ContactActivity.class);
            intent.putExtra("SelectContact", isSeclect);
            // Only select mode waits for a result, using the caller's request code so the chosen
            // contact reaches the caller's `onActivityResult`.
            if (isSeclect) activity.startActivityForResult(intent, code);
            else activity.startActivity(intent);
        }
    }

    @Override
    public void onDefaultClick(int pos) {
        ContactResEntity.Contact contact = contacts.get(pos);
        // This toggles the default: an already-default contact is re-sent through the full edit
        // request with `isDefault` false, and otherwise the set-default API is called.
        if (contact.isDefault)//已经是默认就取消
            requestUpdate(contact);
        else
            requestDefault(contact.id);
    }

    @Override
    public void onEditClick(int pos) {
        ContactResEntity.Contact contact = contacts.get(pos);
        // Edit and create (null contact) both open `EditContactActivity` for a result, and a
        // returned code 200 triggers the reload in `onActivityResult`.
        EditContactActivity.start(this, contact);
    }

    @Override
    public void onDeleteClick(int pos) {
        ContactResEntity.Contact contact = contacts.get(pos);
        requestDelete(contact.id);
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.tr_contact_create:
                EditContactActivity.start(this, null);
                break;
            default:
                break;
        }
    }

    private void requestContact() {
        ContactReqEntity entity = new ContactReqEntity();
        entity.customer = uid;
        entity.pageNO = currentPage;
        // The page size is fixed at 20; whether more pages exist is decided only by the server's
        // `totalPages`.
        entity.pageSize = 20;
        ContactApi contactApi = new ContactApi(new ContactRequestListener());
        contactApi.setReqEntity(entity);
        mHttpUtils.asynchronizedRequest(contactApi);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // This returns the tapped contact with `RESULT_OK` and closes, so the caller must read
        // `EXTRA_SELECT_CONTACT`.
        intent.putExtra(EXTRA_SELECT_CONTACT, contacts.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentPage = 1;
        requestContact();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, and the listeners decrement it on failure.
        // For example, if page 2 fails, `currentPage` falls back to 1 and the next load-more asks
        // for page 2 again.
        currentPage++;
        requestContact();
    }

    private class ContactRequestListener implements BaseRequest.RequestListener<ContactResEntity> {

        @Override
        public void onResponseInThread(ContactResEntity response) {
        }

        @Override
        public void onResponse(ContactResEntity response) {
            // The list view's loading state is ended at once; on success it is called again below
            // with the real `isLoadMore`.
            mRefreshView.complete(true);
            if (response.isSuccess()) {
                // Page 1 replaces the list, while later pages append to it.
                if (currentPage == 1) {
                    contacts.clear();
                }
                if (currentPage == 1) {
                    if (mLoadView.isShow()) {
                        mLoadView.loadEnd();
                    }
                }
                // For example, with `currentPage` 3 and `totalPages` 3, `isLoadMore` becomes false
                // and load-more stops.
                isLoadMore = currentPage != response.responseBody.totalPages;
                contacts.addAll(response.responseBody.contactsList);
                // An empty list after merging turns `mLoadView` into the empty-data state.
                if (contacts.size() == 0) {
                    mLoadView.loadError(R.drawable.ic_empty_data, R.string.contact_no_data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshView.complete(isLoadMore);
            } else {
                // On failure the page number is rolled back. If the first load is still showing
                // `mLoadView`, the error goes there with a retry that restarts from page 1;
                // otherwise only a toast shows.
                if (currentPage > 1) currentPage--;
                if (mLoadView.isShow()) {
                    mLoadView.loadError(R.drawable.ic_empty_data, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            mLoadView.startLoad();
                            requestContact();
                        }
                    });
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mRefreshView.complete(true);
            // This handles a network failure with the same rollback and retry-or-toast split as a
            // failed response above.
            if (currentPage > 1) currentPage--;
            if (mLoadView.isShow()) {
                mLoadView.loadError(R.drawable.ic_empty_data, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestContact();
                    }
                });
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }

    private class ContactDelRequestListener implements BaseRequest.RequestListener<BaseResEntity> {
        /**
         * The id is captured when the request is made, so the response acts on that contact by id
         * rather than by a list position that may have moved.
         */
        private long contactId;

        private ContactDelRequestListener(long contactId) {
            this.contactId = contactId;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                int position = -1;
                // The index is found first and the removal happens after the loop, since removing
                // inside the for-each would throw `ConcurrentModificationException`.
                for (ContactResEntity.Contact contact : contacts) {//不能在循环中remove
                    if (contact.id == contactId) {
                        position = contacts.indexOf(contact);
                        break;
                    }
                }
                // If the contact is no longer in the list, for example after a reload, nothing is
                // removed.
                if (position != -1)
                    contacts.remove(position);
                // Deleting the last contact shows the empty-data view.
                if (contacts.size() == 0) {
                    mLoadView.loadError(R.drawable.ic_empty_data, R.string.contact_no_data);
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.delete_sucess);
            } else {
                // A failure with an empty message shows no toast.
                if (!TextUtils.isEmpty(response.message))
                    MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    private class ContactDefRequestListener implements BaseRequest.RequestListener<BaseResEntity> {
        private long contactId;

        private ContactDefRequestListener(long contactId) {
            this.contactId = contactId;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {

        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                for (ContactResEntity.Contact contact : contacts) {
                    // This marks only the chosen id as default and clears every other contact, so
                    // at most one row shows as default locally.
                    contact.isDefault = (contact.id == contactId);
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.default_sucess);
            } else {
                if (!TextUtils.isEmpty(response.message))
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
        private long contactId;

        private RequestUpdateListener(long contactId) {
            this.contactId = contactId;
        }

        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadDialog.dismiss();
            if (response.isSuccess()) {
                for (ContactResEntity.Contact contact : contacts) {
                    if (contact.id == contactId) {
                        // Only the matching contact is cleared, and the other rows keep their
                        // flags.
                        contact.isDefault = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                MerchantApplication.getInstance().toastMessage(R.string.default_cancel);
            } else {
                if (!TextUtils.isEmpty(response.message))
                    MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }



    private void requestDefault(long contactId) {
        // The dialog is shown for each single-contact request; every listener dismisses it in both
        // `onResponse` and `onRequestError`.
        mLoadDialog.show();
        ContactDefReqEntity defReqEntity = new ContactDefReqEntity();
        defReqEntity.contactId = contactId;
        ContactDefApi contactDefApi = new ContactDefApi(new ContactDefRequestListener(contactId));
        contactDefApi.setReqEntity(defReqEntity);
        mHttpUtils.asynchronizedRequest(contactDefApi);
    }

    private void requestDelete(long contactId) {
        mLoadDialog.show();
        ContactDelReqEntity delReqEntity = new ContactDelReqEntity();
        // The API takes ids as a string, so a single id such as 42 is sent as "42".
        delReqEntity.contactIds = String.valueOf(contactId);
        ContactDelApi contactDelApi = new ContactDelApi(new ContactDelRequestListener(contactId));
        contactDelApi.setReqEntity(delReqEntity);
        mHttpUtils.asynchronizedRequest(contactDelApi);
    }

    private void requestUpdate(ContactResEntity.Contact contact) {
        mLoadDialog.show();
        ContactEditReqEntity reqEntity = new ContactEditReqEntity();
        reqEntity.dataSource = 8;
        // The contact's fields are copied so that the edit request re-sends the whole record with
        // only `isDefault` changed, and the current `uid` is recorded as supplier and updater.
        reqEntity.createBy = contact.createBy;
        reqEntity.supplierId = uid;
        reqEntity.updateBy = uid;
        reqEntity.id = contact.id;
        reqEntity.name = contact.name;
        reqEntity.nameEn = contact.nameEn;
        reqEntity.idNumber = contact.idNumber;
        reqEntity.phoneNumber = contact.phoneNumber;
        reqEntity.email = contact.email;
        reqEntity.isDefault = false;
        ContactEditApi editApi = new ContactEditApi(new RequestUpdateListener(contact.id));
        editApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(editApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for result code 200 with non-null data, not for `RESULT_OK` (-1).
        // The reload clears the list, resets to page 1 and shows the loading view until the first
        // page arrives.
        if (data != null && resultCode == 200) {
            mLoadView.startLoad();
            currentPage = 1;
            contacts.clear();
            mAdapter.notifyDataSetChanged();
            requestContact();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `mHttpUtils` was created in `onCreate` and is shut down here through its own
        // `onDestroy`.
        mHttpUtils.onDestroy();
    }
}
