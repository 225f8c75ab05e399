package com.sylato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.actionbarsherlock.view.Menu;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.crash.CrashHandler;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PresetControlPanelDialog;
import com.sylato.widget.SteViewPage;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.VideoInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Of the gesture callbacks, only onSingleTapUp acts; the others log or return false.
 * BridgeService.PlayInterface supplies the video, audio, preset and status callbacks, and
 * AudioEncoder.AudioRecordResult supplies the microphone data sent during talk-back.
 */
@SuppressLint("NewApi") public class LiveViewNvrActivity extends BaseActivity 
		implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory,
		IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.PlayInterface,
		AudioEncoder.AudioRecordResult{
	/**
	 * onActivityResult compares requestCode with the literal 99, which equals this constant, so
	 * the two must change together.
	 */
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
	/**
	 * Static and assigned outside this class. quit posts message 77777 to it with the device UID
	 * in obj and arg1 = -1, and the playback buttons refuse to open when it is null.
	 */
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
	/**
	 * mDevUID is the recorder UID taken from the intent. Reconnect and stream restart run only
	 * when it is longer than 19 characters, and onDestroy sets it to null so later callbacks that
	 * compare a device id with it no longer match.
	 */
	private String mDevUID, mDevUUID;
	/**
	 * mDevice is the child channel being shown and mMainDevice is the recorder entry whose NVR
	 * list feeds the channel grid; dealData sets both, and a successful channel switch replaces
	 * mDevice.
	 */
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

	/**
	 * Copies of the last advanced-info reply from callBackCameraAdvanceInfo. setPopView uses
	 * videoflips and envmode to highlight options, and setUpinfolist uses the rest to fill the
	 * information panel.
	 */
	int videoflips = 0, envmode = 0, motionsensitivity = 0, alarmmode = 0,
			recordmode = 0, sdtotal = 0, sdfree = 0, audioCodec = 0;

	private SeekBar micSeekBar, spSeekBar;
	/**
	 * Speaker and microphone levels in the range 0..255 that match the seek bars' maximum. They
	 * are seeded from the device reply and updated when the user releases a bar.
	 */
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
	/**
	 * Remembers whether listening was on when a push-to-talk button went down, so that ACTION_UP
	 * can resume listening after talk stops.
	 */
	boolean oldListening = false;

	/**
	 * Filled from messages 8462 and 8463 with four little-endian ints: maximum and current
	 * horizontal and vertical positions.
	 */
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
	 * Stream quality passed to the live-stream calls. The clarity controls treat 2 as HD and 1 as
	 * VGA/SD and switch between only these two through channelSel.
	 */
	private int streamType = 2;
	
	/**
	 * Display gate: decoded frames reach the monitor and the recorder only after a frame of type 1
	 * decodes. Status notifications, start and stop of recording, and onResume clear it so output
	 * resumes at the next such frame.
	 */
	boolean StartisIFrame;

	private boolean isShowBasicPanel = false;
	
	/**
	 * 是否是第一次进入
	 */
	private boolean isFristEnter = true;
	/**
	 * Index of the preset row last sent with goPreset; that row is drawn highlighted, and -1 means
	 * none.
	 */
	private int currentPresetPosition = -1;
	/**
	 * Callback_GetPresetList ignores entries unless this is true; it is cleared when the end
	 * marker arrives and in onStop.
	 */
	private boolean isThisGetList = false;
	private boolean isSupportPreset = false;
	/**
	 * isSupportClick blocks a second replace or delete until a result arrives (996, 998, 1000) or
	 * the 5-second loop started in onCreate resets it. isClickReplace tells message 996 that the
	 * success came from a replace, so no refetch is done.
	 */
	private boolean isSupportClick = true;
	private boolean isClickReplace = false;
	/**
	 * Only the first capability callback schedules message 995, which clears and resets the preset
	 * list.
	 */
	private boolean isFristGetPresetList = true;
	/**
	 * Keeps the background loop from onCreate alive; onDestroy clears it.
	 */
	private boolean isruning = true;
	private boolean isPlaying = false;
	private boolean isHaveVideoData = false;
	/**
	 * Blocks handling of a second channelReCon success until message 409 clears it three seconds
	 * later.
	 */
	private boolean reConing = false;
	/**
	 * Holds the time of the last title tap for the debug double-tap in onClick.
	 */
	private long mBackPressTime = 0L;
	private boolean isPTZAuto = false;
	/**
	 * Screen centre of the thumbnail tapped in the channel grid; message 123 uses it as the pivot
	 * of the grow-in animation.
	 */
	private int[] toXY = new int[2];
	
	private String mName;
	/**
	 * Recorder channel passed to every control call. It starts from the intent extra "nvrChannel"
	 * (default 0) and is reassigned from mDevice on message 407 and in channelReCon.
	 */
	private int mNvrChannel;
	/**
	 * Nickname of the child now playing, set by NvrGridViewAdapter; when present it replaces the
	 * title after each layout rebuild.
	 */
	private String mNVRName;
	
	private PopupWindow popWindow;
	private List<PresetInfo> presetList = new ArrayList<>();
	PresetAdapter mPresetAdapter = new PresetAdapter();

	/**
	 * True once the end-of-list marker arrives. Until then the preset dialog is not shown and its
	 * list is not refreshed per entry.
	 */
	private boolean isGetPresetListSuccess;

	private ImageView presetIcon;
	
	/**
	 * The decoder is created lazily on the first frame for this channel (bInitH264 false) and
	 * released in onDestroy.
	 */
	H264Decoder	H264Decoder;
	private boolean bInitH264;

	private MyProgressBar mProgressBar;

	/**
	 * Lets mHandler message 1 dismiss the progress bar once per stream start; channelSel,
	 * initView, onResume and onDestroy set it back to true.
	 */
	private boolean isOneShow = true;
	private int size = 0;
	/**
	 * Last online-viewer count shown. Setting it to -1 forces the next frame callback to rewrite
	 * the counter text.
	 */
	private int mOnlineNm;
	
	private FrameLayout tempFrameLayout;
	
	/**
	 * These equal HIDE (99) and DISPLAY (98). In mHandler both call changeControl unless audio is
	 * active in either direction, and landscape setup posts 99 after three seconds to toggle the
	 * overlay.
	 */
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private static final int STS_SNAPSHOT_SCANED = 98;
	private boolean IsmVoiceComeFromDev = false;  //是否连接上扬声器
	private boolean IsmVoiceGotoDev = false;      //是否将手机声音传送到设备
	private boolean FramThreadStart;
	
	/**
	 * Connection mode shown in text_relay: 2 shows RELAY, 3 shows LAN and other values show P2P,
	 * but only when UbiaApplication.ISSHOW_P2PMODE is set.
	 */
	int PPPP_MODE;
	/**
	 * selfFram counts frames for the shown channel that reach the decoder; it is used only in log
	 * lines.
	 */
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
	 * ViewPager adapter over a fixed list of pre-built page views (one GridView per page of three
	 * channels); pages are added to and removed from the container as they are.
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
			// Removes the same view object that instantiateItem added, which isViewFromObject
			// relies on by reference.
			container.removeView(list.get(position));

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// while a refresh is pending, report every page as changed so it is rebuilt
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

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
		 * Loads mChildCount with the page count before the base notify call, so each following
		 * getItemPosition query returns POSITION_NONE and the pager rebuilds every page. With 3
		 * pages, the next three queries return POSITION_NONE and later ones fall back to the
		 * default; the default alone would leave stale pages on screen.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

	}
	
	private	ArrayList<String> infolist;

	/**
	 * Receives messages from Monitor (through setHandle) and from timers; runs on the UI thread,
	 * and any exception is caught and printed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
					// Sent from callBackH264Data while isOneShow is set after a keyframe; it
					// dismisses the progress bar once and clears isOneShow.
					case 1:   
					{
						if(isOneShow){
							if(mProgressBar!=null)
								mProgressBar.dismiss();
 
							isOneShow = false;
						}

					}
					break;
					// The child password change succeeded. It resets the grid to page 0, empties
					// both child lists and asks for the recorder's list again; the
					// getNvrDeviceList callback refills tempNvrList and posts 124 to rebuild the
					// grid.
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
	 * Moves preset callbacks onto the UI thread. Only message 2 carries a bundle; for the others
	 * getString gives null and getInt gives 0, which those cases do not use.
	 */
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");

			switch (msg.what) {
				// One preset entry. The open dialog is refreshed per entry only after a complete
				// list has been received once.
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
				
				// Sent once, 100 ms after the first capability report. It empties the list, arms
				// the next list reply and hides the preset icon when presets are unsupported.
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
				
				// A rename or replace succeeded. After a replace the list is left as is; after a
				// rename it is cleared and fetched again.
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
				
				// The end-of-list marker arrived: the panel switches between list, empty tip and
				// loading tip, and the add row is shown.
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
				
				// Delete succeeded: the list is cleared and fetched again, and buttons are
				// re-enabled.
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
					
				// Add succeeded: the list is refetched; isSupportClick is left unchanged here.
				case 999:// 添加预置位成功
					showToast(R.string.addscuess);
					presetList.clear();
					mPresetAdapter.notifyDataSetChanged();
					isGetPresetListSuccess = false;
					isThisGetList = true;
					MainCameraFragment.channelManagement.getPresetList(
							mDevUID,mNvrChannel);

					break;
				
				// Any failed add, delete or rename re-enables the row buttons and shows an error.
				case 1000:// 操作失败
					isSupportClick = true;
					isClickReplace = false;
					showToast(R.string.operation_error);
					break;
			}
		};
	};
	
	int ConnectCount = 0;
	/**
	 * Each run restarts the peer session and schedules itself again after 5 s. Runs 1 to 10
	 * restart; run 11, about 50 s after the first, shows a failure toast and leaves the screen.
	 * ConnectCount is reset only in reStateOld, and reStateNew removes pending runs. The 200 ms
	 * sleep between stop and start blocks the handler's thread.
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
				handler.postDelayed(Reconnectrun,5000);
				
				LogHelper.v("main", "设备重连！！StopPPPP =" + ConnectCount);
				MainCameraFragment.channelManagement.StopPPPP(mDevUID);

				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				
				LogHelper.v("main", "设备重连！！StartPPPP =" + ConnectCount);
				MainCameraFragment.channelManagement.StartPPPP(mDevice.nickName, mDevUID, mDevice.viewAccount, mDevice.viewPassword, "");

			}

		}
	};
	/**
	 * Keeps a second connection drop from posting Reconnectrun while one loop is active;
	 * reStateNew and reStateOld clear it.
	 */
	boolean ispostingconnect = false;

    /**
     * Main dispatcher. message.what is either a msgType from callBackMessageNotify, a paramType
     * from the set/get result callbacks, or an internal code posted elsewhere in this class. The
     * "data" byte array exists only for messages that put one in the bundle.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message message) {
            try {
                Bundle bundle = message.getData();
                final byte[] data = bundle.getByteArray("data");
                LogHelper.i("IOTCamera", "var1.what...................................." + message.what);
                switch (message.what) {
                    case 1:
                        // Connection mode changed; the mode is read again from the session manager
                        // with the reported param before the label is updated.
                        PPPP_MODE = MainCameraFragment.channelManagement.GetP2Pmode(mDevUID, message.getData().getInt("param"));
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
                        } else {
                            text_relay.setVisibility(View.GONE);
                        }
                        break;

                    case 0:

                        // Connection status. Params 3, 5, 6, 7 and 8 start the reconnect loop, at
                        // most once per 3 s and only when this activity is in front and no loop is
                        // running. 9 ends the screen, and 10 with the child offline logs in again
                        // and cancels the loop.
                        int param = message.getData().getInt("param");
                        if (param == 5 || param == 3 || param == 6
                                || param == 7 || param == 8) {
                            nowtime = System.currentTimeMillis();
                            // Example: a drop at 10,000 ms after one at 8,000 ms is ignored
                            // because the gap is 2,000 ms; one at 11,500 ms passes and becomes the
                            // new reference.
                            if (nowtime - lasttime > 3000) {//重新登陆的时运间间隔
                                lasttime = nowtime;
                                if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && mDevUID != null && (mDevUID.length() > 19) && !ispostingconnect) {
                                    ispostingconnect = true;
                                    handler.post(Reconnectrun);
                                    StopAllSpeak();
                                }
                            }
                        } else if (param == 9) {
                            Toast.makeText(LiveViewNvrActivity.this, LiveViewNvrActivity.this.getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();

                            quit();

                            LiveViewNvrActivity.this.finish();
                        } else if (param == 10 && !mDevice.online) {
                            MainCameraFragment.channelManagement.Logindevice(mDevUID, mDevice.viewAccount, mDevice.viewPassword);
                            if (mProgressBar != null && !mProgressBar.isShowing()) {
                                mProgressBar.show();
                            }
                            handler.removeCallbacks(Reconnectrun);
                        }
                        break;

                    // Posted by the SavePhoto helper once a snapshot has been saved.
                    case 198:
                        ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.save_photo));
                        break;
                    // The session channel or live stream could not be opened, so the screen
                    // closes.
                    case 406:
                        showToast(R.string.open_realystream_fail);
                        finish();
                        break;
                    case 407:
                        // The reconnected child uses a nonzero channel, so a session channel is
                        // created first; Session_Manager reports the result as 408 or 406.
                        mProgressBar.show();
                        int avChannel = mDevice.getiChannel();
                        mNvrChannel = avChannel;
                        MainCameraFragment.channelManagement.creatSessionChannel(mDevice.UID, mNvrChannel, mNvrChannel);
                        break;
                    case 408:
                        // Session is ready: restart the stream and restore the audio state.
                        if (!mProgressBar.isShowing())
                            mProgressBar.show();
                        reStateNew();
                        break;
                    case 409:
                        // Posted three seconds after a reconnect starts; it allows the next
                        // channelReCon to be handled.
                        reConing = false;
                        break;
                    case 809:
                        invalidateOptionsMenu();
                        break;
                    case 8462:
                        // A 40-byte reply carries four little-endian ints at offsets 24, 28, 32
                        // and 36, so maximum horizontal occupies bytes 24-27. Other lengths are
                        // ignored.
                        if (data.length == 40) {
                            PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 24));
                            PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(data, 28));
                            PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(data, 32));
                            PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(data, 36));
                            LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
                        }
                        break;

                    case 8463:
                        // The 36-byte form shifts the same four ints four bytes earlier, to
                        // offsets 20 through 32.
                        if (data.length == 36) {
                            PtzInfoEvent.setMaxLevelPos(Packet.byteArrayToInt_Little(data, 20));
                            PtzInfoEvent.setMaxVerPos(Packet.byteArrayToInt_Little(data, 24));
                            PtzInfoEvent.setCurLevelPos(Packet.byteArrayToInt_Little(data, 28));
                            PtzInfoEvent.setCurVerPos(Packet.byteArrayToInt_Little(data, 32));
                            LogHelper.e("R", "PtzInfoEvent.getMaxLevelPos = " + PtzInfoEvent.getMaxLevelPos() + "PtzInfoEvent.getMaxVerPos = " + PtzInfoEvent.getMaxVerPos() + "PtzInfoEvent.getCurLevelPos = " + PtzInfoEvent.getCurLevelPos() + "PtzInfoEvent.setCurVerPos = " + PtzInfoEvent.getCurVerPos());
                        }
                        break;
                    case 4690:
                        // Result of an IR mode set: 0 means success, any other value failure.
                        int res = message.getData().getInt("Result");
                        LogHelper.i("deviceinfo",
                                "init IRSetMode..... Result .......res="
                                        + res);
                        if (res == 0) {
                            Toast.makeText(LiveViewNvrActivity.this,
                                    getText(R.string.update_success),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LiveViewNvrActivity.this,
                                    getText(R.string.update_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4692:
                        // Posted by callBackCameraAdvanceInfo with its result value; 0 highlights
                        // auto, 1 night and 2 day, the same mapping as SetIREnvironment, and other
                        // values leave the highlights alone.
                        int result = message.getData().getInt("Result");
                        if (result == 0) {
                            auto_pir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                            day_ir.setBackgroundColor(0);
                            night_ir.setBackgroundColor(0);
                        } else if (result == 1) {
                            auto_pir.setBackgroundColor(0);
                            day_ir.setBackgroundColor(0);
                            night_ir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                        } else if (result == 2) {
                            auto_pir.setBackgroundColor(0);
                            day_ir.setBackgroundColor(getResources().getColor(
                                    R.color.blue));
                            night_ir.setBackgroundColor(0);
                        }
                        break;
                    case 1112:
                        // From getWifiState: arg1 is the Wi-Fi state type. Case 3 shows msg.obj's
                        // text, which getWifiState sets to the device id; case 0 hides the Wi-Fi
                        // row.
                        switch (message.arg1) {
                            case 0:
                                ssid_name.setText(getText(R.string.wifi_no_support));
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.GONE);
                                break;
                            case 1:
                                ssid_name.setText(getString(R.string.tips_wifi_ready));
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(getString(R.string.tips_wifi_remote_device_connecting));
                                break;
                            case 3:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(message.obj.toString());
                                break;
                            case 4:
                                findViewById(R.id.wifi_txt_rl).setVisibility(View.VISIBLE);
                                ssid_name.setText(getString(R.string.tips_wifi_connect_failed));
                                break;
                        }
                        break;
                    case 124:
                        // 124 follows a full child list reload and 125 the end of connection-state
                        // reports; both rebuild the channel pages.
                        initNvrList();
                        break;
                    case 125:
                        initNvrList();
                        break;
                    case 961:
                        // Advanced info arrived: refresh option highlights and the information
                        // panel.
                        setPopView();
                        setUpinfolist();
                        break;
                    case 123:
                        // A channel switch finished (setConversionNvrChannelResult). It shows the
                        // new child's name, turns audio off, shows its stored snapshot and
                        // animates it growing from the tapped thumbnail.
                        title.setText(mDevice.nickName);
                        IsmVoiceComeFromDev = false;
                        LastIsListen = false;
                        StopAudio();
                        StopTalk();
                        volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
                        volume_tv.setText(getString(R.string.txtMute));
                        bitmap = mDevice.getSnapshot();
                        monitor.receiveFrameData(mDevice.getSnapshot());
                        if (mViewPageAdapter != null) {
                            mViewPageAdapter.notifyDataSetChanged();
                        }
                        int[] loaction = new int[2];
                        monitor.getLocationOnScreen(loaction);
                        // The pivot is the thumbnail centre relative to the monitor, as a fraction
                        // of its size. A monitor at x = 0 that is 1080 px wide with a thumbnail
                        // centre at x = 540 gives 0.5, so the image grows from its horizontal
                        // middle.
                        float pivotXValue = (toXY[0] - loaction[0]) * 1.0f / monitor.getMeasuredWidth();
                        float pivotYValue = (toXY[1] - loaction[1]) * 1.0f / monitor.getMeasuredHeight();
                        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
                        scaleAnim.setDuration(1000);
                        scaleAnim.setFillAfter(true);
                        // A temporary copy sized like the monitor is laid over the decor view for
                        // the animation and removed when the animation ends, so the real monitor
                        // is left untouched.
                        final ImageView moveView = new ImageView(LiveViewNvrActivity.this);
                        moveView.setScaleType(ImageView.ScaleType.FIT_XY);
                        moveView.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(monitor.getMeasuredWidth(), monitor.getMeasuredHeight());
                        params.setMargins(loaction[0], loaction[1], loaction[0] + monitor.getMeasuredWidth(), loaction[1] + monitor.getMeasuredHeight());
                        moveView.setLayoutParams(params);
                        tempFrameLayout.addView(moveView);

                        AnimationSet animation = new AnimationSet(true);
                        animation.addAnimation(scaleAnim);
                        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.6f);
                        alpha.setDuration(1000);
                        alpha.setFillAfter(true);
                        animation.addAnimation(alpha);
                        animation.setDuration(1000);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tempFrameLayout.removeView(moveView);
                            }
                        });
                        moveView.startAnimation(animation);
                        break;

                    case 8465:
                        // Generic command reply. For cmd 0 with flag 1 a toast says the presets
                        // were cleared; for cmd 2 the int at byte 24 is logged.
                        AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead peerHeader_alarmStates = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
                        switch (peerHeader_alarmStates.getCmd()) {
                            case 0:
                                if (peerHeader_alarmStates.getEngFlag() == 1) {///清除预置位
                                    Toast.makeText(LiveViewNvrActivity.this, getText(R.string.clearpreset), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2:
                                if (peerHeader_alarmStates.getEngFlag() == 1) {
                                    LogHelper.v("R", "alarm get   cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
                                } else {
                                    Packet.byteArrayToInt_Little(data, 24);
                                }

                                break;
                        }
                        break;

                    default:
                        break;
                }
                // The base Handler call runs after the switch, inside the try block.
                super.handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * From the intent; kept for reference and not read elsewhere in this class.
     */
    private String mConnStatus = "";
    private Monitor monitor = null;
    /**
     * Child chosen in the grid; it becomes mDevice only when the recorder confirms the switch.
     */
    private DeviceInfo tempNvrDevice = null;
    boolean isquit = false;
    /**
     * Times used to space reconnect triggers at least 3 s apart.
     */
    private long lasttime = 0, nowtime = 0;

    /**
     * Tapping the right-hand drawable of the password field toggles between plain and masked text.
     */
    EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

        @Override
        public void onRight() {
            if (camera_connect_pwd_et != null) {
                flag_showpsd = !flag_showpsd;
                toggleShowpsd();
            }
        }

        @Override
        public void onLeft() {

        }
    };

    /**
     * Installed through CrashHandler in onCreate, so an uncaught exception first stops and saves
     * any recording in progress.
     */
    CrashHandler.CameraEventListener mSave = new CrashHandler.CameraEventListener() {

        @Override
        public void saveVidio() {
            saveVideoByException();
        }
    };

    /**
     * After the first playStartError this is set and later errors show no toast.
     */
    boolean IsPlayReceiver = false;
    /**
     * Records whether the user last turned listening on; talk toggles use it to decide whether to
     * resume listening afterwards.
     */
    boolean LastIsListen = false;
    /**
     * Two bitmaps take turns as decode targets, so the one just handed to the monitor is not
     * overwritten by the next frame.
     */
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    boolean isIframe = false;

    /**
     * Single-element arrays holding the decoder's current frame size.
     */
    int[] width = new int[1];
    int[] height = new int[1];
    Bitmap bitmap = null;
    /**
     * Index of the bitmap slot used for the current frame; it alternates 0, 1, 0, ...
     */
    int j = 0;
    AVFrame avFrame = null;
    /**
     * Decode counts per window of 100 frames; both reset when their sum reaches 100.
     */
    private int deCodeSuccessCount = 0;
    private int deCodeErrorCount = 0;
    /**
     * Frames are decoded only while this is true. It is cleared when a channel switch starts and
     * set again by startPlayLive or a confirmed switch, so frames from the old channel are
     * dropped.
     */
    private boolean isNeedDecoder = false;

    /**
     * Whether the landscape title and bottom bars are visible; changeControl flips it.
     */
    boolean isControlShow = true;
    private final int DISPLAY = 98;
    private final int HIDE = 99;
    RecodeHelper recodeHelper = new RecodeHelper();

    /**
     * Bridges dialog actions to channelManagement for the current recorder and channel; results
     * return through callback_presetAddSuccess, callback_presetDelOneSuccess and
     * Callback_GetPresetList.
     */
    PresetControlPanelDialog.PresetControl mPresetControl = new PresetControlPanelDialog.PresetControl() {
        @Override
        public void goPreset(int targetChannle) {
            MainCameraFragment.channelManagement.goPreset(mDevUID, mNvrChannel, targetChannle);
        }

        @Override
        public void addPreset(String name) {
            MainCameraFragment.channelManagement.addPreset(mDevUID, mNvrChannel, name, 0);
        }

        @Override
        public void delOnePreset(int presetNum) {
            MainCameraFragment.channelManagement.delPresetOne(mDevUID, mNvrChannel, presetNum);
        }

        @Override
        public void refreshPresetList() {
            MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
        }
    };

    /**
     * Opens DeviceSettingActivity with request code 2. "nvrChannel" is put twice and the second
     * value, mNvrChannel, is the one kept; onActivityResult finishes on result 3 and forwards
     * result 100.
     */
    private void EditCamera() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putLong("db_id", mDevice.DBID);
        mBundle.putString("dev_uuid", mDevice.UUID);
        mBundle.putString("dev_uid", mDevice.UID);
        mBundle.putInt("nvrChannel", mDevice.getiChannel());
        mBundle.putString("view_acc", mDevice.viewAccount);
        mBundle.putString("view_pwd", mDevice.viewPassword);
        mBundle.putString("dev_nickName", mDevice.nickName);
        mBundle.putInt("camera_channel", mDevice.channelIndex);
        mBundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);
        mBundle.putInt("nvrChannel", mNvrChannel);
        mBundle.putInt("nvrConversionChannel", mDevice.getiChannel());
        mIntent.putExtras(mBundle);
        mIntent.putExtra("liveViewGoSetting", true);
        mIntent.setClass(this, DeviceSettingActivity.class);
        startActivityForResult(mIntent, 2);

    }

    public LiveViewNvrActivity() {
    }


	/**
	 * Highlights one infrared option: 0 auto, 1 night, 2 day, the same order the onClick IR cases
	 * send. Other values leave the highlights as they are; the settings popup is dismissed in all
	 * cases.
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
	 * Highlights one picture-orientation option: 0 normal, 1 rotated, 2 mirrored, 3 both, matching
	 * the popup click cases. The popup is dismissed first.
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
	 * Highlights one light-environment option: 0 indoor 50 Hz, 1 indoor 60 Hz, 2 outdoor, as
	 * labelled in the click cases.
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
	/**
	 * 获取日期时间
	 */
	private String getDateTime() {
		// The pattern uses underscores between time fields so the result can be used in a file
		// name; startRecode appends ".mp4".
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = sdf.format(date);
		LogHelper.d("tag", "record strDate:"+ strDate);
		return strDate;
	}
	/**
	 * Passes the bitmap through a JPEG round trip at quality 100 and returns the decoded copy; if
	 * anything throws, the original bitmap is returned.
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
	 * Thresholds: below 30 bad, 30 to 59 normal, 60 and above good, so 45 maps to normal.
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
	 * Maps 0 to P2P, 1 to relay and 2 to LAN; this numbering differs from PPPP_MODE in `handler`,
	 * where 2 is RELAY and 3 is LAN.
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
	 * The argument is the stream quality (1 or 2), not a recorder channel. It saves a snapshot,
	 * restarts the stream for mNvrChannel at that quality, and sets isOneShow so the progress bar
	 * hides again on the first keyframe. The 500 ms sleep blocks the UI thread.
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
	/**
	 * Binds the title bar and shared controls after each setContentView, because the old view
	 * objects are discarded; onCreate and both layout setups call it.
	 */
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
		title.setOnClickListener(this);


		full_screen_iv = (ImageView) findViewById(R.id.full_screen_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		voice_state = (ImageView) findViewById(R.id.voice_state);
		if (voice_state != null) {
			// The frame animation is started from a pre-draw listener so it runs once the view is
			// drawn; the listener returns true so drawing goes on and is not removed.
			final AnimationDrawable anim = (AnimationDrawable) voice_state.getDrawable();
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
		// The enlarge icon reflects the current orientation flag.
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
			text_relay.setVisibility(View.GONE);
		// 判断是否录像
		if (recodeHelper != null && recodeHelper.isRecording()) {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
		} else {
			((TextView) findViewById(R.id.text_recording)).setVisibility(View.GONE);
			live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
		}
		// Shows the child's stored snapshot until live frames arrive.
		if (monitor != null && mDevice != null) {
			monitor.attachCamera(mDevice.getSnapshot());
		}
		isOneShow = true;
	}

	private void changeDevicePwd(DeviceInfo deviceInfo, String devicePwd) {
		// The result comes back through Nvr_Manager.editNvrDevicePwd, which posts mHandler 7777 or
		// 7778.
		MainCameraFragment.channelManagement.editDevicePwdFromNvr(deviceInfo.UID, deviceInfo.getiChannel(), deviceInfo.viewAccount, devicePwd);
	}

	/**
	 * Formats only after the user confirms; the outcome arrives in
	 * CallBack_SetFormatSDParamCallback.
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
		if(MainCameraFragment.channelManagement!=null){
			// Registers this activity for stream callbacks, starts the stream unless it is already
			// playing, asks for child connection states and Wi-Fi state, and rebuilds the grid
			// from the cached list.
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

			// The advanced-info request goes out one second later on the UI looper; its reply
			// lands in callBackCameraAdvanceInfo, which posts 961 and 4692.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogHelper.v("main", "initData  sendIOCtrl");
					MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevUID, mNvrChannel);
				}
			}, 1000);

			// Same RELAY/LAN/P2P label mapping as message 1 in `handler`.
			PPPP_MODE = MainCameraFragment.channelManagement.GetP2Pmode(mDevUID, mDevice.StatusP2Pmode);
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

	private void goNext() {
		// Saves a snapshot, releases the monitor and stops the live stream before opening the
		// event list with isLive set.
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
		bundle.putInt("nvrConversionChannel", mDevice.getiChannel());
		bundle.putBoolean("isLive", true);
		intent.putExtras(bundle);
		intent.setClass(LiveViewNvrActivity.this,
				EventShowUpActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds "IMG_" + year + month + day + "_" + hour + minute + second + ".jpg", padding each
	 * field after the year to two digits. Calendar.MONTH counts from 0, hence +1. Month 3 and day
	 * 7 give "0307", and 9:05:02 gives "_090502".
	 */
	public static String getFileNameWithTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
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
	 * Inserts a MediaStore image row pointing at the file path so galleries can list it.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void initNvrList() {
		// Pages hold three children each, so pageSum is the ceiling of size / 3: 7 children give 2
		// remainder 1, so 3 pages; 6 give 2. An empty list leaves the pager unchanged.
		if(mMainDevice.getNvrList().size() != 0){
			final int pageSum;
			if(mMainDevice.getNvrList().size() % 3 == 0){
				pageSum = mMainDevice.getNvrList().size()/3;
			}else{
				pageSum = mMainDevice.getNvrList().size()/3+1;
			}
			RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) nvr_child_list_rl.getLayoutParams();
			rl_params.topMargin = 16;
			rl_params.leftMargin = 9;
			rl_params.rightMargin = 9;
			rl_params.bottomMargin = 14;
			nvr_child_list_rl.setLayoutParams(rl_params);
			// The pages need the container's measured height, so building waits for the next
			// layout pass; the listener removes itself so it runs once per request.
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
	 * Builds one three-column GridView per page, each told its page index and the height left
	 * after the indicator row, plus one non-clickable RadioButton per page as indicator.
	 * mMainDevice.currentPage must be a valid page index here; message 7777 resets it to 0 before
	 * a rebuild.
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
			radioButton.setClickable(false);
			radioButton.setGravity(Gravity.CENTER);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 8, 0);
			layoutParams.weight = 1;
			nvr_page_rg.addView(radioButton, layoutParams);
		}

		mViewPageAdapter = new SteViewPagerAdapter(list);
		nvr_child_vp.setAdapter(mViewPageAdapter);
		((RadioButton)nvr_page_rg.getChildAt(mMainDevice.currentPage)).setChecked(true);
		nvr_child_vp.setCurrentItem(mMainDevice.currentPage);
		// Keeps the indicator and the stored page in step with swipes, so a later rebuild returns
		// to the same page.
		nvr_child_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				((RadioButton)nvr_page_rg.getChildAt(position)).setChecked(true);
				mMainDevice.currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	////      设置
	private void initSettingPopupWindowView() {

		// Needs mPopViewSetting already inflated; initSettingPopupWindow inflates it before
		// calling this.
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
	 * Order matters: save the last frame and detach the monitor, stop audio, set the result
	 * intent, cancel any reconnect, tell goEventHandler (77777, UID, arg1 -1), then finish. Back,
	 * failures, offline resume and onDestroy all call it, so it can run more than once for one
	 * screen.
	 */
	private void quit() {
		LogHelper.i("IOTCamera", "0000000000000000000000000");
		mProgressBar.show();
		lastsnap();
		if (monitor != null) {
			monitor.deattachCamera();

		}
		LogHelper.i("IOTCamera", "111111111111111111111111111");
		StopAllSpeak();
		Bundle mData = new Bundle();
		mData.putString("dev_uuid", mDevUUID);
		mData.putString("dev_uid", mDevUID);
		mData.putByteArray("snapshot", null);
		mData.putInt("camera_channel", streamType);
		final Intent mRetIntent = new Intent();
		mRetIntent.putExtras(mData);
		setResult(Activity.RESULT_OK, mRetIntent);
		isquit = true;
		handler.removeCallbacks(Reconnectrun);
		if (goEventHandler != null) {
			Message msg = goEventHandler.obtainMessage(77777);
			msg.obj = mDevUID;
			msg.arg1 = -1;
			goEventHandler.sendMessage(msg);
		}
		finish();
		System.gc();
		LogHelper.i("IOTCamera", "this.mCamera\t\tthis.finish();");
		

	}

	// reState new 版本
	private void reStateNew() {
		// A successful restore ends any pending reconnect loop and lets a later drop post a new one.
		handler.removeCallbacks(Reconnectrun);
		// Clearing the flag lets a later drop start a new reconnect loop.
		ispostingconnect = false;
		if (mDevUID != null) {
			if (mDevUID.length() > 19) {
				String function = this.getClass().getSimpleName();
				LogHelper.tipOutPut_FrameChange( function , " reCon Play");
				// Restarts the stream for the current quality and channel, then reapplies talk
				// state: talk off stops the encoder; talk on restarts it and stops listening if
				// the child is not full duplex (flag 0).
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(mDevUID, streamType, mNvrChannel);
				if (!IsmVoiceGotoDev) {
					StopTalk();
				} else {
					StartTalk();
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				if (!IsmVoiceGotoDev) {
					StopTalk();
				} else {
					StartTalk();
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				setPlanShow();
			}
		}
	}

	// reState老版本
	private void reStateOld() {
		// Variant that resets ConnectCount, runs only while this activity is in front, and
		// restarts with StartPPPPLivestream without a recorder channel.
		ConnectCount = 0;
		if (MainCameraFragment.getRunningActivityName( this.getClass().getSimpleName() )) {

			if (mDevUID != null) {
				if (mDevUID.length() > 19) {
					MainCameraFragment.channelManagement.StartPPPPLivestream(mDevUID, streamType);
					if (!IsmVoiceGotoDev) {
						StopTalk();
					} else {
						StartTalk();
						if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
							StopAudio();
						}
					}
					if (!IsmVoiceGotoDev) {
						StopTalk();
					} else {
						StartTalk();
						if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceComeFromDev) {
							StopAudio();
						}
					}
					setPlanShow();
				}
			}
			handler.removeCallbacks(Reconnectrun);
			ispostingconnect = false;
		}

	}

	private void record() {
	}

	/**
	 * Returns false for a null or empty name or when writing throws; otherwise writes JPEG at
	 * quality 90, closes the stream and registers the file with MediaStore.
	 */
	private boolean saveImage(String strFileName, Bitmap bm) {
		boolean isSuccess = true;
		if ((strFileName == null) || (strFileName.length() <= 0)) {
			isSuccess = false;
		} else {
			FileOutputStream fopns = null;
			try {
				fopns = new FileOutputStream(strFileName, false);
				bm.compress(CompressFormat.JPEG, 90, fopns);
				fopns.flush();
				fopns.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (fopns != null) {
					try {
						fopns.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return false;
			}
			addImageGallery(new File(strFileName));
		}
		return isSuccess;
	}

	private void savePhoto() {
		if(FileUtils.isSDCardValid()){
			// Snapshots go to a folder per device UID under UbiaApplication.PHOTO_SAVE_URL,
			// created when missing.
			File dirFile = new File(UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/");
			LogHelper.i("IOTCamera", "抓图：" + dirFile.getAbsolutePath());
			if (!dirFile.exists()) {
				try {
					dirFile.mkdirs();
				} catch (SecurityException Excep) {
				}
			}
			final String strFile = dirFile.getAbsoluteFile() + "/" + getFileNameWithTime();
			// Runs the media scan only when a frame exists and was written; its completion posts
			// message 98 to `handler`.
			if (bitmap != null && saveImage(strFile, bitmap)) {
				// 多媒体扫描更新
				MediaScannerConnection.scanFile(LiveViewNvrActivity.this, new String[] { strFile.toString() }, new String[] { "image/*" },
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								LogHelper.i("ExternalStorage", "Scanned " + path + ":");
								LogHelper.i("ExternalStorage", "-> uri=" + uri);
								Message msg = handler.obtainMessage();
								msg.what = 98;
								handler.sendMessage(msg);
							}
						});
			} else
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.tips_snapshot_failed), Toast.LENGTH_SHORT).show();
		}else 
			Toast.makeText(LiveViewNvrActivity.this, getText(R.string.tips_no_sdcard).toString(), Toast.LENGTH_SHORT).show();
	}

	private void saveVideo() {
		try {
			// Landscape record button: toggles recording on streamType and updates the "recording"
			// label and icon. startRecode also turns listening on.
			if (!recodeHelper.isRecording()) {
				startRecode(streamType, true);
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.VISIBLE);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder_press);
			} else {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.GONE);
				live_video_iv.setBackgroundResource(R.drawable.live_downbar_icon_recorder);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Stops and saves only a recording in progress; the crash handler and onDestroy call it.
	 */
	private void saveVideoByException() {
		try {
			if (recodeHelper.isRecording()) {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 保存视频
	 */
	private void saveVideoNew() {
		// Portrait version of saveVideo; it differs only in updating video_iv instead of
		// live_video_iv.
		try {
			if (!recodeHelper.isRecording()) {
				startRecode(streamType, true);
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.VISIBLE);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.txtRecording1), Toast.LENGTH_LONG).show();
				video_iv.setImageResource(R.drawable.home_btn_downbar_recorder_press);
			} else {
				stopRecode(streamType, true);
				Toast.makeText(LiveViewNvrActivity.this, getText(R.string.save_recode), Toast.LENGTH_LONG).show();
				TextView tvText = (TextView) findViewById(R.id.text_recording);
				tvText.setVisibility(View.GONE);
				video_iv.setImageResource(R.drawable.home_btn_downbar_recorder);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	

	/**
	 * Sends the IR mode, closes the infrared popup, then after 500 ms on the UI thread asks for
	 * advanced info again so message 4692 shows the mode the device reports.
	 */
	private void setIRmode(int id) {
		MainCameraFragment.channelManagement.SetIRParam(mDevUID, id, mNvrChannel);
		popupWindow_in.dismiss();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevUID, mNvrChannel);
	}

	// 设置竖屏底部按钮初始化
	private void setNewViewPortraitLayout() {

		// 清晰度 切换
		clarity_ll = (LinearLayout) findViewById(R.id.clarity_ll);
		clarity_iv = (ImageView) findViewById(R.id.clarity_iv);
		clarity_tv = (TextView) findViewById(R.id.clarity_tv);
		clarity_ll.setOnClickListener(this);

		// 回放界面切换
		playback_ll = (LinearLayout) findViewById(R.id.playback_ll);
		playback_ll.setOnClickListener(this);

		// 麦克风对讲
		microphone_ib = (ImageButton) findViewById(R.id.microphone_ib);
		// Push-to-talk: ACTION_DOWN records the listening state, stops listening if on, and starts
		// talk; ACTION_UP stops talk and resumes listening if it was on. Returning false lets the
		// view's own touch handling continue.
		microphone_ib.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					oldListening = IsmVoiceComeFromDev;
					if (IsmVoiceComeFromDev) {
						StopAudio();
						StartTalk();
					} else {
						if (!IsmVoiceComeFromDev)
							StartTalk();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					StopTalk();
					if (oldListening)
						StartAudio();
				}
				return false;
			}
		});

		// 截屏
		screenshots_ll = (LinearLayout) findViewById(R.id.screenshots_ll);
		screenshots_ll.setOnClickListener(this);

		// 视频录制
		video_ll = (LinearLayout) findViewById(R.id.video_ll);
		video_iv = (ImageView) findViewById(R.id.video_iv);
		video_ll.setOnClickListener(this);

		// 扬声器
		volume_ll = (LinearLayout) findViewById(R.id.volume_ll);
		volume_iv = (ImageView) findViewById(R.id.volume_iv);
		volume_tv = (TextView) findViewById(R.id.volume_tv);
		volume_ll.setOnClickListener(this);

		// 预置位
		preset_ll = (LinearLayout) findViewById(R.id.preset_ll);
		preset_ll.setOnClickListener(this);

		amplification_ll = (LinearLayout) findViewById(R.id.amplification_ll);
		amplification_ll.setOnClickListener(this);

		// 画面旋转设置
		setting_ll = (LinearLayout) findViewById(R.id.setting_ll);
		setting_ll.setOnClickListener(this);

		play_ll = (LinearLayout) findViewById(R.id.play_ll);
		play_iv = (ImageView) findViewById(R.id.play_iv);
		play_tv = (TextView) findViewById(R.id.play_tv);
		play_ll.setOnClickListener(this);

		// These must be bound before initData, whose initNvrList reads nvr_child_list_rl and
		// nvr_page_rg.
		nvr_child_list_rl = (RelativeLayout) findViewById(R.id.nvr_child_list_rl);

		nvr_child_vp = (SteViewPage) findViewById(R.id.nvr_child_vp);
		nvr_page_rg = (RadioGroup) findViewById(R.id.nvr_page_rg);

		// The play control shows the action available: play while stopped, pause while playing.
		if (!isPlaying) {
			play_iv.setImageResource(R.drawable.selector_suspended_live);
			play_tv.setText(getString(R.string.camera_play));
		} else {
			play_iv.setImageResource(R.drawable.selector_play_live);
			play_tv.setText(getString(R.string.suspended_play));
		}

		// The window's root frame hosts the temporary view used by the channel-switch animation.
		tempFrameLayout = (FrameLayout) getWindow().getDecorView().getRootView();
	}

	/**
	 * Portrait only: binds the information and preset panels and the level bars, then shows the
	 * loading, empty or list state from the current preset data.
	 */
	private void setPlanShow() {
		if (!isHorizontal) {
			// 基本信息面板
			basic_information_ll = (LinearLayout) findViewById(R.id.basic_information_ll);
			preset_information_ll = (LinearLayout) findViewById(R.id.preset_information_ll);
			presetIcon = (ImageView) findViewById(R.id.right_image2);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			presetIcon.setVisibility(View.GONE);
			presetIcon.setOnClickListener(this);
			liv_preset_lv = (ListView) findViewById(R.id.liv_preset_lv);

			liv_preset_lv.setAdapter(mPresetAdapter);

			no_preset_tips_ll = (LinearLayout) findViewById(R.id.no_preset_tips_ll);

			getting_preset_tip = (TextView) findViewById(R.id.getting_preset_tip);

			add_preset_ll = (LinearLayout) findViewById(R.id.add_preset_ll);
			add_preset_ll.setOnClickListener(this);
			if (isSupportPreset)
				add_preset_ll.setVisibility(View.VISIBLE);
			// 不支持预置位时隐藏预置位图标
			if (!isSupportPreset) {
				if (presetIcon != null)
					presetIcon.setVisibility(View.GONE);
			} else {
				if (presetIcon != null) {

				}

			}
			showPresetListInfo();

			// 设置音量音质面板
			volume_setting_ll = (LinearLayout) findViewById(R.id.volume_setting_ll);

			spSeekBar = (SeekBar) findViewById(R.id.seekBarspeak);
			// Bars run 0..255. Levels are sent to the device only when the thumb is released, not
			// while dragging.
			spSeekBar.setMax(255);
			spSeekBar.setProgress(spvalue);
			micSeekBar = (SeekBar) findViewById(R.id.seekBarmic);
			micSeekBar.setMax(255);
			micSeekBar.setProgress(micvalue);

			spSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					MainCameraFragment.channelManagement.SetSpeakParam(mDevice.UID, seekBar.getProgress(), mNvrChannel);
					spvalue = seekBar.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}
			});

			micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStopTrackingTouch..............=" + seekBar.getProgress());
					MainCameraFragment.channelManagement.SetMICParam(mDevice.UID, mNvrChannel, seekBar.getProgress());
					micvalue = seekBar.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					LogHelper.i("deviceinfo", "onStartTrackingTouch..............=" + seekBar.getProgress());
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					LogHelper.i("deviceinfo", "onProgressChanged.........progress....seekBar.getProgress().=" + seekBar.getProgress() + "    ,progress=" + progress);
				}
			});
			setShowPlan();
		}
	}

	// 设置预置位弹框内容逻辑
	private void setPresetNew() {
		// Clears the list, shows the loading tip and requests presets, then opens the preset popup
		// at the bottom. The first call creates the popup, which rebinds liv_preset_lv,
		// no_preset_tips_ll, getting_preset_tip and add_preset_ll to the popup's views, so later
		// updates go to the popup.
		presetList.clear();

		mPresetAdapter.notifyDataSetChanged();
		if (getting_preset_tip != null) {
			getting_preset_tip.setVisibility(View.VISIBLE);
		}
		if (liv_preset_lv != null) {
			liv_preset_lv.setVisibility(View.GONE);
		}
		isThisGetList = true;
		MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
		isShowBasicPanel = true;
		presetIcon.setImageResource(R.drawable.selector_liveview_back_img);

		if (presetPop == null)
			initPresetPopupWindow();

		presetPop.showAtLocation(findViewById(R.id.mview_rl), Gravity.BOTTOM, 0, 0);
	}

	// 在基本信息面板与预置位列表之间切换
	private void setShowBasicPanel() {
		// Toggles between the information panel and the preset panel; opening the preset panel
		// clears and requests the list first.
		if (basic_information_ll != null && preset_information_ll != null) {
			if (isShowBasicPanel) {
				isShowBasicPanel = false;
				basic_information_ll.setVisibility(View.VISIBLE);
				preset_information_ll.setVisibility(View.GONE);
				presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
			} else {
				presetList.clear();

				mPresetAdapter.notifyDataSetChanged();
				if (getting_preset_tip != null) {
					getting_preset_tip.setVisibility(View.VISIBLE);
				}
				if (liv_preset_lv != null) {
					liv_preset_lv.setVisibility(View.GONE);
				}
				isThisGetList = true;
				MainCameraFragment.channelManagement.getPresetList(mDevUID, mNvrChannel);
				isShowBasicPanel = true;
				preset_information_ll.setVisibility(View.VISIBLE);
				basic_information_ll.setVisibility(View.GONE);
				presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
			}
		}
	}

	/**
	 * Applies stored videoflips and envmode to the popup highlights; values outside 0..3 and 0..2
	 * leave them unchanged.
	 */
	private void setPopView() {

		if (videoflips == 0) {
			pop_normal_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 1) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 2) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_mirror_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (videoflips == 3) {
			pop_normal_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_rotate_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_mirror_rotate_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		if (envmode == 0) {
			pop_indoor50_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (envmode == 1) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(getResources().getColor(R.color.blue));
			pop_outdoor_fl.setBackgroundColor(Color.TRANSPARENT);
		} else if (envmode == 2) {
			pop_indoor50_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_indoor60_fl.setBackgroundColor(Color.TRANSPARENT);
			pop_outdoor_fl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}
	
	
	/**
	 * Shows whichever panel isShowBasicPanel selects, without toggling or fetching.
	 */
	private void setShowBasicPanelOrPresetPanel(){
		if (basic_information_ll == null || preset_information_ll == null) {
			return;
		}
		if (!isShowBasicPanel) {
			basic_information_ll.setVisibility(View.VISIBLE);
			preset_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
		}else{
			preset_information_ll.setVisibility(View.VISIBLE);
			basic_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
		}
	}
	
	private void setSpeaking(){
		
		// Landscape push-to-talk with the same down/up behaviour as the portrait microphone
		// button.
		live_loudspeaker_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(IsmVoiceComeFromDev){
						oldListening = true;
					}else{
						oldListening = false;
					}
					
					if(IsmVoiceComeFromDev){
						StopAudio();
						StartTalk();
					}else if(!IsmVoiceComeFromDev){
						StartTalk();
					}
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						
						StopTalk();
						if(oldListening){
							StartAudio();
						}
					}
				return false;
			}
		});
	}
	private void setShowPlan(){
		
	}
	private void setUpinfolist()
	{
		LogHelper.i("IOTCamera","设置设备显示信息！");
		// Each value indexes a string array and is skipped when past the array end; motion
		// sensitivity must lie in 0..4.
		if(notify_mode!=null)
		{
			String [] event_not =  getResources().getStringArray(R.array.event_notification);
			if(this.alarmmode<event_not.length)
				notify_mode.setText(event_not[alarmmode]);
		}
		if(motion_level!=null)
		{
			LogHelper.v("deviceinfo", "motionsensitivity ="+motionsensitivity);
			String [] motion = getResources().getStringArray(R.array.motion_detection);
			if(motionsensitivity >=0&&motionsensitivity<5)
			{
				 motion_level.setText(motion[motionsensitivity]);
			}
		}
		if(record_mode!=null)
		{
			String[] recode_mode = getResources().getStringArray(R.array.recording_mode);
			if(recordmode<recode_mode.length)
				record_mode.setText(recode_mode[recordmode]);
		}
		if(sd_size!=null)
		{	
			// Capacity is divided by 1000 and shown with two decimals: sdfree 3500 and sdtotal
			// 15000 give "3.50G/15.00G"; a total of 0 or less shows "0 G".
			if(sdtotal<=0)
				sd_size.setText("0 G");
			else
			{
				sd_size.setText(String.format("%.2f",(float)sdfree/1000.0)+"G"+"/"+String.format("%.2f",(double)sdtotal/1000)+"G");
				}
		}
		
	}
	/**
	 * z == 1 gives both buttons the selected background; any other value gives the normal one.
	 */
	private void setbtnbackground(int z,Button b,Button b1)
	{
		if(z==1)
		{
			b.setBackgroundResource(R.drawable.button_selectored);
			b1.setBackgroundResource(R.drawable.button_selectored);
		}
		else
		{
			b.setBackgroundResource(R.drawable.button_selector);
			b1.setBackgroundResource(R.drawable.button_selector);
		}
	}
	private void setupViewInLandscapeLayout(){
		// Inflates the landscape layout and releases the old monitor before binding the new one,
		// then rebinds shared controls with initView.
		isHorizontal = true;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		

		setContentView(R.layout.live_view_landscape);
		
		if(monitor!=null)
		{
		    monitor.deattachCamera();
		    monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		monitor.setIsHorizontal(true);
		mView = findViewById(R.id.mview_rl);
		monitor.setMaxZoom(3);
		monitor.setHandle(mHandler);
		mTime = (TextView) findViewById(R.id.mytime);
		
		monitor.invalidate();								
		initView();

		findViewById(R.id.live_camera_fl).setOnClickListener(this);
		if(rightIco!=null)
			rightIco.setVisibility(View.GONE);
		//框体
		control_bottom_new=(RelativeLayout) findViewById(R.id.control_bottom_new);
		live_title=(RelativeLayout)findViewById(R.id.live_title);
		live_title.getBackground().setAlpha(148);
		bottom_menu_ll = (LinearLayout)findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.GONE);
		
		text_number_new = (TextView) findViewById(R.id.text_number_new);
		
		monitor.setmActionBar(this);
		// Restores button images from the two audio flags; with both off, audio is also stopped.
		if((IsmVoiceComeFromDev) || (IsmVoiceGotoDev))
		{
			if(IsmVoiceComeFromDev && !IsmVoiceGotoDev)
			{
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			else if(!IsmVoiceComeFromDev && IsmVoiceGotoDev)
			{
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			else if(IsmVoiceComeFromDev && IsmVoiceGotoDev)
			{
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
			}
		}
		else
		{
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			StopAllSpeak();
		}
		if(streamType == 2)
		{
			clarity_iv.setImageResource(R.drawable.selector_hd);
		}
		else if(streamType == 1)
		{
			clarity_iv.setImageResource(R.drawable.selector_sd_hd);
		}
		// Rewires stream and callbacks for the new views, then after three seconds posts 99 to
		// mHandler so changeControl toggles the overlay bars.
		initData();
		mHandler.sendEmptyMessageDelayed( 99, 3000);
		monitor.setmUid(mDevUID);
		monitor.setChannel(mNvrChannel);
		if(!StringUtils.isEmpty(mNVRName))
		{
			title.setText(mNVRName);
		}

	}
	private void setupViewInPortraitLayout(){
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		// Inflates the portrait layout; the old monitor is released and the new one is sized to
		// 40% of the display height, so a 1920 px display gives 768 px.
		setContentView(R.layout.live_view_portrait);
		isHorizontal = false;
		mView = findViewById(R.id.mview_rl);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		if(rightIco!=null)
		{
		}
		bottom_menu_ll = (LinearLayout)findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		if(monitor!=null)
		{
		}
		Display display = getWindowManager().getDefaultDisplay();
		display.getWidth();
		double screenheight = display.getHeight()*0.4;
		if(monitor!=null)
		{
			monitor.deattachCamera();
		    monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		RelativeLayout.LayoutParams liveviewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) screenheight);
		monitor.setLayoutParams(liveviewLp);
		
		monitor.setIsHorizontal(false);
		monitor.setMaxZoom(3);
		monitor.setHandle(mHandler);
		// initView and setNewViewPortraitLayout bind the views that initData and the audio-icon
		// code below use, so they must run first.
		initView();
		setPlanShow();
		setNewViewPortraitLayout();
		initData();	
		monitor.invalidate();
		mTime = (TextView) findViewById(R.id.mytime);
		wifi_signal_img= (ImageView) findViewById(R.id.wifi_signal_img);
		ssid_name=(TextView) findViewById(R.id.ssid_name);
		// Placeholder until a Wi-Fi state message (1112) arrives.
		ssid_name.setText((getText(R.string.none)) + "("+ (getText(R.string.tips_wifi_remote_device_timeout)) +")");
		sd_size = (TextView) findViewById(R.id.sd_size);
		motion_level = (TextView) findViewById(R.id.motion_level);
		record_mode = (TextView) findViewById(R.id.record_mode);
		notify_mode = (TextView) findViewById(R.id.notify_mode);
		
		if((IsmVoiceComeFromDev) || (IsmVoiceGotoDev)){
			if(IsmVoiceComeFromDev && !IsmVoiceGotoDev){
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
				volume_tv.setText(getString(R.string.txtListen));
			}else if(!IsmVoiceComeFromDev && IsmVoiceGotoDev){
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
				volume_tv.setText(getString(R.string.txtMute));
			}else if(IsmVoiceComeFromDev && IsmVoiceGotoDev){
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
				volume_tv.setText(getString(R.string.txtListen));
			}
		}else{
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
			volume_tv.setText(getString(R.string.txtMute));
			StopAllSpeak();
		}
		if(recodeHelper!=null && recodeHelper.isRecording())
		{
			((TextView)findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			video_iv.setImageResource(R.drawable.home_btn_downbar_recorder_press);
		}
		else
		{
			((TextView)findViewById(R.id.text_recording)).setVisibility(View.GONE);
			video_iv.setImageResource(R.drawable.home_btn_downbar_recorder);
		}
		if(streamType == 2)
		{
			clarity_tv.setText(getString(R.string.hd));
			clarity_iv.setImageResource(R.drawable.selector_clarity_hd);
		}
		else if(streamType == 1)
		{
			clarity_tv.setText(getString(R.string.vga));
			clarity_iv.setImageResource(R.drawable.selector_clarity_sd);
		}
		Bitmap bitmap = Bitmap.createBitmap(new int[]{0xff2E9121	,0xff2E9121,0xff2E9121,0xff2E9121,0xff2E9121,0xff2E9121,0xffffffff,0xffffffff},8,1,Bitmap.Config.ARGB_8888);
	    new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    
		monitor.setmUid(mDevUID);
		monitor.setChannel(mNvrChannel);
		setUpinfolist();
		if(!StringUtils.isEmpty(mNVRName))
			title.setText(mNVRName);
	}

	private void showAddPresetDialog(){
		// The name is trimmed and must be non-empty and shorter than 32 bytes in the platform
		// default charset: 31 ASCII characters pass and 32 are rejected. The dialog closes only
		// when the request is sent.
		final Dialog mAlertDialog = new Dialog(this, R.style.preset_dialog);
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		mAlertDialog.setContentView(view);
		final EditText preset_name_et=(EditText) view.findViewById(R.id.add_preset_name_et);
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	preset_name=	preset_name_et.getText().toString().trim();
				if(preset_name!=null&&preset_name.length()>0){
					if(preset_name!=null&&preset_name.getBytes().length>=32){
						ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_tips));
					}else{
						MainCameraFragment.channelManagement.addPreset(mDevUID, mNvrChannel, preset_name, 0);
						mAlertDialog.dismiss();
					}
				}else{
					ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_preset_name_tip));
				}
			
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
		
	/**
	 * camera_connect_pwd_et is reassigned to this dialog's field, so the show/hide toggle acts on
	 * it. The prompt includes the child's channel number, and an empty password shows a message
	 * instead of sending.
	 */
	private void showChangeIPCPwdDialog(final DeviceInfo dev) {
	    final	AlertDialog mAlertDialog = new	AlertDialog.Builder(this,	R.style.Theme_Transparent)
				.create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(view);
		camera_connect_pwd_et=(EditTextDrawable) view.findViewById(R.id.camera_connect_pwd_et);
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);
		TextView pwd_tv=(TextView) view.findViewById(R.id.pwd_tv);
		pwd_tv.setText(getString(R.string.ipc_pwd1)+getString(R.string.setting_channel_tx)+dev.getiChannel()+getString(R.string.ipc_pwd2));
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	psd=	camera_connect_pwd_et.getText().toString();
				if(psd.length()==0){
			        getHelper().showMessage(R.string.configuration_info);
				}else{
					if (null != dev) {
						changeDevicePwd(dev,	psd);
						mAlertDialog.dismiss();
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
			// Bounds must be set because setCompoundDrawables, used by toggleShowpsd, does not
			// size the drawables itself.
			showpsdOn =this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
			showpsdOff = this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
			showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
			showpsdOff.setBounds(0, 0,	showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
			camera_connect_pwd_et.setDrawableListener(drawableListener);
		mAlertDialog.show();
	}
	
	
	//同步预置点列表
	
	private void showPresetListInfo(){
		// Three states: entries present show the list; a completed but empty reply shows the empty
		// tip; otherwise the loading tip stays.
		if(presetList.size() > 0){
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.GONE);
			}
			if(null != liv_preset_lv){
				liv_preset_lv.setVisibility(View.VISIBLE);
			}
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.GONE);
			}
		}else if(isGetPresetListSuccess){
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.GONE);
			}
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.VISIBLE);
			}
		}else{
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.GONE);
			}
			if(null != liv_preset_lv){
				liv_preset_lv.setVisibility(View.GONE);
			}
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Opens the preset dialog only after a complete list; the dialog is created once and keeps a
	 * reference to presetList.
	 */
	private void showPresetPanel(){
				if (isGetPresetListSuccess) {
					if (null == mPresetControlDialog) {
						mPresetControlDialog = new PresetControlPanelDialog(this,
								mPresetControl, presetList);
					}
					mPresetControlDialog.show();
				}else{
					showToast(R.string.get_preset_list);
				}
	}

	private void showReNamePresetDialog(final	String oldName,	final int	bIndex){
		// The dialog object is reused but its content is replaced on each call. An unchanged name
		// is rejected, and the dialog closes only in callback_presetReSuccess.
		if (mRenameDialog == null) {
			mRenameDialog = new Dialog(this, R.style.preset_dialog);
		}
		View view = mRenameDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		mRenameDialog.setContentView(view);
		mRenameDialog.setCanceledOnTouchOutside(false);//设置点击对话框外不让返回
		final	EditText preset_name_et=(EditText) view.findViewById(R.id.add_preset_name_et);//预置点名称
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);//取消
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);//确定
		preset_name_et.setText(oldName);//预置点名称
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	preset_name=	preset_name_et.getText().toString().trim();
				if(oldName.equals(preset_name)){
					ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.preset_name_repeat));
				}else if(preset_name!=null&&preset_name.length()>0){
					//小于32个字节
					if(preset_name!=null&&preset_name.getBytes().length>=32){
						ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_tips));
					}else{
						MainCameraFragment.channelManagement.rePreset(mDevUID, mNvrChannel, preset_name, bIndex);
					}
				}else{
					ToastUtils.showShort(LiveViewNvrActivity.this,getString(R.string.input_preset_name_tip));
				}
			
			}
		});
		cancel.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mRenameDialog.dismiss();
			}
		});
		mRenameDialog.show();
	}

    protected void StartAudio() {
        LogHelper.i("onTouch", "button_say.StartAudio");
        // Synchronized with StopAudio so buffer clearing and player start and stop cannot
        // interleave. When the child supports audio input (flag 0), the audio thread starts now
        // and the recorder's audio start is sent 300 ms later.
        synchronized (this) {
            LastIsListen = true;
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            if(mDevice.getfgNoSupportAudioIn() == 0){
                MainCameraFragment.channelManagement.PPPPStartAudio_Thread(mDevUID, mNvrChannel);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDevice.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelManagement.startAudioFromNvr(mDevUID, mNvrChannel, 0);
                    }
                }
            }, 300);
        }
        IsmVoiceComeFromDev = true;
        live_sound_vertical_iv
                .setBackgroundResource(R.drawable.selector_live_sound_img);
    }

    protected void StartTalk() {
        // The encoder's output reaches AudioRecordData, which sends data only while
        // IsmVoiceGotoDev is true.
        IsmVoiceGotoDev = true;
        if (voice_state != null) {
            voice_state.setVisibility(View.VISIBLE);
        }
        live_loudspeaker_iv
                .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
        LogHelper.i("onTouch", "button_say.StartTalk");
        if (audioEncoder != null) {
            audioEncoder.StartEncoder();
            MainCameraFragment.channelManagement.startTalkToNvr(mDevUID, mNvrChannel);
        }
    }

    /**
     * Stops whichever direction is active, then clears both flags and resets both button images.
     */
    protected void StopAllSpeak() {
        try {
            if (IsmVoiceGotoDev) {
                StopTalk();
            }
            if (IsmVoiceComeFromDev) {
                StopAudio();
            }
            IsmVoiceComeFromDev = IsmVoiceComeFromDev = IsmVoiceGotoDev = false;
            live_loudspeaker_iv
                    .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
            live_sound_vertical_iv
                    .setBackgroundResource(R.drawable.selector_live_sound_mute_img);
            LogHelper.i("onTouch", "button_say.StopAllSpeak");

            setShowPlan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void StopAudio() {
        // The flag is cleared first so callbacks arriving during the stop see listening as off.
        IsmVoiceComeFromDev = false;
        live_sound_vertical_iv
                .setBackgroundResource(R.drawable.selector_live_sound_mute_img);
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            if(mDevice.getfgNoSupportAudioIn() == 0){
                MainCameraFragment.channelManagement.PPPPStopAudio_CMD_Live(mDevUID, mNvrChannel);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDevice.getfgNoSupportAudioIn() == 0) {
                        MainCameraFragment.channelManagement.stopAudioFromNvr(mDevUID, mNvrChannel);
                    }
                }
            }, 300);
        }
    }

    protected void StopTalk() {
        LogHelper.i("onTouch", "button_say.StopTalk");
        // The flag is cleared after the encoder stops and the stop command is sent.
        if (voice_state != null) {
            voice_state.setVisibility(View.GONE);
        }
        if (audioEncoder != null) {
            audioEncoder.StopRecord();
            MainCameraFragment.channelManagement.stopTalkToNvr(mDevUID, mNvrChannel);
        }
        IsmVoiceGotoDev = false;
        live_loudspeaker_iv
                .setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
    }

    /**
     * This and the following empty bodies satisfy the listener interfaces; these events cause no
     * action here.
     */
    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] data,
                                                  int parm1, int parm2, int parm3, int parm4, int parm5, int parm6,
                                                  int parm7) {
    }

    @Override
    public void CallBack_DelSensorToPreset(boolean result) {
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean result) {
    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] strWIFIList, int cnt) {
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType ut) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] recoverRecordTime,
                                                 int cnt) {
    }

    @Override
    public void callBackCameraParamInfo(String did, String info1, String info2,
                                        int value1, int value2, int value3, int value4, int value5, int value6,
                                        int value7, int value8, int value9, int value10, int value11, int value12) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution,
                                          int vox_onoff, int vox_sensitivity, int led_onoff, int hue_value, int mic_volume,
                                          int speaker_volume) {
    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int svr,
                                                     int result) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int svr,
                                                   int result) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int svr,
                                                         int result) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int svr,
                                                  int result) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int svr,
                                                      int result) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int svr,
                                                   int result) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int svr,
                                                    int result) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int svr, int result) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int svr, int result) {

    }

    /**
     * Records preset support from fgSupportPreset == 1. The first report also schedules message
     * 995 after 100 ms to reset the preset list.
     */
    @Override
    public void CallBack_CameraCapabilityInfo(String did,
                                              String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF,
                                              int fgSupportMotor, int devTypeCode, int fgSupportBt,
                                              int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
                                              int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
                                              int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
                                              int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
                                              int fgSupportZibeeMode, int flag17, int flag18, int fgSupportPreset,
                                              int flag20, int flag21, int flag22, int flag23, int bVer,
                                              int flag25, int flag26) {
        LogHelper.d("ddd", "CallBack_CameraCapabilityInfo =   ,jcDevType = " + jcDevType + "  ,did = " + did + "  ,jcDevType = " + jcDevType
                + "  ,jcProvider = " + jcProvider + "  ,fgSupportPir = " + fgSupportPir + "  ,fgSupportRF = " + fgSupportRF + "  ,fgSupportMotor = "
                + fgSupportMotor + "  ,jcDevType = " + devTypeCode + "  ,fgSupportBt = " + fgSupportBt + "  ,fgIrLedUseArrayLed = " + fgIrLedUseArrayLed
                + "  ,fgUseAudioAmpSw = " + fgUseAudioAmpSw + "  ,fgIrcutLineInverse = " + fgIrcutLineInverse + "  ,fgIrcutDrvUseAmp = " + fgIrcutDrvUseAmp
                + "  ,fgIrcutDetectInverse = " + fgIrcutDetectInverse + "  ,fgDsaCtrlMotor = " + fgDsaCtrlMotor + "  ,fgNoGlobalDefense = " + fgNoGlobalDefense
                + "  ,fgUseDsa = " + fgUseDsa + "  ,fgUartRecvEn = " + fgUartRecvEn + "  ,fgUserSettingAr0130Type = " + fgUserSettingAr0130Type
                + "  ,fgCmosResetDirNormal = " + fgCmosResetDirNormal + "  ,fgSupportZibeeMode = " + fgSupportZibeeMode + "  ,fgSupportPreset = " + fgSupportPreset
                + "  ,bVer = " + bVer);
        isSupportPreset = (fgSupportPreset == 1);

        if(isFristGetPresetList){
            presetHandle.sendEmptyMessageDelayed(995, 100);
            isFristGetPresetList = false;
        }
    }

    @Override
    public void CallBackCameraAdvanceInfo(String did, String info1,
                                          String info2, int value1, int value2, int sdtotal, int sdfree,
                                          int value3, int value4, int videoflips, int envmode,
                                          int motionsensitivity, int alarmmode, int recordmode,
                                          int audioCodec, int value5, int result, int spvalue, int micvalue,
                                          int value6, int value7, int value8, int value9, int value10,
                                          int value11, int value12, int value13, int value14, int capability,
                                          byte[] capabilityData, String info3, String info4, String info5,
                                          String info6, String info7, int value15) {
    }

    /**
     * Runs on the callback thread and acts only for this device while this activity is in front.
     * It stores capability bytes 105 and 106, the little-endian int at offset 172, and byte 75
     * shifted right by one (0xFF gives 127). It then copies settings into fields and posts 961 and
     * 4692 for the UI.
     */
    @Override
    public void callBackCameraAdvanceInfo(String did, String info1,
                                          String info2, int value1, int value2, int sdtotal, int sdfree,
                                          int value3, int value4, int videoflips, int envmode,
                                          int motionsensitivity, int alarmmode, int recordmode,
                                          int audioCodec, int value5, int result, int spvalue, int micvalue,
                                          int value6, int value7, int value8, int value9, int value10,
                                          int value11, int value12, int value13, int value14, int capability,
                                          byte[] capabilityData, String info3, String info4, String info5,
                                          String info6, String info7, int value15) {
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            if (did.equals(mDevUID)) {
                mDevice.SetCapability(capability, capabilityData[105]);
                mDevice.SetCapability106(capabilityData[106]);

                mDevice.SetCapability2(Packet.byteArrayToInt_Little(capabilityData,172));
                mDevice.setSettingParam(info1, info2,
                        value1, sdtotal, sdfree, value3, value4,
                        videoflips, envmode, motionsensitivity, alarmmode,
                        recordmode, audioCodec, value5, result,
                        spvalue, micvalue, value6, value7, value8,
                        value9, value10, value11, value12, value13,
                        value14, capability, capabilityData,
                        info3, info4, info5, info6, info7, value15,
                        (capabilityData[75] & 0xff) >>> 1);

                this.videoflips = videoflips;
                this.envmode = envmode;
                this.motionsensitivity = motionsensitivity;
                this.alarmmode = alarmmode;
                this.recordmode = recordmode;
                this.audioCodec = audioCodec;
                this.sdtotal = sdtotal;
                this.sdfree = sdfree;
                this.spvalue = spvalue;
                this.micvalue = micvalue;
                handler.sendEmptyMessage(961);
                // The audio codec is also given to the shared device entry and the encoder, so
                // talk-back uses the device's codec.
                MainCameraFragment.getexistDevice(did).setAudioCodec(audioCodec);
                if (audioEncoder != null) {
                    audioEncoder.setAudioCodec(audioCodec);
                }
                LogHelper.v("test", "callBackCameraAdvanceInfo audioCodec=" + audioCodec);

                if (did.equals(mDevUID)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Result", result);
                    Message msg = new Message();
                    msg.what = 4692;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Forwards a parameter reply to `handler` with what set to the parameter type and the result
     * in the bundle.
     */
    @Override
    public void callBackGetSystemParamsResult(String did, int type, int result) {
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            if (did.equals(mDevUID)) {
                LogHelper.i("IOTCamera", "xiao callBackGetSystemParamsResult did =" + did + "  mDevUID =" + mDevUID + "   paramType =" + type + "   result =" + result );
                if (did.equals(mDevUID)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Result", result);
                    Message msg = new Message();
                    msg.what = type;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * Entries arrive one per callback. A callback with isListend_newCMD true marks the end, sets
     * isGetPresetListSuccess and posts 997; nothing is queued unless a fetch is armed.
     */
    @Override
    public void Callback_GetPresetList(String name, int index,boolean isListend_newCMD) {
        if(isThisGetList){
            if(isListend_newCMD){
                this.isGetPresetListSuccess = true;
                presetHandle.sendEmptyMessage(997);
                isThisGetList = false;
            }else{
                Message msg = new Message();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("presetName", name);
                b.putInt("presetIndex", index);
                msg.setData(b);
                presetHandle.sendMessage(msg);
            }
        }
    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo nvrdiskinfo) {
    }

    /**
     * PCM is queued for the player only while it is playing. The start code written here equals
     * AUDIO_BUFFER_START_CODE.
     */
    @Override
    public void callBackAudioData(byte[] pcm, int length, int audioCodec, long timestamp) {
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())){
            if (!audioPlayer.isAudioPlaying())
                return;
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = length;
            head.startcode = 0xFF00FF;
            data.head = head;
            data.data = pcm;
            head.nCodecId = audioCodec;
            AudioBuffer.addData(data);
        }
    }

    @Override
    public void callBaceVideoData(String uid,byte[] dst, int i, int j, int k,int l,int m) {

    }

    @Override
    public void callBack433Data(String did, byte[] data, int len, int len2,
                                int i, int j, int k, int m, int hasSensorPIR) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean isSuccess) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(final String did,
                                                  final int result, final int svr) {
        // The reply arrives off the UI thread. On success the shared formatting flag is set and
        // advanced info is requested so the SD figures refresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    showToast(R.string.tips_format_sdcard_successing);
                    MainCameraFragment.setFormattingSD(true);
                    if (mDevice != null) {
                        MainCameraFragment.channelManagement.PPPPGetDevAdvanceInfoCTL(mDevice.UID,mNvrChannel);
                    }
                } else {
                    showToast(R.string.tips_format_sdcard_failed);
                }
            }
        });
    }

    @Override
    public void callBackGetWIFIList(String did, byte[] strWIFIList, int cnt) {
        LogHelper.v("test", "liveview  callBackGetWIFIList");
        // Non-empty lists are forwarded to `handler` as message 833.
        if (strWIFIList.length > 0) {
            Bundle bd = new Bundle();
            bd.putByteArray("data", strWIFIList);
            Message msg = new Message();
            msg.what = 833;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    /**
     * Microphone data goes out only while talk is active and the chunk is non-empty.
     */
    @Override
    public void AudioRecordData(byte[] data_send, int size_send,int record_version) {
        if (IsmVoiceGotoDev) {// 往外发声
            if(size_send>0){
                MainCameraFragment.channelManagement.PPPPTalkAudioData(mDevUID,data_send,size_send,record_version);
            }
        }
    }
    @Override
    public synchronized void callBackH264Data(String did, byte[] h264,
                                              int type, int size, int parm4, int parm5, int parm6, AVFrame aframe) {
        // Synchronized, so frames decode one at a time. Only frames whose parm6 equals the shown
        // child's channel are used, and only while isNeedDecoder is set.
        if(parm6 == mDevice.getiChannel() && isNeedDecoder){
            selfFram++;
            if(!bInitH264){
                if (H264Decoder != null)
                {
                    H264Decoder.release();
                    H264Decoder = null;
                }
                H264Decoder = new H264Decoder();
                bInitH264 = true;
            }
            LogHelper.v("test","ta --->H264Decoder.decode , type = " + type + ", size = " + size + "   selfFram  =" + selfFram);
            if(!H264Decoder.decode(h264, size, 0)){
                deCodeErrorCount++;
                LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "decode error type = " + type + "  , selfFram = " + selfFram + "  , size = " + size );
            }else{
                if(type == 1){
					StartisIFrame = true;
                }
                width[0] = H264Decoder.getWidth();
                height[0] = H264Decoder.getHeight();

                // Advances the slot. If the cached bitmap there no longer matches the decoded
                // size, both slots are dropped and this frame is skipped; the next frame allocates
                // new bitmaps of the new size.
                j = (j + 1) % arrayOfBitmap.length;
                // frame size changed: drop the cached bitmaps and skip this frame
                if ((arrayOfBitmap[this.j] != null) && ((this.arrayOfBitmap[this.j].getWidth() != width[0]) || (this.arrayOfBitmap[this.j].getHeight() != this.height[0])))
                {
                    arrayOfBitmap[0] = null;
                    arrayOfBitmap[1] = null;
                    LogHelper.d("testTakeVideo","H264Decoder.init();");
                    return;
                }
                if (arrayOfBitmap[j] == null)
                {
                    arrayOfBitmap[j] = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
                }
                H264Decoder.toBitmap(arrayOfBitmap[j]);
                bitmap = arrayOfBitmap[j];
                // The progress bar is dismissed on the UI thread after the first successful decode
                // while it shows.
                if(mProgressBar.isShowing())
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.dismiss();
                        }
                    });
                }
                deCodeSuccessCount++;
            }
            // Over a window of exactly 100 frames the success count equals the success percentage,
            // so 93 successes log "93%".
            if (deCodeSuccessCount+deCodeErrorCount == 100){
                LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),"decode Success: "+deCodeSuccessCount+" ,error: "+deCodeErrorCount+" ,success rate : "+(deCodeSuccessCount)+"%");
                deCodeErrorCount = 0;
                deCodeSuccessCount = 0;
            }

            if(isOneShow && StartisIFrame){
                mHandler.sendEmptyMessage(1);
            }

            //判断音视频同步 开始

            if(bitmap!=null&&StartisIFrame&&monitor!=null&&parm6==mDevice.getiChannel()&&isNeedDecoder){
                // The monitor receives a frame only while more than two frames are buffered for
                // playout.
                if(aframe.playoutBufferFramesCount > 2){
                    monitor.receiveFrameData(bitmap);    
                    
                }
                // Recording receives frames only after a keyframe has gated output.
                if(StartisIFrame && recodeHelper.shouldRecord()) {
                    avFrame = new AVFrame(h264,size);
                    recodeHelper.recordFrame(aframe);
                }
                if(this.isHaveVideoData==false){
                	this.isHaveVideoData=true;
                }
            }
            //判断音视频同步 结束
            if(this.mOnlineNm != parm4)
            {
                mOnlineNm = parm4;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(text_number != null)
                        {
                            if(text_number_new!=null){
                                text_number_new.setText(retext+String.valueOf(mOnlineNm));
                            }
                            text_number.setText(retext+String.valueOf(mOnlineNm));
                        }
                    }
                });
            }

        }
    }


    /**
     * Swaps only the right-hand drawable, keeping the others, and moves the cursor to the end
     * after the text method changes.
     */
    private void toggleShowpsd() {
        if (flag_showpsd) {
            camera_connect_pwd_et.setCompoundDrawables(
                    camera_connect_pwd_et.getCompoundDrawables()[0],// Left
                    camera_connect_pwd_et.getCompoundDrawables()[1],// Top
                    showpsdOn,// Right
                    camera_connect_pwd_et.getCompoundDrawables()[3] // Bottom
            );
            camera_connect_pwd_et
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            camera_connect_pwd_et.setCompoundDrawables(
                    camera_connect_pwd_et.getCompoundDrawables()[0],// Left
                    camera_connect_pwd_et.getCompoundDrawables()[1],// Top
                    showpsdOff,// Right
                    camera_connect_pwd_et.getCompoundDrawables()[3] // Bottom
            );
            camera_connect_pwd_et
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        camera_connect_pwd_et.setSelection(camera_connect_pwd_et.getText()
                .length());
    }

    @Override
    public void callBackMessageNotify(String nDeviceID, int msgType, int param) {
        boolean isActRunning = MainCameraFragment.getRunningActivityName(LiveViewNvrActivity.this.getClass().getSimpleName());
        // Forwards the status with msgType as `what`. StartisIFrame is cleared so display waits
        // for the next keyframe after any status change.
        if (isActRunning && nDeviceID.equals(mDevUID)) {
            if (nDeviceID != null && nDeviceID.equalsIgnoreCase(mDevUID)) {
                LogHelper.v("test", "liveview  callBackMessageNotify  msgType＝" + msgType + "   param＝" + param + "  did:"
                        + nDeviceID);
                Bundle bd = new Bundle();
                bd.putInt("param", param);
                Message msg = new Message();
                msg.what = msgType;
                msg.setData(bd);
                StartisIFrame = false;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String nDeviceID, byte[] strRecordAccount, int nTotal, long check_year, int check_month, int event, int endflag, int index) {
    }

    /**
     * Forwards a parameter set result with what set to the parameter type, for example 4690 for
     * the IR mode.
     */
    @Override
    public void callBackSetSystemParamsResult(String nDeviceID, int paramType, int result) {
        boolean isActRunning = MainCameraFragment.getRunningActivityName(LiveViewNvrActivity.this.getClass().getSimpleName());
        if (isActRunning && nDeviceID.equals(mDevUID)) {
            if (nDeviceID.equals(mDevUID)) {
                Bundle bd = new Bundle();
                bd.putInt("Result", result);
                Message msg = new Message();
                msg.what = paramType;
                msg.setData(bd);
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public void callback_GetPresetGuradsInfo(String nDeviceID, String data, int nTotal, int nIdx, int nVersion) {
    }

    @Override
    public void callBack_PlayBackControlResult(String nDeviceID, int result, int cmd) {

    }

    /**
     * On success the dialog closes and message 999 follows after 300 ms; on failure message 1000
     * follows after 100 ms.
     */
    @Override
    public void callback_presetAddSuccess(boolean issuccess) {
        if(issuccess){
            if(mPresetControlDialog != null){
                mPresetControlDialog.changeAddStatus();
                mPresetControlDialog.dismiss();
            }
            presetHandle.sendEmptyMessageDelayed(999,300);
        } else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }

    }

    /**
     * On success the dialog closes and message 998 follows after 300 ms; on failure 1000 follows
     * after 100 ms.
     */
    @Override
    public void callback_presetDelOneSuccess(boolean issuccess) {
        if(issuccess){
            if(mPresetControlDialog != null){
                mPresetControlDialog.dismiss();
            }
            presetHandle.sendEmptyMessageDelayed(998,300);
        } else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }
    }

    @Override
    public void callback_presetReSuccess(boolean issuccess) {
        // On success the rename dialog closes and message 996 follows after 100 ms; on failure
        // 1000 follows.
        if(issuccess){
           if(mRenameDialog != null){
               mRenameDialog.dismiss();
           }
            presetHandle.sendEmptyMessageDelayed(996,100);
        }  else{
            presetHandle.sendEmptyMessageDelayed(1000,100);
        }
    }

    @Override
    public void callBack_PushEventData(String did, byte[] strRecordAccount, int ncount, int checkTime_year, int checkTime_Month, int event, int endflag, int index, int thumbstate, int status) {

    }

    /**
     * Toggles the landscape bars with 200 ms fades. Showing them also schedules mHandler message
     * 99 three seconds later, which hides them again unless audio is active.
     */
    public void changeControl() {
        if (isControlShow) {
            isControlShow = false;
            Animation animation = AnimationUtils.loadAnimation(LiveViewNvrActivity.this, android.R.anim.fade_out);
            animation.setDuration(200);
            control_bottom_new.startAnimation(animation);
            control_bottom_new.setVisibility(View.GONE);
            live_title.startAnimation(animation);
            live_title.setVisibility(View.GONE);
            text_number_new.setVisibility(View.GONE);
            text_number.setVisibility(View.VISIBLE);
            isOpenSteerWheel =true;
        } else {
            isControlShow = true;
            text_number_new.setVisibility(View.VISIBLE);
            text_number.setVisibility(View.GONE);
            control_bottom_new.setVisibility(View.VISIBLE);
            live_title.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(LiveViewNvrActivity.this, android.R.anim.fade_in);
            animation.setDuration(200);
            control_bottom_new.startAnimation(animation);
            live_title.startAnimation(animation);
            mHandler.sendEmptyMessageDelayed(99, 3000);
        }

    }




    protected void dealData() {
        // Runs on every onResume. mDevice is resolved only when still null, by finding the child
        // whose channel equals mNvrChannel in the recorder's list, or the recorder itself when the
        // list is empty.
        mOnlineNm=-1;
        if (mDevice == null && !StringUtils.isEmpty(mDevUID)) {

            DeviceInfo mevice_temp = MainCameraFragment.getexistDevice(mDevUID);
            if(mevice_temp != null){
                List<DeviceInfo> devicelist = mevice_temp.getNvrList();
                mMainDevice =  MainCameraFragment.getexistDevice(mDevUID);
                if (devicelist != null && devicelist.size() > 0) {
                    for (int k = 0; k < devicelist.size(); k++) {
                        int cnum = devicelist.get(k).getiChannel();
                        if (cnum == mNvrChannel) {
                            mDevice = devicelist.get(k);
                            title.setText(mDevice.nickName);
                            break;
                        }
                    }
                } else {
                    mDevice = MainCameraFragment.getexistDevice(mDevUID);
                }
            }

        }

        if (monitor != null) {
            monitor.attachCamera(mDevice.getSnapshot());
        }
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Rotation 0 or 2 is treated as portrait and any other value as landscape.
        int w = wm.getDefaultDisplay().getOrientation();
        if (w == 0 || w == 2)// 竖屏
        {
            LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current start time = " + System.currentTimeMillis());
            setupViewInPortraitLayout();
            LogHelper.v("test", this.getClass().getSimpleName() + "   setupViewInPortraitLayout Current end time = " + System.currentTimeMillis());
        } else {
            setupViewInLandscapeLayout();
        }
        // Wi-Fi set results 0 to 4 each show their own message, and each refreshes the Wi-Fi
        // state.
        PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {

            @Override
            public void PushWifiStatecallback(String did, final int type) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(mProgressBar != null){
                            mProgressBar.dismiss();
                        }
                        if (type == 1) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_fail));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 0) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_success));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 2) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_2));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 3) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_3));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        } else if (type == 4) {
                            ToastUtils.showShort(LiveViewNvrActivity.this, getText(R.string.set_wifi_4));
                            MainCameraFragment.channelManagement.getWifiState(mDevUID, mNvrChannel);
                        }
                    }
                });
            }
        });
        // These managers hold a single callback each, so registering here replaces the previous
        // screen's callback.
        NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

            @Override
            public void setNvrTimeZone(boolean ishas) {
            }

            @Override
            public void setNvrChildRecordType(boolean ishas) {
            }

            @Override
            public void setConversionNvrChannelResult(String uid, boolean isSuccess) {
                // The recorder confirmed the switch: the chosen child becomes mDevice, decoding
                // resumes and message 123 animates the change.
                if (isSuccess) {
                    if (tempNvrDevice != null) {
                        mDevice = tempNvrDevice;
                        isNeedDecoder = true;
                        handler.sendEmptyMessage(123);
                    }
                }
            }

            @Override
            public void searchEventList(String nDeviceID, EventDeviceFragment.EventInfo list, boolean isSuccess) {
            }

            @Override
            public void getNvrTimeZone(int state, int timestart, int timeend) {
            }

            @Override
            public void getNvrChildRecordType(int recordtype, int timestart, boolean ishas) {
            }

        });
        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

            @Override
            public void replaceNvrChildChannel(boolean isSuccess) {
            }

            @Override
            public void startApConnectionListener(boolean isSuccess) {
            }

            @Override
            public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo mDevice) {
            }

            @Override
            public void nvrChildConectInfo(DeviceInfo device, int type) {
            }

            @Override
            public void startPlayLive(boolean ishas) {
                // Failure closes the screen through 406; success lets frames be decoded.
                if (!ishas) {
                    isPlaying = false;
                    handler.sendEmptyMessage(406);

                } else {
                    isNeedDecoder = true;
                    isPlaying = true;

                }
            }

            @Override
            public void getNvrInfo(String nDeviceID, boolean ishas, int nWebLauchSet, int nVersion) {
            }

            @Override
            public void getNvrDeviceList(String nDeviceID, boolean ishas, final DeviceInfo device) {
                // Each child arrives as a separate call with ishas false and collects in
                // tempNvrList, inheriting the recorder's credentials and ids. The final call with
                // ishas true publishes the list and posts 124.
                if (ishas) {
                    mMainDevice.setNvrList(mMainDevice.tempNvrList);
                    handler.sendEmptyMessage(124);
                } else {
                    device.viewAccount = mDevice.viewAccount;
                    device.viewPassword = mDevice.viewPassword;
                    device.UID = mDevice.UID;
                    device.UUID = mDevice.UUID;
                    device.setSnapshot(FileUtils.getlastsnap(device));
                    mMainDevice.tempNvrList.add(device);
                }
            }

            @Override
            public void getNvrApAccout(String nDeviceID, String initString, boolean ishas) {
            }

            @Override
            public void getNvrChildDeviceCurrentImg(String mNvrDid,int mChannel,Bitmap img) {
            }

            @Override
            public void getNvrChildDeviceConnectionState(String nDeviceID, int ncount, int index, int mState, boolean ishas) {
                // A report with ncount 0 and ishas true ends the sequence and triggers a rebuild;
                // other reports store one child's state.
                if (ncount == 0 && ishas) {
                    handler.sendEmptyMessage(125);
                } else {
                    mMainDevice.setChildDevConnectionState(index, mState);
                }
            }

            @Override
            public void editNvrDevicePwd(String did, boolean issuccess) {
                if(issuccess){
                    Message msg = mHandler.obtainMessage(7777);
                    msg.obj = did;
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(7778);
                }
            }

            @Override
            public void editNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void delNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void addNvrDevice(String did, boolean ishas) {
            }

            @Override
            public void channelHasNewChange(String did) {
                // A change on this recorder clears the pending list and reloads it, ending with
                // message 124.
                if (did.equals(mDevice.UID)) {
                    mMainDevice.tempNvrList.clear();
                    MainCameraFragment.channelManagement.getNvrDeviceList(did);
                }
            }

        });


        Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {

            @Override
            public void exitSessionChannel(boolean ishas) {
            }

            @Override
            public void creatSessionChannel(boolean ishas) {
                if (ishas) {
                    handler.sendEmptyMessage(408);
                } else {
                    handler.sendEmptyMessage(406);
                }
            }

            @Override
            public void channelReCon(String did, boolean isSuccess) {
                // Channel 0 restarts directly through 408; other channels first recreate the
                // session through 407. Message 409 re-arms this handler after 3 s.
                if (mDevice.UID.equals(did) && !reConing) {
                    if (isSuccess) {
                        reConing = true;
                        mNvrChannel = mDevice.getiChannel();
                        if (mNvrChannel == 0) {
                            handler.sendEmptyMessage(408);
                        } else {
                            handler.sendEmptyMessage(407);
                        }
                        handler.sendEmptyMessageDelayed(409, 3000);
                    } else {
                        handler.sendEmptyMessage(406);
                    }

                }
            }
        });
    }

    @Override
    public void getNvrDeviceInfoCallback(String nDeviceID, String initString, String apSsid, String netState,
                                         String devState, String videoResolution, String errorCode, byte[] buf) {
    }

    @Override
    public void getWifiState(String did, int nType, int state) {
        // Sent to `handler` as 1112 with the state type in arg1 and the device id in obj.
        Message msg = new Message();
        msg.what=1112;
        msg.obj=did;
        msg.arg1=nType;
        msg.arg2=state;
        handler.sendMessage(msg);
    }

    /**
     * Full-screen confirmation popup whose two buttons are handled in onClick; a touch outside
     * dismisses it.
     */
    public void initExitPopupWindow_Group_d() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        popv_group_d = inflater.inflate(R.layout.popup_create_group_d, null);
        btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
        btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
        TextView txt = (TextView)popv_group_d.findViewById(R.id.delsonsertxt);
        txt.setText(getText(R.string.clearpresettxt));
        btn_createsss_d.setOnClickListener(this);
        btn_cancelsss_d.setOnClickListener(this);
        // 设置悬浮窗的宽高
        popupWindow_group_d = new PopupWindow(popv_group_d, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow_group_d.setFocusable(true);
        // 设置InputMethodMode
        popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow_group_d.setOutsideTouchable(true);
        popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow_group_d.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_group_d.dismiss();
            }

        });
        popupWindow_group_d.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_group_d.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Wrap-content popup for the infrared buttons; a touch outside dismisses it.
     */
    public void initExitPopupWindow_Infrared() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        popv_infrared = inflater.inflate(R.layout.popup_i, null);

        // 设置悬浮窗的宽高
        popupWindow_in = new PopupWindow(popv_infrared, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置布局的动画效果
        popupWindow_in.setAnimationStyle(R.style.AnimationPreview);
        popupWindow_in.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow_in.setOutsideTouchable(true);
        popupWindow_in.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow_in.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_in.dismiss();
            }

        });
        popupWindow_in.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_in.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initPresetPopupWindow() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        View popup_view = inflater.inflate(R.layout.popup_preset, null);

        // 设置悬浮窗的宽高
        presetPop = new PopupWindow(popup_view, ViewGroup.LayoutParams.MATCH_PARENT, 675);
        // 设置布局的动画效果
        presetPop.setAnimationStyle(R.style.AnimationPreview);

        ImageView preset_back_iv = (ImageView)popup_view.findViewById(R.id.preset_back_iv);

      liv_preset_lv = (ListView)popup_view.findViewById(R.id.liv_preset_lv);
        liv_preset_lv.setAdapter(mPresetAdapter);

        no_preset_tips_ll = (LinearLayout)popup_view.findViewById(R.id.no_preset_tips_ll);
        getting_preset_tip = (TextView)popup_view.findViewById(R.id.getting_preset_tip);
        add_preset_ll = (LinearLayout)popup_view.findViewById(R.id.add_preset_ll);
        add_preset_ll.setOnClickListener(this);


        presetPop.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        presetPop.setOutsideTouchable(true);
        presetPop.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        preset_back_iv.setOnClickListener(this);
        presetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShowBasicPanel=false;
                presetPop.dismiss();
            }

        });
        presetPop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    presetPop.dismiss();
                    return false;
                }
                return false;
            }
        });
    }
    public void initSettingPopupWindow() {

        // The content must be inflated and its children bound before the window is built around
        // it.
        mPopViewSetting = LayoutInflater.from(this).inflate(R.layout.live_setting_pop, null);
        initSettingPopupWindowView();
        mPopupWindowSetting = new PopupWindow(mPopViewSetting, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindowSetting.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindowSetting.setFocusable(true);
        // 设置点击popupWindow外屏幕其它地方消失
        mPopupWindowSetting.setOutsideTouchable(true);
        mPopupWindowSetting.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindowSetting.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindowSetting.dismiss();
            }
        });

    }

    /**
     * 保存最近的抓图
     */
    public void lastsnap() {
        // Writes the current frame to LastSnapshot/<uid>/<uid><channel>.jpg on external storage,
        // so channel 3 gives "<uid>3.jpg". Stop, switch and leave paths call it so the grid and
        // next start can show the last image.
        if (bitmap != null && mDevice != null) {
            final String did = mDevUID;
            final int nChannel = mDevice.getiChannel();
            if (FileUtils.isSDCardValid()) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/");
                File file = new File(dir.getAbsolutePath() + "/" + did);
                if (!dir.exists()) {
                    try {
                        dir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                if (!file.exists()) {
                    try {
                        file.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                String fileName = file.getAbsoluteFile() + "/" + did + nChannel + ".jpg";
                Bitmap mBitmap = bitmap;

                LogHelper.i("IOTCamera", "抓图：" + fileName);


                if (mBitmap == null || mBitmap.isRecycled()) {
                    LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
                    return;
                }
                if (mBitmap != null) {
                    saveImage(fileName, mBitmap);
                }

            } else {
                Toast.makeText(this, getText(R.string.tips_no_sdcard).toString(), 0).show();
            }
        }
    }
	
	@Override
	public View makeView() {
		TextView t = new TextView(this);
		return t;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99) {
			monitor = (Monitor) findViewById(R.id.monitorLayout);
			if (isHorizontal)
				monitor.setOnClickListener(this);
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mDevice.getSnapshot());
		}else if(requestCode==2&&resultCode==3)
		{
			LogHelper.v("LiveViewActivity", "finish This Activity");
			finish();
		}
		else if(resultCode==123)
		{
			Intent mIntent = new Intent(LiveViewNvrActivity.this, LiveViewNvrActivity.class);

			Bundle liveInfo = new Bundle();
			liveInfo.putString("dev_uuid", mDevUUID);
			liveInfo.putString("dev_uid", mDevUID);
			liveInfo.putByteArray("snapshot",null);
			liveInfo.putInt("camera_channel", streamType);
			mIntent.putExtras(liveInfo);
			
			setResult(123,mIntent);
			finish();
		} else
		if(resultCode==1112)
		{
			data.getExtras().getString("dev_uid");
			setResult(33333, data);
			finish();
		}
		else if(requestCode==2&&resultCode==100){
			setResult(33333, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		LogHelper.v("onTouch", "MotionEvent  onClick");
		switch (v.getId()) {
			/** 调试模式下一秒内连按标题切换云台自动模式 **/
			case R.id.title:
				// Debug mode only. A tap more than 1 s after the last stores its time and returns;
				// a tap within 1 s sends PTZ command 1 when turning auto on or 6 when turning it
				// off, then flips isPTZAuto.
				if (PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL", false)) {
					long time = new Date().getTime();
					if (time - mBackPressTime > 1000) {
						mBackPressTime = time;
						return;
					}
					if (time - mBackPressTime < 1000) {
						int ptzCmd = isPTZAuto ? 6 : 1;
						isPTZAuto = !isPTZAuto;
						MainCameraFragment.channelManagement.setPTZControl(mDevice.UID, ptzCmd, mNvrChannel);
					}
				}
			break;

			case R.id.left_ll:
				// In landscape, portrait is forced and then the sensor is allowed again, so the
				// screen turns back while still following rotation later.
				if (isHorizontal) {
					System.gc();
					isHorizontal = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					
				} else {
					quit();
				}
			break;
			
			case R.id.live_regulate_vertical_fl:
				// Quality switches are refused while recording or without a recorder helper.
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				
				if(streamType==2)
				{
					channelSel(1);
					clarity_iv.setImageResource(R.drawable.selector_sd_hd);
				}
				else if (streamType==1) {
					channelSel(2);
					clarity_iv.setImageResource(R.drawable.selector_hd);
				}
			break;

			/** 回放 **/
			case R.id.playback_ll:
			case R.id.live_calendar_vertical_fl:
				if (mDevUID == null || goEventHandler == null) {
					showToast(R.string.watch_event_failed);
					return;
				}
				
				DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
				// With capacity 0 or less the SD dialog is shown; the event list still opens when
				// capacity is exactly 0 and not when it is negative.
				if (deviceInfo.sdTotal <= 0) {
					ToastUtils.showSDCardInfoDialog(this,deviceInfo);
					
					if (deviceInfo.sdTotal == 0) {
						goNext();
					}
					
					return;
				}
				
				goNext();
			break;
			
			case R.id.live_camera_fl:
				if(bitmap!=null){
					// The frame is locked while SavePhoto copies it, as callBackH264Data replaces
					// `bitmap` on its own thread.
					synchronized (bitmap) {
						new SavePhoto(bitmap, mDevice, LiveViewNvrActivity.this,handler)
								.savePhotoToSystem();
						System.gc();
					}
				}
			break;
	
			case R.id.live_video_fl:
				saveVideo();
			break;

			case R.id.live_sound_vertical_fl: {
				// Turning listening on stops talk-back when the child is not full duplex.
				if (IsmVoiceComeFromDev) {
					LastIsListen = false;
					StopAudio();
				} else {
					StartAudio();
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceGotoDev) {
						StopTalk();
					}
				}
				
				setShowPlan();
			} break;
	
			/** 放大屏幕 **/
			case R.id.amplification_ll:
			// Toggles orientation; onConfigurationChanged then rebuilds the layout.
			case R.id.live_amplify_vertical_fl:
				System.gc();
             	if (isHorizontal) {
					isHorizontal = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (!isHorizontal) {
					isHorizontal = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;

			/** 对讲功能 **/
			case R.id.live_loudspeaker_iv: {
				// Tap toggle for talk-back: stopping talk resumes listening if the user had it on,
				// and starting talk stops listening on children that are not full duplex.
				if (IsmVoiceGotoDev) {
					StopTalk();
					if (LastIsListen) {
						StartAudio();
					}
				} else {
					StartTalk();
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
				
				setPlanShow();
			}break;
	
			/** 添加预置位 **/
			case R.id.add_preset_ll: {
				// At most ten presets; the tenth blocks further adds.
				if(presetList.size()>=10){
					ToastUtils.showLong(this, getString(R.string.preset_top_up));
					return;
				}
				showAddPresetDialog();
			}
			break;
	
	
			case R.id.pop_vga_fl:
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				channelSel(1);
				break;
	
			case R.id.pop_hd_fl: 
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				channelSel(2);
				 break;
	
			case R.id.pop_normal_fl: //正常
				SetVideoFlip(0);
				break;
	
			case R.id.pop_rotate_fl: //旋转
				SetVideoFlip(1);
				break;
			
			case R.id.pop_mirror_fl: //镜像
				SetVideoFlip(2);
				break;
			
			case R.id.pop_mirror_rotate_fl: //翻转加镜像
				SetVideoFlip(3);
				break;
	
			case R.id.auto_pir:
				// setIRmode closes the infrared popup and SetIREnvironment the settings popup,
				// before the settings popup is dismissed once more.
				setIRmode(0);
				SetIREnvironment(0);
				mPopupWindowSetting.dismiss();
				break;
	
			case R.id.night_ir:
				setIRmode(1);
				SetIREnvironment(1);
				mPopupWindowSetting.dismiss();
				break;
	
			case R.id.day_ir:
				setIRmode(2);
				SetIREnvironment(2);
				mPopupWindowSetting.dismiss();
				break;
			
			case R.id.pop_indoor50_fl:  //室内50Hz
				SetViedoEnvironment(0);
				break;
			
			case R.id.pop_indoor60_fl:  //室内60Hz
				SetViedoEnvironment(1);
				break;

			case R.id.pop_outdoor_fl:  //户外模式
				SetViedoEnvironment(2);
				break;

            case R.id.right_image:
                case R.id.setting_ll:
                EditCamera();
				break;
			
            case R.id.clarity_ll: {
				if (recodeHelper == null || recodeHelper.isRecording()) {
					showToast(R.string.in_recording);
					return;
				}
				
				if(streamType==2)
				{
					channelSel(1);
					clarity_tv.setText(getString(R.string.vga));
					clarity_iv.setImageResource(R.drawable.selector_clarity_sd);
				}
				else if (streamType==1) {
					channelSel(2);
					clarity_tv.setText(getString(R.string.hd));
					clarity_iv.setImageResource(R.drawable.selector_clarity_hd);
				}
			} break;
			
			case R.id.microphone_ll: {
				if (IsmVoiceGotoDev) {
					StopTalk();
					microphone_ib.setBackgroundResource(R.drawable.home_btn_downbar_speaker);
					if (LastIsListen) {
						StartAudio();
					}
				} else {
					StartTalk();
					microphone_ib.setBackgroundResource(R.drawable.home_btn_downbar_speaker_press);
					if (mDevice
							.getFgSupportAudioDuplex() == 0
							&& IsmVoiceComeFromDev) {
						StopAudio();
					}
				}
			} break;
			
			/** 录像 **/
			case R.id.video_ll: {
				saveVideoNew();
			} break;
			
			
			/** 播放或停止 **/
			case R.id.play_ll:{
				// Stopping saves a frame, stops the stream for this channel, detaches the monitor
				// and turns audio off; starting restarts at the current quality.
				isPlaying = !isPlaying;
				if(!isPlaying){
					lastsnap();//停止播放抓拍
					if (monitor != null && mDevUID != null) {
						MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(this.mDevUID, mNvrChannel);
						monitor.deattachCamera();
					}
					StopAllSpeak();//停止所有声音
					
					// 复原声音、播放状态
					volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
					volume_tv.setText(getString(R.string.txtMute));
					play_iv.setImageResource(R.drawable.selector_suspended_live);
					play_tv.setText(getString(R.string.camera_play));
				}else{
					MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(this.mDevUID, streamType, mNvrChannel);
					play_iv.setImageResource(R.drawable.selector_play_live);
					play_tv.setText(getString(R.string.suspended_play));
				}
			}break;
			
            /** 声音 **/
			case R.id.volume_ll: {
				// Volume toggle with the same rules as the landscape sound button, also updating
				// the portrait icon and label.
				if (IsmVoiceComeFromDev) {
					LastIsListen = false;
					StopAudio();
					volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
					volume_tv.setText(getString(R.string.txtMute));
				} else {
					StartAudio();
					volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
					volume_tv.setText(getString(R.string.txtListen));
					if (mDevice.getFgSupportAudioDuplex() == 0 && IsmVoiceGotoDev) {
						StopTalk();
					}
				}
			} break;
			
            case R.id.preset_ll: {
				// Presets open only when the capability report marked them supported.
				if(!isSupportPreset){
					showToast(R.string.preset_nosupport);
					return;
				}
				setPresetNew();
			} break;
		
			case R.id.right_image2:
				setShowBasicPanel();
				break;
			

            /** 创建机子组弹出的按钮点击事件 **/
			case R.id.popup_create_group_cancel_d:
				popupWindow_group_d.dismiss();
				break;
			case R.id.popup_create_group_create_d:
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				popupWindow_group_d.dismiss();
				break;

			case R.id.screenshots_ll:
				if(bitmap!=null){
					synchronized (bitmap) {
						new SavePhoto(bitmap, mDevice, LiveViewNvrActivity.this,handler)
								.savePhotoToSystem();
						System.gc();
					}
				}
				break;
			
			case R.id.button_in_1:
				popupWindow_in.dismiss();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				break;
			case R.id.button_in_2:
				popupWindow_in.dismiss();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				break;
			
			case R.id.preset_back_iv: {
				if (presetPop != null) {
					presetPop.dismiss();
				}
			} break;
			
			default:
				break;
		}
	}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the layout for the new orientation. mOnlineNm is set to -1 so the viewer count
        // is rewritten on the next frame, and mTime still refers to the old layout's view when it
        // is invalidated.
        super.onConfigurationChanged(newConfig);
        isOpenSteerWheel = true ;
        mOnlineNm =-1;

		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mTime.invalidate();
			setupViewInLandscapeLayout();
			isHorizontal = true;

			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
		    mTime.invalidate();
			setupViewInPortraitLayout();
			isHorizontal = false;
			if (full_screen_iv != null) {
				if (isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_horizontal_img);
				} else if (!isHorizontal) {
					full_screen_iv
							.setBackgroundResource(R.drawable.selector_live_amplify_vertical_img);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onCreate Current start time = "
				+ System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		IsPlayReceiver = false;
		setContentView(R.layout.live_view_portrait);
		// The crash handler is installed first so a later failure still saves a recording. The
		// nickname is read before initView, which uses it for the title.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(mSave));
		mName=this.getIntent().getExtras().getString("dev_nickName");
		initView();
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		audioEncoder = new AudioEncoder(this);
		mProgressBar = new MyProgressBar(this);
        mProgressBar.show();

        this.initExitPopupWindow_Infrared();
        res = this.getResources();
	    retext = res.getString(R.string.txtOnlineNumber);


	    initSettingPopupWindow();
	    initExitPopupWindow_Group_d();

	    
	    infolist = new ArrayList<String>();
	    mAdapter = new ShowInfoAdapter(this, infolist);
	    
	    // The device ids and channel come from the launching intent; dealData in onResume turns
	    // them into device objects.
	    Bundle mainInfo = this.getIntent().getExtras();
		mDevUID = mainInfo.getString("dev_uid");
		mDevUUID = mainInfo.getString("dev_uuid");
		mNvrChannel = mainInfo.getInt("nvrChannel", 0);
		mConnStatus = mainInfo.getString("conn_status");
		LogHelper.v("main", "Liveview onCreate this.mDevUID =" + this.mDevUID);
		FramThreadStart = true;
		isThisGetList = true;
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onCreate Current end time = " + System.currentTimeMillis());
		
		// Every 5 s re-enables the preset row buttons, so a replace or delete with no answer does
		// not block them for good. It stops after isruning is cleared in onDestroy.
		new Thread() {
			
			@Override
			public void run() {
				while (isruning) {
					try {
						 Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isSupportClick = true;
					isClickReplace = false;
				}
			}
		}.start();
	} 

	
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        LogHelper.i("IOTCamera", "live:onCreateOptionsMenu>>>>>>>>>>");  
    	// Returning false keeps the options menu from being shown.
    	return false;
    }
    
    
    /**
     * Recording is stopped before the session exits and the decoder is released. quit runs again
     * here, and clearing mDevUID afterwards makes later callbacks fail their device check.
     */
    @Override
	protected void onDestroy() {
         //如果录像则停止
    	saveVideoByException();
        if (mNvrChannel!=0) {
        	MainCameraFragment.channelManagement.exitSessionChannel(mDevUID, mNvrChannel);
		}
		isruning = false;
		isOneShow = true;
		FramThreadStart = false;
		if (bInitH264) {
			arrayOfBitmap[0] = null;
			arrayOfBitmap[1] = null;
			bInitH264 = false;
			H264Decoder.release();
		}
		quit();
		mDevUID = null;
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonDown = false;222");
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back returns to portrait. Otherwise quit runs and control falls through to
		// default, so the superclass also handles the key.
		boolean flag = true;
		switch (keyCode) {
			
			case KeyEvent.KEYCODE_BACK:
				if (isHorizontal) {
					System.gc();
					isHorizontal = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				}
				quit();
	
			default:
				flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
		
	@Override
	public void onLongPress(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonLongPress");
	}
	/**
	 * Updates the device ids from the new intent but leaves mNvrChannel and mDevice as they were.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogHelper.v("main", "LiveView onNewIntent setIntent(intent) ");
		setIntent(intent);
		Bundle mainInfo = this.getIntent().getExtras();
		mDevUID = mainInfo.getString("dev_uid");
		mDevUUID = mainInfo.getString("dev_uuid");
		mConnStatus = mainInfo.getString("conn_status");
		LogHelper.v("main", "Liveview onNewIntent this.mDevUID =" + this.mDevUID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogHelper.v("main", "LiveView on onPause");
		lastsnap();
		if (monitor != null && mDevUID != null) {
			isPlaying = false;
			MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(this.mDevUID, mNvrChannel);
			monitor.deattachCamera();
		}
		StopAllSpeak();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.v("main", "LiveView on onResume");
		LogHelper.v("test", this.getClass().getSimpleName()
				+ "   onResume Current start time = "
				+ System.currentTimeMillis());
		// Each resume shows the progress bar and waits for a new keyframe; an offline child ends
		// the screen.
		mProgressBar.show();
		isOneShow = true;
		StartisIFrame=false;
		dealData();
		if (mDevice != null) {
			MainCameraFragment.channelManagement.getWifiState(mDevice.UID, mNvrChannel);
			
			if (!mDevice.online) {
				quit();
				finish();
			}
			
			if (title != null && mDevice!=null && mDevice.nickName != null) {
				title.setText(mDevice.nickName);
			}
			
			this.mOnlineNm = -1;
			LogHelper.v("test", this.getClass().getSimpleName()
					+ "   onResume Current time = "
					+ System.currentTimeMillis());
			
			mDevice.isNvrHost = true;
		}
		
	}

    

    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("执行  onSaveInstanceState");
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
		LogHelper.i("IOTCamera", "222222\tonShowPress222");
	}
	

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		changeControl();
		LogHelper.i("IOTCamera", "onSingleTapUp.....................................");
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	    LogHelper.v("main", "LiveView on onStart");
		// Registers again on start, because another screen may have replaced the play callback.
		if(MainCameraFragment.channelManagement!=null){
			MainCameraFragment.channelManagement.setPlayInterface(this);
		}
	}

	@Override
	protected void onStop() {
		// Disarms preset list replies while the screen is hidden.
		isThisGetList = false;
		if (monitor != null) {
			monitor.deattachCamera();
		}
		super.onStop();
		LogHelper.v("main", "LiveView on stop");
	}

	@Override
	public void playStartError(final int error) {
		LogHelper.d("tip", "error Code = "+error);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (error<0&&!IsPlayReceiver) {
					String errorTip=ErrorCodeRegisterControl.getErrorTipByErrorCode(error);
					if(errorTip!=null)
					{
						ToastUtils.showLong(LiveViewNvrActivity.this, errorTip);
					}
				}
				IsPlayReceiver=true;
			}
		});
	}

	
	// 显示SD卡状态对话框
	public void showSDCardInfoDialog(final int[] data){
		// data[2] through data[6] are checked in that order and the first positive one chooses the
		// dialog form; if none is positive, the event list opens directly. In the last form the
		// confirm button also opens the events.
		View popupWindow_view = LayoutInflater.from(LiveViewNvrActivity.this).inflate(R.layout.dialog_device_del_sd, null);
		
		popWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);			
		
		TextView title  = (TextView)popupWindow_view.findViewById(R.id.text_title);
		TextView content  = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content);	
		TextView content2 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content2);
		TextView content3 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content3);	
		TextView content4 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content4);
		TextView sd_comfirm = (TextView)popupWindow_view.findViewById(R.id.sd_comfirm);
		ImageView separator = (ImageView)popupWindow_view.findViewById(R.id.separator);
		
		TextView cancel = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_cancel);
		TextView comfirm = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_comfirm);
				
		View tran_iv = popupWindow_view.findViewById(R.id.tran_iv);
	
		tran_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				popWindow.dismiss();	
			}
		});
		
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				popWindow.dismiss();				
			}
		});
		comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				if(MainCameraFragment.FormattingSD){
					showToast(R.string.tips_format_sdcard_successing);
				}else{
					formatSDCard();			
					popWindow.dismiss();
				}
			}
		});
		
		sd_comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				if(data[6] > 0){
					goNext();
				}
				popWindow.dismiss();				
			}
		});
		
		// The first touch outside only installs a second interceptor, and the second outside touch
		// dismisses the popup.
		popWindow.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){						
						popWindow.setTouchInterceptor(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_OUTSIDE){		
									popWindow.dismiss();
								}
								return false;
							}
						});
					}				
				return false;
			}
		});
		
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran));
	
		if(data[2] > 0){	
			content3.setVisibility(View.VISIBLE);
			content4.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			comfirm.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[3] > 0){
			
			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_write_error);		
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[4] > 0){

			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_read_error);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[5] > 0){
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			title.setText(R.string.comfirm_del_device2);
			content.setText(R.string.comfirm_del_device_content_1);
			content2.setText(R.string.comfirm_del_device_content2_1);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}else if(data[6] > 0){

			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_fgfull);		
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else{					
			goNext();
		}		
	}

	public void startRecode(int channel, boolean isRecode) {
		// Recordings go to PHOTO_SAVE_URL/<uid>/<channel>/<time>.mp4. Listening is turned on first
		// so the file gets audio. The helper is registered with channelManagement, and
		// StartisIFrame is cleared so recording begins at the next keyframe.
		String path = UbiaApplication.PHOTO_SAVE_URL 
				+ mDevUID + '/' + mDevice.getiChannel() + '/';
		if((null != recodeHelper ) && (false == recodeHelper.isRecording())){

			File file = new File(path);
			if (!file.exists())
				file.mkdirs();

			LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
			if (!recodeHelper.isRecording()) {
				if(!IsmVoiceComeFromDev){
					// 如果音频未开启，开启音频
					StartAudio();
				}
				String sNameTime = getDateTime();
				VideoInfo _videoInfo = new VideoInfo();
				_videoInfo.fps = 15;
				//这里还要保存起来
				MainCameraFragment.channelManagement.setRecodeHelper(mDevUID,recodeHelper);
				//调用startRecord方法进行录像操作；
				recodeHelper.startRecord(file.getAbsolutePath()+'/'+sNameTime+".mp4",_videoInfo);
				LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");
			}
		}
		StartisIFrame = false;
	}

	public void stopRecode(int channel, boolean isRecode) {

		StartisIFrame = false;
		recodeHelper.setRecordCallback(this);
		recodeHelper.stopRecord();
		StopAudio();
	}

	/**
	 * Read-only list of text rows; every row reports disabled, so none can be selected.
	 */
	private class ShowInfoAdapter extends BaseAdapter{

		private Context context;
		
		private List<String> info = new ArrayList<String>();
		
		public ShowInfoAdapter(Context context,List<String> info){

			this.context = context;
			this.info = info;
		}
		
		@Override
		public int getCount() {

			return info.size();
		}

		@Override
		public Object getItem(int position) {
	
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			
			if(convertView == null){
				
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				holder.tvSubTitle = (TextView)convertView.findViewById(R.id.tvSubTitle);

				convertView.setTag(holder);
				
			}else{
				
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.tvTitle.setText(""+getItem(position));
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {

			return false;
		}
		
		class ViewHolder{
			
			TextView tvTitle;
			TextView tvSubTitle;
			
		}
	}

	
	/**
	 * Rows for presetList. Click listeners are set again on each bind so they act on that row's
	 * preset. Replace and delete wait for isSupportClick; a name tap moves the camera and
	 * highlights the row.
	 */
	class PresetAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return presetList == null ? 0 :presetList.size();
		}

		@Override
		public Object getItem(int position) {
			return presetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			presetViewHolder holder = null;
			if(convertView == null){
				holder = new presetViewHolder();
				convertView = View.inflate(LiveViewNvrActivity.this, R.layout.item_preset_in_liveview, null);
				holder.presetName = (TextView) convertView.findViewById(R.id.preset_name_tv);
				holder.replace_tv = (ImageView) convertView.findViewById(R.id.replace_tv);
				holder.rename_tv = (ImageView) convertView.findViewById(R.id.rename_tv);
				holder.del_tv = (ImageView) convertView.findViewById(R.id.del_tv);
				convertView.setTag(holder);
			}else{			
				holder = (presetViewHolder) convertView.getTag();				
			}
			
			final PresetInfo mPresetInfo = presetList.get(position);
			holder.presetName.setText(mPresetInfo.getPresetName());	
			
			holder.replace_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  if (isSupportClick) {
	                        MainCameraFragment.channelManagement.replacePreset(mDevUID,mNvrChannel,mPresetInfo.getPresetName(),mPresetInfo.getPresetIndex());
	                        isSupportClick = false;
	                        isClickReplace = true;
	                        
	                    }			
				}
			});
			
			holder.rename_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showReNamePresetDialog(mPresetInfo.getPresetName(),mPresetInfo.getPresetIndex());	
					isClickReplace = false;
				}
			});
			
			holder.del_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  if (isSupportClick) {
	                        MainCameraFragment.channelManagement.delPresetOne(mDevUID,mNvrChannel,mPresetInfo.getPresetIndex());
	                        isSupportClick = false;
	                    }
				}
			});
			
			holder.presetName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 MainCameraFragment.channelManagement.goPreset(mDevUID,mNvrChannel,mPresetInfo.getPresetIndex());
					 currentPresetPosition = position;
					 LogHelper.v("preset", " go preset "+position);
					 mPresetAdapter.notifyDataSetChanged();
				}
			});
			
			if (currentPresetPosition == position) {
				holder.presetName.setTextColor(getResources().getColor(R.color.blue_light));
				holder.presetName.setSelected(true);
			} else {
				holder.presetName.setTextColor(getResources().getColor(R.color.font_style_colors_home));
				holder.presetName.setSelected(false);
			}		
			
			return convertView;
		}
		
		class presetViewHolder{
	         TextView presetName;
	         ImageView replace_tv, rename_tv, del_tv;
		}
	}
	
	public class NvrGridViewAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		private int page = 0;
		
		private int pageSum = 0;
		
		private int viewHeight = 0;
		
		public NvrGridViewAdapter(int page,Context context,int pageSum,int height){
			
			this.page = page;
			this.pageSum = pageSum;
			inflater = LayoutInflater.from(context);
			this.viewHeight = height;
		}

		@Override
		public int getCount() {
			// Page -1 lists every child. Otherwise a page holds 3 unless size / 3 equals the page,
			// when it holds the rest. With 7 children and 3 pages, page 0 gives 3, page 1 gives 3
			// and page 2, where 7 / 3 = 2, gives 7 - 6 = 1.
			return page == -1 ? mMainDevice.getNvrList().size() : (mMainDevice.getNvrList().size() / 3 != page ? 3 : ( mMainDevice.getNvrList().size() - (pageSum - 1) * 3));
		}

		@Override
		public Object getItem(int position) {
			
			// Children are laid out three per page, so page 2, position 0 reads list index 6.
			return mMainDevice.getNvrList().get(page*3 + position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			VHolder holder;
			if(convertView == null){
				holder = new VHolder();
				convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
				
				/**
				 * 使各item的高度一致
				 */
				LayoutParams layoutParams = (LayoutParams) convertView.getLayoutParams();
				if(layoutParams == null){
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
					convertView.setLayoutParams(layoutParams);
				}else{
					layoutParams.height = viewHeight;
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}
				
				convertView.setLayoutParams(layoutParams);
				
				holder.nvr_child_photo_iv = (ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
				holder.interval_iv = (ImageView) convertView.findViewById(R.id.interval_iv);
				holder.con_state_iv = (ImageView) convertView.findViewById(R.id.con_state_iv);
				holder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
				holder.nvr_child_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
				holder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
				holder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
				convertView.setTag(holder);
			}else{
				holder = (VHolder) convertView.getTag();
				/**
				 * 使各item的高度一致
				 */
				LayoutParams layoutParams = (LayoutParams) convertView.getLayoutParams();
				if(layoutParams == null){
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
					convertView.setLayoutParams(layoutParams);
				}else{
					layoutParams.height = viewHeight;
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}
				
				convertView.setLayoutParams(layoutParams);
			}
			
			if(position != 0){
				holder.interval_iv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				holder.interval_iv.setVisibility(View.VISIBLE);
			}else{
				
				holder.interval_iv.setVisibility(View.GONE);
			}
			
			
			holder.add_display_rl.setVisibility(View.GONE);
			holder.normal_display_rl.setVisibility(View.VISIBLE);
			// Global list index of this cell; the bounds check guards short final pages.
			final int index = page == -1 ? position : page * 3 + position;
			if(index < mMainDevice.getNvrList().size()){
				
				final DeviceInfo nvrDev = mMainDevice.getNvrList().get(index);	
				nvrDev.isNvrHost = true;
				LogHelper.d("  mDevice.getiChannel():"+mDevice.getiChannel()+" nvrDev.getiChannel():"+nvrDev.getiChannel()+"   position="+position);
				
				if(nvrDev.online){
					if(nvrDev.getSnapshot() != null){
						holder.nvr_child_photo_iv.setImageBitmap(nvrDev.getSnapshot());
					}else{
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
					}
					
					holder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
					// The playing channel is drawn highlighted, and its name becomes the title and
					// mNVRName.
					if(mDevice.getiChannel() == nvrDev.getiChannel()){
						holder.nvr_child_name_tv.setTextColor(getResources().getColor(R.color.blue_light));
						holder.con_state_iv.setImageResource(R.drawable.home_icon_being_played);
						
						mNVRName = nvrDev.nickName;
						title.setText(nvrDev.nickName);
					}else{
						
						holder.nvr_child_name_tv.setTextColor(getResources().getColor(R.color.white));
						holder.con_state_iv.setImageResource(R.drawable.home_icon_play);
					}
				}else{
					// Offline state 2 shows the password icon; tapping such a cell opens the
					// password dialog.
					if(nvrDev.getiState() == 2){
						holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
						holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
					}else{
						holder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
						holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
					}
				}
				

				holder.nvr_child_photo_iv.setTag(nvrDev);
				holder.nvr_child_name_tv.setText(nvrDev.nickName+"("+getString(R.string.setting_channel_tx)+nvrDev.getiChannel()+")"); 
				
				final VHolder finalHolder = holder;
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Password state opens the password dialog, an offline child shows a
						// toast, and the current child shows a hint. Any other child becomes the
						// pending target: decoding stops, its thumbnail centre is saved for the
						// animation and the switch is requested. setConversionNvrChannelResult
						// completes it.
						if(nvrDev.getiState() == 2){
							showChangeIPCPwdDialog(nvrDev);
						}else if(!nvrDev.online){
							showToast(R.string.this_camera_offline);
						}else if(nvrDev.getiChannel() == mDevice.getiChannel()){
							showToast(R.string.conversion_can_tip);
						}else{
							tempNvrDevice = nvrDev;
							isNeedDecoder = false;
							finalHolder.nvr_child_photo_iv.getLocationOnScreen(toXY);
							toXY[0] = (int) (toXY[0] + finalHolder.nvr_child_photo_iv.getMeasuredWidth()/2f);
							toXY[1] = (int) (toXY[1] + finalHolder.nvr_child_photo_iv.getMeasuredHeight()/2f);

							mProgressBar.show();

							lastsnap();
							MainCameraFragment.channelManagement.setConversionNvrChannel(mDevUID, mNvrChannel, 
									nvrDev.getiChannel(), streamType, 0, 0);
							NvrGridViewAdapter.this.notifyDataSetChanged();

						}						
					}
				});
			}
			return convertView;
		}
		
		class VHolder{
			ImageView nvr_child_photo_iv;
			ImageView interval_iv;
			ImageView connection_status_iv;
			ImageView con_state_iv;
			AlwaysMarqueeTextView nvr_child_name_tv;
			RelativeLayout normal_display_rl;
			RelativeLayout add_display_rl;
		}
	}
	
}
