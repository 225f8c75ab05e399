/*
 * Shows a three-page swipeable guide with one indicator image per page. The title is chosen by the
 * app's versionNameSub, and the page images by the China setting. onCreate must run initViewPager
 * before initIndicators, which sizes its array from pageViews. Page changes then reach
 * onPageSelected, which highlights the matching indicator, and the back area closes the activity.
 */
package com.velbevo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

	/**
	 * 功能：引导页
	 *
	 */
	public class IneyeGuideActitity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
		private ViewPager viewPager;
		private ViewPagerAdapter pagerAdapter;
		private ImageView backImage;
		private TextView titleView;
		
		private List<View> pageViews;
		private ImageView[] pageIndicators;
		/**
		 * Indicator views in page order. pageViews may hold at most this many pages, because
		 * initIndicators indexes this array by page position.
		 */
		private int[] indicatorIds = { R.id.iv1, R.id.iv2, R.id.iv3 };

		private void initTitleBar()
		{
			backImage = (ImageView) this.findViewById(R.id.back);
			titleView = (TextView) this.findViewById(R.id.title);
			// Version sub "13" and version subs "30" or "31" get their own welcome strings, and
			// any other value falls through to the default one. The first test reads through
			// getInstance().getVersionNameSub(), while the others read the static versionNameSub
			// field directly.
			if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
			titleView.setText(getResources().getString(R.string.wel_come_keeper));
			}else if ("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)){
			titleView.setText(getResources().getString(R.string.welcom_to_findcam));
			}else{
			titleView.setText(getResources().getString(R.string.welcom_to_ineye));
			}
			backImage.setImageResource(R.drawable.selector_back_img);
			backImage.setVisibility(View.VISIBLE);
			findViewById(R.id.left_ll).setOnClickListener(this);
		}
		
		private void initViewPager() {

			LayoutInflater inflater = LayoutInflater.from(this);
			pageViews = new ArrayList<View>();
			
			View viewOne = inflater.inflate(R.layout.ineyeguide_one, null);
			View viewTwo = inflater.inflate(R.layout.ineyeguide_two, null);
			View viewThree = inflater.inflate(R.layout.ineyeguide_three, null);
			
			pageViews.add(viewOne);
			pageViews.add(viewTwo);
			pageViews.add(viewThree);
			

			// Each page layout holds one image view, filled below with either the Chinese or the
			// English picture set.
			ImageView imageview01 = (ImageView) viewOne.findViewById(R.id.ineye_guide_one_iv);
			ImageView imageview02 = (ImageView) viewTwo.findViewById(R.id.ineye_guide_two_iv);
			ImageView imageview03 = (ImageView) viewThree.findViewById(R.id.ineye_guide_three_iv);
			pagerAdapter = new ViewPagerAdapter(pageViews, IneyeGuideActitity.this);
			viewPager = (ViewPager) this.findViewById(R.id.viewpager);
			viewPager.setAdapter(pagerAdapter);

			if(UbiaApplication.isChinaSetting())
			{
				imageview01.setImageResource(R.drawable.home_demonstration_point_picture_01);
				imageview02.setImageResource(R.drawable.home_demonstration_point_picture_02);
				imageview03.setImageResource(R.drawable.home_demonstration_point_picture_03);
			}
			else
			{
				imageview01.setImageResource(R.drawable.home_demonstration_point_picture_en_01);
				imageview02.setImageResource(R.drawable.home_demonstration_point_picture_en_02);
				imageview03.setImageResource(R.drawable.home_demonstration_point_picture_en_03);
			}


			viewPager.setOnPageChangeListener(this);
		}
		
		private void initIndicators()
		{
			// One slot per page. This needs pageViews to be filled, which is why initViewPager is
			// called earlier in onCreate.
			pageIndicators = new ImageView[pageViews.size()];
			for (int i = 0; i < pageViews.size(); i++) {
				pageIndicators[i] = (ImageView) IneyeGuideActitity.this.findViewById(indicatorIds[i]);
			}
		}

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.left_ll:
				this.finish();
				break;
			default:
				break;
			}
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			this.getSupportActionBar().hide();
			setContentView(R.layout.ineyeguide_activity);
			initViewPager();
			initTitleBar();
			initIndicators();

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int id_image) {
			// Selecting page 1, for example, gives iv2 the home_icon_page_02 image and gives iv1
			// and iv3 home_icon_page_01. The loop runs over indicatorIds.length, which matches
			// pageIndicators while there are three pages.
			for (int i = 0; i < indicatorIds.length; i++) {
				if (id_image == i)
				{
					pageIndicators[i].setImageResource(R.drawable.home_icon_page_02);
				}
				else
				{
					pageIndicators[i].setImageResource(R.drawable.home_icon_page_01);
				}
			}
			
		}
	}
