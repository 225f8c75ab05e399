/*
 * addTab registers each tab's fragment class, arguments and tag. onTabChanged runs one transaction
 * that detaches the previous fragment and attaches or creates the chosen one. Fragments are looked
 * up by tag, so fragments kept after a restore are reused rather than made again. mLastTab is the
 * only state the two methods share, and it makes a repeated change do nothing.
 */
package com.sylato.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows one fragment per tab of a TabHost in a container: the tab's fragment is made the first
 * time the tab is chosen, and the tab left is detached.
 */
public class TabManager implements TabHost.OnTabChangeListener {
	private final Activity mActivity;
	private final FragmentManager mManager;
	private final TabHost mTabHost;
	private final int mContainerId;
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	private TabInfo mLastTab;

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Null until the tab is first chosen, unless a restored fragment was found by its tag.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public TabManager(Activity activity, FragmentManager manager, TabHost tabHost, int containerId) {
		mActivity = activity;
		mManager = manager;
		mTabHost = tabHost;
		mContainerId = containerId;
		mTabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The TabHost only switches; the content is the fragment, so each tab gets an empty view.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mActivity);
			}
		});
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// A fragment kept from a saved state is detached until its tab is chosen.
		info.fragment = mManager.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			mManager.beginTransaction().detach(info.fragment).commit();
		}
		mTabs.put(tag, info);
		mTabHost.addTab(tabSpec);
		// The first tab is the current one; it is shown even where the TabHost didn't report it.
		if (mLastTab == null && tag.equals(mTabHost.getCurrentTabTag())) {
			onTabChanged(tag);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = mTabs.get(tabId);
		// Choosing the tab already shown does nothing, and no transaction is made.
		if (mLastTab == newTab) {
			return;
		}
		FragmentTransaction ft = mManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			// Detaching keeps the fragment in the manager but drops its view, so switching back
			// keeps its state.
			ft.detach(mLastTab.fragment);
		}
		if (newTab != null) {
			if (newTab.fragment == null) {
				// Created from its class name and the tab's arguments, and added under the tab's
				// tag so findFragmentByTag finds it after a restore.
				newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
		}
		// An unknown tabId leaves newTab null: the old tab is detached, nothing is shown, and
		// mLastTab becomes null.
		mLastTab = newTab;
		// commit schedules the transaction, so it is applied later rather than at once.
		ft.commit();
	}
}
