/*
 * Loads a seat selection web page in an H5Fragment and exposes a JavaScript bridge named jsObj to
 * it. The page's seatsCallback broadcasts the chosen seats string as a select_seat message and
 * closes the host activity. Its back call closes the activity with RESULT_CANCELED.
 */
package com.braritia.seller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.utils.LogUtils;

public class WDSeatFragment extends H5Fragment {

    /**
     * The URL is stored in the arguments bundle, which getUrl reads back, so it is available again
     * if the fragment is recreated.
     */
    public static WDSeatFragment getFragment(String url) {
        LogUtils.i(url);
        WDSeatFragment mH5Fragment = new WDSeatFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        mH5Fragment.setArguments(mBundle);
        return mH5Fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        // The bridge is added after the parent creates the web view, so the page can call it as
        // jsObj.
        getWebView().addJavascriptInterface(new JsInterface(), "jsObj");
        return view;
    }

    @Override
    protected String getUrl() {
        return getArguments().getString("url");
    }

    @Override
    public void onUrlReceivedTitle(String title) {
    }

    // Methods called from the seat selection page's JavaScript
    private class JsInterface {
        @JavascriptInterface
        public void seatsCallback(String seats) {
            LogUtils.i(seats);
            MessageActions.send("select_seat", seats);
            Activity activity = getActivity();
            if(activity != null) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void back() {
            if(getActivity() != null) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        }
    }

}
