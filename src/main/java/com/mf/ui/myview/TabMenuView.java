/*
 * Builds a bottom tab bar from TabMenuBean entries and swaps fragments in a container as tabs are
 * chosen. init creates one vertical item per entry, holding an image, a label and, in underline
 * style, a thin marker, and tags each item with its index. select restyles the old and new items
 * by those child positions, then shows the tab's fragment, which is created once and cached. Taps
 * go through the shared click listener, which lets an OnTabChangeListener veto a change before
 * select runs and notifies it after. setType must be called before init to affect the built items.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.framework.screenpercent.PercentLayoutHelper;
import com.mf.framework.screenpercent.PercentLinearLayout;
import com.mf.ui.myview.bean.TabMenuBean;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 底部菜单
 * 
 */
public class TabMenuView extends LinearLayout {
	/**
	 * TYPE_UNDER_LINE adds a selection bar under each tab; TYPE_DEFAULT relies only on the image's
	 * selected state and the text color.
	 */
	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_UNDER_LINE = 2;
	private int type = TYPE_DEFAULT;

	/**
	 * Read once from XML attributes in the two-argument constructor. When tab_padding is positive,
	 * it overrides the per-side values everywhere they are used.
	 */
	private int tab_padding, tab_paddingLeft, tab_paddingRight, tab_paddingTop,
			tab_paddingBottom;

	private OnTabChangeListener onTabChangeListener;
	private FragmentActivity activity;
	private Context context;
	private int contentId;
	private ArrayList<TabMenuBean> list;
	private int selectedColor;
	private int defaultColor;
	/**
	 * -1 means no tab is selected yet, which tells select there is no previous item to restyle.
	 */
	private int nowIndex = -1;

	/**
	 * Keyed by fragment class name plus tab index, so two tabs sharing one fragment class still
	 * get separate instances.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private ArrayList<LinearLayout> itemViews = new ArrayList<LinearLayout>();

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View layout) {
			// The tag is the Integer index set in init. Tapping the current tab is ignored, so
			// onChangeBefore and onChangeAfter fire only for real changes.
			int index = Integer.parseInt(layout.getTag().toString());
			if (index != nowIndex) {
				if (onTabChangeListener != null) {
					boolean canChange = onTabChangeListener.onChangeBefore(index);
					if (!canChange) {
						return;
					}
				}
				select(index);
				if (onTabChangeListener != null) {
					onTabChangeListener.onChangeAfter(index);
				}
			}
		}
	};

	public TabMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 获得自定义类的属性
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TabMenuView);

		// 获得tab与边缘的距离, 由像素值换算为dp值
		float scale = context.getResources().getDisplayMetrics().density;
		// getDimension returns pixels, so 24px at density 2.0 gives (int)(12 + 0.5) = 12.
		tab_padding = (int) (array.getDimension(R.styleable.TabMenuView_tab_padding,
				0) / scale + 0.5f);
		tab_paddingLeft = (int) (array.getDimension(
				R.styleable.TabMenuView_tab_paddingLeft, 0) / scale + 0.5f);
		tab_paddingRight = (int) (array.getDimension(
				R.styleable.TabMenuView_tab_paddingRight, 0) / scale + 0.5f);
		tab_paddingTop = (int) (array.getDimension(
				R.styleable.TabMenuView_tab_paddingTop, 0) / scale + 0.5f);
		tab_paddingBottom = (int) (array.getDimension(
				R.styleable.TabMenuView_tab_paddingBottom, 0) / scale + 0.5f);
		array.recycle();
	}

	public TabMenuView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Selects the first tab, with black normal text and red selected text.
	 */
	public void init(FragmentActivity activity, ArrayList<TabMenuBean> list,
			int contentId) {
		init(activity, list, contentId, 0, Color.BLACK, Color.RED);// 默認第一個選
	}

	public void init(FragmentActivity activity, ArrayList<TabMenuBean> list,
			int contentId, int defaultColor, int selectedColor) {
		init(activity, list, contentId, 0, defaultColor, selectedColor);
	}

