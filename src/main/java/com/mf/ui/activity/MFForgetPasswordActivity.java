/*
 * Password-recovery screen that reads a username, phone number and verification code and hands
 * them to the forget-password model, which handles requesting a code and the next step. The
 * activity is the click listener for the get-code label, next button and dial link, and onClick
 * dispatches on the tapped view's id. The dial link opens a tip popup whose confirm listener
 * launches the phone dialer.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.MFForgetPasswordModel;
import com.mf.ui.myview.TipPopupWindow;
import com.braritia.seller.R;

public class MFForgetPasswordActivity extends BaseActivity {
	
	private TextView tv_dial;
	private Button btn_next;
	private EditText edit_phone;
	private EditText edit_code;
	private EditText ed_username;
	private TextView txt_getCode;
	private MFForgetPasswordModel fgPasModel;
	private TipPopupWindow tipPopupWindow;

	@Override
	protected void initView() {
		setContentView(R.layout.mf_activity_forgetpassword);
		edit_phone = (EditText) findViewById(R.id.ed_mobile);
		edit_code = (EditText) findViewById(R.id.et_code);
		ed_username = (EditText) findViewById(R.id.ed_username);
		txt_getCode = (TextView) findViewById(R.id.tx_getcode);
		tv_dial = (TextView) findViewById(R.id.tv_dial);
		btn_next = (Button) findViewById(R.id.bt_next);
	}

	@Override
	protected void initListener() {
		txt_getCode.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_dial.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Both onClick branches call the model, so it must be created before the user can tap
		// anything.
		fgPasModel = new MFForgetPasswordModel(this);
		this.setTitleName("忘记密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			String phone = edit_phone.getText().toString();
			String code = edit_code.getText().toString();
			String user_name = ed_username.getText().toString();
			// The entered texts go to the model unchecked, so empty strings can reach it.
			fgPasModel.next(phone,code);  //下一步
			break;
		case R.id.tx_getcode:
			String phone_num = edit_phone.getText().toString();
			// The get-code label itself is passed along so the model can act on that view.
			fgPasModel.getCode(ed_username.getText().toString(),phone_num, txt_getCode);
			break;
		case R.id.tv_dial:
			// A new popup is built on every tap and kept in the field, so the confirm listener
			// dismisses the one currently shown.
			tipPopupWindow = new TipPopupWindow(MFForgetPasswordActivity.this, confirOnClickListener);
			tipPopupWindow.setTitle("联系客服");
			tipPopupWindow.setTip("拨打 400-123-4567");
			// The popup drops down below the title view.
			tipPopupWindow.showAsDropDown(findViewById(R.id.title));
			break;
		default:
			break;
		} 

	}
	
	// 拨号按钮
	View.OnClickListener confirOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipPopupWindow.dismiss();
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + "4001234567"));
			startActivity(intent);
		}
	};
}
