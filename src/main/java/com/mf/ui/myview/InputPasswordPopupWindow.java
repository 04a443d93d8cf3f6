/*
 * Shows a full-screen, focusable payment-confirmation popup that displays a total and collects a
 * password. The constructor inflates the layout and fills in the total. It wires the cancel button
 * to this window's own onClick, which dismisses it, and gives the confirm button to the caller's
 * listener. That listener reads the typed text through getInputPassword and can block repeat taps
 * with setEnable.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritia.seller.R;

/*************************************************
 ** 统一支付确认窗口
 *************************************************/
public class InputPasswordPopupWindow extends PopupWindow implements View.OnClickListener {

	/** 密码输入框 */
	private EditText mInputEditText;
	private Context mContext;
	private View mView;
	private TextView mTotalPay;
	private RelativeLayout mPriceType;
	private Button mCancelButton;
	private Button mConfirmButton;

	public InputPasswordPopupWindow(Context context, String total, View.OnClickListener confirmListener) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's own layout params are ignored and the window
		// size set below decides how big it is.
		mView = inflater.inflate(R.layout.popwindow_inputpassword, null);
		// 获取控件
		mTotalPay = (TextView) mView.findViewById(R.id.total_price);
		mTotalPay.setText(total);// 初始化价格
		mPriceType = (RelativeLayout) mView.findViewById(R.id.pay_type);
		
		mInputEditText = (EditText)mView.findViewById(R.id.input_password);
		mCancelButton = (Button) mView.findViewById(R.id.cancel_pay);
		mCancelButton.setOnClickListener(this);
		mConfirmButton = (Button) mView.findViewById(R.id.confirm_pay);
		// Confirm does not dismiss the window; closing after confirmation is left to the caller's
		// listener.
		mConfirmButton.setOnClickListener(confirmListener);
		// 设置弹出窗体的View
		this.setContentView(mView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener, so any other id falls through
		// and does nothing.
		switch (v.getId()) {
		case R.id.cancel_pay:
			dismiss();
			break;
		}
	}
	
	public String getInputPassword() {
		// Returns the raw text without trimming; an empty field gives an empty string.
		return mInputEditText.getText().toString();
	}

	public void setEnable(Boolean ha){
		mConfirmButton.setEnabled(ha);
	}
}
