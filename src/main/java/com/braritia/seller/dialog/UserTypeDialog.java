/*
 * Bottom dialog with two linked wheels: the first picks a user type, and the second picks an
 * identify type that only some user types offer. initDatas fills the fixed type list. typeChange
 * copies the chosen type's options into the shared identifyItems list, which the second wheel's
 * adapter reads. Scrolling the first wheel or calling show re-runs typeChange, so the second wheel
 * mirrors the selected type. Confirm reads both wheel positions, passes the ids to the listener
 * set with setTypeChoiseListener, and dismisses.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import chs.com.dateselecter.wheelview.OnWheelScrollListener;
import chs.com.dateselecter.wheelview.WheelView;
import chs.com.dateselecter.wheelview.adapter.AbstractWheelTextAdapter;

import com.braritia.seller.R;

import java.util.LinkedList;
import java.util.List;

public class UserTypeDialog extends BaseBottomDialog {
	private WheelView typeWheelView ;
	private WheelView identifyTypeWheelView ;
	/**
	 * Type list shown by the first wheel; list order equals wheel index, so confirm and show look
	 * items up by position.
	 */
	private List<ItemData> datas = new LinkedList<>() ;
	private TypeAdapter typeAdapter ;
	private TypeAdapter identifyAdapter ;
	/**
	 * Live backing list of the second wheel; typeChange refills it in place rather than replacing
	 * it, because identifyAdapter keeps this same list reference.
	 */
	private List<ItemData> identifyItems = new LinkedList<>() ;
	private TypeChoiseListener typeChoiseListener ;
	
	public UserTypeDialog(Context context) {
		super(context);
		// Views are bound first because initDatas ends by notifying typeAdapter, which setupViews
		// creates.
		setupViews() ;
		initDatas() ;
	}

	private void setupViews() {
		setContentView(R.layout.dialog_user_type) ;
		setOnClickListener(R.id.cancel_button) ;
		setOnClickListener(R.id.confirm_button) ;
		typeWheelView = (WheelView) bindView(R.id.wv_type) ;
		typeWheelView.setDrawLine(false);
		identifyTypeWheelView = (WheelView) bindView(R.id.wv_identifyType) ;
		identifyTypeWheelView.setDrawLine(false);
		typeAdapter = new TypeAdapter(getContext(), datas) ;
		typeWheelView.setViewAdapter(typeAdapter) ;
		typeWheelView.addScrollingListener(typeOnWheelScrollListener);
		identifyAdapter = new TypeAdapter(getContext(), identifyItems) ;
		identifyTypeWheelView.setViewAdapter(identifyAdapter) ;
	}

	private void initDatas() {
		// Local template list only; each type below gets its own copy through addAll, and the
		// field of the same name is not touched here.
		List<ItemData> identifyItems = new LinkedList<>() ; 
		ItemData personalItem = new ItemData("个人", "p"); 
		identifyItems.add(personalItem) ;
		ItemData enterpriseItem = new ItemData("企业", "q"); 
		identifyItems.add(enterpriseItem) ;
		
		ItemData merchantItem = new ItemData("商户", "5") ;
		merchantItem.identifyItems = new LinkedList<>() ;
		merchantItem.identifyItems.addAll(identifyItems) ;
		datas.add(merchantItem) ;
		ItemData travelDeptItem = new ItemData("旅行社部门", "3") ;
		travelDeptItem.identifyItems = new LinkedList<>() ;
		travelDeptItem.identifyItems.addAll(identifyItems) ;
		datas.add(travelDeptItem) ;
		
		// The types from here on get no identifyItems (left null), so the second wheel is empty
		// while one of them is selected.
		ItemData travelAgencyItem = new ItemData("旅行社", "2") ;
		datas.add(travelAgencyItem) ;
		
		ItemData guideItem = new ItemData("导游", "4") ;
		datas.add(guideItem) ;
		
		typeAdapter.notifyDataSetChanged() ;
	}
	
	@Override
	protected ViewGroup.LayoutParams getDialogParams() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics() ;
		int w = dm.widthPixels ;
		ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT) ;
		return mDilaogParams;
	}

	@Override
	protected void baseDialogOnClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_button:
			dismiss() ;
			break;
		case R.id.confirm_button:
			// The first wheel's index maps straight to the datas position. For a type without
			// options identifyType stays null; otherwise it is the id at the second wheel's index,
			// e.g. the first type with the second wheel at 1 gives ("5", "q").
			ItemData data = datas.get(typeWheelView.getCurrentItem()) ;
			String identifyType = null ;
			if(data.identifyItems != null && data.identifyItems.size() > 0) {
				identifyType = data.identifyItems.get(identifyTypeWheelView.getCurrentItem()).id ;
			}
			typeChoiseListener.choise(data.id, identifyType) ;
			dismiss() ;
			break ;
		default:
			break;
		}
	}
	
	public void show() {
		show(null, null) ;
	}

	/**
	 * A null or unmatched userType selects index 0. typeChange runs before the identify search, so
	 * identifyItems already holds the chosen type's options. An unmatched identifyType leaves the
	 * second wheel at its current position.
	 */
	public void show(String userType, String identifyType) {
		int choiseIndex = 0 ;
		for (int i = 0, size = datas.size(); i < size; i++) {
			ItemData itemData = datas.get(i) ;
			if(itemData.id.equals(userType)) {
				choiseIndex = i ;
				break ;
			}
		}
		typeWheelView.setCurrentItem(choiseIndex);
		ItemData choiseItem = datas.get(choiseIndex) ;
		typeChange(choiseItem);
		for (int i = 0, size = identifyItems.size(); i < size; i++) {
			ItemData itemData = identifyItems.get(i) ;
			if(itemData.id.equals(identifyType)) {
				identifyTypeWheelView.setCurrentItem(i);
				break ;
			}
		}
		super.show();
	}
	
	public void setTypeChoiseListener(TypeChoiseListener typeChoiseListener) {
		this.typeChoiseListener = typeChoiseListener;
	}
	
	private class ItemData {
		public String name ;
		public String id ;
		public List<ItemData> identifyItems ;
		
		public ItemData(String name, String id) {
			this.name = name ;
			this.id = id ;
		}
	}
	
	/**
	 * Reads names straight from the list it was given, so the wheel reflects changes to that list
	 * once notifyDataSetChanged is called.
	 */
	private class TypeAdapter extends AbstractWheelTextAdapter {
		private List<ItemData> items ;
		protected TypeAdapter(Context context, List<ItemData> items) {
			super(context) ;
			this.items = items ;
			setTextColor(0xFF000000);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index).name ;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}
	
	public interface TypeChoiseListener {
		public void choise(String typeId, String identifyTypeId) ;
	}
	
	private OnWheelScrollListener typeOnWheelScrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			ItemData itemData = datas.get(wheel.getCurrentItem()) ;
			typeChange(itemData) ;
			// The new type may offer fewer options than the old index allows; e.g. going from
			// index 1 of a two-option type to a type with none gives count 0, so the wheel resets
			// to 0.
			if(identifyTypeWheelView.getCurrentItem() >= identifyAdapter.getItemsCount()) {			
				identifyTypeWheelView.setCurrentItem(0);
			}
		}
	};

	private void typeChange(ItemData itemData) {
		identifyItems.clear() ;
		if(itemData.identifyItems != null) {
			identifyItems.addAll(itemData.identifyItems) ;			
		}
		identifyAdapter.notifyDataSetChanged() ;
	}
	
}
