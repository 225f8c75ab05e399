/*
 * ViewPager whose height is the tallest child's height times rowNum. Each child is measured with
 * the pager's width spec and an unspecified height; a tallest child of 80px with rowNum 3 gives an
 * exact 240px. rowNum starts at 0, giving zero height until setRowNum is called, and a new value
 * is used on the next measure pass. A move event asks the parent not to intercept the drag.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class SteViewPage extends ViewPager {

	/**
	 * Number of child heights stacked to form the pager's height.
	 */
	private int rowNum;

	public SteViewPage(Context context) {
		super(context);
	}

	public SteViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.v("", "  SteViewPage  dispatchKeyEvent  ");

		return super.dispatchKeyEvent(event);
	}

	public int getRowNum() {
		return rowNum;
	}

	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.v("", "  SteViewPage    onInterceptTouchEvent");

		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight = 0;
		// 取最高子视图的高度
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			int h = view.getMeasuredHeight();
			if (h > measureHeight) {
				measureHeight = h;
			}

		}
		// 高度为最高子视图高度乘以行数
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				measureHeight * rowNum, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.v("", "  SteViewPage   onPageScrolled ");
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("", "  SteViewPage  onTouchEvent  ");
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(event);
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

}
