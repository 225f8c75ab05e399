/*
 * Feeds a fixed list of prebuilt views to a ViewPager: each page's view is added to the pager when
 * instantiated and removed when destroyed. The view itself serves as the page's key object.
 */
package com.velbevo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
	private List<View> views;
	private Context context;

	public ViewPagerAdapter(List<View> views, Context context) {
		super();
		this.views = views;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison matches because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}
}
