/*
 * Shows the welcome screen with a login entry and a first-time camera Wi-Fi setup entry, and marks
 * the guide as shown in saved config when created. onCreate finds the buttons, wires clicks to
 * onClick, and sets up the top pager through onCreateTopPager, whose page list is emptied before
 * the adapter reads its size. The login button opens LoginActivity and closes this screen. The
 * setup button goes through doFirstWifiSetting, which asks the helper whether the phone is on the
 * device's access point before opening CameraInitSettingActivity. onEvent closes the screen once a
 * user-login message arrives.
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
import android.widget.Button;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.base.BaseActivity;
import com.sylato.base.Constants;
import com.multicast.sender.MultiCastSender;
import com.sylato.util.ShowDialogCallback;

import java.util.ArrayList;
import java.util.List;

/** 
 * 欢迎页面 + 登陆入口。
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener,IRegisterIOTCListener {
	private List<View> imageViews = new ArrayList<View>();
	private ViewPager mViewPager;
	private View mLoginButton;
	private View mTryButton;
	private Button mFirstConfigButton;
	private MultiCastSender send;
	private MultiCastSender multicastSender;

	private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	
    private final List<View> mPageViews = new ArrayList<View>();
    private boolean mIsLatestGuide = false;
	
	private boolean mIsIntroduce = false;
	
	/**
	 * Dispatches on the clicked view's id, and ids without a case get no action. Finishing after
	 * startActivity drops the welcome screen from the back stack. overridePendingTransition has to
	 * follow those calls for the slide animation to apply to this switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ubiaLogin1: // 登陆
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.firstConfigButton1:
			doFirstWifiSetting();
			break;
		}
	}

		/**
		 * Forwards flings to the default listener, which returns false, so the pager's touch
		 * listener never consumes an event and the ViewPager keeps its normal swiping.
		 */
		private GestureDetector gestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, 
							float velocityX, float velocityY) {
						return super.onFling(e1, e2, velocityX, velocityY);
					}
				}
		);	

	    /**
	     * Serves the views in mPageViews by position. instantiateItem returns the view itself as
	     * the page key, which is why isViewFromObject compares by identity. saveState returns
	     * null, so no pager state is kept across recreation.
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

	    /**
	     * Sets mIsLatestGuide only when the last page is selected: with 3 pages, position 2 gives
	     * true and positions 0 and 1 give false.
	     */
	    private ViewPager.OnPageChangeListener guidePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	            mIsLatestGuide = (position == (mPageViews.size() - 1));
	        }
	    };	

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);  
			setContentView(R.layout.welcome);
           
			mLoginButton = findViewById(R.id.ubiaLogin1);
			mTryButton = findViewById(R.id.tryButton1);
			mFirstConfigButton = (Button) findViewById(R.id.firstConfigButton1);
			
			mLoginButton.setOnClickListener(this);
			mTryButton.setOnClickListener(this);
			
			onCreateTopPager(savedInstanceState);  // 处理上面的滑动图文页面
			
			mFirstConfigButton.setOnClickListener(this);
			
			// 保存GUIDE_IS_SHOWED标记到文件中
			getHelper().saveConfig("GUIDE_IS_SHOWED", "true");
			
		}

		/**
		 * Reads the is_introduce extra, which is false when absent. It empties mPageViews so the
		 * adapter reports zero pages, then attaches the adapter and routes the pager's touches
		 * through gestureDetector.
		 */
		protected void onCreateTopPager(Bundle savedInstanceState) {
	        mIsIntroduce = this.getIntent().getBooleanExtra("is_introduce", false);
	        mViewPager = (ViewPager) findViewById(R.id.viewPager);
	        getLayoutInflater();
	        mPageViews.clear();
	        mViewPager.setAdapter(guidePagerAdapter);
	        mViewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});
	    }
		
		
		/**
		 * Compares by reference, so only the exact MESSAGE_USER_LOGIN object closes the screen;
		 * any other event is ignored.
		 */
		public void onEvent(Object event) {
			if (event == Constants.MESSAGE_USER_LOGIN) {
				finish();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

		private void doFirstWifiSetting() {
			if (getHelper().isConnectedToMyAp() == false) {
				getHelper().showDialog(getString(R.string.prompt), getString(R.string.please_select_my_ap_first), new ShowDialogCallback() {
					@Override
					public void callback(boolean ok) {
						if (ok) {
							//只是跳转到系统的Wifi连接页面
							startActivity(getHelper().getWifiSettingIntent());
						}
					}
				});
			} else { 
				// Already on the device's access point, so setup starts without asking.
				Intent it = new Intent(WelcomeActivity.this, CameraInitSettingActivity.class);
				startActivity(it);
			}
		}
		
		/**
		 * Builds an int from the first four bytes in little-endian order: arr[3] is shifted in
		 * first and ends up as the high byte. Masking with 0xff stops a negative byte from
		 * sign-extending over the bits already set. For {0x01, 0x02, 0x00, 0x00} the result is
		 * 0x0201 = 513. Arrays shorter than four bytes throw ArrayIndexOutOfBoundsException.
		 */
		public int bytes2int(byte[] arr)
		{
			int value = 0;
			for (int i = 0; i < 4; i++)
			{
				value = (value << 8) | ((0xff) & arr[3 - i]);
			}
			return (value);
		}
		
		 /**
		  * 自动配置Wifi对话框
		  */
		private void doAutoFirstWifiSetting() {
			// Opens CameraInitSettingActivity only when the user confirms the dialog; declining
			// leaves this screen as it is.
			getHelper().showDialog(
	        		getString(R.string.first_config_title),
	        		getString(R.string.first_config_message),
	                new ShowDialogCallback() {
				@Override
				public void callback(boolean ok) {
					if (ok) {
						Intent it = new Intent(WelcomeActivity.this, CameraInitSettingActivity.class);
						startActivity(it);
					}
				}
			});
		}
}
