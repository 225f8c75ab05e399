/*
 * Shows a three-image introduction pager and leaves it when the user flings left on the last
 * image. onCreate fills mPageViews with one stretched ImageView per drawable in imgIds. It
 * attaches the adapter and the page listener that keeps mIsLatestGuide current, and feeds every
 * pager touch to gestureDetector. A left fling on the last page opens LoginActivity unless the
 * activity was started with is_introduce set, and the activity finishes in either case.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 告展示的欢迎页面
 */
public final class WelcomeGuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	
	private final List<View> mPageViews = new ArrayList<View>();
	private boolean mIsLatestGuide = false;
	/**
	 * Each id becomes one page in the order listed, so the length of this array sets the page
	 * count and the last index that mIsLatestGuide checks.
	 */
	private int[] imgIds = { R.drawable.home_demonstration_point_picture_en_01, R.drawable.home_demonstration_point_picture_en_02, R.drawable.home_demonstration_point_picture_en_03 };
	
	private boolean mIsIntroduce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        super.setContentView(R.layout.guide);
        super.onCreate(savedInstanceState);
        
        mIsIntroduce = this.getIntent().getBooleanExtra("is_introduce", false);
        
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        getLayoutInflater();
        mPageViews.clear();
		
		for (int i = 0; i < imgIds.length; i++) {
			ImageView iv = new ImageView(this);
			// FIT_XY stretches each image to fill the page whatever its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(imgIds[i]);
			mPageViews.add(iv);
		}
		
        mViewPager.setAdapter(guidePagerAdapter);
        mViewPager.setOnPageChangeListener(guidePageChangeListener);
        // Returning gestureDetector's result means a consumed fling stops the event. Every other
        // event returns false and reaches the ViewPager's own scrolling.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
    }

	private GestureDetector gestureDetector = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, 
						float velocityX, float velocityY) {
					// A negative velocityX is a right-to-left fling, i.e. an attempt to move past
					// the last page. Returning true marks the fling as handled so the pager does
					// not act on it.
					if (mIsLatestGuide && velocityX < 0) {
						if (!mIsIntroduce) {
							Intent it = new Intent(WelcomeGuideActivity.this, LoginActivity.class);
							startActivity(it);
							overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_in_left);
						}
						WelcomeGuideActivity.this.finish();
						return true;
					}
					return super.onFling(e1, e2, velocityX, velocityY);
				}		
			}
	);	

    /**
     * Pages are the stored views themselves, added on instantiate and removed by position on
     * destroy, so isViewFromObject compares by identity.
     */
    private PagerAdapter guidePagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    };

    private ViewPager.OnPageChangeListener guidePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // True only on the last page: with the three images, position 2.
            mIsLatestGuide = (position == (mPageViews.size() - 1));
        }
    };
}
