/*
 * Shows a paid or failed result with a spinning icon, then returns to NewHomeActivity with index 1
 * and closes, either after three seconds or on a tap of the order-list button. initData sets the
 * text and schedules runnable on handler. onClick and onDestroy remove that callback, so the jump
 * happens at most once and never after destruction. The icon's rotation is started in onResume and
 * cancelled in onPause.
 */
package com.mf.ui.activity.orderprocess;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.ui.activity.NewHomeActivity;
import com.braritia.seller.R;

public class PaySuccessActivity extends BaseActivity {
	private TextView textView_result;
	private ImageView imageView_pay_result_icon;
	/**
	 * Turns about the icon's own centre; duration and infinite repeat are set in startRotate.
	 */
	private final RotateAnimation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * Created with the activity, so it is bound to the main thread's looper and runnable runs
	 * there.
	 */
	Handler handler=new Handler();
	Runnable runnable=new Runnable(){
		@Override
		public void run() {
			try {
				Intent intent_order = new Intent(PaySuccessActivity.this, NewHomeActivity.class);
				intent_order.putExtra("index", 1);
				// back to the running home, which takes the tab in onNewIntent
				intent_order.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent_order);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_result);
		setTitleName("订单状态");
		cancelBackButton();
		textView_result = (TextView) findViewById(R.id.textView_result);
		imageView_pay_result_icon = (ImageView) findViewById(R.id.imageView_pay_result_icon);
	}

	@Override
	protected void initListener() {
		setClickListener(R.id.button_to_buy);
		setClickListener(R.id.button_to_order_list);
	}

	@Override
	protected void initData() {
		// A missing extra counts as failure.
		boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		if (isSuccess) {
			textView_result.setText("支付成功");
		} else {
			textView_result.setText("支付失败");
		}
		handler.postDelayed(runnable,3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		startRotate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_to_order_list:
			// Cancels the pending auto-jump so it cannot start the home screen a second time.
			handler.removeCallbacks(runnable);
			Intent intent_order = new Intent(PaySuccessActivity.this, NewHomeActivity.class);
			intent_order.putExtra("index", 1);
			intent_order.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent_order);
			this.finish();
			break;
		default:
			break;
		}
	}

	private void startRotate() {
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		imageView_pay_result_icon.setAnimation(animation);
	}

	private void cancelRotate() {
		animation.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelRotate();
	}

	@Override
	public void onDestroy() {
		// Without this, a callback still pending would start the home screen after this activity
		// is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
