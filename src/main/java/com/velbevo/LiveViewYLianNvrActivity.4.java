/*
 * Part of an NVR channel view screen. It wires a playback timeline to the shared static channel
 * manager and requests record bitmaps for the shown day. Replies are kept only for this device's
 * UID, and they come back through a listener that updates the timeline. The code switches between
 * playback and the live NVR stream, builds a paged grid of channel cells with radio-button page
 * indicators, and offers a dialog that sends a new channel password to the NVR. initTimelineViews
 * must run first: it registers the callbacks and issues the first bitmap request through
 * refreshTimelineBitmaps. The shared fields deviceUid, channelIndex, eventOrigin and
 * timelineScrollView drive every later request.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.l.a.AudioPlayer2;
import com.l.a.AudioPlayer3;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.timeline.data.BitmapDataListener;
import com.timeline.data.BitmapDataManager;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.BitMapTimeData;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.SteViewPage;
import com.view.timeline.MyHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity
		implements
		GestureDetector.OnGestureListener,
		View.OnClickListener,
		ViewSwitcher.ViewFactory,
		AudioPlayer2.AudioEventListener,
		PlaybackCallback,
		PlaybackStateListener,
		IRegisterIOTCListener,
		getCountBack,
		BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface,
		ShouldClearBuffer,
		AudioEncoder.AudioRecordResult {

	/**
	 * Loaded and sized in showPwdChangeDialog each time the dialog opens; nothing shown here reads
	 * them.
	 */
	private Drawable seenDrawable;
	private Drawable unseenDrawable;
	private Monitor monitor;
	private MyProgressBar progressBar;
	RelativeLayout monitorLayout;

	private DeviceInfo deviceInfo;
	private DeviceInfo nvrDeviceInfo;
	String onlineNumberText;
	private boolean isLandscape = false;
	AVFrame avFrame;
	H264Decoder h264Decoder;
	FrameLayout fl1080pLayout;
	/**
	 * Channel index passed to every stream start/stop and bitmap request below.
	 */
	private int channelIndex;
	private String deviceUid;
	public int cameraMode = 0;
	boolean isBtnRecording = false;

	private ViewListPagerAdapter pagerAdapter;
	private Handler uiHandler;

	private ImageView backToLiveImg;
	private TextView timeText;
	int currentYear;
	int currentMonth;
	int currentDay;
	int selectedHour;
	int selectedMinute;
	MyHorizontalScrollView timelineScrollView;

	/**
	 * Timeline position captured at init; the bitmap callback scrolls back to it when
	 * albumRequested is set.
	 */
	private int timelinePosition;
	private int timeUnit;
	/**
	 * Picks which bitmap request refreshTimelineBitmaps sends: 1 asks for NVR records, 2 for IPC
	 * records, and any other value sends no request.
	 */
	private int eventOrigin;
	/**
	 * Narrowed to a byte when handed to the timeline as the event type to display.
	 */
	private int bitmapChannel;
	/**
	 * Set by the day arrows and never cleared here, so once a day was stepped every later bitmap
	 * reply in portrait scrolls to timelinePosition.
	 */
	private boolean albumRequested = false;
	private boolean albumPending;
	private ImageView dateScreenImg;
	private TextView liveTimeText;
	private ImageView datePreImg;
	private ImageView dateNextImg;
	private LinearLayout datePreLayout;
	private LinearLayout dateNextLayout;
	View popupView;
	private PopupWindow albumPopup;
	private kankan.wheel.widget.timewheeltools.WheelMain dateWheel;
	int screenHeight;
	/**
	 * Stream type handed to StartPPPPLivestreamFromNvr when returning to live.
	 */
	private int streamType = 2;
	int brightness = 0;

	int contrast = 0;
	int saturation = 0;
	private RadioGroup modeRadioGroup;
	private SteViewPage childViewPager;
	private AudioPlayer3 audioEngine = null;
	/**
	 * Only 4 and 9 change the grid: 4 gives 2 rows by 2 columns, 9 gives 3 by 3; other values
	 * leave rows and columns as they were.
	 */
	private int channelsPerRow;
	/**
	 * Zero means unset; setupPageGrid stores the first height it receives here and ignores later
	 * ones.
	 */
	private int savedGridHeight;
	protected BitMapTimeData currentBitmapInfo;
	protected BitMapTimeData alarmBitmapInfo;
	ImageView previewImage;
	/**
	 * Monitor height over screen width; for example width 1080 and ratio 0.5625 give a height of
	 * 607 pixels.
	 */
	float aspectRatio;
	TextView statusText;
	TextView hintText;
	private EditTextDrawable drawableEditText;
	EditTextDrawable.DrawableListener drawableListener;
	boolean autoFocus;
	/**
	 * Cleared when the user returns to live from playback.
	 */
	boolean playbackMode;

	/**
	 * Orders images newest first by lastModifed, with nulls sorted after all non-null entries.
	 */
	private class ImageTimeComparator implements Comparator {

		public int compareByTime(ImageInfo o1, ImageInfo o2) {
			if (o2 == null) {
				return -1;
			}
			if (o1 == null) {
				return 1;
			}
			long temp = o2.lastModifed - o1.lastModifed;
			// Reduces the long difference to -1, 0 or 1 instead of casting it to int, so large
			// gaps keep their sign; e.g. o1=100, o2=200 gives 1, placing o2 first.
			return temp >= 0 ? (temp > 0 ? 1 : 0) : -1;
		}

		@Override
		public int compare(Object a, Object b) {
			return compareByTime((ImageInfo) a, (ImageInfo) b);
		}
	}

	/**
	 * Pages are views built in advance; instantiateItem and destroyItem only attach and detach
	 * them from the pager.
	 */
	private class ViewListPagerAdapter extends PagerAdapter {
		// while positive, pages report POSITION_NONE so the pager rebuilds them
		private int pendingRefreshCount = 0;
		List<View> pageViews;

		public ViewListPagerAdapter(List<View> arg0) {
			pageViews = arg0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			int position = 0;
			// With 3 pages, notifyDataSetChanged sets the counter to 3, so the next three calls
			// report POSITION_NONE and the pager rebuilds every page.
			if (pendingRefreshCount > 0) {
				pendingRefreshCount--;
				position = PagerAdapter.POSITION_NONE;
			} else {
				position = super.getItemPosition(object);
			}
			return position;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void notifyDataSetChanged() {
			// The counter must be set before the super call, because the super call is what makes
			// the pager query getItemPosition for each page.
			pendingRefreshCount = getCount();
			super.notifyDataSetChanged();
		}
	}

	private void initTimelineViews() {
		timelineScrollView = findViewById(R.id.myHorizontalScrollView);
		// Without the timeline view nothing in this method runs, including the first bitmap
		// request.
		if (timelineScrollView != null) {
			timelinePosition = timelineScrollView.refreshPosition();
			timelineScrollView.setTimeLinePlayCallBackInterface(this);
			timeUnit = timelineScrollView.timeScale.getTimeUnit();
			// Registers this activity for count and buffer-clear callbacks on the static manager;
			// returning to live later detaches the count callback.
			MainCameraFragment.channelManagement.setgetCountBack(this);
			MainCameraFragment.channelManagement.setShouldClearBufferBack(this);
			timelineScrollView.setRollBackToCurrentTimeCallbackInterface(this);
			BitmapDataManager.getInstance().addBitmapListener(new BitmapDataListener() {

				@Override
				public void onBitmapData(BitMapTimeData bitmapInfo, boolean isCurrentSelectedData) {
					if (timelineScrollView == null) {
						return;
					}
					// Replies for other devices are ignored, since the listener is registered on a
					// singleton shared across screens.
					if (bitmapInfo != null && bitmapInfo.mDevUid.equals(deviceUid)) {
						// Every matching reply is first stored as normal data; the branches below
						// then rewrite the event code and route it again. Codes 4 become 2. Codes
						// 1 become 13 and also go to the alarm track. Code 0 and any code whose
						// low byte is 0xFF stay unchanged.
						timelineScrollView.setNoteInfoData(bitmapInfo);
						currentBitmapInfo = bitmapInfo;
						if (bitmapInfo.event == 2 || bitmapInfo.event == 4) {
							bitmapInfo.event = 2;
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						} else if (bitmapInfo.event == 13 || bitmapInfo.event == 1) {
							bitmapInfo.event = 13;
							timelineScrollView.setNoteInfoAlarmData(bitmapInfo);
							alarmBitmapInfo = bitmapInfo;
						} else if (bitmapInfo.event == 0) {
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						} else if ((bitmapInfo.event & 0xFF) == 0xFF) {
							timelineScrollView.setNoteInfoData(bitmapInfo);
							currentBitmapInfo = bitmapInfo;
						}

						Log.v("", "事件bitmap返回！！");
						// In landscape the timeline is not shown or scrolled; the view work is
						// posted with runOnUiThread because views may only change on the UI
						// thread.
						if (!isLandscape) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (albumRequested) {
										timelineScrollView.scrollToPosition(timelinePosition);
									}
									findViewById(R.id.timelineView).setVisibility(View.VISIBLE);
								}
							});
						}

					}
				}
			});
			timeText = findViewById(R.id.rockbacktoLive_photo);
			backToLiveImg = findViewById(R.id.playback_return_live_img);

			if (backToLiveImg != null) {
				backToLiveImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current stream is stopped before the live stream is started for the
						// same channel, and any talk session is ended first.
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						MainCameraFragment.channelManagement.setPlayInterface(LiveViewYLianNvrActivity.this);
						deviceInfo.isHaveIframe = false;
						MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(deviceUid, streamType,
								channelIndex);// nvr
						progressBar.show();
						// Detaches the timeline count callback set during init, so playback counts
						// stop reaching this screen while live.
						MainCameraFragment.channelManagement.setgetCountBack(null);
						if (audioEngine != null) {
							audioEngine.stop();
						}
						if (timelineScrollView != null) {
							// Moves the timeline back to now and re-requests today's bitmaps so
							// the bar matches the live view.
							timelineScrollView.resetToNow();
							timelineScrollView.refreshPosition();
						}
						playbackMode = false;
						refreshTimelineBitmaps();

					}
				});
			}
			datePreImg = findViewById(R.id.date_select_pre_v);
			dateNextImg = findViewById(R.id.date_select_next_v);
			datePreLayout = findViewById(R.id.date_select_pre_v_ll);
			dateNextLayout = findViewById(R.id.date_select_next_v_ll);
			if (datePreLayout != null) {
				datePreLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both flags are set so the next bitmap reply scrolls the timeline back to
						// the saved position.
						albumPending = true;
						albumRequested = true;
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						timelineScrollView.setCurrentDay(timelineScrollView.getCurrentDay() - 1);
						// Stepping back a day can leave a year below 10; the timeline is then
						// reset to the current time before requesting bitmaps.
						if (timelineScrollView.getCurrentYear() < 10) {
							timelineScrollView.resetToNow();
						}
						refreshTimelineBitmaps();
					}
				});
			}
			if (dateNextLayout != null) {
				dateNextLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						albumPending = true;
						albumRequested = true;
						MainCameraFragment.channelManagement.StopAllPPPPLivestream(deviceUid, channelIndex);
						stopTalking();
						// Unlike the previous-day handler, no year check runs here;
						// refreshTimelineBitmaps still performs its own check.
						timelineScrollView.setCurrentDay(timelineScrollView.getCurrentDay() + 1);
						refreshTimelineBitmaps();
					}
				});
			}
			liveTimeText = findViewById(R.id.live_time_tv);
			dateScreenImg = findViewById(R.id.playback_date_screen_img);
			if (dateScreenImg != null) {
				dateScreenImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// The popup layout is inflated anew on each tap, so the wheel always
						// starts from the timeline's current day.
						popupView = inflater.inflate(R.layout.timeline_choose_dialog, null);
						initAlbumPopup();
						kankan.wheel.widget.timewheeltools.ScreenInfo screenInfo = 
								new kankan.wheel.widget.timewheeltools.ScreenInfo(LiveViewYLianNvrActivity.this);

						dateWheel = new kankan.wheel.widget.timewheeltools.WheelMain(popupView, 0);
						dateWheel.screenheight = screenInfo.getHeight();
						Calendar calendar = Calendar.getInstance();
						// The timeline gives the day start in seconds; multiplying by 1000L
						// converts it to milliseconds in long arithmetic, avoiding int overflow.
						calendar.setTimeInMillis(timelineScrollView.getToadyStartTime() * 1000L);
						currentYear = calendar.get(Calendar.YEAR);
						currentMonth = calendar.get(Calendar.MONTH);
						currentDay = calendar.get(Calendar.DAY_OF_MONTH);
						selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
						selectedMinute = calendar.get(Calendar.MINUTE);
						dateWheel.initDateTimePicker(currentYear, currentMonth, currentDay, selectedHour, selectedMinute);
						// The popup is only shown when albumPopup is non-null; the button handlers
						// are bound either way.
						if (albumPopup != null) {
							albumPopup.showAtLocation(findViewById(R.id.rlmonitor), Gravity.CENTER, 0, 0);
						}
						bindAlbumButtons();
					}
				});
			}

			// Initial request for the shown day, followed by selecting which event type the
			// timeline displays.
			refreshTimelineBitmaps();
			timelineScrollView.setCurrentShowEventType((byte) bitmapChannel);
		}
	}

	/**
	 * Derives the shown day's bounds in seconds from the timeline and asks the channel manager for
	 * record bitmaps in that range. Replies arrive later through the listener registered in
	 * initTimelineViews.
	 */
	private void refreshTimelineBitmaps() {
		Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		// Same guard as the previous-day handler: a year below 10 resets the timeline to now
		// before the bounds are read.
		if (timelineScrollView.getCurrentYear() < 10) {
			timelineScrollView.resetToNow();
		}
		int startTime = timelineScrollView.getToadyStartTime();
		int toadyEndTime = timelineScrollView.getToadyEndTime();
		if (liveTimeText != null) {
			// Shows the day's end time, converted from seconds to milliseconds for DateUtils.
			liveTimeText.setText(DateUtils.getLocalTime(toadyEndTime * 1000L) + "");
		}
		if (1 == eventOrigin) {
			MainCameraFragment.channelManagement.getUserNVR_NVRRecordBitmap(deviceInfo.UID,
					channelIndex, deviceInfo.getiChannel(), startTime, toadyEndTime);
		} else if (eventOrigin == 2) {
			MainCameraFragment.channelManagement.getUserNVR_IPCRecordBitmap(deviceInfo.UID,
					channelIndex, deviceInfo.getiChannel(), startTime, toadyEndTime);
		}
	}

	/**
	 * Sizes the monitor to the full screen width and a height of width × aspectRatio, e.g. 720 ×
	 * 0.75 = 540. In landscape only the monitor itself is resized, not its container. The setting
	 * panel is laid out two seconds later on uiHandler.
	 */
	private void adjustMonitorLayout() {
		monitorLayout = findViewById(R.id.monitor_rl);
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		RelativeLayout.LayoutParams monitorLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * aspectRatio));
		monitor.setLayoutParams(monitorLayoutParams);
		if (monitorLayout != null && !isLandscape) {
			monitorLayout.setLayoutParams(monitorLayoutParams);
		}
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				layoutSettingPanel(true);
			}
		}, 2000);
	}

	/**
	 * View tags act as a cache: the radio group's tag holds the page views and the pager's tag
	 * holds the adapter. Both are rebuilt only when missing or when forceReset clears them. Each
	 * of totalItems pages gets one GridView and one indicator button.
	 */
	private void setupPageGrid(int gridHeight, int totalItems, boolean forceReset) {
		// the first height passed in is kept and reused on later calls
		if (savedGridHeight == 0) {
			savedGridHeight = gridHeight;
		} else {
			gridHeight = savedGridHeight;
		}
		if (forceReset) {
			modeRadioGroup.setTag(null);
			childViewPager.setTag(null);
		}
		if (modeRadioGroup.getTag() == null) {
			List<View> pageViews = new ArrayList<View>();
			modeRadioGroup.removeAllViews();
			if (channelsPerRow == 4) {
				childViewPager.setRowNum(2);
			} else if (channelsPerRow == 9) {
				childViewPager.setRowNum(3);
			}
			for (int i = 0; i < totalItems; i++) {
				GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.item_nvr_child_gridview,
						null);
				gridView.setSelector(new ColorDrawable(0));
				if (channelsPerRow == 4) {
					gridView.setNumColumns(2);
				} else if (channelsPerRow == 9) {
					gridView.setNumColumns(3);
				}
				// Cell height is the grid height minus the indicator bar, split across rows; e.g.
				// (900 - 60) / 3 = 280 for a 3-row grid.
				NvrGridAdapter gridAdapter = new NvrGridAdapter(i,this, totalItems,(gridHeight-modeRadioGroup.getLayoutParams().height)/childViewPager.getRowNum());
				gridView.setAdapter(gridAdapter);
				gridView.setBackgroundColor(getResources().getColor(R.color.gray_light));
				pageViews.add(gridView);
				RadioButton rb = new RadioButton(this);
				rb.setButtonDrawable(R.drawable.home_rb_selector);
				// Indicators only reflect the pager; taps on them do nothing.
				rb.setClickable(false);
				rb.setGravity(Gravity.CENTER);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 8, 0);
				lp.weight = 1.0f;
				modeRadioGroup.addView(rb, lp);
			}
			modeRadioGroup.setTag(pageViews);
		}
		pagerAdapter = (ViewListPagerAdapter) childViewPager.getTag();
		if (pagerAdapter == null) {
			pagerAdapter = new ViewListPagerAdapter((List<View>) modeRadioGroup.getTag());
			childViewPager.setTag(pagerAdapter);
		}
		childViewPager.setAdapter(pagerAdapter);
		((RadioButton) modeRadioGroup.getChildAt(nvrDeviceInfo.currentPage)).setChecked(true);
		childViewPager.setCurrentItem(nvrDeviceInfo.currentPage);
		childViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps the indicator and the stored page in step with swipes, then rebuilds all pages
			// through the adapter's pending-refresh counter.
			@Override
			public void onPageSelected(int pos) {
				((RadioButton) modeRadioGroup.getChildAt(pos)).setChecked(true);
				nvrDeviceInfo.currentPage = pos;
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Asks for a new password for this channel; an empty entry only shows a message and leaves the
	 * dialog open, while a non-empty one is sent and closes it.
	 */
	private void showPwdChangeDialog(final DeviceInfo deviceInfo) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View view = alertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		alertDialog.setView(view);
		drawableEditText = view.findViewById(R.id.camera_connect_pwd_et);
		TextView cancel = view.findViewById(R.id.name_change_cancel);
		TextView ok = view.findViewById(R.id.name_change_ok);
		TextView pwdTv =view.findViewById(R.id.pwd_tv);
		// The label is built from two string resources around the channel number.
		pwdTv.setText(getString(R.string.ipc_pwd1)+getString(R.string.setting_channel_tx)+deviceInfo.getiChannel()+getString(R.string.ipc_pwd2));
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = drawableEditText.getText().toString();
				if (pwd.length() == 0) {
					getHelper().showMessage(R.string.configuration_info);
				} else if (deviceInfo != null) {
					editDevicePwd(deviceInfo, pwd);
					alertDialog.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		seenDrawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		unseenDrawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		seenDrawable.setBounds(0, 0, seenDrawable.getIntrinsicWidth(), seenDrawable.getIntrinsicHeight());
		unseenDrawable.setBounds(0, 0, unseenDrawable.getIntrinsicWidth(), unseenDrawable.getIntrinsicHeight());
		// The listener comes from the drawableListener field, which must be assigned before the
		// dialog opens if the eye icon is to react.
		drawableEditText.setDrawableListener(drawableListener);
		alertDialog.show();
	}

	/**
	 * Sends the new password to the NVR, addressed by device UID, channel number and view account.
	 */
	private void editDevicePwd(final DeviceInfo deviceInfo, String pd) {
		MainCameraFragment.channelManagement.editDevicePwdFromNvr(deviceInfo.UID, deviceInfo.getiChannel(),
				deviceInfo.viewAccount, pd);
	}

	/**
	 * Registers an existing file with MediaStore so gallery apps list it; the MIME type is always
	 * set to image/jpeg whatever the file holds.
	 */
	private void addImageToGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

}
