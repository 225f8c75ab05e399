package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import com.sylato.widget.SteViewPage;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class LiveViewNvrActivity extends BaseActivity 
		implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,
		IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface,
		AudioEncoder.AudioRecordResult{
	private static final int REQUEST_CODE_ALBUM = 99;
	
	private ImageView back, volume_iv, live_sound_vertical_iv,
			play_iv, video_iv, full_screen_iv,
			clarity_iv, live_video_iv, rightIco;

	private Button live_loudspeaker_iv;

	private TextView text_number, text_number_new, volume_tv, clarity_tv, play_tv,
			text_relay, title, mTime;

	private LinearLayout basic_information_ll, bottom_menu_ll, preset_ll,
			screenshots_ll, play_ll, video_ll, setting_ll, playback_ll,
			add_preset_ll, no_preset_tips_ll, amplification_ll,
			volume_setting_ll, preset_information_ll, clarity_ll, volume_ll;

	private PopupWindow mPopupWindowSetting;
	private View mPopViewSetting;
	private View mView;

	private TextView getting_preset_tip;
	private FrameLayout night_ir;
	private FrameLayout day_ir;
	private FrameLayout auto_pir;
	private ListView liv_preset_lv;
	PopupWindow presetPop;
	public static Handler goEventHandler;

	private RelativeLayout nvr_child_list_rl;
	private SteViewPage nvr_child_vp;
	private SteViewPagerAdapter mViewPageAdapter;
	private RadioGroup nvr_page_rg;
	private PopupWindow popupWindow_group_d;
	private PopupWindow popupWindow_in;
	private View popv_group_d;
	private View popv_infrared;
	private ShowInfoAdapter mAdapter;
	private String mDevUID, mDevUUID;
	private DeviceInfo mDevice = null;
	private DeviceInfo mMainDevice = null;
	PresetControlPanelDialog mPresetControlDialog;
	Dialog mRenameDialog;
	private AlertDialog AlertDialogvar2;

	private boolean flag_showpsd;
	private Drawable showpsdOn, showpsdOff;
	private Button btn_cancelsss_d, btn_createsss_d;
	private EditTextDrawable camera_connect_pwd_et;

	Resources res;
	String retext;
	ImageView wifi_signal_img;
	TextView ssid_name, notify_mode, motion_level, sd_size, record_mode;

	int videoflips = 0, envmode = 0, motionsensitivity = 0, alarmmode = 0,
			recordmode = 0, sdtotal = 0, sdfree = 0, audioCodec = 0;

	private SeekBar micSeekBar, spSeekBar;
	public int micvalue = 0;
	public int spvalue = 0;

	private ImageButton microphone_ib;
	private ImageView voice_state;

	RelativeLayout live_title, control_bottom_new;

	private FrameLayout pop_normal_fl, pop_indoor50_fl, pop_indoor60_fl, pop_outdoor_fl,
			pop_rotate_fl, pop_mirror_fl, pop_mirror_rotate_fl, pop_hd_fl,
			pop_vga_fl;

	boolean isOpenSteerWheel = true;
	boolean isOpencontrol_swheel = true;
	private boolean isHorizontal = false;
	boolean oldListening = false;

	AVIOCTRLDEFs.PtzInfoEventStruct PtzInfoEvent = new AVIOCTRLDEFs.PtzInfoEventStruct();

	/* 音频数据缓冲器 */
	private CustomBuffer AudioBuffer = null;
	/* 音频播放器 */
	private AudioPlayer audioPlayer = null;
	/* 音频录制器 */
	private AudioEncoder audioEncoder = null;
	/* 音频开始码 */
	private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
	
	/**
	 * Initial stream type requested for live view.
	 */
	private int streamType = 2;
	
	boolean StartisIFrame;

	private boolean isShowBasicPanel = false;
	
	/**
	 * 是否是第一次进入
	 */
	private boolean isFristEnter = true;
	private int currentPresetPosition = -1;
	private boolean isThisGetList = false;
	private boolean isSupportPreset = false;
	private boolean isSupportClick = true;
	private boolean isClickReplace = false;
	private boolean isFristGetPresetList = true;
	private boolean isruning = true;
	private boolean isPlaying = false;
	private boolean isHaveVideoData = false;
	private boolean reConing = false;
	private long mBackPressTime = 0L;
	private boolean isPTZAuto = false;
	private int[] toXY = new int[2];
	
	private String mName;
	private int mNvrChannel;
	private String mNVRName;
	
	private PopupWindow popWindow;
	private List<PresetInfo> presetList;
	PresetAdapter mPresetAdapter = new PresetAdapter();

	private boolean isGetPresetListSuccess;

	private ImageView presetIcon;
	
	H264Decoder	H264Decoder;
	private boolean bInitH264;

	private MyProgressBar mProgressBar;

	private boolean isOneShow = true;
	private int size = 0;
	private int mOnlineNm;
	
	private FrameLayout tempFrameLayout;
	
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private static final int STS_SNAPSHOT_SCANED = 98;
	private boolean IsmVoiceComeFromDev = false;  //是否连接上扬声器
	private boolean IsmVoiceGotoDev = false;      //是否将手机声音传送到设备
	private boolean FramThreadStart;
	
	int PPPP_MODE;
	private int mFrameCount;
	private int mIncompleteFrameCount;
	private int selfFram;
	
	private static final int OPT_MENU_ITEM_ALBUM = Menu.FIRST +0;
	private static final int OPT_MENU_ITEM_SNAPSHOT = OPT_MENU_ITEM_ALBUM + 1;
	private static final int OPT_MENU_ITEM_EVENTS = OPT_MENU_ITEM_SNAPSHOT + 1;
	private static final int OPT_MENU_ITEM_AUDIOCTRL = OPT_MENU_ITEM_EVENTS + 1;
	private static final int OPT_MENU_ITEM_CHANNEL = OPT_MENU_ITEM_AUDIOCTRL + 1;
	
	private static final int BUILD_VERSION_CODES_ICE_CREAM_SANDWICH =14; 
	
	/**
	 * Pages the NVR child-channel views; the list is shared, not copied, so changes to it must be
	 * followed by notifyDataSetChanged.
	 */
	private class SteViewPagerAdapter extends PagerAdapter {

		List<View> list;

		private int mChildCount = 0;

		public SteViewPagerAdapter(List<View> list) {
			super();
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));

		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * While a refresh is pending, every page reports POSITION_NONE so the ViewPager drops and
		 * rebuilds it; each call uses up one count, so only as many lookups as there were pages
		 * right after notifyDataSetChanged are forced.
		 */
		@Override
		public int getItemPosition(Object object) {
			// while a refresh is pending, report every page as changed so it is rebuilt
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		/**
		 * The page object is the view itself, which is why isViewFromObject compares by identity
		 * and destroyItem removes list.get(position) directly.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));

			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Arms the forced rebuild before the base class triggers getItemPosition calls; setting
		 * the count after super would leave the first refresh unforced.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

	}
	
	private	ArrayList<String> infolist;

	/**
	 * Messages 98 and 99 only rebuild the controls when neither audio direction is active, so a
	 * running talk or listen session is not disturbed; 1 dismisses the progress bar only the first
	 * time.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case is wrapped so that a null device or missing manager logs instead of
			// crashing the main thread.
			try {
				LogHelper.v("Monitor", "receiveFrameInfo----------------msg.what--- mHandler-----" + msg.what+" StartisIFrame = "+StartisIFrame);
				switch (msg.what) {
					case STS_CHANGE_CHANNEL_STREAMINFO: {
						if (!IsmVoiceComeFromDev && !IsmVoiceGotoDev)
							changeControl();
					}
					break;
					case STS_SNAPSHOT_SCANED: {
						if (!IsmVoiceComeFromDev && !IsmVoiceGotoDev)
							changeControl();
					}
					break;
					case 1:   
					{
						if(isOneShow){
							if(mProgressBar!=null)
								mProgressBar.dismiss();
 
							isOneShow = false;
						}

					}
					break;
					// Password change succeeded: paging and both cached NVR child lists are reset
					// before refetching, so the new list does not append to stale entries.
					case 7777://修改密码
					{
						String strID = (String) msg.obj;
						mMainDevice.currentPage = 0;
						mMainDevice.tempNvrList.clear();
						mMainDevice.getNvrList().clear();
						
						MainCameraFragment.channelManagement.getNvrDeviceList(strID);
						ToastUtils.show(LiveViewNvrActivity.this, LiveViewNvrActivity.this.getString(R.string.ipc_pwd_suc), Toast.LENGTH_SHORT);
					}break;
					case 7778://修改密码
					{
						ToastUtils.show(LiveViewNvrActivity.this, LiveViewNvrActivity.this.getString(R.string.ipc_pwd_fail), Toast.LENGTH_SHORT);
					}break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Preset replies arrive as message codes; every case reads the bundle first, so each message
	 * is expected to carry data even when the name and index are unused.
	 */
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");

			switch (msg.what) {
				// One preset entry per message; the dialog is refreshed only after the list has
				// been marked complete, so partial lists are not pushed into it.
				case 2:
					PresetInfo info = new PresetInfo();
					info.setPresetName(presetName);
					info.setPresetIndex(presetIndex);
					presetList.add(info);
					LogHelper.i("preset", "getInfo -- name = "+presetName+", index = "+presetIndex);
					if (isGetPresetListSuccess && mPresetControlDialog != null) {
						mPresetControlDialog.setPresetList(presetList);
					}

					break;
				
				case 995:
					presetList.clear();
					mPresetAdapter.notifyDataSetChanged();
					isGetPresetListSuccess = false;
					isThisGetList = true;
					if (!isSupportPreset) {
						if (presetIcon != null) {
							presetIcon.setVisibility(View.GONE);
						}
					}
					
					break;
				
				// After an update the list is refetched only when this was not a replace click; in
				// both paths isSupportClick is restored so the next operation is accepted.
				case 996:// 更新成功
					showToast(R.string.update_success);
					if (!isClickReplace) {
						presetList.clear();
						isGetPresetListSuccess = false;
						isThisGetList = true;
						MainCameraFragment.channelManagement.getPresetList(
								mDevUID,mNvrChannel);
					}
					isSupportClick = true;
					break;
				
				case 997:// 获取预置位成功
					showPresetListInfo();
					
					if (add_preset_ll != null) {
						add_preset_ll.setVisibility(View.VISIBLE);
					}
					
					if (mPresetAdapter != null) {
						if (presetList.size() > 0) {
							mPresetAdapter.notifyDataSetChanged();
						}
					}
					break;
				
				// Delete and add both clear the local list and set isThisGetList before requesting
				// it again, so incoming entries rebuild it from empty rather than duplicating old
				// ones.
				case 998:// 删除成功
					showToast(R.string.del_success);
					presetList.clear();
					mPresetAdapter.notifyDataSetChanged();
					isGetPresetListSuccess = false;
					isThisGetList = true;
					MainCameraFragment.channelManagement.getPresetList(
							mDevUID,mNvrChannel);
					isSupportClick = true;
					break;
					
				// Unlike delete and update, this case does not restore isSupportClick.
				case 999:// 添加预置位成功
					showToast(R.string.addscuess);
					presetList.clear();
					mPresetAdapter.notifyDataSetChanged();
					isGetPresetListSuccess = false;
					isThisGetList = true;
					MainCameraFragment.channelManagement.getPresetList(
							mDevUID,mNvrChannel);

					break;
				
				// Any failed preset operation re-enables clicks and clears the replace flag so the
				// next reply is not treated as part of a replace.
				case 1000:// 操作失败
					isSupportClick = true;
					isClickReplace = false;
					showToast(R.string.operation_error);
					break;
			}
		};
	};
	
	/**
	 * Counts reconnect attempts; it is never reset here, so the limit applies across the
	 * activity's lifetime.
	 */
	int ConnectCount = 0;
	/**
	 * Reconnect loop driven by self-posting every 5000 ms: each run stops and restarts the P2P
	 * session, and after more than 10 attempts (the 11th run) it shows a failure toast and closes
	 * the activity instead of rescheduling.
	 */
	Runnable Reconnectrun = new Runnable(){
		public void run(){
			LogHelper.v("main", "设备重连！！ConnectCount =" + ConnectCount);
			ConnectCount++;
 
			if(ConnectCount >10)
			{
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
				
				quit();
				finish();

			}
			else
			{
				// The next attempt is scheduled before the stop/start calls, so a slow or throwing
				// restart still leaves the retry chain alive; removing this callback is the only
				// way to end it early.
				handler.postDelayed(Reconnectrun,5000);
				
				LogHelper.v("main", "设备重连！！StopPPPP =" + ConnectCount);
				MainCameraFragment.channelManagement.StopPPPP(mDevUID);

				// A 200 ms pause between StopPPPP and StartPPPP; it runs on the thread that owns
				// the handler, so on the main thread it blocks the UI for that long.
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				
				LogHelper.v("main", "设备重连！！StartPPPP =" + ConnectCount);
				MainCameraFragment.channelManagement.StartPPPP(mDevice.nickName, mDevUID, mDevice.viewAccount, mDevice.viewPassword, "");

			}

		}
	};
	boolean ispostingconnect = false;
	
}
