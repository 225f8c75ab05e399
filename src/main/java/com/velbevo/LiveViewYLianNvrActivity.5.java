/*
 * Drives a live-view screen for one camera or NVR channel. Incoming frames either go through
 * checkIFrame, which only records whether an I-frame has arrived, or through decodeFrame, which
 * decodes them into a pair of alternating bitmaps before calling pushFrame. A preset dialog
 * collects a name and guard options and sends them through MainCameraFragment.channelManagement.
 * Other helpers lay out the channel-grid pages for a ViewPager, save snapshots as JPEG, index
 * local JPG/MP4 files by day, and recolour the tab rows. The methods share device state, frame
 * buffers and selection flags held in fields. frameBitmaps, frameWidths and frameHeights must be
 * allocated before the first decodeFrame call.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.decoder.xiaomi.H264Decoder;
import com.findcam.findcam.R;
import com.l.a.AudioPlayer2;
import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * 直播界面
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrActivity extends BaseActivity
		implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, AudioPlayer2.AudioEventListener, PlaybackCallback, PlaybackStateListener, IRegisterIOTCListener, getCountBack, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface, ShouldClearBuffer, AudioEncoder.AudioRecordResult {

	TextView statusText;
	int cameraParamD = 0;
	int cameraParamE = 0;
	int cameraParamF = 0;
	int cameraParamG = 0;
	int cameraParamI = 0;
	public int cameraParamM = 0;
	boolean flagZ = true;
	private boolean canRefresh = true;


	/**
	 * Groups local media by day, keyed by the yyyy-MM-dd part of each file's modification time;
	 * loadLocalImages fills it alongside allImageList.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> imagesByDate;
	/**
	 * Holds whichever day list loadLocalImages created most recently; the lists stay reachable
	 * through imagesByDate.
	 */
	private ArrayList<ImageInfo> dayImageList;
	private List<ImageInfo> allImageList;

	/**
	 * Decode buffers used in turn by decodeFrame; it writes slots 0 and 1, so the array needs at
	 * least two entries.
	 */
	Bitmap frameBitmaps[];
	int frameHeights[];
	int frameWidths[];
	Bitmap currentBitmap;
	/**
	 * Slot of frameBitmaps that received the latest decoded frame; decodeFrame advances it before
	 * every write.
	 */
	int currentBitmapIndex;
	H264Decoder h264Decoder;
	AVFrame currentFrame;
	/**
	 * While false, the next decodeFrame releases any old decoder, creates a new one and clears
	 * both bitmap slots.
	 */
	private boolean decoderReady;
	/**
	 * Selects which record-source tab updateRecordSourceTabs highlights: 1 for the HDD tab, 2 for
	 * the SD tab, anything else for neither.
	 */
	private int eventOrigin;
	private int decodeSuccessCount;
	private int decodeErrorCount;
	private int selfFrameCount;
	/**
	 * Working copies of the two dialog switches; showPresetDialog seeds them from the PresetInfo,
	 * and the OK handler reads them.
	 */
	private boolean guardsEnabled;
	private boolean guardsSwitchOn;
	Dialog presetDialog;
	Animation scaleAnimation;
	private DeviceInfo deviceInfo;
	/**
	 * A non-zero value overrides the measured panel height when the global-layout pass sizes the
	 * channel grid.
	 */
	private int panelHeight;
	private DeviceInfo nvrDeviceInfo;
	/**
	 * Number of channel cells per grid row; layoutSettingPanel divides by it to get the row count.
	 */
	private int channelsPerRow;
	private RelativeLayout recordPanelLayout;
	/**
	 * Switches tab styling between view selected-state with a white background and explicit blue
	 * background, text colours and pressed icons.
	 */
	private boolean useSelectionState;
	private boolean flagDQ;
	boolean flagE;
	boolean flagC = false;
	private PopupWindow popupWindow;
	private MyProgressBar progressBar;
	boolean iFrameReceived;
	int screenHeight;
	private FrameLayout hddTabLayout;
	private FrameLayout sdTabLayout;
	private TextView sdTabText;
	private ImageView hddFileImage;
	private TextView hddTabText;
	private ImageView sdFileImage;
	private boolean recordPanelVisible;
	private FrameLayout topTab1;
	private FrameLayout topTab2;
	private FrameLayout topTab3;
	private FrameLayout topTab4;
	private FrameLayout middleTab1;
	private FrameLayout middleTab2;
	private FrameLayout middleTab3;
	private FrameLayout bottomTab2;
	private FrameLayout bottomTab3;
	private FrameLayout bottomTab1;
	private String deviceUid;
	private int channelIndex;
	private LinearLayout settingPanelLayout;


	/**
	 * Orders ImageInfo newest first by lastModifed, with null entries sorted after non-null ones.
	 */
	private class ImageTimeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByTime((ImageInfo) o1, (ImageInfo) o2);
		}

		/**
		 * Subtracts v1's time from v2's and maps the sign onto -1, 1 or 0. For example, v1 at 2000
		 * and v2 at 1000 gives -1000, so the result is -1 and v1 sorts first.
		 */
		public int compareByTime(ImageInfo v1, ImageInfo v2) {
			int i = -1;
			if (v2 == null)
				return i;
			else if (v1 == null)
				return 1;
			else if (v2.lastModifed - v1.lastModifed < 0)
				return i;
			i = (v2.lastModifed - v1.lastModifed) > 0 ? 1 : 0;
			return i;
		}
	}



	/**
	 * Builds and shows a fresh dialog layout for editing a preset; the Dialog instance itself is
	 * created once and then reused. Both guard flags are reset first so the UI starts from the
	 * preset's stored values.
	 */
	private void showPresetDialog(String preset_name, PresetInfo presetInfo) {
		guardsEnabled = false;
		guardsSwitchOn = false;
		if (presetDialog == null)
			presetDialog = new Dialog(this, R.style.preset_dialog);

		View view = presetDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		presetDialog.setContentView(view);
		presetDialog.setCanceledOnTouchOutside(false);
		EditText presetName = (EditText) view.findViewById(R.id.add_preset_name_et);
		TextView cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

		RelativeLayout watchTimeLayout = ((RelativeLayout) view.findViewById(R.id.watch_time_rl));
		final EditText timeSeconds = ((EditText) view.findViewById(R.id.time_seconds_et));
		final ImageView guardsEnableIV = (ImageView) view.findViewById(R.id.guards_enable_iv);
		final ImageView guardsSwithIV = (ImageView) view.findViewById(R.id.guards_switch_iv);
		final RelativeLayout guardsSwithRL = (RelativeLayout) view.findViewById(R.id.guards_switch_rlayout);
		// Guard rows stay hidden unless the preset already has guards; the delay field is
		// prefilled only in that case.
		if (presetInfo.isGurads()) {
			guardsEnabled = true;
			guardsEnableIV.setImageResource(R.drawable.setting_switch_on);
			watchTimeLayout.setVisibility(View.VISIBLE);
			guardsSwithRL.setVisibility(View.VISIBLE);
			if (presetInfo.getFgSwitch() == 1) {
				guardsSwitchOn = true;
				guardsSwithIV.setImageResource(R.drawable.setting_switch_on);
			}
			timeSeconds.setText(presetInfo.getwDelaySec()+"");
		}
		// Toggles the guard flag and shows or hides the delay and guard-switch rows to match it.
		guardsEnableIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guardsEnabled = !guardsEnabled;
				if (guardsEnabled) {
					guardsEnableIV.setImageResource(R.drawable.setting_switch_on);
					watchTimeLayout.setVisibility(View.VISIBLE);
					guardsSwithRL.setVisibility(View.VISIBLE);
				} else {
					guardsEnableIV.setImageResource(R.drawable.setting_switch_off);
					watchTimeLayout.setVisibility(View.GONE);
					guardsSwithRL.setVisibility(View.GONE);
				}
			}
		});
		guardsSwithIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardsSwitchOn = !guardsSwitchOn;
				if (guardsSwitchOn) {
					guardsSwithIV.setImageResource(R.drawable.setting_switch_on);
				} else {
					guardsSwithIV.setImageResource(R.drawable.setting_switch_off);
				}
			}
		});
		presetName.setText(preset_name);
		// Validates the input and sends either a guarded or a plain preset rename; each rejection
		// shows a toast and leaves the dialog open.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = presetName.getText().toString().trim();
				String timeStr = timeSeconds.getText().toString().trim();
				// An unchanged name counts as a repeat only for presets without guards, so guarded
				// presets can be resubmitted under the same name.
				if (preset_name.equals(name) && !presetInfo.isGurads()) {
					ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_name_repeat));
				} else {
					if (name != null && name.length() > 0) {
						// The limit counts bytes in the default charset, which is UTF-8 on
						// Android. Eleven CJK characters take 33 bytes and are refused, while 31
						// ASCII letters pass.
						if (name != null && name.getBytes().length >= 32) {
							ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_tips));
							return;
						}
						// With guards on, the delay must be present and at most 300 before
						// rePresetGuards is sent; the switch state is sent as 1 or 0.
						if (guardsEnabled) {
							if (timeStr.isEmpty()){
								ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
								return;
							}else {
								int setTime = Integer.valueOf(timeStr);
								if (setTime>300 ){
									ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.preset_tip_time_error));
									return;
								}
							}
							MainCameraFragment.channelManagement.rePresetGuards(deviceUid, channelIndex,name , 31, guardsSwitchOn?1:0, Integer.valueOf(timeStr));
						}else {
							// Without guards, only the name and the existing preset index are
							// sent.
							MainCameraFragment.channelManagement.rePreset(deviceUid, channelIndex,name, presetInfo.getPresetIndex());
						}

					} else {
						ToastUtils.showShort(LiveViewYLianNvrActivity.this, getString(R.string.input_preset_name_tip));
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presetDialog.dismiss();
			}
		});
		presetDialog.show();
	}


	/**
	 * Decodes one H.264 frame into the next bitmap slot, publishes it as currentBitmap, and counts
	 * successes and failures.
	 */
	private void decodeFrame(String did, byte[] data, int frameType, int length, int frameCount, int unCount, int index, AVFrame frame) {

		this.currentFrame = frame;

		// A recreated decoder resets both bitmap slots, so stale images from an earlier stream are
		// never drawn into.
		if (!decoderReady) {
			if (h264Decoder != null) {
				h264Decoder.release();
				h264Decoder = null;
			}
			h264Decoder = new H264Decoder();
			decoderReady = true;
			frameBitmaps[0] = null;
			frameBitmaps[1] = null;
		}

		// A failed decode skips the bitmap steps and only logs, but the code still falls through
		// to pushFrame.
		boolean decoded = h264Decoder.decode(data, length, 0);
		if (decoded) {
			// Only frame type 1 sets iFrameReceived here; other successfully decoded types leave
			// it unchanged.
			if (frameType == 1) {
				iFrameReceived = true;
			}

			this.frameWidths[0] = h264Decoder.getWidth();
			this.frameHeights[0] = h264Decoder.getHeight();

			// Alternates the slots: with a length of 2, the index goes 0, 1, 0, 1 and so on. The
			// other slot keeps the previous frame while this one is written.
			currentBitmapIndex = (currentBitmapIndex + 1) % this.frameBitmaps.length;
			// When the resolution changes, for example from 640x360 to 1280x720, both bitmaps are
			// recycled and cleared. The method then returns without pushFrame, so this frame is
			// dropped and the next one allocates at the new size.
			if (this.frameBitmaps[currentBitmapIndex] != null && (this.frameBitmaps[currentBitmapIndex].getWidth() != this.frameWidths[0] || this.frameBitmaps[currentBitmapIndex].getHeight() != this.frameHeights[0])) {
				if (this.frameBitmaps[0] != null) {
					this.frameBitmaps[0].recycle();
				}
				if (this.frameBitmaps[1] != null) {
					this.frameBitmaps[1].recycle();
				}

				this.frameBitmaps[0] = null;
				this.frameBitmaps[1] = null;
				return;
			} else {
				// Allocates lazily at the decoded size in RGB_565. Recycled slots are also
				// replaced, because writing into them would fail.
				if (this.frameBitmaps[currentBitmapIndex] == null || this.frameBitmaps[currentBitmapIndex].isRecycled()) {
					this.frameBitmaps[currentBitmapIndex] = Bitmap.createBitmap(this.frameWidths[0], this.frameHeights[0],
							Bitmap.Config.RGB_565);
				}
				h264Decoder.toBitmap(this.frameBitmaps[currentBitmapIndex]);
				this.currentBitmap = this.frameBitmaps[currentBitmapIndex];
				// Decoding may run off the UI thread, so the progress bar is dismissed through
				// runOnUiThread.
				if (progressBar.isShowing()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.dismiss();

						}
					});
				}

				decodeSuccessCount = decodeSuccessCount + 1;
			}
		} else {
			decodeErrorCount = decodeErrorCount + 1;
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(),
					index + "decode error type = " + frameType + "  , selfFram = " + selfFrameCount + "  , size = " + length);
		}

		pushFrame();
	}



	/**
	 * Computes the number of grid rows, sets the panel margins, and schedules setupPageGrid once
	 * layout has run. With hasNVRs set, it also calls setupPageGrid immediately with the current
	 * height. An empty NVR list does nothing.
	 */
	private void layoutSettingPanel(boolean hasNVRs) {
		if (nvrDeviceInfo.getNvrList().size() != 0) {
			int rows;
			// Rounds the division up: 8 channels at 4 per row give 2 rows, and 9 give 3.
			if (nvrDeviceInfo.getNvrList().size() % channelsPerRow == 0) {
				rows = nvrDeviceInfo.getNvrList().size() / channelsPerRow;
			} else {
				rows = nvrDeviceInfo.getNvrList().size() / channelsPerRow + 1;
			}

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingPanelLayout.getLayoutParams();
			// These margins are raw pixel values assigned straight to the layout params.
			layoutParams.topMargin = 16;
			layoutParams.leftMargin = 9;
			layoutParams.rightMargin = 9;
			settingPanelLayout.setLayoutParams(layoutParams);
			final int rowCount = rows;
			// The height is only known after a layout pass, so the grid is built from this
			// callback rather than right away.
			settingPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing the listener first makes the callback run once; otherwise every
					// later layout pass would rebuild the grid.
					settingPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (panelHeight == 0) {
						setupPageGrid(settingPanelLayout.getHeight(), rowCount, false);
					} else {
						setupPageGrid(panelHeight, rowCount, false);
					}
				}
			});
			// Here the height is read before the scheduled layout pass, so it can still be 0.
			// setupPageGrid then receives true instead of false.
			if (hasNVRs) {
				LogHelper.d("  live_setting_panel_ll.getHeight():" + settingPanelLayout.getHeight());
				setupPageGrid(settingPanelLayout.getHeight(), rows, true);
			}
		}

	}

	/**
	 * Serves a fixed list of page views to a ViewPager, adding a view on instantiate and removing
	 * it on destroy. Each view is its own key object.
	 */
	private class ViewListPagerAdapter extends PagerAdapter {
		/**
		 * Number of pending getItemPosition calls that will still report POSITION_NONE after a
		 * data change.
		 */
		private int pendingRefreshCount = 0;

		List<View> pageViews;

		public ViewListPagerAdapter(List<View> pageViews) {
			super();
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * ViewPager normally keeps existing pages after notifyDataSetChanged. Returning
		 * POSITION_NONE for one call per page forces each page to be rebuilt.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (pendingRefreshCount > 0) {
				pendingRefreshCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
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

		/**
		 * Arms the counter before the base call, because the base call is what triggers the
		 * getItemPosition queries.
		 */
		@Override
		public void notifyDataSetChanged() {
			pendingRefreshCount = getCount();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Writes the bitmap as a JPEG to path and registers the file with the gallery. Returns false
	 * for a null or empty path, or when writing throws, and in either failure case the gallery
	 * step is skipped.
	 */
	private boolean saveBitmap(String path, Bitmap mBitmap) {
		if (path == null || path.length() <= 0) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			// Passing false for append means an existing file at path is overwritten, not
			// extended.
			fileOutputStream = new FileOutputStream(path, false);
			// JPEG quality 90 on Android's 0-100 scale.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stream is closed again, because the exception may have come before
			// the close in the try block.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return false;
		}
		addImageToGallery(new File(path));
		return true;
	}

	/**
	 * Scans the device's folder and adds each JPG and MP4 to allImageList and to the matching day
	 * list in imagesByDate. Entries are appended, so calling it twice lists the same files twice.
	 */
	private void loadLocalImages(File localDir) {
		File deviceDir;
		// NVR hosts and NVR channels keep their files in a subfolder named after the channel
		// number; other devices use localDir itself.
		if (deviceInfo.isNvrHost || deviceInfo.isNvr) {
			deviceDir = new File(localDir.getAbsolutePath() + "/" + deviceInfo.getiChannel());
		} else {
			deviceDir = new File(localDir.getAbsolutePath() + "/");
		}

		if (deviceDir.exists()) {
			File[] files = deviceDir.listFiles();
			for (File file : files) {
				// The extension check is a case-insensitive substring match, so a name like
				// a.jpg.bak is also accepted.
				if (!file.isDirectory() && file.isFile() && (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase().contains(".MP4"))) {
					// getTotalSpace reports the size of the storage partition rather than of the
					// file; the value is only logged.
					Log.v("getDeviceImages", "file.getTotalSpace() =" + file.getTotalSpace());
					// MP4 files under 25 * 1024 = 25,600 bytes are deleted from disk and not
					// listed.
					if (file.getName().toUpperCase().contains(".MP4") && file.length() < 25 * 1024) {
						file.delete();
					} else {
						ImageInfo info = new ImageInfo();
						info.name = file.getName();
						info.path = file.getAbsolutePath();
						info.uri = "file://" + info.path;
						info.lastModifed = file.lastModified();
						info.device = deviceInfo;
						if (info.path.toUpperCase().contains(".MP4")) {
							info.isRecodeImage = true;
						} else {
							info.isRecodeImage = false;
						}
						allImageList.add(info);
						// The format begins with yyyy-MM-dd, so the first 10 characters are
						// exactly the date part, and every file from the same day shares one key.
						String k = DateUtils.getStringTime(info.lastModifed, "yyyy-MM-dd  HH-mm-ss").substring(0, 10);
						if (!imagesByDate.containsKey(k)) {
							dayImageList = new ArrayList<ImageInfo>();
							dayImageList.add(info);
							imagesByDate.put(k, dayImageList);
						} else {
							imagesByDate.get(k).add(info);
						}
					}

				}
			}
		}
	}

	/**
	 * Decides whether a usable I-frame has arrived; frames are not decoded here. Once the device
	 * flag is set, every later frame type passes.
	 */
	private void checkIFrame(String did, byte[] data, int frameType, int length, int frameCount, int unCount, int index, AVFrame frame) {
		this.currentFrame = frame;
		// Type 0 before any I-frame is only logged. Any other type, or any frame after the flag is
		// set, marks both flags true.
		if (frameType == 0 && !deviceInfo.isHaveIframe) {
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "No I frame after the switch");
		} else {
			deviceInfo.isHaveIframe = true;
			iFrameReceived = true;
		}
	}

	/**
	 * Shows the record panel with a scale animation, which is reloaded on each show, or hides it
	 * at once without one. recordPanelVisible tracks the result.
	 */
	private void setRecordPanelVisible(boolean visible) {
		if (visible) {
			scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleanimation);
			recordPanelLayout.startAnimation(scaleAnimation);
			recordPanelLayout.setVisibility(View.VISIBLE);
		} else {
			recordPanelLayout.setVisibility(View.GONE);
		}
		recordPanelVisible = visible;
	}

	private void setDQFlag(boolean flag) {
		this.flagDQ = flag;
	}

	/**
	 * Dismisses the popup, then paints the chosen top tab blue and the other three transparent. An
	 * index outside 0 to 3 leaves the colours unchanged.
	 */
	private void selectTopTab(int index) {
		popupWindow.dismiss();
		if (index == 0) {
			topTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 2) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(getResources().getColor(R.color.blue));
			topTab4.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 3) {
			topTab1.setBackgroundColor(Color.TRANSPARENT);
			topTab2.setBackgroundColor(Color.TRANSPARENT);
			topTab3.setBackgroundColor(Color.TRANSPARENT);
			topTab4.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}

	/**
	 * Same pattern as selectTopTab for the three middle tabs, except the popup is dismissed after
	 * recolouring.
	 */
	private void selectMiddleTab(int index) {
		if (index == 0) {
			middleTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			middleTab2.setBackgroundColor(Color.TRANSPARENT);
			middleTab3.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			middleTab1.setBackgroundColor(Color.TRANSPARENT);
			middleTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			middleTab3.setBackgroundColor(Color.TRANSPARENT);

		} else if (index == 2) {
			middleTab1.setBackgroundColor(Color.TRANSPARENT);
			middleTab2.setBackgroundColor(Color.TRANSPARENT);
			middleTab3.setBackgroundColor(getResources().getColor(R.color.blue));

		}
		popupWindow.dismiss();
	}

	/**
	 * Index 1 highlights bottomTab3 and index 2 highlights bottomTab2, so the index follows a
	 * different order from the field names.
	 */
	private void selectBottomTab(int index) {
		if (index == 0) {
			bottomTab1.setBackgroundColor(getResources().getColor(R.color.blue));
			bottomTab2.setBackgroundColor(Color.TRANSPARENT);
			bottomTab3.setBackgroundColor(Color.TRANSPARENT);
		} else if (index == 1) {
			bottomTab1.setBackgroundColor(Color.TRANSPARENT);
			bottomTab2.setBackgroundColor(Color.TRANSPARENT);
			bottomTab3.setBackgroundColor(getResources().getColor(R.color.blue));
		} else if (index == 2) {
			bottomTab1.setBackgroundColor(Color.TRANSPARENT);
			bottomTab2.setBackgroundColor(getResources().getColor(R.color.blue));
			bottomTab3.setBackgroundColor(Color.TRANSPARENT);
		}
		popupWindow.dismiss();
	}

	/**
	 * Styles the HDD and SD source tabs from the eventOrigin field; the origin argument does not
	 * affect the result.
	 */
	private void updateRecordSourceTabs(int origin) {
		if (1 == eventOrigin) {
			if (useSelectionState) {
				hddTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
				hddTabLayout.setSelected(true);
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setSelected(false);
			} else {
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				hddTabText.setTextColor(getResources().getColor(R.color.white));
				sdTabText.setTextColor(getResources().getColor(R.color.black));
				hddFileImage.setImageResource(R.drawable.live_icon_hard_disk_press);
				sdFileImage.setImageResource(R.drawable.selector_sd_file_img);
			}

		} else if (eventOrigin == 2) {
			if (useSelectionState) {
				sdTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
				sdTabLayout.setSelected(true);
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setSelected(false);
			} else {
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				sdTabText.setTextColor(getResources().getColor(R.color.white));
				hddTabText.setTextColor(getResources().getColor(R.color.black));
				hddFileImage.setImageResource(R.drawable.selector_hdd_file_img);
				sdFileImage.setImageResource(R.drawable.live_icon_sd_card_press);
			}

		} else {
			// When neither source is active, both backgrounds are cleared before either styling
			// mode resets the selection state or the icons and text.
			hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
			sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
			if (useSelectionState) {
				hddTabLayout.setBackgroundColor(Color.TRANSPARENT);
				hddTabLayout.setSelected(false);
				sdTabLayout.setBackgroundColor(Color.TRANSPARENT);
				sdTabLayout.setSelected(false);
			} else {
				sdFileImage.setImageResource(R.drawable.selector_sd_file_img);
				hddFileImage.setImageResource(R.drawable.selector_hdd_file_img);
				hddTabText.setTextColor(getResources().getColor(R.color.black));
				sdTabText.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
}
