/*
 * Shows or hides two shade views according to the scroll position. The shades are recomputed after
 * setParam, after each scroll and after each layout. Nothing happens until setParam supplies the
 * menu and the shades.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The sideways-scrolling top menu of the live view: the left and right shades show while menu
 * items lie hidden past that edge.
 */
public class HorizontalMenuScrollView extends HorizontalScrollView {
	private int mScreenWidth;
	private LinearLayout mMenu;
	private View mShadeLeft;
	private View mShadeRight;
	private View mColumn;

	public HorizontalMenuScrollView(Context context) {
		super(context);
	}

	public HorizontalMenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * column is the bar that holds this view; its width, or the screen's before layout, is how much
	 * of the menu shows.
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout menu, View shadeLeft, View shadeRight,
			View column) {
		mScreenWidth = screenWidth;
		mMenu = menu;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
		mColumn = column;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Widths are 0 before layout, so the shades are recomputed here once sizes are known.
		updateShades();
	}

	private void updateShades() {
		// Ignores scroll and layout calls that come before setParam.
		if (mMenu == null) {
			return;
		}
		// Visible width: the column's width once it is laid out, otherwise the screenWidth given
		// to setParam.
		int shown = mColumn != null && mColumn.getWidth() > 0 ? mColumn.getWidth() : mScreenWidth;
		mShadeLeft.setVisibility(getScrollX() > 0 ? VISIBLE : GONE);
		// The right shade shows while the menu extends past the visible right edge. Example: a 900
		// px menu, 360 px shown, scrolled 500: 900 > 860, so it shows; at scroll 540 it hides.
		mShadeRight.setVisibility(mMenu.getWidth() > getScrollX() + shown ? VISIBLE : GONE);
	}
}
