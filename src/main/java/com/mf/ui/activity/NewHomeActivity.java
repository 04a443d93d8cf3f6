/*
 * Runs the seller home screen: a one-page pager whose page holds a TabMenuView, with a title bar
 * that switches between a city-and-search layout for tab 0 and an order title for tab 1. initView
 * forces an update check, sets up translucent bars, installs the page and starts a location
 * lookup. The located or chosen city is shown in the title, saved under dycity and passed to the
 * home tab's fragment through loadurl. The right title-bar button opens an animated popup linking
 * to profile, wallet and customer service, and two Back presses within two seconds exit the app.
 */
package com.mf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.application.AppApplication;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BasePager;
import com.mf.model.LocationModel;
import com.mf.ui.activity.meiqia.CustomizedMQConversationActivity;
import com.mf.ui.activity.mywallet.MyWalletActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ProvinceActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ScenicSearchActivity;
import com.mf.ui.fragment.HomeFragment;
import com.mf.ui.myview.NoScrollLazyViewPager;
import com.mf.ui.myview.TabMenuView;
import com.mf.util.DisplayUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.UMUtils;
import com.braritia.seller.R;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class NewHomeActivity extends BaseActivity  {
    private NoScrollLazyViewPager vp_main;
    public Context context;
    /**
     * Pages of the pager; only index 0, a MainPage, is ever added. onResume, chosepage and loadurl
     * reach the TabMenuView through fragmentList.get(0), so it must be filled before they run.
     */
    private ArrayList<BasePager> fragmentList = new ArrayList<BasePager>();
    /**
     * Tab index last requested through the "index" extra of onNewIntent.
     */
    private int page = 0;
    private TextView mTextView_title_title_bar;
    private RelativeLayout mRl_search;
    private TextView tv_reult;

    private View layout_right_title_bar;
    // 再次退出时间计时器
    private long mPressedTime = 0;
    private LinearLayout daohang;
    private PopupWindow mPopupWindow;//弹出窗体
    View mPopupView;//弹窗内容
    /**
     * Value of the "ischeak" preference; when it equals "3", the city label and search box never
     * get click listeners after location finishes.
     */
    private String mIscheak;
    /** 弹出动画 */
    AnimationSet mPopupAnimSet;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_home);
        checkup();
        daohang = (LinearLayout)findViewById(R.id.daohang);
        // On API 19 and later the status and navigation bars are made translucent and the daohang
        // spacer stays visible; on earlier versions, where these flags do not exist, the spacer is
        // hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            // 4.4以上设置透明状态栏和导航栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            daohang.setVisibility(View.GONE);
        }
        mTextView_title_title_bar = (TextView) findViewById(R.id.textView_title_title_bar);
        mRl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_reult = (TextView) findViewById(R.id.tv_reult);
        layout_right_title_bar = findViewById(R.id.layout_right_title_bar);

        vp_main = (NoScrollLazyViewPager) findViewById(R.id.vp_main);
        context = NewHomeActivity.this;
        // The page is inserted before the adapter is set, because getCount and instantiateItem
        // read fragmentList.
        fragmentList.add(0, new MainPage(context));
        vp_main.setAdapter(new MyPagerAdapter());
        vp_main.setCurrentItem(0);
        // Read before startLocation so both location callbacks see the value.
        mIscheak = SharedPreferencesUtil.readString("ischeak", "");
        startLocation();
    }

    /**
     * Title bar for tab 0: hides the plain title and shows the city label, the search box and the
     * right menu button.
     */
    public void tohome() {
        mTextView_title_title_bar.setVisibility(View.GONE);
        tv_reult.setVisibility(View.VISIBLE);
        mRl_search.setVisibility(View.VISIBLE);
        layout_right_title_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Title bar for tab 1: a fixed order title with the city, search and menu views hidden.
     */
    public void toorder() {
        mTextView_title_title_bar.setText("订 单");
        mTextView_title_title_bar.setVisibility(View.VISIBLE);
        tv_reult.setVisibility(View.GONE);
        mRl_search.setVisibility(View.GONE);
        layout_right_title_bar.setVisibility(View.GONE);
    }

    /**
     * Pages other than 0 and 1 leave the title bar unchanged.
     */
    private void select(int page) {
        switch (page) {
            case 0://首页
            	tohome();
                break;
            case 1:
                toorder();
                break;

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to 0, so an intent without it returns to the home tab.
        page = intent.getIntExtra("index", 0);
        chosepage(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the title bar with the tab that TabMenuView reports as selected, e.g. after coming
        // back from another screen.
        TabMenuView tabMenuView = (TabMenuView) fragmentList.get(0).getRootView().findViewById(R.id.tabMenuView);//根据id获取view
        int index = tabMenuView.getIndex();//获取选中项position
        select(index);
    }

    @Override
    protected void initListener() {
        setClickListener(R.id.layout_right_title_bar);
    }
   /**
    * Enables clicks on the city label and search box. It is called only from the location
    * callbacks, so both stay inert until location succeeds or fails.
    */
   private void setCanlicck() {
	   setClickListener(R.id.tv_reult);
       setClickListener(R.id.rl_search);
    }

    /**
     * Moves TabMenuView to the tab first, then updates the title bar to match it.
     */
    private void chosepage(int page) {
        TabMenuView tabMenuView = (TabMenuView) fragmentList.get(0).getRootView().findViewById(R.id.tabMenuView);//根据id获取view
        tabMenuView.select(page);

        select(page);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right_title_bar:
                // The popup is anchored to the title bar's right layout.
                showPopup((LinearLayout) getTitleBarRightLayout());
                break;
            case R.id.rl_search:
            	UMUtils.UMEventCount(this, "mf_search_scenery_spot");
                startActivity(new Intent(NewHomeActivity.this, ScenicSearchActivity.class));
            break;
            case R.id.tv_reult:
                // Request code 111; the chosen province comes back through onActivityResult with
                // result code 1111.
                startActivityForResult(new Intent(this, ProvinceActivity.class), 111);
                break;
            case R.id.tv_mydata://我的资料
            	UMUtils.UMEventCount(this, "mf_my_user_data");
           	 startActivity(new Intent(NewHomeActivity.this, MyDataActivity.class));
                // mPopupWindow is non-null here, because these three views exist only inside the
                // popup, which is created before they get this listener.
                mPopupWindow.dismiss();
            	break;
            case R.id.tv_day07://我的客服
            	UMUtils.UMEventCount(this, "mf_my_custom_service");
            	startActivity(new Intent(this, CustomizedMQConversationActivity.class));
            	mPopupWindow.dismiss();
            	break;
            case R.id.tv_wallet://我的钱包
            	UMUtils.UMEventCount(this, "mf_my_wallet");
            	startActivity(new Intent(this, MyWalletActivity.class));
            	mPopupWindow.dismiss();
            	break;
        }

    }

    /**
     * popu弹窗
     *
     * @param rl_pop2
     */
    private void showPopup(LinearLayout rl_pop2) {
        // The popup view, window and animation are built on the first open and reused on every
        // later one.
        if (mPopupWindow == null) {

            mPopupView = View.inflate(this,
                    R.layout.popwindow_tianshu, null);

            DisplayUtil.getBili();

            // -2 is WRAP_CONTENT for width and height; focusable true together with a background
            // drawable lets a touch outside the popup or Back dismiss it.
            mPopupWindow = new PopupWindow(mPopupView,
                    -2,
                    -2, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            TextView tv_mydata = (TextView) mPopupView.findViewById(R.id.tv_mydata);
            tv_mydata.setOnClickListener(this);
            TextView tv_wallet = (TextView) mPopupView.findViewById(R.id.tv_wallet);
            tv_wallet.setOnClickListener(this);
            TextView tv_day07 = (TextView) mPopupView.findViewById(R.id.tv_day07);
            tv_day07.setOnClickListener(this);
            // 缩放动画
            ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(100);

            // 渐变动画
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(100);

            // 设置组合动画（同时播放）
            mPopupAnimSet = new AnimationSet(false);
            // fillAfter keeps the view at full size and opacity once the 100 ms scale-from-centre
            // and fade-in end; false gives each animation its own interpolator.
            mPopupAnimSet.setFillAfter(true);
            mPopupAnimSet.addAnimation(scale);
            mPopupAnimSet.addAnimation(alpha);

        }
        // 执行组合动画
        mPopupView.startAnimation(mPopupAnimSet);
        // 22dp and 55dp are converted to pixels; with TOP|RIGHT gravity they are measured from the
        // window's right and top edges.
        int xoff=DisplayUtil.dip2px(22,NewHomeActivity.this);// 距右边的距离
        int yoff=DisplayUtil.dip2px(55,NewHomeActivity.this);// 距顶部的距离
        mPopupWindow.showAtLocation(rl_pop2, Gravity.TOP|Gravity.RIGHT,xoff,yoff);
    }

    /**
     * 退出监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows the toast and restarts the
            // timer. With presses at 10000 ms and 11500 ms the difference is 1500, so the second
            // press exits; at 10000 ms and 12500 ms the toast shows twice.
            if ((System.currentTimeMillis() - mPressedTime) > 2000) {
                showToast(getResources().getString(R.string.toast_system_exit));
                mPressedTime = System.currentTimeMillis();
            } else {
                AppApplication.getInstance().applicationExit();
            }
        } else {
            // Back is always consumed here; only other keys reach the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 切换城市刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1111 is handled: its province replaces the title city, reloads the home
        // tab and is saved as dycity, while the "location" key is left unchanged.
        switch (resultCode) {
            case 1111:
                if (data != null) {
                    String province = data.getStringExtra("province");
                    tv_reult.setText(" " + province);
                    loadurl(province);
                    SharedPreferencesUtil.saveString("dycity", province);
                }
                break;
        }
    }

    /**
     * Location helper created by startLocation; it reports the result through the callback set
     * below.
     */
    private LocationModel location;
    
    public void startLocation() {
    	location = new LocationModel(this.getApplicationContext());
        location.setLocationcallback(new LocationModel.CallBack() {

            @Override
            public void locaTionSucsee(String city) {
              // On success the city is saved as both dycity and location, shown with a leading
              // space and passed to loadurl.
              if(!"3".equals(mIscheak)){
            	    setCanlicck();
            	  }	
              SharedPreferencesUtil.saveString("dycity", city);
              SharedPreferencesUtil.saveString("location", city);
              tv_reult.setText(" " + city);
              loadurl(city);
            }

            @Override
            public void locaTionFail() {
                if(!"3".equals(mIscheak)){
                	setCanlicck();
              	  }	
                //读取已经定位的城市
                String dycity = SharedPreferencesUtil.readString("dycity", "定位失败");
                if (!dycity.equals("定位失败")) {
                  
                  SharedPreferencesUtil.saveString("dycity", dycity);
                } else {//没有已定位的城市再显示定位失败
                    SharedPreferencesUtil.saveString("dycity", "定位失败");
                }
                tv_reult.setText(" " + dycity);
                loadurl(dycity);
                //读取已经定位的城市
                String location = SharedPreferencesUtil.readString("location", "定位失败");
                if (!location.equals("定位失败")) {
                	SharedPreferencesUtil.saveString("location", location);
                } else {//没有已定位的城市再显示定位失败
                	SharedPreferencesUtil.saveString("location", "定位失败");
                }

            }
        });
        // Starts the lookup; the result arrives later through one of the two callbacks above.
        location.statr();
    }

    /**
     * Sets the static HomeFragment.city to what a fresh HomeFragment's geturl returns for the
     * city, then reloads tab 0's fragment. If that fragment does not exist yet, only the static
     * value changes.
     */
    private void loadurl(String city){
    	TabMenuView tabMenuView = (TabMenuView) fragmentList.get(0).getRootView().findViewById(R.id.tabMenuView);//根据id获取view
        HomeFragment.city =  new HomeFragment().geturl(city);
        HomeFragment fragment = (HomeFragment)tabMenuView.getFragment(0);
        if (fragment != null) {
            fragment.load(city);
        }
    }
/**
* 强制升级，用户未更新时关闭页面
*/
    private void checkup() {
        // Forces the update check; the dialog listener finishes this activity when the reported
        // button status is 6 or 7 and ignores any other status.
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                switch (status) {
                    case 6:
                        finish();
                        break;
                    case 7:
                        finish();
                        break;

                }
            }
        });
    }
    /**
     * viewpager适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Equals the size of fragmentList, which is one page.
            return fragmentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page's root view and returns that same view as the key, which
            // isViewFromObject matches by identity; each time a page is created it also selects
            // tab 0.
            container.addView(fragmentList.get(position).getRootView());
            chosepage(0);
            return fragmentList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
