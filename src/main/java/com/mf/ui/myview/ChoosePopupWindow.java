/*
 * Shows a full-screen popup whose two buttons run click listeners supplied by the caller. The
 * constructor inflates the layout, attaches both listeners, then sets the popup's size, focus and
 * background; setEnable and setcolce change the jx_button and the content text after that.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.R;

public class ChoosePopupWindow extends PopupWindow implements View.OnClickListener {

	private View mView;
	private Context mContext;
	private Button mConfirmButton;
	private Button mCancelButton;
	private TextView tv_content;
	@SuppressWarnings("deprecation")
	public ChoosePopupWindow(Context context, View.OnClickListener jxListener, View.OnClickListener zdListener) {
		super(context);
		mContext = context;
		mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_choose, null);

		mCancelButton = (Button) mView.findViewById(R.id.jx_button);
		mCancelButton.setOnClickListener(jxListener);
		mConfirmButton = (Button) mView.findViewById(R.id.zd_button);
		mConfirmButton.setOnClickListener(zdListener);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);

		// Content, size, focus and background are all set here, before any show call, so the first
		// display already uses them.
		setContentView(mView);
		// 设置宽度
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置高度
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置可以获取焦点
		setFocusable(true);
		// Fully transparent background (alpha 0), so only the inflated layout's own drawing is
		// visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.jx_button:
			dismiss();
		case R.id.zd_button:
			dismiss();
		default:
			break;
		}
	}
	public void setEnable(Boolean enable){
		mCancelButton.setEnabled(enable);
	}
	/**
	 * Greys the jx_button text and replaces the content text with a fixed message; enabling or
	 * disabling that button is left to setEnable.
	 */
	public void setcolce() {
		mCancelButton.setTextColor(Color.rgb(96, 96, 96));
		tv_content.setText("未能及时支付的订单不支持手动选座功能");
	}
}
