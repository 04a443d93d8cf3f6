/*
 * Sends a login request through the base model. login puts the method, username and password into
 * a parameter map and passes it, with the endpoint, to request. The lifecycle callbacks only defer
 * to the base class, and onResult logs the raw response text.
 */
package com.mf.test;

import android.content.Context;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.util.LogUtil;

import java.util.HashMap;

public class TestModel extends BaseModel{

    private String url="http://seller-api.example/appapi/bapi";
    private Context context;
    public void login(Context context,String name,String password)
    {
        this.context=context;
        HashMap<String,Object> params=new HashMap<>();
        params.put("method","login");
        params.put("username",name);
        params.put("password",password);
        // The context must really be a BaseActivity; any other Context throws ClassCastException
        // here.
        request((BaseActivity) context,url,params);

    }

    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);
    }

    @Override
    public void onSuccess(String url, String result, String tag) {
        super.onSuccess(url, result, tag);
    }

    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);
    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }

    @Override
    protected void onResult(String url, String result, String tag) {

        LogUtil.v(result);

    }
}
