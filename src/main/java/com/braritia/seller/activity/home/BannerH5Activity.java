/*
 * Shows a web page in an H5Fragment under a top bar with a share button. start packs title, url
 * and image into intent extras and onCreate reads them back. The share button builds a ShareDialog
 * from those same three values. The status bar turns black while the dialog shows and goes back to
 * the title colour when it closes.
 */
package com.braritia.seller.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.fragment.H5Fragment;

public class BannerH5Activity extends MFBaseActivity {

	/**
	 * Resolved once per instance from the application's resources and reused for the status bar in
	 * onCreate and after the share dialog closes.
	 */
	private final int titleColor = MerchantApplication.getInstance().getResources().getColor(R.color.home_title_bar);

	private String title;
	private String url;
	private String image;

	public static void start(Context context, String title, String url, String image) {
		Intent intent = new Intent(context, BannerH5Activity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A null title becomes "", so the extra is always a string; an empty title also lets the
		// setTitle override below pass later titles through.
		if (title == null) {
			title = "";
		}
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("image", image);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title = getIntent().getStringExtra("title");
		image = getIntent().getStringExtra("image");
		url = getIntent().getStringExtra("url");

		setTopBarContentView(R.layout.activity_h5);
		mFragmentUtils.replaceFragment(R.id.fl_content, H5Fragment.getFragment(url));

		rightImageView.setImageResource(R.drawable.ic_share);
		rightImageView.setVisibility(View.VISIBLE);
		// Calls super directly because the override below drops calls whenever a title was passed
		// in.
		super.setTitle(title);
		setStatusBarColor(titleColor);
		setOnClickListener(R.id.bt_confirm).setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence text) {
		// Later titles are applied only when no title was given: with title "Sale" every call is
		// ignored, with "" each call goes through.
		if (TextUtils.isEmpty(title)) {
			super.setTitle(text);
		}
	}

	@Override
	protected void onTopBarRightViewClick() {
		ShareDialog.ShareParam shareParam = new ShareDialog.ShareParam();
		shareParam.name = title;
		shareParam.title = title;
		shareParam.description = url;
		shareParam.thumb = image;
		ShareDialog shareDialog = new ShareDialog(this, url, shareParam);
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				setSuperStatusBarColor(titleColor);

			}
		});

		shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				setSuperStatusBarColor(Color.BLACK);
			}
		});

		shareDialog.show();
	}
}
