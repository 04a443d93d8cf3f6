/*
 * Base screen that adds itself to AppApplication's activity list on create and removes itself on
 * destroy, so exit can finish every such screen. initView runs first because the title bar views
 * exist only after the subclass sets its layout. The default back handler is attached before
 * initListener, so a subclass can replace it there with setBackListener. The title bar helpers
 * look up fixed ids and expect the layout to include them.
 */
package com.mf.framework.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.application.AppApplication;
import com.braritia.seller.R;

/**
 * 界面基类. onCreate runs initView (which sets the layout), then initListener and initData. The
 * title bar is layout/title_bar, included by the screens' layouts; its back button finishes the
 * screen unless a screen sets its own listener.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication.getInstance().addActivity(this);
		initView();
		// findViewById returns null when the layout has no title bar, so the default back listener
		// is attached only when a title bar is present.
		View back = findViewById(R.id.layout_left_title_bar);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed first so it is not left showing on a destroyed screen.
		dismissProgressDialog();
		AppApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	/**
	 * The view with this id must exist in the current layout; its clicks go to this activity's
	 * onClick.
	 */
	public void setClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}

	public void setClickListener(View view) {
		view.setOnClickListener(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is created once and reused, and only its message changes. Touches outside it
	 * don't close it, and it is not shown while the activity is finishing.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 白色标题
	 */
	public void setTitleName(String title) {
		// Requires the layout to include the title bar's text view.
		TextView textView = (TextView) findViewById(R.id.textView_title_title_bar);
		textView.setTextColor(Color.WHITE);
		textView.setText(title);
	}

	public void setTitleName(int title) {
		setTitleName(getString(title));
	}

	/**
	 * 黑色标题, for the transparent title bar
	 */
	public void setBlackTitleName(String title) {
		TextView textView = (TextView) findViewById(R.id.textView_title_title_bar);
		textView.setTextColor(Color.BLACK);
		textView.setText(title);
	}

	public void setTitleBarRightButton(int res, View.OnClickListener listener) {
		ImageView imageView = (ImageView) findViewById(R.id.imageView_right_title_bar);
		imageView.setImageResource(res);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(listener);
	}

	public void setTitleBarRightTextButton(String text, View.OnClickListener listener) {
		// Passing 0 for both drawables clears any icons beside the text.
		setTitleBarRightTextButton(text, 0, 0, listener);
	}

	/**
	 * left and right are drawables beside the text, 0 for none.
	 */
	public void setTitleBarRightTextButton(String text, int left, int right, View.OnClickListener listener) {
		TextView textView = (TextView) findViewById(R.id.textView_right_title_bar);
		textView.setText(text);
		textView.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
	}

	/**
	 * 左侧文字按钮 in place of the back arrow
	 */
	public void setTitleBarLeftTextButton(String text, View.OnClickListener listener) {
		// The back arrow is hidden, and the listener goes on the whole left layout, replacing the
		// finish handler attached in onCreate.
		findViewById(R.id.imageView_left_title_bar).setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.textView_left_title_bar);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		setBackListener(listener);
	}

	public View getTitleBarRightLayout() {
		return findViewById(R.id.layout_right_title_bar);
	}

	public void cancelBackButton() {
		// Hides the whole left area, both arrow and text, so the title bar offers no back action.
		findViewById(R.id.layout_left_title_bar).setVisibility(View.GONE);
	}

	public void setBackListener(View.OnClickListener listener) {
		findViewById(R.id.layout_left_title_bar).setOnClickListener(listener);
	}

	/**
	 * 透明标题栏
	 */
	public void setTranColor() {
		findViewById(R.id.title).setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 定位城市 (tv_dy): setDy shows it with the city, setGoneDy hides it, setVisible shows it again
	 */
	public void setDy(String city) {
		TextView textView = (TextView) findViewById(R.id.tv_dy);
		textView.setText(city);
		textView.setVisibility(View.VISIBLE);
	}

	public void setGoneDy() {
		findViewById(R.id.tv_dy).setVisibility(View.GONE);
	}

	public void setVisible() {
		findViewById(R.id.tv_dy).setVisibility(View.VISIBLE);
	}

	/**
	 * 退出程序: closes every screen of this version
	 */
	public void exit() {
		// Finishes every activity in AppApplication's list, including this one, since onCreate
		// registered it there.
		AppApplication.getInstance().applicationExit();
	}
}
