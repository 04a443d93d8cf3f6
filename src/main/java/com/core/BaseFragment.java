/*
 * Base fragment that builds its view once and reuses it when the view is recreated, unless
 * isCacheView returns false, and lets the subclass fill it in initViewData every time. It also
 * supplies a FragmentUtils and click helpers that route to baseFragmentViewOnclick.
 */
package com.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.core.utils.FragmentUtils;

public abstract class  BaseFragment extends Fragment {
	protected FragmentUtils mFragmentUtils;
	protected View rootView;
	protected View.OnClickListener viewOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			baseFragmentViewOnclick(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the hosting activity's manager, not this fragment's child manager.
		mFragmentUtils = new FragmentUtils(getActivity().getSupportFragmentManager());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onCreateView();
		if(isCacheView()){
			if(rootView == null){
				rootView = createView(inflater, container);
			}else{
				// A cached view still attached to its old parent must be removed first, because
				// adding a view that already has a parent throws IllegalStateException.
				ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
				if (mViewGroup != null) {
					mViewGroup.removeView(rootView);
				}
			}
			// Also runs on the cached view, so initViewData must cope with being called again on a
			// view it already set up.
			initViewData(rootView,savedInstanceState);
			return rootView;
		}else{
			View view = createView(inflater, container);
			initViewData(view,savedInstanceState);
			return view;
		}
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container);
	protected abstract void initViewData(View view, Bundle savedInstanceState);
	protected void onCreateView(){
	}
	protected boolean isCacheView(){
		return true;
	}

	protected final View setOnClickListener(int id){
		// Searches the activity's whole view tree rather than rootView, so this fragment's views
		// are found only once they are attached.
		View view = getActivity().findViewById(id);
		view.setOnClickListener(viewOnclickListener);
		return view;
	}

	protected final View setOnClickListener(View v, int id){
		View view = v.findViewById(id);
		view.setOnClickListener(viewOnclickListener);
		return view;
	}

	protected void baseFragmentViewOnclick(View v){

	}

	public <T>T bindView(View v,int id){
		return (T)v.findViewById(id);
	}

	protected final void setViewTopMargin(View v,int top) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		if (layoutParams instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) layoutParams).topMargin = top;
		} else if (layoutParams instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) layoutParams).topMargin = top;
		} else if (layoutParams instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) layoutParams).topMargin = top;
		} else if (layoutParams instanceof TableLayout.LayoutParams) {
			((TableLayout.LayoutParams) layoutParams).topMargin = top;
		}
		// Setting the params again requests a new layout so the margin takes effect; params of any
		// other type are set back unchanged.
		if (layoutParams != null) {
			v.setLayoutParams(layoutParams);
		}
	}
}
