/*
 * Main screen: a single-page pager shows MainPage, and the tab index of its TabMenuView drives
 * select(), which restyles the shared title bar for tabs 0 to 2. initView also starts an update
 * check and location lookup; location results are written to the "dycity" and "location"
 * preferences and the city is shown through setDy. The right title-bar button opens a lazily built
 * popup with three entries. The tv_dy view opens ProvinceActivity, and the chosen province comes
 * back in onActivityResult. A second back press within 2 seconds exits the app.
 */
package com.mf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mf.application.AppApplication;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BasePager;
import com.mf.model.DataChooseModel;
import com.mf.model.LocationModel;
import com.mf.ui.activity.meiqia.CustomizedMQConversationActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ProvinceActivity;
import com.mf.ui.myview.NoScrollLazyViewPager;
import com.mf.ui.myview.TabMenuView;
import com.mf.util.DateUtil;
import com.mf.util.DisplayUtil;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * app主页面
 */
public class HomeActivity extends BaseActivity {
	private NoScrollLazyViewPager vp_main;
	/**
	 * Only index 0 is ever added, and onResume and chosepage read index 0 directly, so it must be
	 * filled before either runs.
	 */
	private ArrayList<BasePager> fragmentList = new ArrayList<BasePager>();
	private LinearLayout ll_menu,ll_context,daohang;
	public Context context;
	/**
	 * Starting at 0 makes the first back press always show the toast, since the current time minus
	 * 0 exceeds 2000.
	 */
	private long mPressedTime = 0;
	private int page = 0;
	/**
	 * The static value is 1 before any instance runs, 2 after initView and 0 after onDestroy, and
	 * it is shared by all instances.
	 */
	public static int tag=1;
	private PopupWindow mPopupWindow;
	AnimationSet mPopupAnimSet;
	View mPopupView;
	private Calendar calendar = Calendar.getInstance();
	private LocationModel location;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_home);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		startLocation();
		tag=2;
		daohang = (LinearLayout) findViewById(R.id.daohang);
		ll_context = (LinearLayout) findViewById(R.id.ll_context);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) ll_context.getLayoutParams();
		// On API 19 and above the status and navigation bars become translucent; after the two
		// addFlags calls both flags are set whatever setFlags left. Below 19 the daohang view is
		// hidden and ll_context is fixed at 45 dp.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		else {
			daohang.setVisibility(View.GONE);
			params.height = DisplayUtil.dip2px(45, this);
			ll_context.setLayoutParams(params);
		}
		
		cancelBackButton();
		vp_main = (NoScrollLazyViewPager) findViewById(R.id.vp_main);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		context = this;
		fragmentList.add(0, new MainPage(context));
		vp_main.setAdapter(new MyPagerAdapter());
		vp_main.setCurrentItem(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The "index" extra picks the tab; without it the result is 0, the home tab.
		page = intent.getIntExtra("index", 0);
		chosepage(page);
	}
	
	
	/**
	 * Home-tab title-bar background, applied from select(0); xianshi below gives the black
	 * background used by the other tabs.
	 */
	public void Gone(){
		ll_context.setBackground(getResources().getDrawable(R.drawable.titlebar));
	}
	
	
	public void xianshi(){
		ll_context.setBackgroundColor(getResources().getColor(R.color.black));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the tab menu's current index so that the title bar matches the visible tab
		// after returning from another activity.
		int i=((TabMenuView)fragmentList.get(0).getRootView().findViewById(R.id.tabMenuView)).getIndex();
		select(i);
	}

	@Override
	protected void initListener() {
		setTranColor();
		setClickListener(R.id.tv_dy);
	}

	/**
	 * Moves the tab menu itself and then restyles the title bar; select alone only restyles the
	 * title bar.
	 */
	private void chosepage(int i) {
		((TabMenuView) fragmentList.get(0).getRootView().findViewById(R.id.tabMenuView)).select(i);
		select(i);
	}

	/**
	 * Only indexes 0, 1 and 2 change anything; any other index leaves the title bar as it is.
	 */
	private void select(int i) {
		switch (i) {
		case 0:
			setTranColor();
			cancelBackButton();
			setBlackTitleName("首 页");
			setVisible();
			Gone();
			break;
		case 1:
			cancelBackButton();
			setTitleName("订 单");
			setGoneDy();
			xianshi();
			break;
		case 2:
			setTitleName("报 表");
			setGoneDy();
			xianshi();
			break;
		}
	}

	@Override
	protected void initData() {
		setBlackTitleName("首 页"); // 设置标题栏文字
		// The right-button listener is this activity, so its clicks reach onClick.
		setTitleBarRightButton(R.mipmap.no_message, this); // 在指定位置设置按钮的图片以及点击事件
		
	}
	public void setCity(){
		// When nothing has been saved yet, the failure text is shown.
		String dycity = SharedPreferencesUtil.readString("dycity", "定位失败");
		setDy(dycity);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_right_title_bar:
			// The popup entries share this handler, and each one dismisses the popup after
			// starting its activity; mPopupWindow exists by then because the entries are created
			// by showPopup.
			showPopup((LinearLayout) getTitleBarRightLayout());
			break;
		case R.id.tv_mydata:
			startActivity(new Intent(this, MyDataActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.tv_day07:
			startActivity(new Intent(this, CustomizedMQConversationActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.tv_wallet:
			startActivity(new Intent(this, walletActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.tv_dy:
			Intent intent = new Intent(this,ProvinceActivity.class);
            // The request code is 111, but onActivityResult switches on the result code 1111 that
            // the picker returns.
            startActivityForResult(intent, 111);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Opens a date chooser seeded with today's date and the shared calendar. The callback hides
	 * the first grandchild view of the picker, and a confirmed date is stored in calendar and
	 * shown as a toast.
	 */
	private void showtime() {
		new DataChooseModel(this, DateUtil.getFormatyMd(), new DataChooseModel.CallBack() {
			@Override
			public void setDatePicker(DatePicker dp) {
				((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).setVisibility(View.GONE);
			}

			@Override
			public void DataChooseSucsee(String date1) {
				calendar.setTimeInMillis(DateUtil.getDateIntByString(date1));
				showToast(date1);
			}

			@Override
			public void DataChooseCancle() {
				
			}
		}, calendar);
	}
	private void showPopup(LinearLayout rl_pop) {
		int hight;
		if (mPopupWindow == null) {
			mPopupView = View.inflate(this, R.layout.popwindow_tianshu, null);
			// The window height is 330 px when DisplayUtil.getBili() exceeds 2, otherwise 230 px.
			if (DisplayUtil.getBili()>2) {
				hight=330;
			}else {
				hight=230;
			}
			mPopupWindow = new PopupWindow(mPopupView,  ViewGroup.LayoutParams.WRAP_CONTENT, hight, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			TextView tv_mydata = (TextView) mPopupView.findViewById(R.id.tv_mydata);
			tv_mydata.setOnClickListener(this);
			TextView tv_wallet = (TextView) mPopupView.findViewById(R.id.tv_wallet);
			tv_wallet.setOnClickListener(this);
			TextView tv_day07 = (TextView) mPopupView.findViewById(R.id.tv_day07);
			tv_day07.setOnClickListener(this);
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Uses the same scale-and-fade set as the list screen, but shortened to 100 ms.
			scale.setDuration(100);
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(100);
			mPopupAnimSet = new AnimationSet(false);
			mPopupAnimSet.setFillAfter(true);
			mPopupAnimSet.addAnimation(scale);
			mPopupAnimSet.addAnimation(alpha);
		}
		mPopupView.startAnimation(mPopupAnimSet);
		mPopupWindow.showAsDropDown(rl_pop);
	}

	/**
	 * Each page is the root view of a BasePager; instantiateItem returns that view itself, so
	 * isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((fragmentList.get(position).getRootView()));
			// Every page creation selects tab 0 again, resetting both the tab menu and the title
			// bar to home.
			chosepage(0);
			return (fragmentList.get(position).getRootView());
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) (object));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses more than 2000 ms apart only show the toast, e.g. presses at 10000 and 11500
			// exit, but presses at 10000 and 12500 toast again; back is consumed in both cases.
			if ((System.currentTimeMillis() - mPressedTime) > 2000) {
				showToast(getResources().getString(R.string.toast_system_exit));
				mPressedTime = System.currentTimeMillis();
			} else {// 退出程序
				AppApplication.getInstance().applicationExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    switch (resultCode) {
	    	case 1111:
	    		// A null result intent is ignored; otherwise the province is both shown and saved
	    		// as "dycity".
	    		if (data!=null) {
	    			String province = data.getStringExtra("province");
	    			setDy(province);
	    			SharedPreferencesUtil.saveString("dycity", province);
	    		}
	    		break;
	    		default:
	    			break;
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tag=0;
	}
	
	/**
	 * On success the city is saved under both keys and then shown. On failure each key keeps its
	 * saved value, or gets the failure text when none was saved, and setCity shows "dycity".
	 */
	public void startLocation(){
		location=new LocationModel(getApplicationContext());
		location.setLocationcallback(new LocationModel.CallBack() {
			@Override
			public void locaTionSucsee(String city) {
				SharedPreferencesUtil.saveString("dycity", city);
				SharedPreferencesUtil.saveString("location", city);
				setCity();
			}
			@Override
			public void locaTionFail() {
				String dycity = SharedPreferencesUtil.readString("dycity", "定位失败");
				if (!dycity.equals("定位失败")) {
					SharedPreferencesUtil.saveString("dycity", dycity);
				}else{
					SharedPreferencesUtil.saveString("dycity", "定位失败");
				}
				setCity();
				String location = SharedPreferencesUtil.readString("location", "定位失败");
				if (!location.equals("定位失败")) {
					SharedPreferencesUtil.saveString("location", location);
				}else{
					SharedPreferencesUtil.saveString("location", "定位失败");
				}
			}
		});
		// The callback is registered before statr() is called.
		location.statr();
	}
}
