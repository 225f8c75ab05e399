/*
 * Hosts two tabs, "by_time" and "by_device", each backed by a PhotoGridFragment that TabManager
 * places in realtabcontent. Both tabs receive the same "key" value, taken from this fragment's own
 * arguments. The selected tab's tag is saved in onSaveInstanceState and restored in
 * onActivityCreated.
 */
package com.sylato.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseContentFragment;
import com.sylato.base.TabManager;

public class PhotoManageFragment extends BaseContentFragment {
	private TabHost mTabHost;
	private TabManager mTabManager;
	private int trandata;
	private View prepareTabView(Context context, int resID) {
		View v = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
		TextView tv = (TextView) v.findViewById(R.id.tvTitle);
		tv.setText(resID);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setup() must run before any tab is added. mTabHost was found in onCreateView, which runs
		// before this method.
		mTabHost.setup();
		
		mTabManager = new TabManager(getActivity(), getChildFragmentManager(),
				mTabHost, R.id.realtabcontent);
		Bundle bp=new Bundle();
		bp.putInt("key", trandata);
		mTabManager.addTab(mTabHost.newTabSpec("by_time").setIndicator(
				prepareTabView(getActivity(), R.string.by_time)),
				PhotoGridFragment.class, bp);
		mTabManager.addTab(
				mTabHost.newTabSpec("by_device").setIndicator(
						prepareTabView(getActivity(), R.string.by_device)),
				PhotoGridFragment.class, bp);
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_title);
		// Requires an arguments bundle that carries "key".
		trandata=getArguments().getInt("key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.photos_main, null);
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		return v;
	}

	/**
	 * Every key is reported as handled; only back does anything, opening or closing the sliding
	 * menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			toggleSlidingMenu();
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}
}
