/*
 * Shows a paged, pull-to-refresh list of wallet transaction rows that can be filtered through a
 * popup on the title bar. Each request goes to WallerModel.queryDetails with a page number, a type
 * code ("-1", "1" or "0") and a tag. loaddata handles results by tag: "WallerDetails111" replaces
 * the adapter contents and "WallerDetails222" appends to them. pagenum and type are shared between
 * the filter popup and the refresh handler: a filter change or a pull-down resets pagenum to 1,
 * and a pull-up increments it. Tapping a row opens DetailsedActivity with that row as the "bean"
 * extra.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.pullrefrash.PullToRefreshBase;
import com.mf.framework.pullrefrash.PullToRefreshListView;
import com.mf.model.WallerModel;
import com.mf.model.bean.DetailsWallerBean;
import com.mf.util.DateUtil;
import com.mf.util.DisplayUtil;
import com.mf.util.TextUtil;
import com.braritia.seller.R;

import java.util.List;

public class DetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv_details;

	private LinearLayout layout_right_title_bar;

	private PopupWindow mPopupWindow;
	AnimationSet mPopupAnimSet;
	private CommonAdapter adapter;
	View mPopupView;
	private TextView textView_right_title_bar1;
	private WallerModel wallDetails;
	private int pagenum=1;//分页页数
	/*-1全部
	1返还款
	0现金
	传个 -1,0,1去查
	*/
	private String type="-1";
	@Override
	protected void initView() {
		setContentView(R.layout.activity_details);
		lv_details = (PullToRefreshListView) findViewById(R.id.lv_details);
		layout_right_title_bar=(LinearLayout) findViewById(R.id.layout_right_title_bar);
		textView_right_title_bar1=(TextView) findViewById(R.id.textView_right_title_bar);
		// The adapter starts with null data and is filled later by loaddata; convert binds one
		// Details item to a reused row view.
		adapter = new CommonAdapter<DetailsWallerBean.Details>(getApplication(),null, R.layout.item_details) {
			@Override
			public void convert(ViewHolder helper, final DetailsWallerBean.Details item) {
				if (item!=null) {
					if (item.createDate!=null) {
						// createDate holds seconds since the epoch, so it is multiplied by 1000 to
						// get milliseconds, e.g. "1500000000" becomes 1500000000000; a non-numeric
						// value makes Long.parseLong throw.
						helper.setText(R.id.tv_week,DateUtil.getWeekDate(Long.parseLong(item.createDate)*1000));
						helper.setText(R.id.tv_data,DateUtil.longToDate2(item.createDate));
					}
					
					helper.setText(R.id.tv_details, item.orderId);
					// The first character of payAmount decides the sign, e.g. "-12.5" gives "-"
					// and is shown in red; payAmount must be non-null and non-empty here.
					String paytype=(String) item.payAmount.subSequence(0, 1);
					TextView tv_money = (TextView) helper.getView(R.id.tv_money);
					// Type "1" rows use a 元 suffix: negative amounts keep their own minus sign and
					// positive ones get an explicit "+".
					if ("1".equals(item.type)) {
						if ("-".equals(paytype)) {
							tv_money.setTextColor(getResources().getColor(R.color.red));
							tv_money.setText(TextUtil.get2format(item.payAmount)+"元");
						}else {
							tv_money.setTextColor(getResources().getColor(R.color.green));
							tv_money.setText("+"+TextUtil.get2format(item.payAmount)+"元");
						}
					}
					// Type "0" rows use a ￥ prefix, with the same red and green split by sign.
					if ("0".equals(item.type)) {
						if ("-".equals(paytype)) {
							tv_money.setTextColor(getResources().getColor(R.color.red));
							tv_money.setText("￥"+TextUtil.get2format(item.payAmount));
						}else {
							tv_money.setTextColor(getResources().getColor(R.color.green));
							tv_money.setText("￥ +"+TextUtil.get2format(item.payAmount));
						}
					}
					// The listener is set again on every bind, so a recycled row opens the item it
					// currently shows and not the one it showed first.
					helper.getView(R.id.rl_context).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getApplication(), DetailsedActivity.class).putExtra("bean", item));
						}
					});
				}
			}
		};
		
		lv_details.setAdapter(adapter);
		wallDetails = new WallerModel(this);
	}

	

	@Override
	protected void initListener() {
		// BOTH enables pull-down and pull-up; onRefresh tells them apart by the current mode.
		lv_details.setMode(PullToRefreshBase.Mode.BOTH);
		lv_details.setOnRefreshListener(this);
		layout_right_title_bar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The first load asks for page 1 of every type and uses the replace tag, so it fills an
		// empty list.
		wallDetails.queryDetails(""+pagenum, "-1", "WallerDetails111");
	}
	/**
	 * list must not be null. An empty first page shows a toast and clears the rows; an empty later
	 * page only shows a toast. The refresh indicator is stopped whatever the tag is.
	 */
	public void loaddata(List<DetailsWallerBean.Details> list,String tag){
		if ("WallerDetails111".equals(tag)) {
			if (list.size()==0) {
				showToast("暂时没有信息...");
			}
			adapter.setmDatas(list);
		}else if ("WallerDetails222".equals(tag)) {
			if (list.size()==0) {
				showToast("没有更多信息...");
			}else{
				adapter.addlist(list);
			}
		}
		lv_details.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		// One handler serves both the title-bar button and the three popup entries, because
		// showPopup registers this activity as their listener.
		switch (v.getId()) {
		
		case R.id.layout_right_title_bar:
			showPopup(layout_right_title_bar);
			break;
		case R.id.tv_total:
			textView_right_title_bar1.setText("全部 ");
			query("-1");
			
			break;
		case R.id.tv_gold:
			textView_right_title_bar1.setText("返还款 ");
			query("1");
			break;
		case R.id.tv_money:
			textView_right_title_bar1.setText("现金 ");
			query("0");
			break;

		default:
			break;
		}
	}
	private void query(String ty){
		// mPopupWindow is non-null here because query is reached only from popup entries, which
		// exist only after showPopup has built the window.
		mPopupWindow.dismiss();
		// Resetting the page and storing the type lets later pull-ups fetch further pages of the
		// same filter.
		pagenum = 1;
		type=ty;
		wallDetails.queryDetails(""+pagenum, type, "WallerDetails111");
	}
	private void showPopup(LinearLayout rl_pop) {
		int hight;
		// The popup, its listeners and its animation are built once on the first tap and then
		// reused.
		if (mPopupWindow == null) {
			mPopupView = View.inflate(this, R.layout.popwindow_details, null);
			// The window height is 280 px when DisplayUtil.getBili() exceeds 2, otherwise 180 px.
			if (DisplayUtil.getBili()>2) {
				hight=280;
			}else {
				hight=180;
			}
			mPopupWindow = new PopupWindow(mPopupView,  ViewGroup.LayoutParams.WRAP_CONTENT, hight, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());

			TextView tv_total = (TextView) mPopupView.findViewById(R.id.tv_total);
			tv_total.setOnClickListener(this);
			TextView tv_gold = (TextView) mPopupView.findViewById(R.id.tv_gold);
			tv_gold.setOnClickListener(this);
			TextView tv_money = (TextView) mPopupView.findViewById(R.id.tv_money);
			tv_money.setOnClickListener(this);
			// The menu grows from zero to full size around its centre while fading in, both over
			// 500 ms; AnimationSet(false) keeps each child's own interpolator, and fill-after
			// holds the end state.
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(500);
			mPopupAnimSet = new AnimationSet(false);
			mPopupAnimSet.setFillAfter(true);
			mPopupAnimSet.addAnimation(scale);
			mPopupAnimSet.addAnimation(alpha);
		}
		// The animation restarts each time the popup is shown, not only the first time.
		mPopupView.startAnimation(mPopupAnimSet);
		// The popup is placed below the title-bar layout, shifted 20 px left and 15 px down.
		mPopupWindow.showAsDropDown(rl_pop,-20,15);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 with the replace tag; pull-up moves to the next page with the
		// append tag, keeping the current type.
		if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START){
			pagenum = 1;
			wallDetails.queryDetails("1", type, "WallerDetails111");
		}else if( refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_END){
			pagenum++;
			wallDetails.queryDetails(""+pagenum, type, "WallerDetails222");
		}
	}

}
