/*
 * Part of an activity that shows the live stream of one recorder channel and lets the user switch
 * streams, open events, format storage and pick picture settings, all through the shared channel
 * manager held by MainCameraFragment. initView binds the title bar, toolbar buttons, relay badge
 * and recording indicator. initData then registers the activity for callbacks, starts the stream
 * unless isPlaying is set, queries connection and wifi state and schedules an advanced-info
 * request. Because initData writes to text_relay, initView must run before it. initNvrList waits
 * for layout, then initPageList fills a pager with grid pages of the recorder's child devices plus
 * one indicator radio button per page.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.SteViewPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, ViewSwitcher.ViewFactory, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, AudioEncoder.AudioRecordResult{
	/**
	 * Connection mode: first read from the device's StatusP2Pmode, then replaced in initData by
	 * the manager's GetP2Pmode result, which drives the text_relay badge.
	 */
	int PPPP_MODE;

	private Monitor monitor = null;
	private ImageView voice_state;
	private boolean isHorizontal = false;
	/**
	 * Stream currently requested from the recorder; starts at 2, is replaced by the channel given
	 * to channelSel, and is what initData asks for when it starts the stream.
	 */
	private int streamType = 2;
	/**
	 * While true, initData skips starting a stream; channelSel sets it back to false after
	 * switching.
	 */
	private boolean isPlaying = false;
	private DeviceInfo mDevice = null;
	private MyProgressBar mProgressBar;
	private boolean isOneShow = true;
	int[] height = new int[1];
	private int size = 0;
	RecodeHelper recodeHelper;


	//////////////////界面/////////////////////////////////////////////////////////////////
	private ImageView live_sound_vertical_iv;
	private ImageView live_video_iv;
	private Button live_loudspeaker_iv;
	private ImageView clarity_iv;
	private ImageView back;
	private ImageView rightIco;
	private TextView title;

	///////////////////变量///////////////////////////////////////////////////////////////////////
	private String mName;
	private String mNVRName;
	private String mDevUID;
	/**
	 * Channel index on the recorder, sent with mDevUID to the stream start, format, wifi and
	 * advance-info calls, and forwarded to EventShowUpActivity as nvrChannel.
	 */
	private int  mNvrChannel;

	private PopupWindow mPopupWindowSetting;
    private View mPopViewSetting;
	private ImageView full_screen_iv;

	//////////////////////////设置/////////////////////
	private FrameLayout pop_vga_fl;
	private FrameLayout pop_hd_fl;
	private FrameLayout pop_normal_fl;
	private FrameLayout pop_rotate_fl;
	private FrameLayout pop_mirror_fl;
	private FrameLayout pop_mirror_rotate_fl;
	private FrameLayout pop_indoor50_fl;
	private FrameLayout pop_indoor60_fl;
	private FrameLayout pop_outdoor_fl;
	private FrameLayout day_ir;
	private FrameLayout night_ir;
	private FrameLayout auto_pir;
	private TextView text_relay;


	/**
	 * Highlights the chosen IR mode by painting one frame blue and clearing the other two: 0 marks
	 * auto_pir, 1 night_ir, 2 day_ir. Any other value changes no colours, but the popup is still
	 * dismissed, so mPopupWindowSetting must already exist.
	 */
	private void SetIREnvironment(int m){//调整 ， 设置
		if (m == 0) {
			auto_pir.setBackgroundColor(this.getResources().getColor(R.color.blue));
			day_ir.setBackgroundColor(Color.TRANSPARENT);
			night_ir.setBackgroundColor(Color.TRANSPARENT);
		} else if (m == 1) {
			auto_pir.setBackgroundColor(Color.TRANSPARENT);
			day_ir.setBackgroundColor(Color.TRANSPARENT);
			night_ir.setBackgroundColor(this.getResources().getColor(R.color.blue));
		}  else if (m == 2) {
			auto_pir.setBackgroundColor(Color.TRANSPARENT);
			day_ir.setBackgroundColor(this.getResources().getColor(R.color.blue));
			night_ir.setBackgroundColor(Color.TRANSPARENT);
		}
		mPopupWindowSetting.dismiss();
	}

	/**
	 * Dismisses the popup first, then highlights one of four flip frames: 0 normal, 1 rotate, 2
	 * mirror, 3 mirror plus rotate. Values outside 0..3 leave every frame as it was.
	 */
	private void SetVideoFlip(int m) {//画面旋转 ，状态
		mPopupWindowSetting.dismiss();
		if (m == 0) {
			pop_normal_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (m == 1) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (m == 2) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (m == 3) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
		}
	}
	/**
	 * Same highlight pattern for the light environment: 0 marks indoor50, 1 indoor60, 2 outdoor.
	 * The popup is dismissed after the colours change, whatever the value.
	 */
	private void SetViedoEnvironment(int m){//调整   ，  环境
		if (m == 0) {
			pop_indoor50_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (m == 1) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		}  else if (m == 2) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(this.getResources().getColor(R.color.blue));
		}
		mPopupWindowSetting.dismiss();
	}
	//////////////////////////////触摸滑动效果///////////////////////////////////////////////
	private SteViewPagerAdapter mViewPageAdapter;
	private RadioGroup nvr_page_rg;
	private RelativeLayout nvr_child_list_rl;
	private SteViewPage nvr_child_vp;
	/**
	 * Parent recorder device; its NVR list decides how many pages the pager gets, and its
	 * currentPage field keeps the selected page across rebuilds.
	 */
	private DeviceInfo mMainDevice = null;
	/**
	 * 获取日期时间
	 */
	private String getDateTime() {
		Date date = new Date();
		// The time fields are joined with underscores, so the resulting string contains no colon.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = sdf.format(date);
		LogHelper.d("tag", "record strDate:"+ strDate);
		return strDate;
	}
	/**
	 * Encodes the bitmap to an in-memory JPEG at quality 100 and decodes it back into a new
	 * bitmap. If encoding or decoding throws, the trace is printed and the bitmap passed in is
	 * returned unchanged.
	 */
	private Bitmap compressImage(Bitmap image) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			image = BitmapFactory.decodeStream(isBm, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Maps a score to a label by thresholds: below 30 is bad, 30 to 59 normal, 60 and above good.
	 * For example, 45 fails p < 30 but passes p < 60, so it gives normal.
	 */
	private String getPerformance(int p) {
		String s = "";
		if (p < 30)
			s = getText(R.string.txtBad).toString();
		else if (p < 60)
			s = getText(R.string.txtNormal).toString();
		else
			s = getText(R.string.txtGood).toString();
		return s;
	}

	/**
	 * Numbering here is 0 for P2P, 1 for relay, 2 for LAN and anything else for none; the badge in
	 * initData uses 2 for relay and 3 for LAN instead.
	 */
	private String getSessionMode(int mode) {
		String s = "";
		if (mode == 0)
			s = getText(R.string.connmode_p2p).toString();
		else if (mode == 1)
			s = getText(R.string.connmode_relay).toString();
		else if (mode == 2)
			s = getText(R.string.connmode_lan).toString();
		else
			s = getText(R.string.connmode_none).toString();
		return s;
	}

	/**
	 * Switches streams: shows the progress bar, closes the popup, calls lastsnap, then asks the
	 * manager to start the chosen stream. The calling thread then pauses 500 ms. Storing channel
	 * in streamType means a later initData requests the same stream, and clearing isPlaying lets
	 * it do so.
	 */
	private void channelSel(int channel) {
		mProgressBar.show();
		mPopupWindowSetting.dismiss();
		lastsnap();
		MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(mDevUID, channel, mNvrChannel);
		isPlaying = false;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		isOneShow = true;
		streamType = channel;
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.selector_live_setting_img);
		back.setVisibility(View.VISIBLE);
		rightIco.setVisibility(View.VISIBLE);
		if(!StringUtils.isEmpty(mNVRName)) {
			// When mNVRName is set, it is shown as the title text itself.
			title.setText(mNVRName);
		} else {
			title.setText(mName);
		}
		// The title, the left_ll area, the right icon and the toolbar frames below all send their
		// clicks to this activity's onClick.
		title.setOnClickListener(this);


		full_screen_iv = (ImageView) findViewById(R.id.full_screen_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		voice_state = (ImageView) findViewById(R.id.voice_state);
		if (voice_state != null) {
			// The cast requires the layout to give voice_state an animation-list drawable; any
			// other drawable type throws ClassCastException here.
			final AnimationDrawable anim = (AnimationDrawable) voice_state.getDrawable();
			// The animation is started from a pre-draw listener, which runs before frames are
			// drawn while the view is attached; returning true lets each draw go ahead.
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					anim.start();
					return true;
				}
			};
			voice_state.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		live_sound_vertical_iv = (ImageView) findViewById(R.id.live_sound_vertical_iv);
		live_video_iv = (ImageView) findViewById(R.id.live_video_iv);
		live_loudspeaker_iv = (Button) findViewById(R.id.live_loudspeaker_iv);
		// Chooses the full-screen button artwork for the current orientation flag.
		if (isHorizontal) {
			full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
		} else if (!isHorizontal) {
			full_screen_iv.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
		}
		setSpeaking();
		findViewById(R.id.live_regulate_vertical_fl).setOnClickListener(this);
		findViewById(R.id.live_calendar_vertical_fl).setOnClickListener(this);
		findViewById(R.id.live_sound_vertical_fl).setOnClickListener(this);
		findViewById(R.id.live_amplify_vertical_fl).setOnClickListener(this);
		// 清晰度
		clarity_iv = (ImageView) findViewById(R.id.clarity_iv);
		// 录像
		findViewById(R.id.live_video_fl).setOnClickListener(this);
		text_relay = (TextView) findViewById(R.id.text_relay);
			// The relay badge starts hidden; only initData makes it visible again, and only when
			// UbiaApplication.ISSHOW_P2PMODE is set.
			text_relay.setVisibility(View.GONE);
		// 判断是否录像
		if (recodeHelper != null && recodeHelper.isRecording()) {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			// Pressed icon and visible label mark a recording in progress. With no helper, or a
			// helper that is not recording, the plain icon is used and the label is hidden.
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
		} else {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
		}
		// Hands the device snapshot to the monitor, but only when both the monitor and mDevice are
		// set.
		if (monitor != null && mDevice != null) {
			monitor.attachCamera(mDevice.getSnapshot());
		}
		isOneShow = true;
	}

	/**
	 * Sends the new password for the device's getiChannel channel together with its view account.
	 * The call goes straight to the shared channel manager, so that manager must be non-null.
	 */
	private void changeDevicePwd(DeviceInfo deviceInfo, String devicePwd) {
		MainCameraFragment.channelManagement.editDevicePwdFromNvr(deviceInfo.UID, deviceInfo.getiChannel(), deviceInfo.viewAccount, devicePwd);
	}

	/**
	 * Formatting is requested only from the confirm button of the warning dialog; the cancel
	 * button just closes it.
	 */
	private void formatSDCard() {
		new AlertDialog.Builder(LiveViewNvrActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(getText(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int which) {
								MainCameraFragment.channelManagement.FormatSD(mDevUID, mNvrChannel);
							}
						}).setNegativeButton(getText(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private void initData() {
		if(mDevice != null) {
			PPPP_MODE = mDevice.StatusP2Pmode;
		}
		LogHelper.d("main", "初始化 ，开启直播界面，initData  initData.UID=" + mDevUID);
		// When the shared manager is null, none of the steps below run: no stream is started and
		// the badge keeps the state initView gave it.
		if(MainCameraFragment.channelManagement!=null){
			// The activity registers as the manager's PlayInterface before the stream is started.
			MainCameraFragment.channelManagement.setPlayInterface(this);
			if (!isPlaying) {
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(mDevUID, streamType, mNvrChannel);
			}

			// 获取连接状态
			MainCameraFragment.channelManagement.getNvrChildDeviceConnectionState(mDevUID);
			initNvrList();
			MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(LiveViewNvrActivity.this);
			MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
			LogHelper.v("main", "LiveView  streamType = " + streamType);

			// The advance-info request is sent 1000 ms later, through a Handler on the looper of
			// the thread running initData.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogHelper.v("main", "initData  sendIOCtrl");
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevUID, mNvrChannel);
				}
			}, 1000);

			// The device's stored StatusP2Pmode is passed to the manager along with the UID, and
			// the value it returns replaces PPPP_MODE.
			PPPP_MODE = MainCameraFragment.channelManagement.GetP2Pmode(mDevUID, mDevice.StatusP2Pmode);
			// Badge mapping: 2 shows RELAY, 3 shows LAN and any other value shows P2P. When the
			// flag is off, the badge stays hidden.
			if (UbiaApplication.ISSHOW_P2PMODE) {
				if (PPPP_MODE == 2) {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("RELAY");
				} else if (PPPP_MODE == 3) {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("LAN");
				} else {
					text_relay.setVisibility(View.VISIBLE);
					text_relay.setText("P2P");
				}
			}else{
				text_relay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Leaves live view for EventShowUpActivity: calls lastsnap, detaches the monitor if one
	 * exists, stops the stream, then passes identity, credentials, channel data and isLive=true to
	 * the next screen in a bundle.
	 */
	private void goNext() {
		lastsnap();
		if (monitor != null) {
			monitor.deattachCamera();

		}
		MainCameraFragment.channelManagement.StopPPPPLivestream(mDevUID);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", mDevice.DBID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("view_acc", mDevice.viewAccount);
		bundle.putString("view_pwd", mDevice.viewPassword);
		bundle.putString("dev_nickName", mDevice.nickName);
		bundle.putInt("camera_channel", mDevice.channelIndex);
		bundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);
		bundle.putInt("nvrChannel", mNvrChannel);
		// nvrChannel carries the recorder channel used for streaming, while nvrConversionChannel
		// carries the device's own getiChannel value.
		bundle.putInt("nvrConversionChannel", mDevice.getiChannel());
		bundle.putBoolean("isLive", true);
		intent.putExtras(bundle);
		intent.setClass(LiveViewNvrActivity.this,
				EventShowUpActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds IMG_ followed by year, month and day, an underscore, then hour, minute and second,
	 * and .jpg, taken from the current local time. Each field below 10 gets a leading zero, so
	 * hour 9, minute 5, second 2 give 090502.
	 */
	public static String getFileNameWithTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added to get the calendar month.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		c.get(Calendar.MILLISECOND);
		StringBuffer name = new StringBuffer();
		name.append("IMG_").append(year);
		if (month < 10)
			name.append('0');
		name.append(month);
		if (day < 10)
			name.append('0');
		name.append(day);
		name.append('_');
		if (hour < 10)
			name.append('0');
		name.append(hour);
		if (minute < 10)
			name.append('0');
		name.append(minute);
		if (second < 10)
			name.append('0');
		name.append(second);
		name.append(".jpg");
		return name.toString();
	}

	/**
	 * Adds a row for the JPEG to the external images collection, keyed by its absolute path and
	 * marked image/jpeg.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Each page holds three children, so pageSum is the list size divided by 3 and rounded up: 7
	 * children give 7 / 3 = 2 with remainder 1, so 3 pages. An empty list leaves the pager and
	 * indicator as they are.
	 */
	private void initNvrList() {
		if(mMainDevice.getNvrList().size() != 0){
			final int pageSum;
			if(mMainDevice.getNvrList().size() % 3 == 0){
				pageSum = mMainDevice.getNvrList().size()/3;
			}else{
				pageSum = mMainDevice.getNvrList().size()/3+1;
			}
			// Margins are written in raw pixels to the container's existing RelativeLayout params
			// before it is laid out.
			RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) nvr_child_list_rl.getLayoutParams();
			rl_params.topMargin = 16;
			rl_params.leftMargin = 9;
			rl_params.rightMargin = 9;
			rl_params.bottomMargin = 14;
			nvr_child_list_rl.setLayoutParams(rl_params);
			// Page height depends on the container's measured height, which is known only after
			// layout. So the build waits for a global layout pass, and the listener removes itself
			// first so the pages are built once.
			nvr_child_list_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					nvr_child_list_rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					initPageList(nvr_child_list_rl.getHeight(),pageSum);
				}
			});
		}
	}

	/**
	 * Rebuilds pager pages and indicator from scratch. For each page it inflates a three-column
	 * grid whose adapter gets the page index, the page count and the container height minus the
	 * indicator group's layout height, and it adds one radio button.
	 */
	private void initPageList(int nvr_list_rl_height, int pageSum) {
		List<View> list = new ArrayList<>();
		list.clear();
		nvr_page_rg.removeAllViews();

		nvr_child_vp.setRowNum(1);

		for(int i=0; i<pageSum; i++ ){
			GridView gridview = (GridView) LayoutInflater.from(this).inflate(R.layout.item_nvr_child_gridview, null);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setNumColumns(3);
			gridview.setAdapter(new NvrGridViewAdapter(i, LiveViewNvrActivity.this,pageSum, nvr_list_rl_height - nvr_page_rg.getLayoutParams().height));
			gridview.setBackgroundColor(getResources().getColor(R.color.gray_light));
			list.add(gridview);
			RadioButton radioButton = new RadioButton(this);
			radioButton.setButtonDrawable(R.drawable.home_rb_selector);
			// Indicator buttons ignore taps and only mirror the pager position.
			radioButton.setClickable(false);
			radioButton.setGravity(Gravity.CENTER);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 8, 0);
			layoutParams.weight = 1;
			nvr_page_rg.addView(radioButton, layoutParams);
		}

		// A new adapter replaces the old one. The saved currentPage then checks its indicator
		// button and selects the pager item, so it must be below pageSum or getChildAt returns
		// null.
		mViewPageAdapter = new SteViewPagerAdapter(list);
		nvr_child_vp.setAdapter(mViewPageAdapter);
		((RadioButton)nvr_page_rg.getChildAt(mMainDevice.currentPage)).setChecked(true);
		nvr_child_vp.setCurrentItem(mMainDevice.currentPage);
		nvr_child_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				((RadioButton)nvr_page_rg.getChildAt(position)).setChecked(true);
				// Saving the page on the parent device makes the next rebuild reopen this page.
				mMainDevice.currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	////      设置
	private void initSettingPopupWindowView() {

		pop_vga_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_vga_fl);
		pop_vga_fl.setOnClickListener(this);
		pop_hd_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_hd_fl);
		pop_hd_fl.setOnClickListener(this);
		pop_normal_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_normal_fl);
		pop_normal_fl.setOnClickListener(this);
		pop_rotate_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_rotate_fl);
		pop_rotate_fl.setOnClickListener(this);
		pop_mirror_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_mirror_fl);
		pop_mirror_fl.setOnClickListener(this);
		pop_mirror_rotate_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_mirror_rotate_fl);
		pop_mirror_rotate_fl.setOnClickListener(this);
		pop_indoor50_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_indoor50_fl);
		pop_indoor50_fl.setOnClickListener(this);
		pop_indoor60_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_indoor60_fl);
		pop_indoor60_fl.setOnClickListener(this);
		pop_outdoor_fl = (FrameLayout) mPopViewSetting.findViewById(R.id.pop_outdoor_fl);
		pop_outdoor_fl.setOnClickListener(this);
		day_ir = (FrameLayout) mPopViewSetting.findViewById(R.id.day_ir);
		day_ir.setOnClickListener(this);
		night_ir = (FrameLayout) mPopViewSetting.findViewById(R.id.night_ir);
		night_ir.setOnClickListener(this);
		auto_pir = (FrameLayout) mPopViewSetting.findViewById(R.id.auto_pir);
		auto_pir.setOnClickListener(this);

	}
	/**
	 * Pager adapter over a fixed list of prebuilt page views, where each view serves as its own
	 * page key.
	 */
	private class SteViewPagerAdapter extends PagerAdapter {
		List<View> list;
		/**
		 * Number of upcoming getItemPosition calls that will still report POSITION_NONE after a
		 * refresh.
		 */
		private int mChildCount = 0;
		public SteViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is looked up by position; it is the same view as object, because
			// instantiateItem returns list.get(position).
			container.removeView(list.get(position));
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据刷新后强制重建页面
			if (mChildCount > 0) {
				// Each call after a refresh uses up one unit. With 3 pages, the next 3 lookups
				// return POSITION_NONE and later ones fall back to the default answer.
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored view is attached to the container and returned as its own key, which is
			// what isViewFromObject compares against.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void notifyDataSetChanged(){
			// The counter is set to the current page count before the base class makes the pager
			// re-query positions.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

	}

}
