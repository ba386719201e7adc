/*
 * Base for fragments: onAttach keeps the host activity, application and current user; onCreateView
 * inflates the layout whose id comes from the "LayoutId" argument or the constructor and then
 * calls the initView and initListener hooks; onActivityCreated calls initData either at once or
 * after delayTime milliseconds through a Handler. showTopBtn sets which MainActivity top-bar views
 * are visible from the cached login state and volunteer type. Every lifecycle step is logged under
 * the runtime subclass name.
 */
package com.bratato.volunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valmevik.util.CacheHelper;
import com.bratato.bean.User;

public class BaseFragment extends Fragment {
	public Activity _this;
	public User currentUser;
	public GlobalApplication application;
	protected boolean isCreated = false;
	protected ProgressBar mProgressLoad;

	/**
	 * Milliseconds before initData runs; zero or a negative value runs it directly in
	 * onActivityCreated.
	 */
	public int delayTime = 900;
	public int layout_id = 0;

	public String userName;
	public String userPsw;

	public LayoutInflater inflater;
	public View rootView;
	public MainActivity mainActivity;

	public BaseFragment() {
	}

	public BaseFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	public BaseFragment(int layoutid) {
		super();
		this.layout_id = layoutid;
	}

	/**
	 * showTopBtn dereferences mainActivity, so it must be set here or by the constructor before
	 * that call.
	 */
	public void setOutFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setDelayTime(int time) {
		this.delayTime = time;
	}

	public void showTopBtn() {

		mainActivity.tv_region.setVisibility(View.INVISIBLE);
		mainActivity.tv_show_map.setVisibility(View.INVISIBLE);

		// When logged in ("1"), registration is hidden and the help button shows only for
		// volunteer types other than 1, 2 and 3; otherwise help is hidden and registration shown.
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			mainActivity.tv_regs.setVisibility(View.INVISIBLE);
	
			if ("2".equals(CacheHelper.getFromCacheAsString("volunteer_type"))
					|| "3".equals(CacheHelper
							.getFromCacheAsString("volunteer_type"))
					|| "1".equals(CacheHelper
							.getFromCacheAsString("volunteer_type"))) {
				mainActivity.tv_show_help.setVisibility(View.INVISIBLE);
			}else {
				mainActivity.tv_show_help.setVisibility(View.VISIBLE);

			}	
			
		} else {
			mainActivity.tv_show_help.setVisibility(View.INVISIBLE);
			mainActivity.tv_regs.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_this = activity;
		application = (GlobalApplication) _this.getApplication();
		currentUser = GlobalApplication.getCurrentUser();
		toLog("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
		toLog("onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		toLog("onCreateView");
		this.inflater = inflater;
		// A "LayoutId" argument wins over the constructor value; if both are 0 no view is inflated
		// and rootView keeps its earlier value.
		if (getArguments() != null)
			layout_id = getArguments().getInt("LayoutId");
		if (layout_id != 0)
			rootView = inflater.inflate(layout_id, null);

		// The hooks run after inflation so subclasses can look up their views in rootView.
		initView();
		initListener();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		toLog("onActivityCreated");
		if (delayTime > 0) {
			// The Handler is created on the thread running this callback, so initData later runs
			// on that thread's looper.
			new MyHandler().sendEmptyMessageDelayed(0, delayTime);
		} else
			initData();
	}

	public void initView() {

	}

	public void initData() {
	}

	public void initListener() {
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		toLog("onStart");
	}

	@Override
	public void onResume() {

		super.onResume();
		toLog("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		toLog("onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		toLog("onStop");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		toLog("onDestroy");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		toLog("onDestroyView");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		toLog("onDetach");
	}

	public void toLog(String msg) {
		Log.i(getClass().getName(), msg);
	}
}
