/*
 * Shows an app-update prompt built from a check-update response and, on confirmation, downloads
 * and installs the new APK. start packs the response's message, force flag, URL and version code
 * into the intent, and onCreate reads them back and binds the dialog. Confirming installs a cached
 * file named after the version code if it exists; otherwise DownloadUtil fetches it, and its
 * callback swaps the buttons for a progress bar and installs when the download ends. With
 * forceUpdate equal to 1, cancelling broadcasts "exit", and back is always ignored.
 */
package com.braritia.seller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.MaxHeightScrollView;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.DownloadUtil;

import java.io.File;

/**
 * 检查更新
 */
public class UpdateActivity extends MFBaseActivity {

    /**
     * rl_progress wraps the progress bar and ll_bottom the buttons; the code keeps exactly one of
     * them visible at a time.
     */
    private View rl_progress;
    private ProgressBar progressBar;
    private View ll_bottom;

    /**
     * 1 means mandatory; any other value, including the default 0 when the extra is missing,
     * treats the update as optional.
     */
    private int forceUpdate;
    private String downloadUrl;
    private DownloadUtil downloadUtil;

    /**
     * Names the cached file, e.g. 42 gives "42.apk" in the cache directory, so a finished download
     * is reused on the next confirmation.
     */
    private int versionCode;

    private DownloadUtil.DownloadCallBack downloadCallBack = new DownloadUtil.DownloadCallBack() {
        @Override
        public void downLoadStart(DownloadUtil.DownloadParam downloadParam) {
            ll_bottom.setVisibility(View.GONE);
            rl_progress.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onProgressUpdate(DownloadUtil.DownloadParam downloadParam, int downloadSize, int totalSize) {
            // Max is set again on every report because the total size arrives only with progress;
            // downloadSize is in the same units.
            progressBar.setMax(totalSize);
            progressBar.setProgress(downloadSize);
        }

        @Override
        public void downloadEnd(DownloadUtil.DownloadParam downloadParam) {
            ll_bottom.setVisibility(View.VISIBLE);
            rl_progress.setVisibility(View.GONE);
            File file = downloadParam.getSaveFile();
            // A missing file at the end counts as a failed download; the buttons were restored
            // just above so the user can retry.
            if (file.exists()) {
                install(file);
            } else {
                MerchantApplication.getInstance().toastMessage("下载失败,请检测网络后重试");
            }
        }
    };

    /**
     * Does nothing if the response or its body is null. FLAG_ACTIVITY_NEW_TASK is added only for
     * non-activity contexts, which cannot start an activity without it.
     */
    public static void start(Context context, CheckAppUpdateResEntity response) {
        if (response != null && response.responseBody != null) {
            Intent intent = new Intent(context, UpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("updateMsg", response.responseBody.updateMsg);
            intent.putExtra("forceUpdate", response.responseBody.forceUpdate);
            intent.putExtra("downloadUrl", response.responseBody.downloadUrl);
            intent.putExtra("versionCode", response.responseBody.versionCode);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_update);

        MaxHeightScrollView maxHeightScrollView = bindView(R.id.msv);
        // Caps the message area at a third of the screen height, e.g. 1920 px gives 640 px; longer
        // text scrolls.
        maxHeightScrollView.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 3);

        TextView msgTv = bindView(R.id.tv_msg);
        // The update message is rendered as HTML markup.
        msgTv.setText(Html.fromHtml(getIntent().getStringExtra("updateMsg")));

        forceUpdate = getIntent().getIntExtra("forceUpdate", 0);
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        versionCode = getIntent().getIntExtra("versionCode", 0);

        rl_progress = bindView(R.id.rl_progress);
        progressBar = bindView(rl_progress, R.id.pb_update);
        ll_bottom = bindView(R.id.ll_bottom);
        TextView cancelTv = (TextView) setOnClickListener(ll_bottom, R.id.btn_cancel);
        // Forced updates label the button as cancel, because cancelling leaves the app; optional
        // updates offer "later".
        if (forceUpdate == 1) {
            cancelTv.setText(R.string.cancel_btn);
        } else {
            cancelTv.setText(R.string.later_btn);
        }

        setOnClickListener(ll_bottom, R.id.btn_ok);

        rl_progress.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);

        downloadUtil = new DownloadUtil(downloadCallBack);
    }

    @Override
    protected boolean hasFinishAnima() {
        return false;
    }

    /**
     * Empty so back cannot dismiss the prompt; the cancel button is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (forceUpdate == 1) {
                    // Finishing this prompt and broadcasting "exit" also closes the other screens
                    // that handle it, so declining a forced update leaves the app.
                    finish();
                    // 发送消息退出应用
                    MessageActions.send("exit");
                } else {
                    finish();
                }
                break;
            case R.id.btn_ok:
                //下载
                download();
                break;
        }
    }

    private void download() {
        // Reuses a file already downloaded for the same version code instead of fetching it again.
        File file = new File(DeviceUtils.getCacheDir(this), versionCode + ".apk");
        if (file.exists()) {
            install(file);
        } else {
            DownloadUtil.DownloadParam param = new DownloadUtil.DownloadParam(downloadUrl, file);
            downloadUtil.download(param);
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Hands the APK to the system package installer through an ACTION_VIEW intent with the APK
        // MIME type.
        intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
