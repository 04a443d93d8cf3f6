/*
 * Validates the seller registration and verification forms and sends them to the backend, either
 * as a plain request through BaseModel or as a multipart upload of the images that
 * MFSupplementActivity holds. register goes straight through request. registerPersonal and
 * registerCompany validate, pull the file list from the activity, fill a parameter map and pass it
 * to upload. upload rewrites the map when MFSupplementActivity.tag is "2", posts headers, body
 * fields and files in one POST, then records the "issupplement" flag and moves the user on. list
 * and loginname are set by the two register methods just before upload reads them, and isregist
 * turns true after a successful upload when tag is not "2".
 */
package com.mf.model;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mf.constant.SysConstants;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseBean;
import com.mf.framework.base.BaseModel;
import com.mf.framework.httprequest.HttpRequestParams;
import com.mf.framework.screenpercent.PercentLinearLayout;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MFSupplementActivity;
import com.mf.ui.activity.NewHomeActivity;
import com.mf.ui.myview.TipPopupWindow;
import com.mf.util.GsonUtil;
import com.mf.util.IdcardUtils;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;
import com.mf.util.ValidUtil;
import com.mf.util.VerifyCheck;
import com.braritia.seller.R;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MFSupplementModel extends BaseModel {


    /**
     * Used for toasts, dialogs and navigation, and cast to MFSupplementActivity in several
     * methods, so those paths need that activity type or they throw ClassCastException.
     */
    private BaseActivity context ;
    /**
     * Index into list of the file stored in tempFile; it starts at 0 and no method here changes
     * it.
     */
    private int position = 0;
    private HttpUtils_2 httpUtils;
    private File tempFile;
    /**
     * Set to true only in upload's success path when tag is not "2"; read through getIsregise.
     */
    private boolean isregist = false;
    /**
     * Filled from the activity by registerPersonal or registerCompany; if upload is called
     * directly before either of them, it is null and upload only shows the pick-images toast.
     */
    private List<File> list;
    private String loginname;
    private TipPopupWindow tipPopupWindow;


    public MFSupplementModel(BaseActivity context) {
      this.context = context;
        // One HttpUtils_2 instance is created per model and reused by every upload call.
        httpUtils = new HttpUtils_2(10000);
    }

    public boolean getIsregise() {

        return isregist;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Phone, code, password, username, ID card, province and email must be non-empty; name,
     * address, city, district and telephone are sent as given. The ID card, username length and
     * email are then checked in that order, and the first failure shows a toast and sends nothing.
     * On success it sends one request through BaseModel with no files, so upload's flags and
     * navigation do not run.
     */
    public void register(String phone, String code, String password, String bussenius, String name, String idcard, String address, String mail, String province, String city, String district, String telphone) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)||TextUtils.isEmpty(bussenius)||TextUtils.isEmpty(idcard)||TextUtils.isEmpty(province)||TextUtils.isEmpty(mail)) {
            ToastUtil.showToast(R.string.input_all_message);
        } else {
            String IDCardValidate = "";
            try {
                // IDCardValidate returns an empty string for a valid number and a message
                // otherwise; a ParseException is turned into a non-empty message, so it also
                // counts as invalid.
                IDCardValidate = IdcardUtils.IDCardValidate(idcard);
            } catch (ParseException e) {
                e.printStackTrace();
                IDCardValidate = "请输入有效身份证号";
            }
            if (!"".equals(IDCardValidate)) {
                ToastUtil.showToast("请输入有效身份证号");
            } else if (bussenius.length() < 6 || bussenius.length() > 30) {
                ToastUtil.showToast("用户名需要6-30位字符");
            } else {
                if (VerifyCheck.isEmailVerify(mail)) {  //邮箱验证
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("method", "register");
                    maps.put("guideName", bussenius);
                    maps.put("guideIdCard", idcard);
                    maps.put("password", password);
                    maps.put("mobile", phone);
                    maps.put("email", mail);
                    maps.put("code", code);
                    // type and identity are sent as the constant "1" on all three registration
                    // paths here.
                    maps.put("type", "1");
                    maps.put("corporater", name);//姓名
                    maps.put("address", address);//地址
                    maps.put("identity", "1");
                    maps.put("province", province);//省
                    maps.put("city", city);//市
                    maps.put("county", district);//县
                    maps.put("operChargerPhone", telphone);
                    request(context, "http://api.tourseller.example/appapi/bapi", maps);

                } else {
                    ToastUtil.showToast("请填写有效的邮箱");
                }

            }
        }
    }


    /**
     * 个人认证
     */
    public void registerPersonal(final String loginname, String phone, String code, String password, String idcard, String mail, String name) {
        // Only name, ID card and email are checked for emptiness here; phone, code and password
        // are forwarded as passed in.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名不能为空");
        } else if (TextUtils.isEmpty(idcard)) {
            ToastUtil.showToast("身份证号不能为空");
        } else if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("邮箱不能为空");
        } else {
            String IDCardValidate = "";
            try {
                IDCardValidate = IdcardUtils.IDCardValidate(idcard);
            } catch (ParseException e) {
                e.printStackTrace();
                IDCardValidate = "身份证号码有误，请重新输入";
            }
            if (!"".equals(IDCardValidate)) {
                ToastUtil.showToast("请输入有效身份证号");
            } else if (!ValidUtil.isName(name)) {
                ToastUtil.showToast("联系人请填写2-30位字符，不能包含符号");
            } else if (VerifyCheck.isEmailVerify(mail)) {  //邮箱验证
                // The activity's current file list becomes shared state that upload reads; with no
                // files, nothing is sent.
                list = ((MFSupplementActivity) context).getFiles();
                if (list != null && list.size() > 0) {
                    // loginname is stored only when the request is about to go out, so a rejected
                    // form keeps the previous value.
                    this.loginname = loginname;
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("method", "register");
                    maps.put("guideName", loginname);
                    maps.put("corporater", name);
                    maps.put("guideIdCard", idcard);
                    maps.put("email", mail);
                    maps.put("password", password);
                    maps.put("mobile", phone);
                    maps.put("code", code);
                    maps.put("type", "1");
                    // identifyType "p" marks the personal path, against "q" in registerCompany;
                    // number carries the image count, which matches the upload0 to uploadN-1 parts
                    // that upload adds.
                    maps.put("identifyType", "p");
                    maps.put("identity", "1");
                    maps.put("number",list.size());
                    upload(maps);
                } else {
                    ToastUtil.showToast("请选择需要上传的图片");
                }

            } else {
                ToastUtil.showToast("请填写有效的邮箱");
            }
        }
    }


  /**
   * Checks run top to bottom and stop at the first failure: empty fields first, then format checks
   * on company name, license and contact name. Telephone and fax are optional and checked only
   * when non-empty, so an empty fax passes but a non-empty one that ValidUtil.isPhone rejects
   * stops the form.
   */
  public void registerCompany(final String loginname, String phone, String code, String password, String companyname, String license, String name, String telphone, String fax, String mail, String address, String province, String city, String district) {
        if (TextUtils.isEmpty(companyname)) {
            ToastUtil.showToast("公司名称不能为空");
        } else if (TextUtils.isEmpty(license)) {
            ToastUtil.showToast("营业执照号不能为空");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名不能为空");
        } else if (TextUtils.isEmpty(province)) {
            ToastUtil.showToast("请选择省");
        } else if (TextUtils.isEmpty(city)) {   //城市
            ToastUtil.showToast("请选择市");
        } else if (TextUtils.isEmpty(district)) {  //县
            ToastUtil.showToast("请选择县");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("地址不能为空");
        } else if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("邮箱不能为空");
        } else if (!ValidUtil.isName(companyname)) {
            ToastUtil.showToast("请输入正确的公司名称");
        } else if (!ValidUtil.isLicense(license)) {
            ToastUtil.showToast("请输入有效的营业执照号");
        } else if (!ValidUtil.isName(name)) {
            ToastUtil.showToast("联系人请填写2-30位字符，不能包含符号");
        } else if (!TextUtils.isEmpty(telphone) && !ValidUtil.isPhone(telphone)) {
            ToastUtil.showToast("请填写有效的电话号码");
        } else if (!TextUtils.isEmpty(fax) && !ValidUtil.isPhone(fax)) {
            ToastUtil.showToast("请填写有效的传真号码");
        } else {
            if (VerifyCheck.isEmailVerify(mail)) {  //邮箱验证
                list = ((MFSupplementActivity) context).getFiles();
                if (list != null && list.size() > 0) {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("method", "register");
                    maps.put("guideName", loginname);
                    maps.put("directCompany", companyname);//公司名称
                    maps.put("businessLicense", license);//营业执照号
                    maps.put("corporater", name);//姓名
                    maps.put("operChargerPhone", telphone);//联系电话
                    maps.put("operChargerFax", fax);//传真
                    maps.put("email", mail);//邮箱
                    maps.put("identifyType", "q");
                    maps.put("code", code);
                    maps.put("mobile", phone);
                    maps.put("password", password);
                    maps.put("type", "1");
                    maps.put("province", province);//省
                    maps.put("city", city);//市
                    maps.put("county", district);//县
                    maps.put("address", address);//地址
                    maps.put("identity", "1");
                    maps.put("number",list.size());
                    this.loginname=loginname;
                    upload(maps);
                } else {
                    ToastUtil.showToast("请选择需要上传的图片");
                }
            } else {
                ToastUtil.showToast("请填写有效的邮箱");
            }

        }
    }

    /**
     * 上传图片
     */

    public void upload(HashMap<String, Object> maps) {
        // With tag "2" the map is posted to SysConstants.updata instead and loses method and
        // password; invitationCode is added only when the activity holds a non-empty one.
        String url = "http://api.tourseller.example/appapi/bapi";
        if ("2".equals(MFSupplementActivity.tag)) {
            url = SysConstants.updata;
            maps.remove("method");
            maps.remove("password");

            if (MFSupplementActivity.invitationCode != null && MFSupplementActivity.invitationCode.length() > 0) {
                maps.put("invitationCode",MFSupplementActivity.invitationCode);
            }
        }

        // list is checked again because upload is public and can run before either register method
        // has filled it.
        if(list!=null&&list.size()>0){
            // The progress dialog opened here is closed in both the failure and the success
            // callback.
            context.showProgressDialog("正在上传");
            tempFile = list.get(position);
            // createHttpRequestParams from BaseModel builds headers and body fields from the map;
            // both are copied into xUtils RequestParams as strings.
            HttpRequestParams httpRequestParams= createHttpRequestParams(maps);
            RequestParams params = new RequestParams();
            Iterator iterator = httpRequestParams.getHeaders().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                params.addHeader(key, value);
            }
            Iterator iterator1 = httpRequestParams.getBodys().entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator1.next();
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                params.addBodyParameter(key, value);
            }
            // Every selected file is attached under an indexed name: with two files, the parts are
            // upload0 and upload1 and number is 2.
            for (int i = 0; i < list.size(); i++) {
                params.addBodyParameter("upload" + i, list.get(i));
            }
               httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                        // A transport failure clears issupplement, so the supplement counts as not
                        // done, and closes the dialog.
                        Toast.makeText(context, "重新上传资质", Toast.LENGTH_SHORT).show();
                        Log.i("MainActivity", e.getExceptionCode() + "=====" + s);
                        SharedPreferencesUtil.saveBoolean("issupplement", false);
                        context.dismissProgressDialog();
                    }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    Log.i("MainActivity", total + "----------" + current + "------------" + isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("MainActivity", "====upload_error=====" + responseInfo.result);
                        // The body is parsed as BaseBean; only code "10000" takes the success
                        // branch, and any other code shows the server message and clears
                        // issupplement.
                        BaseBean base = GsonUtil.getModel(responseInfo.result, BaseBean.class);
                        if (base.getCode().equals("10000")) {
                        // With tag "2", ischeak is stored as "3", NewHomeActivity opens and this
                        // screen finishes.
                        if("2".equals(MFSupplementActivity.tag)){
                            SharedPreferencesUtil.saveString("ischeak","3");
                            context.startActivity(new Intent(context, NewHomeActivity.class));
                            context.finish();

                        }else{
                            // Otherwise the registration is marked done, the activity is told
                            // through hiddelet, and a one-button tip dialog appears whose confirm
                            // opens MFLoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                            isregist=true;
                            ((MFSupplementActivity)context).hiddelet(isregist);

                            tipPopupWindow = new TipPopupWindow(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tipPopupWindow.dismiss();
                                        context.startActivity(new Intent(context, MFLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                });
                                tipPopupWindow.setTitle("提示");
                                tipPopupWindow.setUnVisi(2);
                                tipPopupWindow.setmConfirmButton("我知道了");
                                tipPopupWindow.setTip("账号已提交审核，审核结果将以短信形式通知您。");
                                // A new PercentLinearLayout is passed as the parent view for
                                // showAtLocation, centered with zero offsets.
                                PercentLinearLayout percentLinearLayout = new PercentLinearLayout(context);
                                tipPopupWindow.showAtLocation(percentLinearLayout, Gravity.CENTER, 0, 0);
                            }
                        // issupplement is set to true after either success branch.
                        SharedPreferencesUtil.saveBoolean("issupplement", true);
                        } else {
                        SharedPreferencesUtil.saveBoolean("issupplement", false);
                        ToastUtil.showToast(base.getMessage());
                        }
                        context.dismissProgressDialog();
                    }
                });

        }else{
            ToastUtil.showToast("请选择需要上传的图片");
        }
    }


    /**
     * These lifecycle callbacks only delegate to BaseModel, so the reply to register's plain
     * request gets the base handling and nothing more.
     */
    @Override
    public void onStart(String tag, String method) {
        super.onStart(tag, method);
    }

    @Override
    public void onSuccess(String tag, String data, String method) {
        super.onSuccess(tag, data, method);

    }

    @Override
    protected void onResult(String tag, String data, String method) {
        super.onResult(tag, data, method);
    }

    @Override
    public void onFail(String tag, Object data, String method) {
        super.onFail(tag, data, method);
    }

    @Override
    public void onEnd(String tag, String method) {
        super.onEnd(tag, method);
    }
}
