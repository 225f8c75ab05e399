/*
 * Plays live video from up to four child channels of one NVR at once in a two-by-two grid, with an
 * enlarged view of one channel and a list of the snapshots and recordings saved locally for the
 * selected channel. The user picks channels in a popup list. Confirming the choice stops the old
 * channels, refills selectedDevices and calls startAllChannels, which opens a session, a native
 * decoder and a live stream per channel and binds list positions 0 to 3 to the four grid Monitors.
 * Decoded frames return through CallBack_H264DecderDate keyed by channel number and are routed to
 * the matching slot. Connection events go through callBackMessageNotify to connectionHandler on
 * the main thread, where they can restart all channels, start a reconnect loop or finish the
 * screen.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FrameBuffer;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;

import com.l.a.AudioPlayer2.AudioEventListener;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.LiveImageAdapter;

import object.h264.native264.H264DateCallBackService;
import object.h264.native264.H264Native;

@SuppressLint("NewApi")
public class LiveViewYLianNvrMultiChannelPlayActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, AudioEventListener,
		PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface,
		ShouldClearBuffer, AudioEncoder.AudioRecordResult, H264DateCallBackService.H264DateInterface {
	/**
	 * Grid container for the four small Monitors. It is set INVISIBLE, not GONE, while the
	 * enlarged view shows, so it keeps its measured height, which setAmplified reads in portrait.
	 */
	private LinearLayout monitorLayout;
	private RelativeLayout oneChildNameLayout, twoChildNameLayout, threeChildNameLayout, fourChildNameLayout;
	private AlwaysMarqueeTextView oneChildNameText, twoChildNameText, threeChildNameText, fourChildNameText;
	/**
	 * NVR UID from the intent extra "dev_uid". When it is null, onCreate finishes at once and
	 * onDestroy skips all teardown, because none of the other fields were set up.
	 */
	private String uid;
	/**
	 * Passed unchanged as the stream type to every StartPPPPLivestreamFromNvr and
	 * setConversionNvrChannel call, so all four channels use the same value.
	 */
	private int streamType = 2;
	private ImageView oneStatusImage, twoStatusImage, threeStatusImage, fourStatusImage;
	/**
	 * Grid slots one to four show selectedDevices positions 0 to 3 in that order, and
	 * amplificationMonitor shows currentDevice's channel. bindViews re-reads all five from each
	 * new layout, so references from the previous orientation are replaced.
	 */
	private Monitor oneMonitor = null, twoMonitor = null, threeMonitor = null, fourMonitor = null, amplificationMonitor = null;
	/**
	 * 空白画面的YUV数据
	 */
	private byte[] yuv;
	/**
	 * 主设备
	 */
	private DeviceInfo nvrDevice = null;
	/**
	 * 是否为横屏状态
	 */
	private boolean isLandscape = false;
	/**
	 * 是否为放大状态
	 */
	private boolean isAmplified = false;
	/**
	 * NVR Toolbar图标
	 */
	private ImageView backButton, rightImageButton;
	/**
	 * Shows nvrDevice's nickname. It is set again after every bindViews, because each layout has
	 * its own title view.
	 */
	private TextView titleText;
	/**
	 * 当前选中的索引值
	 */
	private int selectedIndex = -1;
	/**
	 * 主线程Handler
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				showDeviceSelector();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 加载进度条
	 */
	private MyProgressBar progressBar;
	/**
	 * 监控LayoutLayout
	 */
	private RelativeLayout monitorContainer, oneParentLayout, twoParentLayout, threeParentLayout, fourParentLayout;
	/**
	 * The add placeholders shown in empty grid slots. updateAddButtons makes only the one after
	 * the last filled slot visible.
	 */
	private RelativeLayout oneAddLayout, twoAddLayout, threeAddLayout, fourAddLayout, liveTitleLayout;
	private ListView photoListView;
	/**
	 * Created on the first showDeviceSelector call and reused afterwards. initLandscapeLayout
	 * dismisses it before it swaps the layout.
	 */
	private PopupWindow devicePopup;
	/**
	 * Built together with devicePopup. It keeps its own selection list, which is copied into
	 * selectedDevices only when the finish button is pressed.
	 */
	private DeviceSelectAdapter deviceListAdapter;
	private LiveImageAdapter photoItemAdapter;
	/**
	 * Channels currently playing, in slot order. The selector adapter refuses to let a fifth be
	 * checked, so the list holds at most four entries.
	 */
	private List<DeviceInfo> selectedDevices = new ArrayList<DeviceInfo>();
	private LinearLayout photoTipLayout;
	private LinearLayout photoPanelLayout;
	/**
	 * Channel whose photos are listed, which takePhoto captures and which the enlarged view shows.
	 * It is null until a channel is chosen.
	 */
	private DeviceInfo currentDevice;

	// ******************照片文件管理相关********************//
	private ArrayList<ImageInfo> currentDateImages;
	/**
	 * Maps a "yyyy-MM-dd" key to the files modified on that day. Zero-padded dates sort as strings
	 * in calendar order, so reversing the comparison lists the newest day first. It is filled on
	 * the background thread and only copies of it reach the UI.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> imagesByDate = new TreeMap<String, ArrayList<ImageInfo>>(new Comparator() {
		@Override
		public int compare(Object arg0, Object arg1) {
			// The casts hold because only String keys are ever put into this map.
			return compareDates((String) arg0, (String) arg1);
		}

		public int compareDates(String date1, String date2) {
			return date2.compareTo(date1);
		}

	});
	/**
	 * Every accepted file of the scanned channel, sorted newest first after each scan. Its monitor
	 * also serialises scans started by rapid taps.
	 */
	private List<ImageInfo> allImages = new ArrayList<ImageInfo>();
	/**
	 * Copy of imagesByDate last handed to the adapter; read only on the UI thread.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> shownImagesByDate = new TreeMap<String, ArrayList<ImageInfo>>();

	// *************** 截图相关 **********************//
	Bitmap lastSnapshot = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_nvr_live_view_multichannel_portrait);
		// Keeps the screen on and full screen while video plays. The flags apply to this window
		// only.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getSupportActionBar().hide();
		uid = getIntent().getStringExtra("dev_uid");
		// Without a UID there is no NVR to show. The activity closes before any decoder, callback
		// or view is set up, and onDestroy checks the same condition.
		if (uid == null) {
			finish();
		} else {
			// The black YUV frame must exist before any enlarge, because setAmplified and
			// startAllChannels write it into amplificationMonitor.
			initFrameBuffer();
			// Registers this activity as the receiver of native decoder output
			// (CallBack_H264DecderDate). onDestroy releases it with H264DateFree.
			H264DateCallBackService.H264DateInit(this);
			H264DateCallBackService.setH264DateInterface(this);
			// Must run before initPortraitLayout, which reads nvrDevice.nickName for the title.
			initDeviceAndCallbacks();
			// Created before initPortraitLayout starts any stream, since callBackH264Data reads
			// progressBar on every frame.
			progressBar = new MyProgressBar(LiveViewYLianNvrMultiChannelPlayActivity.this);
			initPortraitLayout();

			// Routes the channel manager's frame and status callbacks to this activity.
			MainCameraFragment.channelManagement.setPlayInterface(this);
			uiHandler.sendEmptyMessageDelayed(101, 500);

			// Turns multi-channel decoding on for the NVR camera object. onDestroy turns it off
			// again.
			MainCameraFragment.channelManagement.getexistCamera(uid).setMultiChannelDecoding(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (uid == null) {
			super.onDestroy();
			return;
		}
		// Teardown runs in this order: clear the camera's multi-channel flag, clear every child's
		// selector flag, detach and recycle all five Monitors, cancel pending reconnects, then
		// release the native callback.
		System.gc();
		MainCameraFragment.channelManagement.getexistCamera(uid).setMultiChannelDecoding(false);
		// Clears the flag that the selector list draws as checked on every child of the NVR, so no
		// channel stays marked as playing after this screen closes.
		for (int i = 0; i < nvrDevice.getNvrList().size(); i++) {
			((DeviceInfo) nvrDevice.getNvrList().get(i)).isMultiChannelPlay = false;
		}
		oneMonitor.deattachCamera();
		twoMonitor.deattachCamera();
		threeMonitor.deattachCamera();
		fourMonitor.deattachCamera();
		amplificationMonitor.deattachCamera();

		oneMonitor.recycled();
		twoMonitor.recycled();
		threeMonitor.recycled();
		fourMonitor.recycled();
		amplificationMonitor.recycled();
		// Removes any queued reconnectTask, so no retry reaches StartPPPP or finish() after the
		// activity is gone.
		connectionHandler.removeCallbacks(reconnectTask);
		H264DateCallBackService.H264DateFree(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the live streams stop here. The native decoders are stopped in onStop, and onResume
		// restarts both through startAllChannels.
		for (int i = 0; i < selectedDevices.size(); i++) {
			MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(nvrDevice.UID, selectedDevices.get(i).getiChannel());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-creates sessions, decoders and streams for every selected channel and re-attaches the
		// Monitors. This also undoes the onPause and onStop shutdown.
		startAllChannels();
	}

	@Override
	protected void onStop() {
		// Detaches all five Monitors and stops the decoder of each selected channel. Decoders are
		// keyed by the channel number as a string, the same key that startAllChannels used.
		oneMonitor.deattachCamera();
		twoMonitor.deattachCamera();
		threeMonitor.deattachCamera();
		fourMonitor.deattachCamera();
		amplificationMonitor.deattachCamera();
		for (int i = 0; i < selectedDevices.size(); i++) {
			H264Native.H264DecoderStop(selectedDevices.get(i).getiChannel() + "");
		}

		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The activity handles rotation itself and rebuilds the layout for the new orientation.
		// Each init method sets isLandscape before bindViews reads it to pick icons and Monitor
		// orientation.
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			initLandscapeLayout();
			isLandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			initPortraitLayout();
			isLandscape = false;
		}
	}

	private void initDeviceAndCallbacks() {
		// Looks up the NVR for uid, then installs the NVR manager callback. Of its methods, only
		// channelHasNewChange sends a request, asking for a fresh child device list. addNvrDevice
		// looks the device up but then does nothing, and all other methods are empty.
		nvrDevice = MainCameraFragment.getexistDevice(uid);
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void startPlayLive(boolean isSuccess) {
			}

			@Override
			public void startApConnectionListener(boolean isSuccess) {
			}

			@Override
			public void replaceNvrChildChannel(boolean isSuccess) {
			}

			@Override
			public void nvrChildConectInfo(DeviceInfo mDev, int LoginResult) {
			}

			@Override
			public void getNvrDeviceList(String UID, boolean isSuccess, DeviceInfo mDev) {
			}

			@Override
			public void getNvrChildDeviceConnectionState(String UID, int nvrChannel, int nvrChildStatus, int LoginResult, boolean isSuccess) {
			}

			@Override
			public void getNvrChildDeviceCurrentImg(String UID, int nvrChannel, Bitmap mImage) {

			}

			@Override
			public void delNvrDevice(String UID, boolean isSuccess) {
			}

			@Override
			public void editNvrDevice(String UID, boolean isSuccess) {
			}

			@Override
			public void editNvrDevicePwd(String UID, boolean isSuccess) {
			}

			@Override
			public void getNvrApAccout(String apNickName, String apUID, boolean isSuccess) {
			}

			@Override
			public void addNvrDevice(String UID, boolean isSuccess) {
				DeviceInfo mDevice = MainCameraFragment.getexistDevice(UID);
				if (mDevice != null) {
				}
			}

			@Override
			public void getNvrInfo(String UID, boolean isSuccess, int ChannelCount, int NVRChildCount) {

			}

			@Override
			public void channelHasNewChange(String nvrUid) {
				MainCameraFragment.channelManagement.getNvrDeviceList(nvrUid);
			}

			@Override
			public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo dev) {
			}
		});
	}

	private void loadImagesForDevice(final DeviceInfo device) {
		// Sets the channel first, because scanRecordFiles reads currentDevice on the background
		// thread to build the folder path.
		currentDevice = device;

		// Lists are cleared and refilled on the background thread, one scan at a time; the UI gets
		// a copy of the finished map and the adapter is notified only after the scan finishes.
		new AsyncTask<Void, Void, Void>() {
			LoadingDialog loadingDialog = null;

			@Override
			protected void onPreExecute() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(LiveViewYLianNvrMultiChannelPlayActivity.this);
					loadingDialog.setCancelable(true);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				synchronized (allImages) {
					allImages.clear();
					currentDateImages = null;
					imagesByDate.clear();
					loadLocalImages();
					// Sorted newest first by ImageDateComparator while the lock is still held.
					Collections.sort(allImages, new ImageDateComparator());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The map itself reaches the adapter earlier, through the photoHandler message
				// posted in loadLocalImages. This only refreshes the rows once the scan is over.
				refreshList(result);
			}

			protected void refreshList(Void result) {
				photoItemAdapter.notifyDataSetChanged();
			}

		}.execute();
	}

	/** 获取所有的照片目录 */
	private void loadLocalImages() {
		// Photos live under PHOTO_SAVE_URL + UID + "/". scanRecordFiles adds a channel subfolder
		// for NVR devices.
		File f = new File(UbiaApplication.PHOTO_SAVE_URL + currentDevice.UID + "/");
		boolean hasSDCard = getHelper().isSDCardValid();

		// Without a valid SD card no message is posted, so the list keeps whatever it showed
		// before.
		if (hasSDCard) {
			if (!f.exists()) {
				// A missing folder posts message 1111 with a copy of the map, which was just
				// cleared. photoHandler then shows the empty tip. Sending a copy means the UI
				// never reads a map that a later scan is changing.
				photoHandler.sendMessage(photoHandler.obtainMessage(1111, new TreeMap<String, ArrayList<ImageInfo>>(imagesByDate)));
			} else {
				scanRecordFiles(f);
				photoHandler.sendMessage(photoHandler.obtainMessage(1, new TreeMap<String, ArrayList<ImageInfo>>(imagesByDate)));
			}
		}
	}

	private void scanRecordFiles(File rootDir) {
		File f;
		// For an NVR or NVR host, files sit in a subfolder named by channel number, for example
		// ".../UID/3" for channel 3. Any other device uses the UID folder itself.
		if (currentDevice.isNvrHost || currentDevice.isNvr) {
			f = new File(rootDir.getAbsolutePath() + "/" + currentDevice.getiChannel());
		} else {
			f = new File(rootDir.getAbsolutePath() + "/");
		}

		if (f.exists()) {
			File[] files = f.listFiles();
			int length = files.length;
			for (int i = 0; i < length; i++) {
				File file = files[i];
				if (!file.isDirectory() && file.isFile()) {// 从目录里陆续扫描文件
					// The match ignores case and can be anywhere in the name, so ".jpg", ".JPG"
					// and "x.mp4.tmp" all pass. Other files are skipped.
					if (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase().contains(".MP4")) {
						// Recordings under 25 × 1024 = 25600 bytes are deleted and not listed. A
						// 20000-byte .mp4 is removed, while a 30000-byte one is listed as a
						// recording.
						if (file.getName().toUpperCase().contains(".MP4") && file.length() < 1024 * 25) {
							file.delete();
						} else {
							ImageInfo item = new ImageInfo();
							item.name = file.getName();
							item.path = file.getAbsolutePath();
							item.uri = "file://" + item.path;
							item.lastModifed = file.lastModified();

							item.device = currentDevice;

							// A .MP4 path marks the entry as a recording; everything else that
							// passed the filter is a still image.
							if (item.path.toUpperCase().contains(".MP4")) {
								item.isRecodeImage = true;
							} else {
								item.isRecodeImage = false;
							}

							allImages.add(item);
							// 按时间日期分类
							String date = "";
							// The first 10 characters of "yyyy-MM-dd  HH-mm-ss" are the
							// "yyyy-MM-dd" part, so all files from one calendar day share a key.
							date = DateUtils.getStringTime(item.lastModifed, "yyyy-MM-dd  HH-mm-ss").substring(0, 10);
							// The first file of a day creates that day's bucket; later files of
							// the same day are appended to it.
							if (!imagesByDate.containsKey(date)) {
								currentDateImages = new ArrayList<ImageInfo>();
								currentDateImages.add(item);
								imagesByDate.put(date, currentDateImages);
							} else {
								imagesByDate.get(date).add(item);
							}
						}
					}
				}
			}
		}
	}

	private Handler photoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages 1 and 1111 carry a finished map copy. It is kept in shownImagesByDate so
			// that photo row clicks can map a position to a date. A null payload keeps the
			// previous copy, and an empty map hides the list and shows the tip.
			switch (msg.what) {
			case 1:
			case 1111:
				if (msg.obj != null) {
					shownImagesByDate = (TreeMap<String, ArrayList<ImageInfo>>) msg.obj;
				}
				photoItemAdapter.setData(shownImagesByDate);
				if (shownImagesByDate.size() == 0) {
					photoListView.setVisibility(View.GONE);
					photoTipLayout.setVisibility(View.VISIBLE);

				} else {
					photoListView.setVisibility(View.VISIBLE);
					photoTipLayout.setVisibility(View.GONE);
				}
				break;
			// Message 2 only redraws the current rows.
			case 2:
				photoItemAdapter.notifyDataSetChanged();

				break;
			// Message 198 shows the saved-photo toast. This handler is passed to SavePhoto in
			// takePhoto.
			case 198:// 显示保存照片成功的判定消息
				showToast(R.string.save_photo);
				break;
			default:
				break;
			}
		};
	};

	class PopupClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_finish:
				// With nothing checked, the popup stays open and a toast asks for a selection.
				if (deviceListAdapter.getSelectedDevices().size() <= 0) {
					showToast(R.string.select_child_device_tip);
				} else {
					currentDevice = null;
					selectedIndex = -1;
					// stopAllChannels walks the old selectedDevices, so it must run before that
					// list is replaced.
					stopAllChannels();
					// Leaves the enlarged view by hiding amplificationMonitor, resetting its
					// channel to -1 and showing the grid.
					amplificationMonitor.setChannel(-1);
					amplificationMonitor.setVisibility(View.GONE);
					monitorLayout.setVisibility(View.VISIBLE);
					photoListView.setVisibility(View.GONE);
					photoTipLayout.setVisibility(View.GONE);
					selectedDevices.clear();
					selectedDevices.addAll(deviceListAdapter.getSelectedDevices());

					// The first chosen channel becomes current: its photos load, slot 1 is
					// highlighted and the spinner shows until its first frame.
					if (selectedDevices.size() > 0) {
						currentDevice = selectedDevices.get(0);
						loadImagesForDevice(selectedDevices.get(0));
						highlightChannel(true, 1);
						progressBar.show();
					}
					// Binds the new channels to slots in list order and hides the unused slots.
					// Its final highlightChannel call re-applies selectedIndex, which is 1 here.
					startAllChannels();

					devicePopup.dismiss();
				}
				break;
			case R.id.back:
				devicePopup.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/*** 照片备份相关 **/
	private void takePhoto() {
		// With no channel selected, only a hint toast is shown.
		if (currentDevice == null) {
			showToast(R.string.save_photo_tip);
		} else {

			// Takes the frame from the grid Monitor whose channel equals currentDevice's. If no
			// slot matches, for example after stopAllChannels set them all to -1, it returns
			// silently.
			if (currentDevice.getiChannel() == oneMonitor.getChannel()) {
				lastSnapshot = oneMonitor.getLastPlayingView();
			} else if (currentDevice.getiChannel() == twoMonitor.getChannel()) {
				lastSnapshot = twoMonitor.getLastPlayingView();
			} else if (currentDevice.getiChannel() == threeMonitor.getChannel()) {
				lastSnapshot = threeMonitor.getLastPlayingView();
			} else if (currentDevice.getiChannel() == fourMonitor.getChannel()) {
				lastSnapshot = fourMonitor.getLastPlayingView();
			} else {
				return;
			}

			if (lastSnapshot != null) {
				// Holds the bitmap's lock while SavePhoto writes it out. SavePhoto also receives
				// photoHandler.
				synchronized (lastSnapshot) {
					SavePhoto savePhotoTask = new SavePhoto(lastSnapshot, currentDevice, LiveViewYLianNvrMultiChannelPlayActivity.this, photoHandler);
					savePhotoTask.savePhotoToSystem();
					System.gc();
				}

				// In portrait the photo list is rescanned so that the new file appears. In
				// landscape the photo panel is not set up.
				if (!isLandscape) {
					loadImagesForDevice(currentDevice);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// In landscape, Back first forces portrait and then hands orientation back to the
			// sensor, so the screen rotates back but can still turn later. In portrait it closes
			// the screen.
			if (isLandscape) {
				System.gc();
				isLandscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				finish();
			}
			break;
		case R.id.right_image:
			// In landscape this button saves a snapshot. In portrait the case falls through on
			// purpose to open the device selector.
			if (isLandscape) {
				takePhoto();
				break;
			}
			// 竖屏时打开设备选择器
		case R.id.one_add_rl:
		case R.id.two_add_rl:
		case R.id.three_add_rl:
		case R.id.four_add_rl:
			showDeviceSelector();
			break;
		case R.id.live_camera_fl:// 抓拍
			takePhoto();
			break;
		case R.id.live_save_photo_fl:
			takePhoto();
			break;
		// Tapping a slot or its name bar makes that slot's channel current, but only when the slot
		// holds a channel. For example, tapping slot three with two channels selected does
		// nothing.
		case R.id.one_monitor:
		case R.id.one_child_name_rl:
			if (selectedDevices.size() > 0) {
				currentDevice = selectedDevices.get(0);
				loadImagesForDevice(currentDevice);
				highlightChannel(true, 1);
			}

			break;
		case R.id.two_monitot:
		case R.id.two_child_name_rl:
			if (selectedDevices.size() > 1) {
				currentDevice = selectedDevices.get(1);
				loadImagesForDevice(currentDevice);
				highlightChannel(true, 2);
			}
			break;
		case R.id.three_monitor:
		case R.id.three_child_name_rl:
			if (selectedDevices.size() > 2) {
				currentDevice = selectedDevices.get(2);
				loadImagesForDevice(currentDevice);
				highlightChannel(true, 3);
			}
			break;
		case R.id.four_monitot:
		case R.id.four_child_name_rl:
			if (selectedDevices.size() > 3) {
				currentDevice = selectedDevices.get(3);
				loadImagesForDevice(currentDevice);
				highlightChannel(true, 4);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View makeView() {
		// Returns null; no view is supplied for a switcher.
		return null;
	}

	// 添加通道图标
	private void updateAddButtons() {
		// Shows only the add placeholder right after the last filled slot; with two channels only
		// threeAddLayout shows. With four channels no case matches, but setChannelXView(true) has
		// already hidden all four placeholders.
		switch (selectedDevices.size()) {
		case 0:
			oneAddLayout.setVisibility(View.VISIBLE);
			twoAddLayout.setVisibility(View.GONE);
			threeAddLayout.setVisibility(View.GONE);
			fourAddLayout.setVisibility(View.GONE);
			break;
		case 1:
			oneAddLayout.setVisibility(View.GONE);
			twoAddLayout.setVisibility(View.VISIBLE);
			threeAddLayout.setVisibility(View.GONE);
			fourAddLayout.setVisibility(View.GONE);
			break;
		case 2:
			oneAddLayout.setVisibility(View.GONE);
			twoAddLayout.setVisibility(View.GONE);
			threeAddLayout.setVisibility(View.VISIBLE);
			fourAddLayout.setVisibility(View.GONE);
			break;
		case 3:
			oneAddLayout.setVisibility(View.GONE);
			twoAddLayout.setVisibility(View.GONE);
			threeAddLayout.setVisibility(View.GONE);
			fourAddLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setChannelOneView(boolean show, String title, boolean status) {
		// Showing hides the slot's add placeholder and shows the Monitor and the name bar, with an
		// online or offline icon. Hiding leaves the placeholder's visibility to updateAddButtons.
		if (show) {
			oneAddLayout.setVisibility(View.GONE);
			oneMonitor.setVisibility(View.VISIBLE);
			oneChildNameLayout.setVisibility(View.VISIBLE);
			oneChildNameText.setText(title);
			if (status) {
				oneStatusImage.setImageResource(R.drawable.home_icon_online01);
			} else {
				oneStatusImage.setImageResource(R.drawable.home_icon_offline);
			}

		} else {
			oneMonitor.setVisibility(View.GONE);
			oneChildNameLayout.setVisibility(View.GONE);
		}

	}

	private void setChannelTwoView(boolean show, String title, boolean status) {
		// Same as setChannelOneView, for grid slot two.
		if (show) {
			twoAddLayout.setVisibility(View.GONE);
			twoMonitor.setVisibility(View.VISIBLE);
			twoChildNameLayout.setVisibility(View.VISIBLE);
			twoChildNameText.setText(title);
			if (status) {
				twoStatusImage.setImageResource(R.drawable.home_icon_online01);
			} else {
				twoStatusImage.setImageResource(R.drawable.home_icon_offline);
			}

		} else {
			twoMonitor.setVisibility(View.GONE);
			twoChildNameLayout.setVisibility(View.GONE);
		}

	}

	private void setChannelThreeView(boolean show, String title, boolean status) {
		// Same as setChannelOneView, for grid slot three.
		if (show) {
			threeAddLayout.setVisibility(View.GONE);
			threeMonitor.setVisibility(View.VISIBLE);
			threeChildNameLayout.setVisibility(View.VISIBLE);
			threeChildNameText.setText(title);
			if (status) {
				threeStatusImage.setImageResource(R.drawable.home_icon_online01);
			} else {
				threeStatusImage.setImageResource(R.drawable.home_icon_offline);
			}

		} else {
			threeMonitor.setVisibility(View.GONE);
			threeChildNameLayout.setVisibility(View.GONE);
		}

	}

	private void setChannelFourView(boolean show, String title, boolean status) {
		// Same as setChannelOneView, for grid slot four.
		if (show) {
			fourAddLayout.setVisibility(View.GONE);
			fourMonitor.setVisibility(View.VISIBLE);
			fourChildNameLayout.setVisibility(View.VISIBLE);
			fourChildNameText.setText(title);
			if (status) {
				fourStatusImage.setImageResource(R.drawable.home_icon_online01);
			} else {
				fourStatusImage.setImageResource(R.drawable.home_icon_offline);
			}

		} else {
			fourMonitor.setVisibility(View.GONE);
			fourChildNameLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 高亮当前选中的Channel
	 * 
	 * @param selected
	 * @param channel
	 */
	private void highlightChannel(boolean selected, int channel) {
		// selectedIndex changes only when selected is true. Any channel outside 1 to 4, such as
		// -1, stores the value but leaves every background as it was. When selected is false, all
		// four slots get the unselected background.
		if (selected) {
			selectedIndex = channel;
			switch (channel) {
			case 1:
				oneParentLayout.setBackgroundResource(R.drawable.nvr_select_background);
				twoParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				threeParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				fourParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 2:
				oneParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				twoParentLayout.setBackgroundResource(R.drawable.nvr_select_background);
				threeParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				fourParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 3:
				oneParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				twoParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				threeParentLayout.setBackgroundResource(R.drawable.nvr_select_background);
				fourParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 4:
				oneParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				twoParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				threeParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
				fourParentLayout.setBackgroundResource(R.drawable.nvr_select_background);
				break;
			}
		} else {
			oneParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
			twoParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
			threeParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
			fourParentLayout.setBackgroundResource(R.drawable.nvr_unselect_background);
		}
	}

	/**
	 * 启动所有通道的视频播放
	 */
	private void startAllChannels() {
		// Each channel runs the same steps in list order: create a session, start a decoder keyed
		// by the channel number string, bind its slot, then start the live stream and set the
		// channel conversion. Slot i gets setChannel before attachCamera.
		if (selectedDevices.size() > 0) {
			for (int i = 0; i < selectedDevices.size(); i++) {
				DeviceInfo device = selectedDevices.get(i);
				MainCameraFragment.channelManagement.creatSessionChannel(uid, device.getiChannel(), device.getiChannel());
				H264Native.H264DecoderStart(device.getiChannel() + "");
				if (i == 0) {
					setChannelOneView(true, device.nickName, device.online);

					oneMonitor.setChannel(device.getiChannel());
					oneMonitor.attachCamera(device.getSnapshot());
				} else if (i == 1) {
					setChannelTwoView(true, device.nickName, device.online);
					twoMonitor.setChannel(device.getiChannel());
					twoMonitor.attachCamera(device.getSnapshot());

				} else if (i == 2) {
					setChannelThreeView(true, device.nickName, device.online);

					threeMonitor.setChannel(device.getiChannel());
					threeMonitor.attachCamera(device.getSnapshot());

				} else if (i == 3) {
					setChannelFourView(true, device.nickName, device.online);

					fourMonitor.setChannel(device.getiChannel());
					fourMonitor.attachCamera(device.getSnapshot());

				}
				MainCameraFragment.channelManagement.StartPPPPLivestreamFromNvr(uid, streamType, device.getiChannel());
				MainCameraFragment.channelManagement.setConversionNvrChannel(uid, device.getiChannel(), device.getiChannel(), streamType, 0, 0);
			}
			// 移除其他没有的通道
			if (selectedDevices.size() == 1) {
				setChannelTwoView(false, "", false);
				setChannelThreeView(false, "", false);
				setChannelFourView(false, "", false);
			} else if (selectedDevices.size() == 2) {
				setChannelThreeView(false, "", false);
				setChannelFourView(false, "", false);
			} else if (selectedDevices.size() == 3) {
				setChannelFourView(false, "", false);
			}
			// 重新设置放大视频，
			if (isAmplified) {
				amplificationMonitor.setVisibility(View.VISIBLE);
				monitorLayout.setVisibility(View.INVISIBLE);
				amplificationMonitor.setZOrderOnTop(true);
				amplificationMonitor.attachCamera(currentDevice.getSnapshot());
				amplificationMonitor.getH264Render().writeSample(yuv, 640, 360);
				amplificationMonitor.setChannel(currentDevice.getiChannel());
			}

		} else {
			setChannelOneView(false, "", false);
			setChannelTwoView(false, "", false);
			setChannelThreeView(false, "", false);
			setChannelFourView(false, "", false);
		}
		// 更新竖屏状态下的添加按钮
		if (!isLandscape) {
			updateAddButtons();
		}
		highlightChannel(true, selectedIndex);
	}

	/**
	 * 停止所有视频播放
	 */
	private void stopAllChannels() {

		// For each selected channel, stops the stream, then the decoder, then resets the decoder's
		// native buffer. The slot's channel is set to -1 so takePhoto no longer matches it.
		// selectedDevices itself is left unchanged.
		for (int i = 0; i < selectedDevices.size(); i++) {
			DeviceInfo device = selectedDevices.get(i);
			MainCameraFragment.channelManagement.StopPPPPLivestreamFromNvr(nvrDevice.UID, device.getiChannel());
			H264Native.H264DecoderStop(device.getiChannel() + "");
			H264Native.H264ResetBuffer(device.getiChannel() + "");
			if (i == 0) {
				oneMonitor.setChannel(-1);
			} else if (i == 1) {
				twoMonitor.setChannel(-1);
			} else if (i == 2) {
				threeMonitor.setChannel(-1);

			} else if (i == 3) {
				fourMonitor.setChannel(-1);
			}
		}
	}

	/**
	 * 通道监听器
	 */
	class MonitorTouchListener implements View.OnTouchListener {
		/**
		 * Each Monitor gets its own GestureDetector, built with the view id so that tap handling
		 * knows which slot was touched.
		 */
		GestureDetector detector;
		int channel = -1;

		public MonitorTouchListener(int id) {
			channel = id;
			detector = new GestureDetector(LiveViewYLianNvrMultiChannelPlayActivity.this, new TapGestureListener(id));
		}

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// Returns the detector's result, so the Monitor's own touch handling depends on
			// whether the gesture was consumed.
			return detector.onTouchEvent(event);

		}
	}

	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		int channel = -1;

		public TapGestureListener(int id) {
			channel = id;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single tap is reported only after the double-tap timeout has passed, so a double
			// tap never also runs this selection.
			switch (channel) {
			case R.id.one_monitor:
				if (selectedDevices.size() > 0) {
					currentDevice = selectedDevices.get(0);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 1);
				}
				break;
			case R.id.two_monitot:
				if (selectedDevices.size() > 1) {
					currentDevice = selectedDevices.get(1);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 2);
				}
				break;
			case R.id.three_monitor:
				if (selectedDevices.size() > 2) {
					currentDevice = selectedDevices.get(2);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 3);
				}
				break;
			case R.id.four_monitot:
				if (selectedDevices.size() > 3) {
					currentDevice = selectedDevices.get(3);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 4);
				}
				break;

			default:
				break;
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap on a filled grid slot selects that channel and enlarges it. A double
			// tap on the enlarged Monitor returns to the grid.
			switch (channel) {
			case R.id.one_monitor:
				if (selectedDevices.size() > 0) {
					currentDevice = selectedDevices.get(0);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 1);
					// 展示放大模式
					setAmplified(true);

				}
				break;
			case R.id.two_monitot:
				if (selectedDevices.size() > 1) {
					currentDevice = selectedDevices.get(1);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 2);
					setAmplified(true);
				}

				break;
			case R.id.three_monitor:
				if (selectedDevices.size() > 2) {
					currentDevice = selectedDevices.get(2);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 3);
					setAmplified(true);
				}
				break;
			case R.id.four_monitot:
				if (selectedDevices.size() > 3) {
					currentDevice = selectedDevices.get(3);
					loadImagesForDevice(currentDevice);
					highlightChannel(true, 4);
					setAmplified(true);
				}
				break;
			case R.id.amplification_monitor:
				// 隐藏放大模式，规复多通道显示
				setAmplified(false);
				break;
			default:
				break;
			}
			return super.onDoubleTap(e);
		}
	}

	/**
	 * Set when a reconnect loop starts. connectionHandler checks it so that a second loop is not
	 * started.
	 */
	boolean isReconnecting = false;
	/**
	 * Time of the last status event that was allowed to start a reconnect. Events within 3000 ms
	 * of it are dropped.
	 */
	private long lastHandledTime = 0;
	private long lastEventTime = 0;
	private Handler connectionHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				byte[] data = msg.getData().getByteArray("data");
				int cmd = msg.getData().getInt("avChannel");
				LogHelper.i("IOTCamera", "var1.what...................................." + msg.what);
				// msg.what is the notify type and the "param" entry is the result, both set by
				// callBackMessageNotify.
				switch (msg.what) {
				case 0:
					int data1 = msg.getData().getInt("param");
					// Results 5, 3, 6, 7 and 8 may start a reconnect, at most once per 3000 ms.
					// Example: events at T, T+2000 and T+3500 ms; the first and the last pass the
					// time check, and the one at T+2000 is dropped.
					if ((data1 == 5) || (data1 == 3) || (data1 == 6) || (data1 == 7) || (data1 == 8)) {
						lastEventTime = System.currentTimeMillis();
						if (lastEventTime - lastHandledTime > 3000) {
							lastHandledTime = lastEventTime;
							// The reconnect also requires that this activity is the running one,
							// that uid is longer than 19 characters and that no loop is running.
							if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && uid != null && uid.length() > 19 && !isReconnecting) {
								isReconnecting = true;
								connectionHandler.post(reconnectTask);
							}
						}
					} else if (data1 == 9) {
						showToast(R.string.connstus_connection_failed);
						setResult(1193046);
						finish();
					} else if (data1 == 2) {// 连接成功
						stopAllChannels();
						startAllChannels();
					} else if (data1 == 10) {
						// Result 10 logs in with the view account, shows the spinner and cancels
						// any queued reconnect.
						MainCameraFragment.channelManagement.Logindevice(uid, nvrDevice.viewAccount, nvrDevice.viewPassword);
						if (progressBar != null && !progressBar.isShowing()) {
							progressBar.show();
						}
						connectionHandler.removeCallbacks(reconnectTask);
					}
					break;
				case 406:
					showToast(R.string.open_realystream_fail);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	int retryCount = 0;
	/**
	 * Runs on connectionHandler's thread, which is the main thread. Each run shows the spinner and
	 * counts an attempt. When the NVR's connectionStatus is 2 or 10, it does nothing more and does
	 * not reschedule, which ends the loop.
	 */
	Runnable reconnectTask = new Runnable() {
		@Override
		public void run() {
			progressBar.show();
			retryCount++;
			if (nvrDevice != null && (nvrDevice.connectionStatus != 2 && nvrDevice.connectionStatus != 10)) {
				// More than ten attempts end the screen with the same result code as a failed
				// connection. The 11th run comes about 50 s after the first.
				if (retryCount > 10) {
					showToast(R.string.connstus_connection_failed);
					setResult(1193046);
					finish();
				} else {
					// The next run is queued before the restart, so it fires 5000 ms after this
					// point even though the 2000 ms pause below runs on the same thread.
					connectionHandler.postDelayed(this, 5000);
					MainCameraFragment.channelManagement.StopPPPP(uid);
					try {
						Thread.sleep(2000);
					} catch (Exception ex) {
					}
					MainCameraFragment.channelManagement.StartPPPP(nvrDevice.nickName, uid, nvrDevice.viewAccount, nvrDevice.viewPassword, "");
				}
			}
		}
	};

	// 还原成普通窗口模式
	private void initPortraitLayout() {
		// isLandscape must be false before bindViews, which chooses the portrait icon and Monitor
		// orientation from it.
		isLandscape = false;
		setContentView(R.layout.new_nvr_live_view_multichannel_portrait);
		bindViews();
		titleText.setText(nvrDevice.nickName);
		// Anchor view for the device popup. Only the portrait layout sets this field.
		monitorContainer = (RelativeLayout) findViewById(R.id.mview_rl);// 监控界面
		oneChildNameLayout.setOnClickListener(this);
		twoChildNameLayout.setOnClickListener(this);
		threeChildNameLayout.setOnClickListener(this);
		fourChildNameLayout.setOnClickListener(this);
		oneAddLayout.setOnClickListener(this);
		twoAddLayout.setOnClickListener(this);
		threeAddLayout.setOnClickListener(this);
		fourAddLayout.setOnClickListener(this);
		findViewById(R.id.live_camera_fl).setOnClickListener(this);
		findViewById(R.id.live_save_photo_fl).setOnClickListener(this);

		photoTipLayout = (LinearLayout) findViewById(R.id.live_photo_tip_ll);
		photoPanelLayout = (LinearLayout) findViewById(R.id.live_photo_panel_ll);
		photoPanelLayout.setVisibility(View.VISIBLE);
		photoListView = (ListView) findViewById(R.id.live_photo_lv);
		// A new adapter is built on every portrait rebuild, so the photo list stays empty until
		// the next scan delivers a map.
		photoItemAdapter = new LiveImageAdapter(LiveViewYLianNvrMultiChannelPlayActivity.this);
		photoListView.setAdapter(photoItemAdapter);
		photoListView.setOnItemClickListener(new DevicePhotoListAdapterItemClickListener());

		// Re-binds the playing channels to the Monitors of the new layout.
		startAllChannels();
	}

	/** 设备图片条目点击监听器 */
	private class DevicePhotoListAdapterItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the photo screen for currentDevice. The row position indexes the date keys of
			// shownImagesByDate in that map's order. If the position is out of range, no date is
			// passed.
			Intent intent = new Intent(LiveViewYLianNvrMultiChannelPlayActivity.this, PhotoForSingleDeviceActivity.class);
			intent.putExtra("deviceInfo", currentDevice);

			ArrayList<String> dates = new ArrayList<String>();
			dates.addAll(shownImagesByDate.keySet());
			if (dates.size() > 0 && position < dates.size()) {
				intent.putExtra("searchDate", dates.get(position));
			}
			startActivity(intent);
		}
	}

	// 横屏播放状态
	private void initLandscapeLayout() {
		// An open device popup is closed before the content view is replaced.
		if (devicePopup != null && devicePopup.isShowing()) {
			devicePopup.dismiss();
		}
		isLandscape = true;
		setContentView(R.layout.new_nvr_live_view_multichannel_landscape);
		bindViews();
		titleText.setText(nvrDevice.nickName);
		liveTitleLayout = (RelativeLayout) findViewById(R.id.live_title);
		// The title bar over the video is drawn at alpha 148 out of 255.
		liveTitleLayout.getBackground().setAlpha(148);
		startAllChannels();
	}

	private void bindViews() {
		// Re-reads every view reference from the current content view. It must follow each
		// setContentView, since views from the old layout are no longer on screen.
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.selector_back_img);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		oneMonitor = (Monitor) findViewById(R.id.one_monitor);
		twoMonitor = (Monitor) findViewById(R.id.two_monitot);
		threeMonitor = (Monitor) findViewById(R.id.three_monitor);
		fourMonitor = (Monitor) findViewById(R.id.four_monitot);
		amplificationMonitor = (Monitor) findViewById(R.id.amplification_monitor);
		monitorLayout = (LinearLayout) findViewById(R.id.monitor_llayout);
		// On HD builds, the grid height is set to a 16:9 share of the screen width; see
		// adjustMonitorHeight.
		if (UbiaApplication.isHD) {
			adjustMonitorHeight();
		}
		oneMonitor.setMultiChannelDecode(true);
		twoMonitor.setMultiChannelDecode(true);
		threeMonitor.setMultiChannelDecode(true);
		fourMonitor.setMultiChannelDecode(true);
		amplificationMonitor.setMultiChannelDecode(true);

		rightImageButton = (ImageView) findViewById(R.id.right_image);// 右上角按钮
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setOnClickListener(this);
		if (!isLandscape) {
			rightImageButton.setImageResource(R.drawable.selector_liveview_multichannel_img);
			oneMonitor.setIsHorizontal(true);
			twoMonitor.setIsHorizontal(true);
			threeMonitor.setIsHorizontal(true);
			fourMonitor.setIsHorizontal(true);
			amplificationMonitor.setIsHorizontal(true);
		} else {
			rightImageButton.setImageResource(R.drawable.selector_liveview_multichannel_saveimg_img);
			oneMonitor.setIsHorizontal(false);
			twoMonitor.setIsHorizontal(false);
			threeMonitor.setIsHorizontal(false);
			fourMonitor.setIsHorizontal(false);
			amplificationMonitor.setIsHorizontal(false);
		}

		// Each Monitor allows up to 3x zoom.
		oneMonitor.setMaxZoom(3.0f);
		twoMonitor.setMaxZoom(3.0f);
		threeMonitor.setMaxZoom(3.0f);
		fourMonitor.setMaxZoom(3.0f);
		amplificationMonitor.setMaxZoom(3.0f);
		oneMonitor.invalidate();
		twoMonitor.invalidate();
		threeMonitor.invalidate();
		fourMonitor.invalidate();
		amplificationMonitor.invalidate();
		oneMonitor.setmUid(uid);
		twoMonitor.setmUid(uid);
		threeMonitor.setmUid(uid);
		fourMonitor.setmUid(uid);
		amplificationMonitor.setmUid(uid);
		// The view id passed here tells TapGestureListener which slot was tapped.
		oneMonitor.setOnTouchListener(new MonitorTouchListener(R.id.one_monitor));
		twoMonitor.setOnTouchListener(new MonitorTouchListener(R.id.two_monitot));
		threeMonitor.setOnTouchListener(new MonitorTouchListener(R.id.three_monitor));
		fourMonitor.setOnTouchListener(new MonitorTouchListener(R.id.four_monitot));
		amplificationMonitor.setOnTouchListener(new MonitorTouchListener(R.id.amplification_monitor));
		// Visibility follows isAmplified, so the enlarged state survives rotation.
		if (isAmplified) {
			amplificationMonitor.setVisibility(View.VISIBLE);
			monitorLayout.setVisibility(View.INVISIBLE);
		} else {
			amplificationMonitor.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.VISIBLE);
		}
		oneChildNameLayout = (RelativeLayout) findViewById(R.id.one_child_name_rl);
		oneChildNameText = (AlwaysMarqueeTextView) findViewById(R.id.one_child_name_tv);
		oneStatusImage = (ImageView) findViewById(R.id.one_connection_status_iv);
		twoChildNameLayout = (RelativeLayout) findViewById(R.id.two_child_name_rl);
		twoChildNameText = (AlwaysMarqueeTextView) findViewById(R.id.two_child_name_tv);
		twoStatusImage = (ImageView) findViewById(R.id.two_connection_status_iv);
		threeChildNameLayout = (RelativeLayout) findViewById(R.id.three_child_name_rl);
		threeChildNameText = (AlwaysMarqueeTextView) findViewById(R.id.three_child_name_tv);
		threeStatusImage = (ImageView) findViewById(R.id.three_connection_status_iv);
		fourChildNameLayout = (RelativeLayout) findViewById(R.id.four_child_name_rl);
		fourChildNameText = (AlwaysMarqueeTextView) findViewById(R.id.four_child_name_tv);
		fourStatusImage = (ImageView) findViewById(R.id.four_connection_status_iv);
		oneParentLayout = (RelativeLayout) findViewById(R.id.one_child_parent_rlayout);
		twoParentLayout = (RelativeLayout) findViewById(R.id.two_child_parent_rlayout);
		threeParentLayout = (RelativeLayout) findViewById(R.id.three_child_parent_rlayout);
		fourParentLayout = (RelativeLayout) findViewById(R.id.four_child_parent_rlayout);

		oneAddLayout = (RelativeLayout) findViewById(R.id.one_add_rl);
		twoAddLayout = (RelativeLayout) findViewById(R.id.two_add_rl);
		threeAddLayout = (RelativeLayout) findViewById(R.id.three_add_rl);
		fourAddLayout = (RelativeLayout) findViewById(R.id.four_add_rl);
	}

	/** 设备列表适配器 */
	public class DeviceSelectAdapter extends BaseAdapter {

		/**
		 * addAll copies only references, so setting isMultiChannelPlay here changes the NVR's own
		 * child DeviceInfo objects.
		 */
		private List<DeviceInfo> sourceDevices = new ArrayList<DeviceInfo>();
		/**
		 * Hides the activity field of the same name. getSelectedDevices returns this live list,
		 * which the finish button copies into the activity's list.
		 */
		private List<DeviceInfo> selectedDevices = new ArrayList<DeviceInfo>();

		public DeviceSelectAdapter(List<DeviceInfo> sourceDevices) {
			this.sourceDevices.clear();
			this.sourceDevices.addAll(sourceDevices);
		}

		private List<DeviceInfo> getSelectedDevices() {
			return selectedDevices;
		}

		public DeviceInfo getDeviceAt(int position) {
			// Returns null when the source list is empty.
			return sourceDevices != null && sourceDevices.size() > 0 ? sourceDevices.get(position) : null;
		}

		/** 根据已选的设备更新所有设备选择器数据 */
		public void updateSelection(List<DeviceInfo> selected) {
			// First clears every flag, then sets it on each source entry whose channel number
			// matches a selected one. Matching is by channel number, not by object, so entries
			// from another list also work.
			selectedDevices.clear();
			selectedDevices.addAll(selected);

			for (int i = 0; i < sourceDevices.size(); i++) {
				sourceDevices.get(i).isMultiChannelPlay = false;
			}

			for (int j = 0; j < selected.size(); j++) {
				for (int k = 0; k < sourceDevices.size(); k++) {
					if (selected.get(j).getiChannel() == sourceDevices.get(k).getiChannel()) {
						sourceDevices.get(k).isMultiChannelPlay = true;
						break;
					}
				}
			}
		}

		@Override
		public int getCount() {
			return sourceDevices != null && sourceDevices.size() > 0 ? sourceDevices.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getDeviceAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the holder stored in the view's tag. The checkbox image
			// follows isMultiChannelPlay. Offline channels get an offline suffix, have their
			// checkbox hidden and ignore taps.
			DeviceItemHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(LiveViewYLianNvrMultiChannelPlayActivity.this, R.layout.item_devicelist_multichannel, null);
				holder = new DeviceItemHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.device_name_txt);
				holder.stateImage = (ImageView) convertView.findViewById(R.id.state_img);
				convertView.setTag(holder);
			} else {
				holder = (DeviceItemHolder) convertView.getTag();
			}
			final DeviceInfo thisDevice = getDeviceAt(position);

			if (thisDevice.isMultiChannelPlay) {
				holder.stateImage.setImageResource(R.drawable.guide_btn_choose);
			} else {
				holder.stateImage.setImageResource(R.drawable.guide_btn_choose_un);
			}
			String title = getString(R.string.setting_channel_tx) + thisDevice.getiChannel() + " (" + thisDevice.nickName + ")";
			if (!thisDevice.online) {
				title += "(" + getString(R.string.camer_offline) + ")";
				holder.stateImage.setVisibility(View.INVISIBLE);

			} else {
				holder.stateImage.setVisibility(View.VISIBLE);

			}
			holder.nameText.setText(title);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (thisDevice.online) {
						// With four already checked, only an unchecked tap on a checked row is
						// allowed. Example: four checked, tapping a fifth shows the full toast and
						// changes nothing; tapping a checked one unchecks it, leaving three.
						if (selectedDevices.size() == 4) {
							if (!thisDevice.isMultiChannelPlay) {
								showToast(R.string.multichannel_full_tip);
								return;
							}
							thisDevice.isMultiChannelPlay = thisDevice.isMultiChannelPlay ? false : true;

						} else {
							if (selectedDevices.size() < 4) {
								thisDevice.isMultiChannelPlay = thisDevice.isMultiChannelPlay ? false : true;
							} else {
								showToast(R.string.multichannel_full_tip);
								return;
							}

						}

						// An unchecked row is removed from the selection by channel number; a
						// checked one is appended, so the order of checking becomes the grid slot
						// order.
						if (!thisDevice.isMultiChannelPlay) {
							for (int i = 0; i < selectedDevices.size(); i++) {
								if (selectedDevices.get(i).getiChannel() == thisDevice.getiChannel()) {
									selectedDevices.remove(i);
									break;
								}
							}
						} else {
							selectedDevices.add(thisDevice);
						}
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

	}

	/** 设备条目持有者 */
	class DeviceItemHolder {
		/**
		 * Views of one selector row, kept so that getView does not search the row again.
		 */
		TextView nameText;
		ImageView stateImage;
	}

	/** 创建表示设备选择器视图 */
	private void showDeviceSelector() {
		// The popup and its adapter are built once. The adapter copies nvrDevice.getNvrList() at
		// that moment, so it keeps the child entries present then.
		if (devicePopup == null) {
			View deviceSelectView = LayoutInflater.from(this).inflate(R.layout.popup_multichannel_device_selector, null);
			devicePopup = new PopupWindow(deviceSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			PopupClickListener popupClickListener = new PopupClickListener();
			ImageView back = (ImageView) deviceSelectView.findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(popupClickListener);
			TextView title = (TextView) deviceSelectView.findViewById(R.id.title);
			title.setText(getString(R.string.Selectcamera));
			ListView deviceListView = (ListView) deviceSelectView.findViewById(R.id.nvr_child_list);
			View finishButton = deviceSelectView.findViewById(R.id.select_finish);
			finishButton.setOnClickListener(popupClickListener);
			deviceListAdapter = new DeviceSelectAdapter(nvrDevice.getNvrList());
			deviceListView.setAdapter(deviceListAdapter);
			devicePopup.setAnimationStyle(R.style.AnimationPopEvent);

		}
		// Re-syncs the checks with the channels currently playing, so changes left by closing with
		// Back are dropped. When nothing plays, the adapter keeps its earlier state.
		if (selectedDevices.size() > 0) {
			deviceListAdapter.updateSelection(selectedDevices);
		}
		// Covers the whole window. It is positioned through monitorContainer's window at 0,0
		// offset.
		devicePopup.showAtLocation(monitorContainer, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * The activity's own gesture callbacks do nothing and consume nothing. Monitor gestures are
	 * handled by TapGestureListener instead.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private class ImageDateComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareLastModified((ImageInfo) object1, (ImageInfo) object2);
		}

		public int compareLastModified(ImageInfo i1, ImageInfo i2) {
			// Orders the newest lastModifed first. If i1 is 1000 and i2 is 2000, the result is 1,
			// so i1 goes after i2; equal times give 0. A null i2 gives -1 and a null i1 gives 1,
			// which puts nulls last.
			int ret = -1;
			if (i2 != null) {
				if (i1 == null) {
					ret = 1;
				} else {
					if (i2.lastModifed - i1.lastModifed >= 0)
						ret = i2.lastModifed - i1.lastModifed > 0 ? 1 : 0;
					else
						ret = -1;
				}
			}
			return ret;
		}
	}

	// 初始化YUV
	private void initFrameBuffer() {
		// Builds an opaque black 640x360 frame; 230400 is 640 × 360 pixels. The "& 0" masks make
		// r, g and b zero, so every pixel becomes 0xff000000.
		Bitmap bit = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);// 创建一个bitmap
		int[] mIntArray = new int[230400];
		for (int i = 0; i < 360; i++) {
			for (int j = 0; j < 640; j++) {
				int index = i * 640 + j;
				// 填充为不透明的黑色
				int r = (mIntArray[index] >> 16) & 0;
				int g = (mIntArray[index] >> 8) & 0;
				int b = mIntArray[index] & 0;
				mIntArray[index] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		bit.setPixels(mIntArray, 0, 640, 0, 0, 640, 360);
		// The YUV copy is kept in yuv and written into amplificationMonitor as a blank picture
		// before live frames arrive.
		yuv = bitmapToYuv420(bit.getWidth(), bit.getHeight(), bit);
	}

	public byte[] bitmapToYuv420(int width, int height, Bitmap bitmap) {
		// Output holds width*height*3/2 bytes; for 640x360 that is 345600. The bitmap is recycled
		// here, so callers must not use it afterwards.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] yuv = new byte[width * height * 3 / 2];
		argbToYuv420(yuv, pixels, width, height);
		bitmap.recycle();
		return yuv;
	}

	private void argbToYuv420(byte[] yuv420sp, int[] argb, int width, int height) {
		// Writes the Y plane first, then one V,U pair for each 2x2 block, taken from its top-left
		// pixel (even row and even column). For 640x360 the pairs fill bytes 230400 to 345599.
		int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;
		int a, R, G, B, Y, U, V;
		int index = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				a = (argb[index] & 0xff000000) >> 24; // a is not used
				R = (argb[index] & 0xff0000) >> 16;
				G = (argb[index] & 0xff00) >> 8;
				B = (argb[index] & 0xff) >> 0;

				// well known RGB to YUV algorithm
				Y = ( (66 * R + 129 * G + 25 * B + 128) >> 8) + 16; // Y
				U = ( ( -38 * R - 74 * G + 112 * B + 128) >> 8) + 128; // U
				V = ( (112 * R - 94 * G - 18 * B + 128) >> 8) + 128; // V

				// NV21 has a plane of Y and interleaved planes of VU each
				// sampled by a factor of 2: every other pixel AND every other
				// scanline.
				// ---Y---
				yuv420sp[yIndex++] = (byte) ( (Y < 0) ? 0 : ( (Y > 255) ? 255 : Y));

				// ---VU---
				if (j % 2 == 0 && i % 2 == 0) {
					yuv420sp[uvIndex++] = (byte) ( (V < 0) ? 0 : ( (V > 255) ? 255 : V));
					yuv420sp[uvIndex++] = (byte) ( (U < 0) ? 0 : ( (U > 255) ? 255 : U));
				}

				index++;
			}
		}
	}

	/**
	 * The audio and playback callbacks here do nothing.
	 */
	@Override
	public void onAudioEvent(int arg0) {

	}

	@Override
	public void onPlaybackCallback(int arg0) {

	}

	@Override
	public void onPlaybackStateChanged(int arg0) {

	}

	/**
	 * The device settings, Wi-Fi, sensor, preset and parameter callbacks from BridgeService that
	 * follow are all no-ops on this screen.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String uid, String ssid, String strPass, int nType, int Mode, int on_off, int nTime, int isPlan, int Hour_Start, int Minute_Start, int Hour_End, int Minute_End,
			int IsPlanSun, int IsPlanMon, int IsPlanTue, int IsPlanWed, int IsPlanThu, int IsPlanFri, int IsPlanSat, int Sunsnap, int Monsnap, int Tuesnap, int Wedsnap, int Thusnap, int Frisnap, int Satsnap,
			int isOpen, int reserved1, int reserved2, byte[] sDeviceDID, String WifiMac, String APMode, String Country, String DDC, String strver, int andcode) {

	}

	@Override
	public void CallBackGetWIFIList(String UID, byte[] bWiFiInfos, int info_cnt) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String uid, String ssid, String strPass, int alarm, int Snapshot, int video, int Record, int Record_Time, int TimeSegment, int DayTimeSegment, int COLOURIR,
			int DAYCOLOURIR, int Microphone, int Temperature, int SingleFileSize, int Resolution, int Protocol, int port, int VideoLevel, int gpio, int city, int FrameRate, int BitRate, int qualitylevel,
			int qualitynum, int sensornum, int relaynum, int pirnum, int outputsnum, int main264) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDeleteSuccess) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String uid, byte[] result, int sessionchannel) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String UID, UpdateType result) {

	}

	@Override
	public void CallBack_H264DecderDate(String UID, byte[] data, int offset, int len, int Type, int size) {
		// UID holds the channel number as a string, the same key used to start the decoders. The
		// first selected channel with that key decides the slot: channel 5 at list index 2 feeds
		// threeMonitor. Each Monitor gets its own FrameBuffer around the same data.
		for (int i = 0; i < selectedDevices.size(); i++) {
			if (UID.equals(selectedDevices.get(i).getiChannel() + "")) {
				if (i == 0) {
					oneMonitor.addFrameBuffer(new FrameBuffer(UID, data, offset, len, Type, size));
				} else if (i == 1) {
					twoMonitor.addFrameBuffer(new FrameBuffer(UID, data, offset, len, Type, size));
				} else if (i == 2) {
					threeMonitor.addFrameBuffer(new FrameBuffer(UID, data, offset, len, Type, size));
				} else if (i == 3) {
					fourMonitor.addFrameBuffer(new FrameBuffer(UID, data, offset, len, Type, size));
				}
				break;
			}
		}
		// While enlarged, the frame is also given to amplificationMonitor when it shows the same
		// channel, so one channel can feed two Monitors.
		if (isAmplified) {
			if (UID.equals(amplificationMonitor.getChannel() + "")) {
				amplificationMonitor.addFrameBuffer(new FrameBuffer(UID, data, offset, len, Type, size));
			}
		}
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String deviceUUID, byte[] EventBuf, int eventType, int eventNum, int eventChannel, int eventValue, int eventValueType, int timeyear, int timeday) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSuccess) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String UID, int result, int result2) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String UID, int result, int cmd) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String UID, int result, int result2) {

	}

	@Override
	public void Callback_GetPresetList(String UID, int PresetNum, boolean isSuccess) {

	}

	@Override
	public void AudioEchoData(byte[] Data, int len) {

	}

	@Override
	public void AudioRecordData(byte[] data, int len, int pcmtype) {

	}

	@Override
	public void callBack433Data(String UID, byte[] Data, int sourceLen, int len, int DateType, int rowDatatype, int Protocol, int Dateindex, int isSave) {

	}

	@Override
	public void callBackAudioData(byte[] variable, int var2, int var3, long timeStamp) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String UID, String ssid, String strPass, int nType, int Mode, int on_off, int nTime, int isPlan, int Hour_Start, int Minute_Start, int Hour_End, int Minute_End,
			int IsPlanSun, int IsPlanMon, int IsPlanTue, int IsPlanWed, int IsPlanThu, int IsPlanFri, int IsPlanSat, int Sunsnap, int Monsnap, int Tuesnap, int Wedsnap, int Thusnap, int Frisnap, int Satsnap,
			int isOpen, int reserved1, int reserved2, byte[] sDeviceDID, String WifiMac, String APMode, String Country, String DDC, String strver, int andcode) {

	}

	@Override
	public void callBackCameraParamInfo(String uid, String ssid, String strPass, int dec_type, int ircutmode, int micflag, int speakflag, int flip, int SnapType, int SnapInterval, int RecordType,
			int RecordTime, int RecordInterval, int reserved1, int reserved2) {

	}

	@Override
	public void callBackCameraParamNotify(String UID, int paramType, int paramValue, int Proportion01, int Proportion02, int Proportion03, int Proportion04, int isUpdateAllData) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo mNvrDiskInfo) {

	}

	@Override
	public void callBackGetSystemParamsResult(String UID, int result, int resultcode) {

	}

	@Override
	public void callBackGetWIFIList(String UID, byte[] bWiFiInfos, int info_cnt) {

	}

	@Override
	public void callBackH264Data(String UID, byte[] buf, int type, int width, int height, int offset, int length, AVFrame avFrame) {
		// Only dismisses the spinner, and only on a type 1 frame while it is showing. The dismiss
		// is posted to the UI thread with runOnUiThread. The frame data is not used here.
		if (progressBar.isShowing()) {
			if (type == 1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
					}
				});
			}
		}
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isOpen) {

	}

	@Override
	public void callBackMessageNotify(String UID, int type, int result) {
		// Passes status events to connectionHandler only while this activity is the running one
		// and the UID matches, ignoring case. The type becomes msg.what and the result is stored
		// under "param".
		if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()))
			if (UID != null && UID.equalsIgnoreCase(uid)) {
				Bundle b = new Bundle();
				b.putInt("param", result);
				Message msg = new Message();
				msg.what = type;
				msg.setData(b);
				connectionHandler.sendMessage(msg);
			}
	}

	/**
	 * The search, playback, push event, preset and count callbacks below do nothing here.
	 */
	@Override
	public void callBackRecordFileSearchResult(String UID, byte[] filename, int database, long Total, int index, int pagecount, int page, int searchResult) {

	}

	@Override
	public void callBackSetSystemParamsResult(String UID, int result, int resultcode) {

	}

	@Override
	public void callBack_PlayBackControlResult(String UID, int type, int resultcode) {

	}

	@Override
	public void callBack_PushEventData(String UID, byte[] pMsgNotify, int cmd, int EventMsgType, int num, int EventType, int FileId, int timeday, int recordType, int IsHappen) {

	}

	@Override
	public void callBaceVideoData(String da, byte[] data, int size, int Width, int Height, int gop, int timeStamp) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String camerauid, String uid, int action, int indexID, int interval) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {

	}

	@Override
	public void callback_presetReSuccess(boolean isSuccess) {

	}

	@Override
	public void countback(int a) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String uid, String ssid, String strPass, String strMathor, String Version, String Netmask, String NetSpeed, byte[] DeviceDID) {


	}

	@Override
	public void getWifiState(String UID, int state, int nType) {

	}

	@Override
	public void TimeTickback(int time) {

	}

	private void adjustMonitorHeight() {
		// Sets the grid height to 9/16 of the screen width, in portrait only: a 1080 px wide
		// screen gives (int)(1080 × 0.5625) = 607 px.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // this is your screen width
		int newWidth = screenWidth;
		float ratio = 0.5625f;
		int newHeight = (int) (newWidth * ratio);
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newHeight);
		if (monitorLayout != null) {
			if (!isLandscape) {
				monitorLayout.setLayoutParams(mParam);
			}
		}
	}

	/**
	 * 放大、缩小视频图像
	 * 
	 * @param amplified
	 */
	private void setAmplified(boolean amplified) {
		// Enlarging hides the grid but keeps its height, sizes amplificationMonitor to full height
		// in landscape or to the grid's height in portrait, and draws it on top. It then attaches
		// it, writes the black frame and sets its channel so that frames are routed to it.
		// currentDevice and yuv must already be set.
		isAmplified = amplified;
		if (amplified) {
			monitorLayout.setVisibility(View.INVISIBLE);
			amplificationMonitor.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = amplificationMonitor.getLayoutParams();
			if (isLandscape) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.height = monitorLayout.getHeight();
			}
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			amplificationMonitor.setLayoutParams(params);

			amplificationMonitor.setZOrderOnTop(true);
			amplificationMonitor.attachCamera(currentDevice.getSnapshot());
			amplificationMonitor.getH264Render().writeSample(yuv, 640, 360);
			amplificationMonitor.setChannel(currentDevice.getiChannel());
		} else {
			// Shrinking sets the Monitor to 1x1 px rather than hiding it and keeps its channel.
			// CallBack_H264DecderDate stops feeding it only because isAmplified is now false.
			ViewGroup.LayoutParams params = amplificationMonitor.getLayoutParams();
			params.height = 1;
			params.width = 1;

			amplificationMonitor.setLayoutParams(params);
			monitorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void playStartError(int aPacketType) {
	}

	@Override
	public void shouldClearBuffer() {
	}

}
