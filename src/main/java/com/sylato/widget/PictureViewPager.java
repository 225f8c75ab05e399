/*
 * ViewPager whose paging can be switched off: while canTouch is false, key events, interception
 * and touch all return false without reaching ViewPager, so pages neither swipe nor respond to
 * keys. While enabled, a move event asks the parent not to intercept, so a scrolling ancestor
 * cannot take over the drag.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class PictureViewPager extends ViewPager{
	
	/**
	 * Starts true; a change applies from the next event.
	 */
	private boolean canTouch = true;
	
	public void setCanTouch(boolean canTouch){
		this.canTouch = canTouch;
	}

	public PictureViewPager(Context context) {
		super(context);
	}
	public PictureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.v("", "  PictureViewPager  dispatchKeyEvent  ");

		return canTouch?super.dispatchKeyEvent(event):false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.v("", "  PictureViewPager    onInterceptTouchEvent");

		return canTouch? super.onInterceptTouchEvent(event):false;
	}
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.v("", "  PictureViewPager   onPageScrolled ");
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("", "  PictureViewPager  onTouchEvent  ");
		boolean b=true;
		if(canTouch){
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				//当父容器有滑动事件，父容器不去响应
	            getParent().requestDisallowInterceptTouchEvent(true);
	        }
			b=super.onTouchEvent(event);
		}else{
			b=false;
		}
		
		return b;
	}

}
