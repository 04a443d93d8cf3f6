/*
 * Base fragment that inflates getBaseLayoutId() into baseView without attaching it to the
 * container, then runs initView, initListener and initData in that order before returning it.
 * baseView is set before initView, so subclasses look up their views through it.
 */
package com.mf.framework.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类: baseView is inflated from getBaseLayoutId(), then initView, initListener and
 * initData run.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(getBaseLayoutId(), container, false);
		initView();
		initListener();
		initData();
		return baseView;
	}

	protected abstract int getBaseLayoutId();

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	public void showToast(String msg) {
		// Needs the fragment attached, since the toast's context comes from getActivity().
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
