/*
 * Wraps a ViewPager whose adapter pages through mImageViews, plus a Handler task that advances the
 * page on the UI thread. loadData replaces the views through the caller's callback, refreshes the
 * adapter and restarts the timer. The task reposts itself while auto cycling is on and there are
 * at least two pages. Detaching from the window removes the pending task.
 */
package com.sylato.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the home pages: pages of images that the user can swipe and that, with
 * setAutoCycle(true), move on by themselves every setCycleDelayed milliseconds.
 */
public class ImageCycleView extends FrameLayout {

	public static class ImageInfo {
		public Object image;
		public String text;
		public String value;

		public ImageInfo(Object image, String text, String value) {
			this.image = image;
			this.text = text;
			this.value = value;
		}
	}

	public interface LoadImageCallBack {
		ImageView loadAndDisplay(ImageInfo imageInfo);
	}

	private ViewPager mViewPager;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private boolean mAutoCycle;
	/**
	 * Milliseconds between automatic page changes, read again each time the task reposts.
	 */
	private long mCycleDelayed = 3000;
	private Handler mHandler = new Handler();
	private Runnable mCycleTask = new Runnable() {
		public void run() {
			// When auto cycling is off or there are fewer than two pages, the task ends without
			// reposting. setAutoCycle(true) alone does not restart it; the next loadData does.
			if (mAutoCycle && mImageViews.size() > 1) {
				// Wraps from the last page to the first: with 4 pages, page 3 goes to (3 + 1) % 4
				// = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
				mHandler.postDelayed(this, mCycleDelayed);
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the ViewPager drop and rebuild every page on
				// notifyDataSetChanged, which it needs because loadData replaces the whole list.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView is reused each time. destroyItem removes it from the
				// container, so it can be added again without already having a parent.
				View view = mImageViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setAutoCycle(boolean autoCycle) {
		mAutoCycle = autoCycle;
	}

	public void setCycleDelayed(long delayed) {
		mCycleDelayed = delayed;
	}

	public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
		mImageViews.clear();
		for (ImageInfo info : list) {
			// The callback creates and fills each ImageView; its scale type is then forced to
			// CENTER_CROP.
			ImageView imageView = callBack.loadAndDisplay(info);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews.add(imageView);
		}
		mViewPager.getAdapter().notifyDataSetChanged();
		// Removing the task first keeps only one pending, so repeated loads do not speed up the
		// cycle.
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, mCycleDelayed);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending task, so the Handler no longer holds the view after it leaves the
		// window.
		mHandler.removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}
}
