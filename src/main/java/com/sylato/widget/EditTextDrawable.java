/*
 * Catches ACTION_UP over the left or right compound drawable and calls the listener instead of the
 * normal EditText handling. Other touches, and every touch while no listener is set, go to
 * EditText.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose left and right compound drawables act as buttons (e.g. show or hide the
 * password): a tap that ends on one of them goes to the DrawableListener.
 */
public class EditTextDrawable extends EditText {

	public interface DrawableListener {
		void onLeft();

		void onRight();
	}

	private DrawableListener mDrawableListener;

	public EditTextDrawable(Context context) {
		super(context);
	}

	public EditTextDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableListener(DrawableListener listener) {
		mDrawableListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mDrawableListener != null) {
			Drawable left = getCompoundDrawables()[0];
			Drawable right = getCompoundDrawables()[2];
			// The hit area is the left padding plus the drawable's width, measured from the view's
			// left edge. Any height counts.
			if (left != null && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
				mDrawableListener.onLeft();
				return true;
			}
			// Mirrors the left test, measured from the right edge. The left test runs first, so
			// where both areas overlap on a narrow view, only onLeft fires.
			if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				mDrawableListener.onRight();
				// Returning true without calling super means a tap on a drawable is consumed there
				// and not passed on to EditText.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
