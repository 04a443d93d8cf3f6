/*
 * A full-screen, focusable tip popup with a title, two tip lines, an optional password field, and
 * confirm and cancel buttons. The caller fills the texts through the setters and shows or hides
 * optional parts by numeric code through setVisi and setUnVisi. The confirm button runs the
 * caller's listener. The cancel button and a tap on the center layout both dismiss the window.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritia.seller.R;

/*************************************************
 ** 统一支付确认窗口
 *************************************************/
public class TipPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private TextView text_tip, text_tip2;
	private Button cancel_button;
	private Button mConfirmButton;
	private RelativeLayout mCenterLayout, input_password_layout;
	private TextView buy_title;
	private EditText input_password;
	private ImageView mCancel;

	public TipPopupWindow(Context context, View.OnClickListener confirmListener) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwindow_tip, null);
		// 获取控件
		mConfirmButton = (Button) mView.findViewById(R.id.confirm_button);
		// Confirm never dismisses the popup itself; the caller's listener handles both the action
		// and closing, for example through dism.
		mConfirmButton.setOnClickListener(confirmListener);
		mCenterLayout = (RelativeLayout) mView.findViewById(R.id.center_layout);

		text_tip = (TextView) mView.findViewById(R.id.text_tip);
		text_tip2 = (TextView) mView.findViewById(R.id.text_tip2);
		buy_title = (TextView) mView.findViewById(R.id.buy_title);
		cancel_button = (Button) mView.findViewById(R.id.cancel_button);
		input_password = (EditText) mView.findViewById(R.id.input_password);
		input_password_layout = (RelativeLayout) mView
				.findViewById(R.id.input_password_layout);

		// Only center_layout is routed to this class's onClick; cancel uses its own anonymous
		// listener below.
		mCenterLayout.setOnClickListener(this);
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

		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dism();
			}
		});
	}

	/**
	 * Codes: 1 shows the second tip line, 2 the cancel button and 3 the password field; other
	 * values are ignored.
	 */
	public void setVisi(int i) {
		switch (i) {
		case 1:
			text_tip2.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancel_button.setVisibility(View.VISIBLE);
			break;
		case 3:
			input_password_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The codes differ from setVisi: 1 removes the first tip line and 2 the cancel button, and
	 * GONE also frees their space. No code hides the password field.
	 */
	public void setUnVisi(int i) {
		switch (i) {
		case 1:
			text_tip.setVisibility(View.GONE);
			break;
		case 2:
			cancel_button.setVisibility(View.GONE);
			break;
		}
	}

	public void dism() {
		dismiss();
	}

	public void setTitle(String str) {
		buy_title.setText(str);
	}

	/**
	 * Trimmed, so a field holding only spaces returns an empty string.
	 */
	public String getEdit() {
		String str = input_password.getText().toString().trim();
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_layout:
			dismiss();
			break;
		}
	}

	public void setTip(String tip) {
		text_tip.setText(tip);
	}

	public void setTip2(String tip) {
		text_tip2.setText(tip);
	}

	/**
	 * While disabled, taps on confirm do not reach the caller's listener.
	 */
	public void setEnable(Boolean ha) {
		mConfirmButton.setEnabled(ha);
	}

	public void setmConfirmButton(String text) {
		mConfirmButton.setText(text);
	}
}