	public void init(FragmentActivity activity, ArrayList<TabMenuBean> list,
			int contentId, int index, int defaultColor, int selectedColor) {
		// If any guard fails, nothing is built and nowIndex stays -1, so later select or
		// getFragment calls have no items or list to work with.
		if (activity != null && list != null && contentId > 0) {
			this.activity = activity;
			this.contentId = contentId;
			this.selectedColor = selectedColor;
			this.defaultColor = defaultColor;
			this.list = list;
			for (int i = 0; i < list.size(); i++) {
				TabMenuBean bottomMenuData = list.get(i);

				PercentLinearLayout itemLayout = new PercentLinearLayout(context);
				ImageView image = new ImageView(context);
				image.setClickable(false);
				// 设置按下时改变的图片背景
				image.setBackgroundResource(bottomMenuData.getImage());

				PercentLinearLayout.LayoutParams imgParams = new PercentLinearLayout.LayoutParams(
						0, 0);
				// Values above 1 are taken as pixels and values in (0, 1] as a fraction of the
				// parent, so 0.5 gives half the width. Zero or negative leaves the size at 0.
				float imgW = bottomMenuData.getImageW();
				if (imgW > 1){
					imgParams.width = (int) imgW;
				}else if (imgW > 0 && imgW <= 1){
					imgParams.getPercentLayoutInfo().widthPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(imgW, true);
				}
				float imgH = bottomMenuData.getImageH();
				if (imgH > 1){
					imgParams.height = (int) imgH;
				}else if (imgH > 0 && imgH <= 1){
					imgParams.getPercentLayoutInfo().heightPercent = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(imgH, true);
				}

				// The top margin goes on the image and the bottom margin on the label, so the
				// padding surrounds the whole stacked item.
				if (tab_padding > 0)
					imgParams.setMargins(0, tab_padding, 0, 0);
				else if (tab_paddingTop > 0)
					imgParams.setMargins(0, tab_paddingTop, 0, 0);

				itemLayout.addView(image, imgParams);

				// 在底部tab子项中插入文本
				TextView text = new TextView(context);
				text.setClickable(false);
				text.setTextColor(defaultColor);
				text.setText(bottomMenuData.getText());
				float textSize = bottomMenuData.getTextSize();
				if (textSize > 0)
					text.setTextSize(textSize);
				LayoutParams textParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (tab_padding > 0)
					textParams.setMargins(0, 0, 0, tab_padding);
				else if (tab_paddingBottom > 0)
					textParams.setMargins(0, 0, 0, tab_paddingBottom);

				itemLayout.addView(text, textParams);

				// 当样式为下划线时 添加
				if (type == TYPE_UNDER_LINE) {
					View selectTipView = new View(context);
					selectTipView.setBackgroundColor(selectedColor);
					android.widget.LinearLayout.LayoutParams selectTipParams = new android.widget.LinearLayout.LayoutParams(
							android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
							5);
					selectTipView.setLayoutParams(selectTipParams);
					// 4 is View.INVISIBLE: the marker is hidden but still takes its 5px height, so
					// items do not shift when it appears.
					selectTipView.setVisibility(4);
					itemLayout.addView(selectTipView);
				}

				// The tag carries the index that the click listener parses back, and itemViews
				// stores items in the same order, so both index into list the same way.
				itemLayout.setTag(i);
				itemLayout.setWeightSum(1);
				itemLayout.setOrientation(LinearLayout.VERTICAL);
				// 创建一个LinearLayout.LayoutParams对象
				// 该对象的width设为ViewGroup.LayoutParams.MATCH_PARENT
				// height设为ViewGroup.LayoutParams.WRAP_CONTENT
				// 并且设置每一个子项的权重为1
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, 1);
				// A positive tab_padding gives equal left and right margins; otherwise the
				// separate left and right attributes apply.
				if (tab_padding > 0) {
					params.setMargins(tab_padding, 0, tab_padding, 0);
				} else {
					params.setMargins(tab_paddingLeft, 0, tab_paddingRight, 0);
				}
				itemLayout.setLayoutParams(params);
				itemLayout.setClickable(true);
				itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				itemLayout.setOnClickListener(listener);
				addView(itemLayout);
				itemViews.add(itemLayout);
			}

			select(index);
		}
	}

	/**
	 * index must be within the built items. Child positions 0, 1 and 2 must match the order in
	 * which init adds the image, label and marker. getChildAt(2) returns null in default style,
	 * which is why the marker is checked.
	 */
	public void select(final int index) {
		if(nowIndex>=0){
			LinearLayout layoutOld = itemViews.get(nowIndex);
			ImageView imageOld = (ImageView) layoutOld.getChildAt(0);
			imageOld.setSelected(false);
			TextView textOld = (TextView) layoutOld.getChildAt(1);
			textOld.setTextColor(defaultColor);
			View selectTipOld = layoutOld.getChildAt(2);
			if (selectTipOld != null) {
				selectTipOld.setVisibility(4);
			}
		}
		LinearLayout layout = itemViews.get(index);
		ImageView image = (ImageView) layout.getChildAt(0);
		image.setSelected(true);
		TextView text = (TextView) layout.getChildAt(1);
		text.setTextColor(selectedColor);
		View selectTip = layout.getChildAt(2);
		if (selectTip != null) {
			// 0 is View.VISIBLE.
			selectTip.setVisibility(0);
		}

		Class<Fragment> fragmentCls = list.get(index).getFragmentCls();
		Fragment fragment = fragments.get(fragmentCls.getName() + index);
		// Created by reflection on first visit, so each fragment class needs a public no-argument
		// constructor; later visits reuse the cached instance.
		if (fragment == null) {
			try {
				fragment = fragmentCls.newInstance();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			fragments.put(fragmentCls.getName() + index, fragment);
		}
		FragmentManager fm = activity.getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();

		FrameLayout content = (FrameLayout) activity.findViewById(contentId);
		// Without a FrameLayout at contentId, the transaction is committed with no change, but the
		// styling and nowIndex still change.
		if (content != null) {
			transaction.replace(contentId, fragment);
		}

		// commitAllowingStateLoss lets a tab switch go through even after the activity has saved
		// its state, at the cost of that change possibly not being restored.
		transaction.commitAllowingStateLoss();
		nowIndex = index;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Valid only after init has selected a tab, since nowIndex is used as a list index.
	 */
	public Fragment getFragment() {
		Class<Fragment> fragmentCls = list.get(nowIndex).getFragmentCls();
		Fragment fragment = fragments.get(fragmentCls.getName() + nowIndex);

		return fragment;
	}

	/**
	 * Returns null for a tab that has not been selected yet, because fragments are only created in
	 * select.
	 */
	public Fragment getFragment(int index) {
		Class<Fragment> fragmentCls = list.get(index).getFragmentCls();
		Fragment fragment = fragments.get(fragmentCls.getName() + index);
		return fragment;
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	public interface OnTabChangeListener {
		//切换前调用，返回true 切换 false 不切换
		boolean onChangeBefore(int index);
		/**
		 * Called after select has restyled the tabs and committed the fragment change.
		 */
		void onChangeAfter(int index);
	}

	public int getIndex() {
		return nowIndex;
	}
 }
