/*
 * Stand-in for the SlidingMenu library's fragment activity: the window holds a SlidingMenu with
 * the behind view (the menu) and the activity's content.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;

	/**
	 * The SlidingMenu library throws unless onCreate set both content views; this stub checks
	 * nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void setBehindContentView(int layoutResId) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, mSlidingMenu, false));
	}

	@Override
	public void setContentView(int layoutResId) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResId, mSlidingMenu, false));
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}
}
