/*
 * Base activity that gives subclasses a FragmentUtils and a translucent status bar tint manager,
 * both made in onCreate. Every start and finish applies transition animations supplied by the
 * subclass, and the click helpers route clicks from views found by id to baseActivityViewOnClick.
 */
package com.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.core.utils.FragmentUtils;
import com.core.utils.SystemBarTintManager;

public abstract class  BaseActivity extends FragmentActivity {
	protected FragmentUtils mFragmentUtils;
	protected SystemBarTintManager mSystemBarTintManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentUtils = new FragmentUtils(getSupportFragmentManager());
		mSystemBarTintManager = SystemBarTintManager.getTranslucentStatubarInstance(this);
	}
	protected abstract int getActivityOpenEnterAnimation();
	protected abstract int getActivityOpenExitAnimation();
	protected abstract int getActivityCloseEnterAnimation();
	protected abstract int getActivityCloseExitAnimation();

	/**
	 * Returns 0 before onCreate has run.
	 */
	public final int getStatusBarHeight(){
		return mSystemBarTintManager == null?0:mSystemBarTintManager.getSystemBarConfig().getStatusBarHeight();
	}

	public void setStatusBarColor(int bgColor){
		if(mSystemBarTintManager != null)
			mSystemBarTintManager.setStatusBarTintColor(bgColor);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition has to follow the start or finish call directly to replace the
		// default transition.
		overridePendingTransition(getActivityOpenEnterAnimation(), getActivityOpenExitAnimation());
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(getActivityOpenEnterAnimation(), getActivityOpenExitAnimation());
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(getActivityOpenEnterAnimation(), getActivityOpenExitAnimation());
	}

	@Override
	public void finish() {
		super.finish();
		// Subclasses return false from hasFinishAnima to keep the system's close animation.
		if(hasFinishAnima())
			overridePendingTransition(getActivityCloseEnterAnimation(), getActivityCloseExitAnimation());
	}

	protected boolean hasFinishAnima(){
		return true;
	}

	/**
	 * The id must exist in the content view; otherwise findViewById returns null and setting the
	 * listener throws NullPointerException.
	 */
	protected final View setOnClickListener(int id){
		View view = findViewById(id);
		view.setOnClickListener(mOnClickListener);
		return view;
	}

	protected final View setOnClickListener(View v,int id){
		View view = v.findViewById(id);
		view.setOnClickListener(mOnClickListener);
		return view;
	}

	/**
	 * Shared by every view wired through setOnClickListener.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			baseActivityViewOnClick(v);
		}
	};

	/**
	 * Unchecked cast: a wrong target type fails with ClassCastException where the result is
	 * assigned.
	 */
	public <T> T bindView(int id){
		return (T)findViewById(id);
	}

	public <T> T bindView(View v,int id){
		return (T)v.findViewById(id);
	}


	protected void baseActivityViewOnClick(View v){

	}

}
