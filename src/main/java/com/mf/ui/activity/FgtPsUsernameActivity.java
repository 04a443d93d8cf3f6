/*
 * Collects a username and, when the next button is tapped, passes it to
 * MFForgetPasswordModel.checkName together with the phone, code and isOnly extras from the
 * launching intent.
 */
package com.mf.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mf.framework.base.BaseActivity;
import com.mf.model.MFForgetPasswordModel;
import com.braritia.seller.R;

public class FgtPsUsernameActivity extends BaseActivity {
	private 	MFForgetPasswordModel fgPasModel;
	private EditText ed_username;
	private Button btn_next;
	private String phone, code,isonly;

	protected void initView() {
		setContentView(R.layout.activity_fgtpsname);
		ed_username = (EditText) findViewById(R.id.ed_username);
		btn_next = (Button) findViewById(R.id.bt_next);
	}

	@Override
	protected void initListener() {
		btn_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		fgPasModel = new MFForgetPasswordModel(this);
		setTitleName("验证");
		// The extras are stored as received and may be null if the caller did not set them.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		isonly = getIntent().getStringExtra("isOnly");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			// The text is passed exactly as typed, including an empty string.
			String username = ed_username.getText().toString();
			fgPasModel.checkName(isonly, code,phone,username);
			break;

		default:
			break;
		}
	}
}
