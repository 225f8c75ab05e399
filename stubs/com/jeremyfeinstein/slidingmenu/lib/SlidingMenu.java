/*
 * Stand-in for the SlidingMenu library: the menu (behind view) slides over the left of the
 * content, leaving the behind offset of the content visible; toggle/showContent switch it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View mBehind;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View behind) {
		mBehind = behind;
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
		mBehind.requestLayout();
	}

	public boolean isMenuShowing() {
		return mBehind != null && mBehind.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		mBehind.setVisibility(View.VISIBLE);
		mBehind.bringToFront();
	}

	public void showContent() {
		mBehind.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * These setters do nothing in this stub, unlike the SlidingMenu library, where they set the
	 * touch mode, shadow and fade of the menu.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOffsetFadeDegree(float degree) {
	}
}
