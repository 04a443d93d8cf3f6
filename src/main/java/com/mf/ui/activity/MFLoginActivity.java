/*
 * Login screen: it starts a forced update check, refills the last saved account name, and passes
 * login, register and forgot-password taps to the login model. A text watcher removes a space
 * typed at the end of the username. The back key exits only on a second press within two seconds
 * of the first.
 */
package com.mf.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.framework.base.BaseActivity;
import com.mf.model.MFLoginModel;
import com.mf.model.bean.Address;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

/**
 * 登陆窗口
 */
public class MFLoginActivity extends BaseActivity {
	private Button bt_confir;
	private TextView tv_fg_pass;
	private TextView tv_register;
	private EditText ed_name;
	private EditText ed_pass;
	private Address address;
	private MFLoginModel loginModel;

	@Override
	protected void initView() {
		setContentView(R.layout.mf_activity_login);
		// The update check runs right after the layout is set, before the view fields are looked
		// up.
		checkup(); // 自动更新检测
		ed_name = (EditText) findViewById(R.id.ed_username);
		ed_pass = (EditText) findViewById(R.id.ed_password);
		bt_confir = (Button) findViewById(R.id.bt_confirm);
		tv_fg_pass = (TextView) findViewById(R.id.tv_fg_ps);
		tv_register = (TextView) findViewById(R.id.tv_register);
	}

	@Override
	protected void initListener() {
		bt_confir.setOnClickListener(this);
		tv_fg_pass.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		ed_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 输入空格时将其删除
				String temp = ed_name.getText().toString().substring(start);
				// substring(start) is the text from the change position to the end, so it equals a
				// single space only when a space was just typed at the end; e.g. "ab" plus a space
				// gives start 2, temp " ", and the character before the cursor is deleted. A space
				// typed mid-text leaves a longer temp and is kept.
				if (" ".equals(temp)) {
					ed_name.getText().delete(ed_name.getSelectionStart() - 1,
							ed_name.getSelectionStart());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
		loginModel = new MFLoginModel(this);
		// An empty default means nothing was saved, which leaves the field blank.
		String name = SharedPreferencesUtil.readString(
				"account_name", "");
		ed_name.setText(name);
		// The cursor moves to the end of the text only when a name was restored.
		if(!"".equals(name))
			ed_name.setSelection(name.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			String name = ed_name.getText().toString();
			String password = ed_pass.getText().toString();
			// Name and password go to the model unchecked, so empty values can reach it.
			loginModel.login(name, password); // 正在登录中
			break;
		case R.id.tv_register:
			loginModel.register();
			break;
		case R.id.tv_fg_ps:
			loginModel.forgetpassword();
			break;
		default:
			break;
		}

	}

	/**
	 * Starting at 0 makes the first back press always show the toast, since the elapsed time is
	 * far above 2000 ms.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: presses at 10000 ms and 11500 ms: the first shows the toast and stores
			// 10000; the second sees 1500, which is not over 2000, and exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show(); // 提示用户退出提示
				exitTime = System.currentTimeMillis(); // 更新exitTime
			} else {
				exit(); // 否则退出程序
			}
			// The back press is consumed in both branches, so the default back handling never
			// closes the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkup() {
		// 自动检查更新
		UmengUpdateAgent.forceUpdate(MFLoginActivity.this);
		//设置监听器
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				// Dialog status 6 or 7 closes the login screen; any other status leaves it open.
				switch (status) {
				case 6:
					finish();
					break;
				case 7:
					finish();
					break;

				default:
					break;
				}
			}
		});

	}
}
