/*
 * Shows a product's features, instructions or introduction page in a WebView inside a
 * bottom-styled H5Dialog. initViews binds the web view, title, progress bar and error image.
 * show(supplier, spu, type) picks a title from the type code, builds the page URL through
 * GlobalConstant and hands it to H5Dialog.show(url). After that, the H5Dialog callbacks drive the
 * progress bar and the error image while the page loads.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.utils.LogUtils;

public class ProductFeaturesDialog extends H5Dialog{

    private WebView webView;
    private TextView titleTv;
    private ProgressBar progressBar;
    private View erroView;


    public ProductFeaturesDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_product_features);
    }


    @Override
    protected void initViews() {
        setOnClickListener(R.id.iv_down_back);
        this.webView = (WebView) bindView(R.id.webview);
        // Opaque black, so no default white shows through before the page draws.
        this.webView.setBackgroundColor(0xFF000000);
        this.titleTv = (TextView) bindView(R.id.tv_title);
        this.progressBar = (ProgressBar) bindView(R.id.pb_h5);
        this.erroView = bindView(R.id.iv_error);
        progressBar.setMax(100);
    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_down_back:
                 dismiss();
                 break;
        }
    }


    public void show(String targetSupplierId,String spuid,String type) {
        // Type "1" gives the features title, "2" or "3" the instructions title and "4" the
        // introduction title. Any other code leaves the title text unchanged.
        if("1".equals(type)) {
            titleTv.setText(R.string.product_detail_features);
        }else if("2".equals(type) || "3".equals(type)){
            titleTv.setText(R.string.product_detail_instructions);
        }else if("4".equals(type)){
            titleTv.setText(R.string.product_detail_introduce);
        }
        String url = GlobalConstant.getProductFeaturesUrl(targetSupplierId,spuid,type);
        LogUtils.i(url);
        super.show(url);
    }





    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onUrlReceivedTitle(String title) {

    }

    @Override
    public void onUrlFinished(String view, boolean isLoadError) {
        // Runs each time a page finishes, so a successful reload hides an error image left by an
        // earlier failed load.
        if(isLoadError){
            erroView.setVisibility(View.VISIBLE);
        }else{
            erroView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUrlLoadProgress(int newProgress) {
        // Below 100 the bar shows the progress. At 100 it turns INVISIBLE, which keeps its layout
        // space, and is pinned at full so the next load starts from a consistent state.
        if (newProgress < 100) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(newProgress);
        } else {
            this.progressBar.setVisibility(View.INVISIBLE);
            this.progressBar.setProgress(100);
        }
    }
}
