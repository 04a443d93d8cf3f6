/*
 * A home screen with four bottom tabs; each tab is a TextView that swaps a fragment into
 * fl_content. Clicks go through baseActivityViewOnClick, which stores the clicked view id in
 * currentPage and then restyles all four tabs. The "my" tab shows a badge while a stored version
 * code is newer than the installed one and has not been seen yet. "home_page" and
 * "has_new_version" messages switch tabs or refresh that badge, and leaving needs two back presses
 * within 2 seconds.
 */
package com.braritia.seller.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.fragment.HomeFragment;
import com.braritia.seller.fragment.OrderFragment;
import com.braritia.seller.fragment.PersonFragment;
import com.braritia.seller.fragment.WalletFragment;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.preferences.GlobalPreferences;
import com.braritia.seller.utils.DeviceUtils;

public class MainActivity extends MFBaseActivity {

	private TextView tv_home;
	private TextView tv_wallet;
	private TextView tv_order;
	private TextView tv_my;
	/**
	 * Holds a tab view id, not an index; the initial 0 matches no resource id, so the first
	 * performClick always switches.
	 */
	private int currentPage = 0; //当前选项卡

	private int currentVersionCode;
	private long exitTime;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Compared in updateMyTab with the newest version code stored in preferences.
		currentVersionCode = DeviceUtils.getVersionCode(MerchantApplication.getInstance());
		tv_home = (TextView) setOnClickListener(R.id.tv_home);
		tv_wallet = (TextView) setOnClickListener(R.id.tv_wallet);
		tv_order = (TextView) setOnClickListener(R.id.tv_order);
		tv_my = (TextView) setOnClickListener(R.id.tv_my);
		// Routes through baseActivityViewOnClick, which loads HomeFragment and styles the tabs.
		tv_home.performClick();
		if (MerchantApplication.getInstance().getCurrentSupplier() == null) {
			TipDialog alertDialog = new TipDialog(this);
			// Phone numbers in the tip text become tappable links.
			alertDialog.getMsgContentTv().setAutoLinkMask(Linkify.PHONE_NUMBERS);
			alertDialog.setMessage(R.string.no_supplier_tip);
			alertDialog.setOkBtnText(R.string.iknow_btn, null);
			alertDialog.show();
		}
	}

	@Override
	protected boolean hasFinishAnima() {
		return false;
	}

	@Override
	protected void messageOnRecv(MessageActions.MessageEvent messageEvent) {
		String action = messageEvent.getAction();
		if ("home_page".equals(action)) {
			// Params 0 to 3 pick home, wallet, order or my; a missing or non-Integer param falls
			// back to 0 (home), and other numbers are ignored.
			int id = 0;
			if (messageEvent.getParam() instanceof Integer) {
				id = (Integer) messageEvent.getParam();
			}

			switch (id) {
				case 0:
					tv_home.performClick();
					break;
				case 1:
					tv_wallet.performClick();
					break;
				case 2:
					tv_order.performClick();
					break;
				case 3:
					tv_my.performClick();
					break;
			}
		} else if ("has_new_version".equals(action)) {
			updateMyTab();
		}
	}

	@Override
	protected synchronized void baseActivityViewOnClick(View v) {
		// While the user's isCheck is true, wallet and order only show a toast and the tab stays
		// unchanged. Tapping the tab that is already current does nothing. Each fragment swap is
		// guarded separately, but all four update calls run, so the previous tab reverts to its
		// gray style.
		if (((v.getId() == R.id.tv_wallet) || (v.getId() == R.id.tv_order)) && MerchantApplication.getInstance()
				.getUserInfo().isCheck()) {
			MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
		} else if (v.getId() != currentPage) {
			currentPage = v.getId();

			//首页
			if (currentPage == R.id.tv_home) {
				StatHelper.clickEvent(StatConfig.Shouye_pv);
				mFragmentUtils.replaceFragment(R.id.fl_content, new HomeFragment());
			}
			updateHomeTab();

			//钱包
			if (currentPage == R.id.tv_wallet) {
				StatHelper.clickEvent(StatConfig.Shouye_qianbao);
				mFragmentUtils.replaceFragment(R.id.fl_content, new WalletFragment());
			}
			updateWalletTab();

			//订单
			if (currentPage == R.id.tv_order) {
				StatHelper.clickEvent(StatConfig.Shouye_dingdan);
				mFragmentUtils.replaceFragment(R.id.fl_content, new OrderFragment());
			}
			updateOrderTab();

			//我的
			if (currentPage == R.id.tv_my) {
				StatHelper.clickEvent(StatConfig.Shouye_wode);
				mFragmentUtils.replaceFragment(R.id.fl_content, new PersonFragment());

				// Opening "my" records the newest known version as seen, which clears the badge in
				// the updateMyTab call that follows.
				GlobalPreferences preferences = new GlobalPreferences(this);
				int versionCode = preferences.getNewVersionCode();
				preferences.setPoint(versionCode);
			}
			updateMyTab();
		}
	}

	private void updateHomeTab() {
		Drawable drawable;
		if (currentPage == R.id.tv_home) {
			tv_home.setTextColor(getResources().getColor(R.color.home_title_bar));
			drawable = getResources().getDrawable(R.drawable.home_select);
		} else {
			tv_home.setTextColor(getResources().getColor(R.color.gray));
			drawable = getResources().getDrawable(R.drawable.home_unselect);
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
		// size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv_home.setCompoundDrawables(null, drawable, null, null);
	}

	private void updateWalletTab() {
		Drawable drawable;
		if (currentPage ==R.id.tv_wallet) {
			tv_wallet.setTextColor(getResources().getColor(R.color.home_title_bar));
			drawable = getResources().getDrawable(R.drawable.wallet_select);
		} else {
			tv_wallet.setTextColor(getResources().getColor(R.color.gray));
			drawable = getResources().getDrawable(R.drawable.wallet_unselect);
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv_wallet.setCompoundDrawables(null, drawable, null, null);
	}

	private void updateOrderTab() {
		Drawable drawable;
		if (currentPage ==R.id.tv_order) {
			tv_order.setTextColor(getResources().getColor(R.color.home_title_bar));
			drawable = getResources().getDrawable(R.drawable.order_select);
		} else {
			tv_order.setTextColor(getResources().getColor(R.color.gray));
			drawable = getResources().getDrawable(R.drawable.order_false);
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv_order.setCompoundDrawables(null, drawable, null, null);
	}

	private void updateMyTab() {
		GlobalPreferences preferences = new GlobalPreferences(this);
		int versionCode = preferences.getNewVersionCode();
		boolean hasNewVersion = false;
		// Example: installed 10, stored 12, seen 0 gives a badge. After "my" is opened, seen
		// becomes 12 and the badge is gone. A stored 13 brings it back.
		if (versionCode > currentVersionCode) {
			hasNewVersion = true;
		}
		int pointVersion = preferences.getPointCode();
		boolean isPoint = false;
		if (hasNewVersion && (pointVersion == 0 || versionCode != pointVersion)) {
			isPoint = true;
		}

		Drawable drawable;
		if (currentPage ==R.id.tv_my) {
			tv_my.setTextColor(getResources().getColor(R.color.home_title_bar));
			if (hasNewVersion && isPoint) {
				drawable = getResources().getDrawable(R.drawable.my_select_msg);
			} else {
				drawable = getResources().getDrawable(R.drawable.my_select);
			}
		} else {
			tv_my.setTextColor(getResources().getColor(R.color.gray));
			if (hasNewVersion && isPoint) {
				drawable = getResources().getDrawable(R.drawable.my_unselect_msg);
			} else {
				drawable = getResources().getDrawable(R.drawable.my_unselect);
			}
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tv_my.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the toast. A second press within
		// 2000 ms sends "exit", and a later press starts the wait again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MerchantApplication.getInstance().toastMessage(R.string.exit_tip);
			exitTime = System.currentTimeMillis();
		} else {
			MessageActions.send("exit");
		}
	}
}
