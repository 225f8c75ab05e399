/*
 * Lists the snapshots and recordings stored for one device, grouped by day, and lets the user
 * select and delete them. onCreate reads the device and an optional day filter from the intent,
 * starts loadTask and builds the views. loadTask scans the device's folder off the main thread,
 * filling allImages and the day-keyed groupedPhotos, then posts a message so the handler gives the
 * groups to the list adapter. Selection lives in the static selectedImages and editMode, which the
 * handler's refresh message and the click handlers keep in step with the select-all icon. A
 * deletion removes files from disk, then from each in-memory collection.
 */
package com.velbevo;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.DateImageAdapter;

public class PhotoForSingleDeviceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Every .JPG and every large-enough .MP4 found by scanDirectory, even when a day filter is
	 * set; sortImages orders it newest first.
	 */
	private List<ImageInfo> allImages = new ArrayList<ImageInfo>();

	/**
	 * URIs of allImages, copied by loadTask in sorted order.
	 */
	private ArrayList<String> imageUris = new ArrayList<String>();
	/**
	 * Public static pair that onResume consumes to drop one path from the day groups; onResume
	 * resets both once it has used them.
	 */
	public static boolean hasPendingRemoval = false;
	public static String pendingRemovePath = "";

	private List<Integer> positions = new ArrayList<Integer>();

	/**
	 * Public static, so one selection is shared by every instance of this activity and visible to
	 * other classes; initViews clears it, and the handler and click handlers keep it consistent
	 * with allSelected.
	 */
	public static ArrayList<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
	// is all select
	private boolean allSelected;
	/**
	 * Scratch list of the paths deleted in one batch, filled and cleared inside
	 * deleteSelectedImages.
	 */
	private List<String> deletedPaths = new ArrayList<String>();

	private RelativeLayout selectAllLayout;
	private Button deleteButton;
	private ImageView selectImage;

	private DeviceInfo device;
	private Map<String, DeviceInfo> devices = new HashMap<String, DeviceInfo>();

	/**
	 * Copy of allImages after sorting; its size seeds photoCount, and deletions remove items from
	 * it.
	 */
	private ArrayList<ImageInfo> photoList = new ArrayList<ImageInfo>();

	private ListView photoListView;
	private ListView nvrListView;
	private DateImageAdapter photoAdapter;
	/**
	 * Public static item count, set by loadTask and decremented once per deleted item;
	 * refreshEmptyState and onResume use it to choose between the list and the empty view.
	 */
	public static int photoCount;

	private ImageView backButton;
	private TextView titleText;
	private String deviceName;

	private TextView editText;
	private LinearLayout emptyLayout;
	private RelativeLayout topLayout;
	private RelativeLayout deleteLayout;

	private RelativeLayout titleLayout;
	private Button bottomDeleteButton;
	private boolean fromLive;
	/**
	 * Optional day key from the intent. It is compared with equals against the first ten
	 * characters of each file's formatted time, so it filters only when it matches that format
	 * exactly.
	 */
	private String searchDate;
	public static boolean editMode = false;

	/**
	 * Same value as the handler case that recomputes the select-all state.
	 */
	public final int refreshMessage = 11119;
	private boolean dataLoaded = false;

	/**
	 * Maps a day key to that day's files. The reversed comparator puts later keys first, and
	 * because the keys are zero-padded year-month-day strings, the newest day comes first.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> groupedPhotos = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {
				@Override
				public int compare(String s1, String s2) {
					return s2.compareTo(s1);
				}
			});
	/**
	 * Most recently created day list; used only while inserting in scanDirectory.
	 */
	private ArrayList<ImageInfo> currentGroup;

	/**
	 * Created on the main thread together with the activity, so messages that loadTask posts from
	 * its background thread run here on the main thread, after onCreate has built photoAdapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1 and 1111 both come from loadDeviceImages. Each passes the groups to the
			// adapter and shows the empty view when there are none.
			case 1:
				photoAdapter.setData(groupedPhotos);
				if (groupedPhotos.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.INVISIBLE);
					editText.setVisibility(View.GONE);
				}
				break;
			case 2:
				photoAdapter.notifyDataSetChanged();
				break;
			case 1111:
				photoAdapter.setData(groupedPhotos);
				if (groupedPhotos.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.INVISIBLE);
					editText.setVisibility(View.GONE);
				}
				break;
			// Recomputes the select-all state after the selection changes. Example: the filtered
			// day has 3 files; with 2 selected the icon is unchecked, and with 3 selected
			// selectedImages is rebuilt from the day list and the icon is checked. An empty
			// selection against an empty day list also stays unchecked.
			case 11119:
				if (searchDate != null && !StringUtils.isEmpty(searchDate)) {
					// If no file from that day was found, get returns null and the selection is
					// treated as not all selected.
					ArrayList<ImageInfo> dayGroup = groupedPhotos.get(searchDate);
					if (dayGroup == null || selectedImages.size() < dayGroup.size() || selectedImages.size() == 0) {
						selectImage.setImageResource(R.drawable.guide_btn_choose_un);
						allSelected = false;
					} else {
						selectedImages.clear();
						for (ImageInfo image : groupedPhotos.get(searchDate)) {
							selectedImages.add(image);
						}
						selectImage.setImageResource(R.drawable.guide_btn_choose);
						allSelected = true;
					}
				} else {
					// Without a day filter, the same test runs against allImages.
					if (selectedImages.size() < allImages.size() || selectedImages.size() == 0) {
						selectImage.setImageResource(R.drawable.guide_btn_choose_un);
						allSelected = false;
					} else {
						selectedImages.clear();
						for (ImageInfo image : allImages) {
							selectedImages.add(image);
						}
						selectImage.setImageResource(R.drawable.guide_btn_choose);
						allSelected = true;
					}
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.grid);
		// The intent must carry a device: nickName is read at once, and initViews and
		// loadDeviceImages both depend on it.
		device = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		searchDate = getIntent().getStringExtra("searchDate");
		fromLive = getIntent().getBooleanExtra("isFromLive", false);
		deviceName = device.nickName;
		// executeOnExecutor runs onPreExecute on this thread immediately, so the loading dialog
		// appears before initViews. Handler messages from the background are handled only after
		// onCreate returns, when photoAdapter exists.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		initViews();

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Consumes a pending removal: the path leaves the day groups and both flags reset so this
		// runs once. The visible views then follow photoCount.
		if (hasPendingRemoval && !pendingRemovePath.equals("")) {
			removeFromGroups(pendingRemovePath);
			photoAdapter.notifyDataSetChanged();
			pendingRemovePath = "";
			hasPendingRemoval = false;
			refreshEmptyState();
		}
		// Files were loaded but the count has reached zero, so the empty view replaces the list.
		if (photoList.size() > 0 && photoCount == 0) {
			photoListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.INVISIBLE);
			editText.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorts newest first. It returns 1 when second is newer so that second sorts ahead, 0 on equal
	 * times and -1 otherwise; a null sorts after any non-null entry.
	 */
	private class ModifiedTimeComparator implements Comparator<ImageInfo> {

		@Override
		public int compare(ImageInfo first, ImageInfo second) {
			return compareModified(first, second);
		}

		public int compareModified(ImageInfo first, ImageInfo second) {
			int flag = -1;
			if (second != null) {
				if (first == null) {
					flag = 1;
				} else {
					if (second.lastModifed - first.lastModifed >= 0) {
						flag = (second.lastModifed - first.lastModifed > 0) ? 1 : 0;
					} else {
						flag = -1;
					}
				}
			}
			return flag;
		}
	}

	/**
	 * For NVR devices the files sit in a sub-folder named after the channel; otherwise they sit
	 * directly in tempdirFile. A name matches if it contains .JPG or .MP4 in any letter case.
	 */
	private void scanDirectory(File tempdirFile, String channel, DeviceInfo device) {

		File tempdirFile1;

		if (device.isNvrHost || device.isNvr) {
			tempdirFile1 = new File(tempdirFile.getAbsolutePath() + "/" + channel);
		} else {
			tempdirFile1 = new File(tempdirFile.getAbsolutePath() + "/");
		}
		boolean flag = tempdirFile1.exists();
		if (flag) {

			File[] files = tempdirFile1.listFiles();
			if (files != null) {
				for (File file : files) {
					if (!file.isDirectory() && file.isFile()
							&& (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase().contains(".MP4"))) {
						Log.v("getDeviceImages", "file.getTotalSpace() =" + file.getTotalSpace());
						// An .MP4 shorter than minVideoLength (25 × 1024 = 25600 bytes) is deleted
						// from disk and skipped; a .JPG is kept whatever its size.
						if (!file.getName().toUpperCase().contains(".MP4") || file.length() >= minVideoLength) {
							ImageInfo imageInfo = new ImageInfo();
							imageInfo.name = file.getName();
							imageInfo.path = file.getAbsolutePath();
							imageInfo.uri = "file://" + imageInfo.path;
							imageInfo.lastModifed = file.lastModified();
							imageInfo.device = device;
							if (imageInfo.path.toUpperCase().contains(".MP4")) {
								imageInfo.isRecodeImage = true;
							} else {
								imageInfo.isRecodeImage = false;
							}
							// 总照片
							allImages.add(imageInfo);
							// 将照片按天归集

							// 提取出文件日
							String tempDate = DateUtils.getStringTime(imageInfo.lastModifed, "yyyy-MM-dd  HH-mm-ss").substring(0, 10);
							// With a day filter, only that day's files are grouped, so
							// groupedPhotos holds at most one key; every matching file still goes
							// into allImages.
							if (searchDate != null && !StringUtils.isEmpty(searchDate)) {
								Log.i("ffs", searchDate + "====" + tempDate + "=====" + (searchDate.equals(tempDate)));
								if (!StringUtils.isEmpty(searchDate) && searchDate.equals(tempDate)) {
									if (!groupedPhotos.containsKey(tempDate)) {
										// 此日期对应的列表，首次创建
										currentGroup = new ArrayList<ImageInfo>();
										currentGroup.add(imageInfo);
										groupedPhotos.put(tempDate, currentGroup);
									} else {
										// 已存在
										groupedPhotos.get(tempDate).add(imageInfo);
									}
								}
							} else {
								if (!groupedPhotos.containsKey(tempDate)) {
									// 此日期对应的列表，首次创建
									currentGroup = new ArrayList<ImageInfo>();
									currentGroup.add(imageInfo);
									groupedPhotos.put(tempDate, currentGroup);
								} else {
									// 已存在
									groupedPhotos.get(tempDate).add(imageInfo);
								}
							}
						} else {
							// 过小的录像文件直接删除
							file.delete();
						}

					}
				}
			}
		}
	}

	/**
	 * Searches the days newest first, removes the first entry whose path equals path, and stops. A
	 * day whose list becomes empty keeps its key, and nothing changes when no entry matches.
	 */
	private void removeFromGroups(String path) {
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(groupedPhotos.keySet());
		int groupIndex = 0;
		int i = -1;
		for (groupIndex = 0; groupIndex < keyList.size(); groupIndex++) {
			ArrayList<ImageInfo> list = groupedPhotos.get(keyList.get(groupIndex));
			int itemIndex = -1;
			for (i = 0; i < list.size(); i++) {
				if (path.equals(list.get(i).path)) {
					itemIndex = i;
					break;
				}
			}
			if (itemIndex >= 0) {
				list.remove(itemIndex);
				break;
			}

		}
		return;
	}

	/**
	 * Chooses between the list and the empty view from photoCount alone.
	 */
	private void refreshEmptyState() {
		if (photoCount > 0) {
			photoListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
		} else {
			photoListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.INVISIBLE);
			editText.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on loadTask's background thread. When the SD card check fails, nothing is scanned and
	 * no message is sent. A missing folder or no grouped files sends 1111; otherwise 1 is sent.
	 */
	private void loadDeviceImages() {
		devices.put(device.UID, device);
		File photoURLFile;

		photoURLFile = new File(UbiaApplication.PHOTO_SAVE_URL + device.UID + "/");
		boolean isSDCardValid = getHelper().isSDCardValid();
		// 获取该设备下的抓拍图片
		if (isSDCardValid) {
			Log.i("IOTCamera", "getAllImages:00000000");
			Log.i("IOTCamera", "getAllImages:11211221111>>>" + photoURLFile.getAbsolutePath());
			if (!photoURLFile.exists()) {
				handler.sendEmptyMessage(1111);
				Log.i("IOTCamera", "getAllImages:222>>>" + photoURLFile.getAbsolutePath());
			} else {
				// The channel number is passed as text, which scanDirectory appends to the path as
				// a folder name.
				scanDirectory(photoURLFile, "" + device.getiChannel(), device);
				if (groupedPhotos.size() == 0) {
					handler.sendEmptyMessage(1111);
				} else {
					handler.sendEmptyMessage(1);
				}
			}

		}
	}

	private void initViews() {
		photoListView = (ListView) findViewById(R.id.lv_device_snapt);
		nvrListView = (ListView) findViewById(R.id.lv_device_snapt_nvr);

		photoListView.setVisibility(View.VISIBLE);
		nvrListView.setVisibility(View.GONE);
		// The adapter receives the handler and the device along with this activity.
		photoAdapter = new DateImageAdapter(this, handler, device);
		photoListView.setAdapter(photoAdapter);

		selectAllLayout = (RelativeLayout) findViewById(R.id.select_all_rel);
		selectAllLayout.setOnClickListener(this);
		selectImage = (ImageView) findViewById(R.id.select_imgs);

		deleteButton = (Button) findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.selector_back_img);

		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(device.nickName);

		editText = (TextView) findViewById(R.id.right2_tv);
		editText.setTextColor(getResources().getColor(R.color.photo_right_color));

		emptyLayout = (LinearLayout) findViewById(R.id.photo_empty);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top2);
		editText.setVisibility(View.VISIBLE);
		// Both statics are reset here, so a new screen never inherits another screen's edit mode
		// or selection.
		editMode = false;
		selectedImages.clear();
		editText.setText(getResources().getString(R.string.edit));
		editText.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		deleteLayout = (RelativeLayout) findViewById(R.id.del_bottom_layout2);
		bottomDeleteButton = (Button) findViewById(R.id.delete);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rel);
		findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		// When versionNameSub is "13", the demo tab shows the app-store label and icon.
		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView tabImg = (ImageView) findViewById(R.id.demo_tab_iv);
			TextView tabName = (TextView) findViewById(R.id.demo_tab_tv);
			tabName.setText(getString(R.string.appstore));
			tabImg.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
		}
	}

	/*
	 * 批量删除照片
	 */
	private void deleteSelectedImages() {
		// For each selected item, the file is deleted and the item is removed from photoList and
		// allImages. photoCount drops by one per item whatever File.delete returns. The day groups
		// are then purged by path, and the selection and edit mode are cleared.
		if (selectedImages != null) {
			int size = selectedImages.size();
			if (size <= 0) {
				// An empty selection only shows a tip.
				ToastUtils.showShort(PhotoForSingleDeviceActivity.this, R.string.del_photo_tip);
			} else {
				for (int i = 0; i < size; i++) {
					String path = selectedImages.get(i).path;
					new File(path).delete();
					deletedPaths.add(path);
					photoList.remove(selectedImages.get(i));
					allImages.remove(selectedImages.get(i));
					photoCount--;
				}
				int temp = deletedPaths.size();
				for (int i = 0; i < temp; i++) {
					removeFromGroups(deletedPaths.get(i));
				}
				deletedPaths.clear();
				selectedImages.clear();
				deleteLayout.setVisibility(View.GONE);
				editMode = false;
				editText.setText(getResources().getString(R.string.select));

				// Either list running empty switches the screen to the empty view.
				if (photoList.size() == 0 || photoCount == 0) {
					photoListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					topLayout.setVisibility(View.INVISIBLE);
				}

				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sorts only allImages; the day lists in groupedPhotos keep the order that listFiles returned.
	 */
	protected void sortImages() {
		Collections.sort(allImages, new ModifiedTimeComparator());
		return;
	}

	private long minVideoLength = 25 * 1024;

	private AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>() {

		LoadingDialog loadingDialog = null;

		@Override
		protected Void doInBackground(Void... params) {
			// loadDeviceImages posts its handler message before sorting runs, so the adapter gets
			// the groups independently of this sort.
			loadDeviceImages();
			sortImages();
			for (ImageInfo photo : allImages) {
				imageUris.add(photo.uri);
				photoList.add(photo);
			}
			photoCount = photoList.size();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once the background work ends, closing the dialog opened in
			// onPreExecute.
			loadingDialog.dismiss();
			photoAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(PhotoForSingleDeviceActivity.this);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}

	};

	@Override
	public void
	onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.select_all_rel:
			// Each toggle rebuilds the selection. It uses the filtered day's list when searchDate
			// is set, which is empty if that day has no files, and otherwise all images.
			allSelected = !allSelected;
			selectedImages.clear();
			if (allSelected) {
				selectImage.setImageResource(R.drawable.guide_btn_choose);
				if (searchDate != null && !StringUtils.isEmpty(searchDate)) {
					if (groupedPhotos.containsKey(searchDate)) {
						selectedImages.addAll(groupedPhotos.get(searchDate));
					}
				} else {
					selectedImages.addAll(allImages);
				}
			} else {
				selectImage.setImageResource(R.drawable.guide_btn_choose_un);
				selectedImages.clear();
			}
			photoAdapter.notifyDataSetChanged();
			break;
		case R.id.right2_tv:
			// Leaving edit mode discards the selection; entering it shows the delete bar. The
			// adapter is refreshed either way.
			if (editMode) {
				deleteLayout.setVisibility(View.GONE);
				editMode = false;
				editText.setText(getResources().getString(R.string.edit));
				selectedImages.clear();
				photoAdapter.notifyDataSetChanged();
			} else {
				deleteLayout.setVisibility(View.VISIBLE);
				editMode = true;
				editText.setText(getResources().getString(R.string.finish));
				photoAdapter.notifyDataSetChanged();
			}
			editText.setTextColor(getResources().getColor(R.color.photo_right_color));
			break;
		case R.id.delete:
			deleteSelectedImages();
			break;
		default:
			break;
		}
	}
}
