/*
 * Stand-in for the android-wheel library (kankan.wheel): shows the visible rows of its adapter
 * around the current item, which sits in the middle; a drag moves the current item row by row and
 * a tap on a row tells the clicking listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private Drawable mForeground;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;
	private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private float mLastY;
	private boolean mMoved;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		mForeground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		buildRows();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		buildRows();
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The animated flag is ignored in this stub, which jumps straight to the item, unlike
	 * android-wheel, which scrolls there when it is true; an out-of-range index is clamped to the
	 * first or last item here, whereas android-wheel leaves a non-cyclic wheel unchanged.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		mCurrentItem = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		buildRows();
	}

	private void buildRows() {
		removeAllViews();
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		// Rows before the first and after the last item keep their place but stay blank.
		for (int i = 0; i < mVisibleItems; i++) {
			int index = mCurrentItem - mVisibleItems / 2 + i;
			boolean inRange = index >= 0 && index < mAdapter.getItemsCount();
			View row = mAdapter.getItem(inRange ? index : mCurrentItem, null, this);
			row.setVisibility(inRange ? VISIBLE : INVISIBLE);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The foreground marks the current row under its text; the shadows cover the rows around it.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		View center = getChildAt(mVisibleItems / 2);
		if (center != null && mForeground != null) {
			mForeground.setBounds(0, center.getTop(), getWidth(), center.getBottom());
			mForeground.draw(canvas);
		}
		super.dispatchDraw(canvas);
		if (center != null && mTopShadow != null) {
			mTopShadow.setBounds(0, 0, getWidth(), center.getTop());
			mTopShadow.draw(canvas);
			mBottomShadow.setBounds(0, center.getBottom(), getWidth(), getHeight());
			mBottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mMoved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			if (rowHeight > 0) {
				int steps = (int) ((event.getY() - mLastY) / rowHeight);
				if (steps != 0) {
					setCurrentItem(mCurrentItem - steps);
					mLastY += steps * rowHeight;
					mMoved = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int tapped = -1;
			for (int i = 0; i < getChildCount() && !mMoved; i++) {
				View row = getChildAt(i);
				if (row.getVisibility() == VISIBLE && event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
					tapped = mCurrentItem - mVisibleItems / 2 + i;
				}
			}
			if (tapped >= 0) {
				for (OnWheelClickedListener listener : mClickingListeners) {
					listener.onItemClicked(this, tapped);
				}
			}
			break;
		}
		return true;
	}
}
