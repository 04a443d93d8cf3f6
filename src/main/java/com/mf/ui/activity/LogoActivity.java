package com.mf.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.mf.framework.base.BaseActivity;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;

/**
 * 启动页: shows the logo for 2 s, then the home page when signed in with the qualifications sent
 * (issupplement), else the login page.
 */
public class LogoActivity extends BaseActivity {
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			boolean signedIn = SharedPreferencesUtil.readBoolean("loginFlag", false)
					&& SharedPreferencesUtil.readBoolean("issupplement", false);
			startActivity(new Intent(LogoActivity.this, signedIn ? NewHomeActivity.class : MFLoginActivity.class));
			finish();
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_logo);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		handler.postDelayed(runnable, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {
	}
}
