/*
 * Lists the saved snapshots and recordings of one device, grouped by day, and lets the user select
 * and delete them. onCreate reads a DeviceInfo and starts a background task that scans the
 * device's channel folder. The task fills the flat list mImageInfos and the day-keyed
 * mGroupImageMap, then posts handler messages so the adapter gets the map on the main thread.
 * Deletion removes each selected file from storage and from both collections, and decrements
 * countSize. The public static fields isEditing, delImgList, countSize, isDetailDel and
 * detailDelPath hold edit and selection state outside the instance; onResume reads and resets the
 * last two.
 */
package com.sylato;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.DateUtils;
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

public class ShowIPCPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message code that makes the handler refresh the adapter.
	 */
	public static final int NOTIFY_ADAPTER_LIST = 2;
	private final static int SCANNING_PICTURES_FINISH = 1;
	/**
	 * Edit-mode flag, toggled by the right title text and reset in initView and after a deletion.
	 */
	public static boolean isEditing;
	private ImageView back;
	private TextView title;
	private LinearLayout photo_empty;
	private TextView rightText;
	private ListView lv_device_snapt_nvr_listView;
	private boolean hasAllSelected;
	private Button delete;

	/**
	 * Count of loaded files. It is decremented once per deleted file, and zero switches the screen
	 * to the empty placeholder.
	 */
	public static int countSize;
	private ImageView select_imgs;
	private RelativeLayout select_all_rel;
	private DateImageAdapter dataImageListAdapter;
	private DeviceInfo deviceInfo;
	private String deviceName;
	/**
	 * Flat list of every scanned file, sorted newest first by sortImages. Select-all copies it
	 * into delImgList.
	 */
	private List<ImageInfo> mImageInfos;
	private ArrayList<String> mList = new ArrayList<String>();
	private Button del_btn;
	private List<Integer> deletemImageInfos = new ArrayList<Integer>();
	/**
	 * Paths deleted in one pass, used afterwards to drop the same entries from mGroupImageMap and
	 * then cleared.
	 */
	private List<String> deletemImageUri = new ArrayList<String>();
	private Map<String, DeviceInfo> deviceMap;
	private ArrayList<ImageInfo> all_photo_list;
	/**
	 * Current delete selection. It is cleared when edit mode ends, after a deletion, and in
	 * initView.
	 */
	public static ArrayList<ImageInfo> delImgList = new ArrayList<ImageInfo>();
	private RelativeLayout bottom_menu, del_bottom_layout,del_bottom_layout2,title_rel,layout_top2;
	private ArrayList<ImageInfo> chiledList;
	/**
	 * When set together with a non-empty detailDelPath, onResume removes that path from the day
	 * groups and then resets both fields.
	 */
	public static boolean isDetailDel = false;
	public static String detailDelPath = "";

	private ListView mListView;

	private final int CHANGE_SELECT_ALL_SITUATION = 11119;

	public ShowIPCPhotoActivity() {
		mImageInfos = new ArrayList<ImageInfo>();
		deviceMap = new HashMap<String, DeviceInfo>();
		all_photo_list = new ArrayList<ImageInfo>();
	}

	/**
	 * A positive countSize shows the list and edit control; zero or less shows the empty
	 * placeholder instead.
	 */
	private void changeShowPanel() {
		if (countSize > 0) {
			mListView.setVisibility(View.VISIBLE);
			photo_empty.setVisibility(View.GONE);
			layout_top2.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty selection only shows a toast. Otherwise each selected file is deleted from storage
	 * and from both flat lists, so selecting 3 of 5 files drops countSize from 5 to 2.
	 */
	private void deleteImg() {
		if (delImgList != null) {
			int del_size = delImgList.size();
			if (del_size <= 0) {
				ToastUtils.showShort(ShowIPCPhotoActivity.this,
						R.string.del_photo_tip);
			} else {
				for (int i = 0; i < del_size; i++) {
					String path = delImgList.get(i).path;
					File file = new File(path);
					file.delete();

					deletemImageUri.add(path);
					all_photo_list.remove(delImgList.get(i));
					mImageInfos.remove(delImgList.get(i));
					countSize--;
				}

				// The day groups are pruned in a second pass, one path at a time, after the flat
				// lists are done.
				int size = deletemImageUri.size();
				for (int i = 0; i < size; i++) {
					removeImgaeinfos(deletemImageUri.get(i));
				}

				deletemImageUri.clear();
				delImgList.clear();
				del_bottom_layout2.setVisibility(View.GONE);
				ShowIPCPhotoActivity.isEditing = false;
				rightText.setText(getResources().getString(R.string.select));
				// Either count reaching zero switches the screen to the empty layout.
				if (all_photo_list.size() == 0 || countSize == 0) {
					mListView.setVisibility(View.GONE);
					photo_empty.setVisibility(View.VISIBLE);
					rightText.setVisibility(View.GONE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				this.dataImageListAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Keys are copied into a list so the groups can be walked by index. Only the first entry whose
	 * path matches is removed, after which both loops stop.
	 */
	private void removeImgaeinfos(String delpath) {
		List<String> childGroupNames = new ArrayList<String>();
		childGroupNames.addAll(this.mGroupImageMap.keySet());

		int index = -1;
		for (int i = 0; i < childGroupNames.size(); i++) {
			ArrayList<ImageInfo> items = mGroupImageMap.get(childGroupNames
					.get(i));
			for (int j = 0; j < items.size(); j++) {
				if (delpath.equals(items.get(j).path)) {
					index = j;
					break;
				}
			}
			if (index >= 0) {
				items.remove(index);
				break;
			}
		}
	}

	/**
	 * Runs on the background task's thread and reports back through handle. The folder is
	 * PHOTO_SAVE_URL + UID + "/" and is read only when the SD card is valid. A missing folder or
	 * no grouped files sends 1111; otherwise SCANNING_PICTURES_FINISH is sent.
	 */
	private void getAllImages() {
		deviceMap.put(deviceInfo.UID, deviceInfo);
		File mCurrentDirectory = new File(UbiaApplication.PHOTO_SAVE_URL
				+ deviceInfo.UID + "/");
		
		if (getHelper().isSDCardValid()) {
			Log.i("IOTCamera", "getAllImages:00000000");
			Log.i("IOTCamera",
					"getAllImages:11211221111>>>"
							+ mCurrentDirectory.getAbsolutePath());
			if (!mCurrentDirectory.exists()) {
				handle.sendEmptyMessage(1111);
				Log.i("IOTCamera",
						"getAllImages:222>>>"
								+ mCurrentDirectory.getAbsolutePath());
			} else {
				getDeviceImages(mCurrentDirectory, "" + deviceInfo.getiChannel(), deviceInfo);
				if (mGroupImageMap.size() == 0) {
					handle.sendEmptyMessage(1111);
				} else {
					handle.sendEmptyMessage(SCANNING_PICTURES_FINISH);
				}
			}
		}
	}

	private void getDeviceImages(File mMainDir,String mainName, DeviceInfo deviceInfo) {
		// Files are read from the channel subfolder, so channel 0 reads "<UID folder>/0".
		File commDir = new File(mMainDir.getAbsolutePath() + "/" + mainName);
			if (commDir.exists()) {
				File chileDirs[] = commDir.listFiles();
				if (chileDirs != null) {
					for (File file : chileDirs) {
						ImageInfo imageInfo;
						// The match uses contains on the upper-cased name, so any name holding
						// ".jpg" or ".mp4" in any case is accepted.
						if (!file.isDirectory() && file.isFile() && (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase().contains(".MP4")))
						{
							Log.v("getDeviceImages", "file.getTotalSpace() ="+file.getTotalSpace());
							// Recordings smaller than UNREADABLEFILE bytes are treated as broken and removed
							if(file.getName().toUpperCase().contains(".MP4") && file.length()<UNREADABLEFILE)
							{
								file.delete();
							}else
							{
								imageInfo = new ImageInfo();
								imageInfo.name = file.getName();
								imageInfo.path = file.getAbsolutePath();
								imageInfo.uri = "file://" + imageInfo.path;
								imageInfo.lastModifed = file.lastModified();
								imageInfo.device = deviceInfo;
								if (imageInfo.path.toUpperCase().contains(".MP4"))
									imageInfo.isRecodeImage = true;
								else
									imageInfo.isRecodeImage = false;
								mImageInfos.add(imageInfo);
								// The formatted time is cut to its first ten characters, the
								// yyyy-MM-dd part, so all files from one day share a key.
								String keys = DateUtils.getStringTime(imageInfo.lastModifed,	"yyyy-MM-dd  HH-mm-ss").substring(0, 10);
								if (!mGroupImageMap.containsKey(keys)) {
									chiledList = new ArrayList<ImageInfo>();
									chiledList.add(imageInfo);
									mGroupImageMap.put(keys, chiledList);
								} else {
									mGroupImageMap.get(keys).add(imageInfo);
								}
							}
							
						}
					}
				}
			}

	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and its
	 * cases may touch views. Messages come from the background scan and from the adapter, which
	 * receives this handler.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SCANNING_PICTURES_FINISH:
				// The grouped map goes to the adapter; an empty map also shows the placeholder.
				dataImageListAdapter.setData(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
					rightText.setVisibility(View.GONE);
				}
				break;
			case 1111:
				dataImageListAdapter.setData(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
					rightText.setVisibility(View.GONE);
				}
				break;
			case NOTIFY_ADAPTER_LIST:
				dataImageListAdapter.notifyDataSetChanged();
				break;
			// Re-evaluates the select-all icon after a selection change. Fewer selected than
			// loaded, or none, unchecks it. Otherwise delImgList is refilled with every file and
			// the icon is checked, so 4 of 4 selected reads as all selected.
			case CHANGE_SELECT_ALL_SITUATION:
				if (delImgList.size() < mImageInfos.size()
						|| delImgList.size() == 0) {
					select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
					hasAllSelected = false;
				} else {
					delImgList.clear();
					for (ImageInfo info : mImageInfos) {
						delImgList.add(info);
					}
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
					hasAllSelected = true;
				}
				break;
			}
		}
	};

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_device_snapt);// 列表listview
		lv_device_snapt_nvr_listView = (ListView) findViewById(R.id.lv_device_snapt_nvr);// 列表listview

		mListView.setVisibility(View.VISIBLE);
		lv_device_snapt_nvr_listView.setVisibility(View.GONE);

		// The adapter gets handle so it can post the message codes above.
		dataImageListAdapter = new DateImageAdapter(ShowIPCPhotoActivity.this,
				handle, deviceInfo);
		mListView.setAdapter(dataImageListAdapter);
		select_all_rel = (RelativeLayout) findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);

		title = (TextView) findViewById(R.id.title);
		title.setText(deviceInfo.nickName);

		rightText = (TextView) findViewById(R.id.right2_tv);
		photo_empty = (LinearLayout) findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) findViewById(R.id.layout_top2);
		rightText.setVisibility(View.VISIBLE);
		isEditing = false;
		delImgList.clear();
		rightText.setText(getResources().getString(R.string.edit));
		rightText.setOnClickListener(this);
		rightText.setTextColor(getResources().getColor(R.color.text_color_blue));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		del_bottom_layout = (RelativeLayout) findViewById(R.id.del_bottom_layout);
		del_bottom_layout2 = (RelativeLayout) findViewById(R.id.del_bottom_layout2);
		bottom_menu = (RelativeLayout) findViewById(R.id.bottom_menu);
		bottom_menu.setVisibility(View.GONE);
		del_btn = (Button) findViewById(R.id.delete);
		title_rel = (RelativeLayout) findViewById(R.id.title_rel);
		// Some values of versionNameSub relabel or reveal bottom tab items; the rest of the view
		// setup does not depend on them.
		if(UbiaApplication.versionNameSub.equals("13"))
		{
			ImageView  my_demo_iv = (ImageView)findViewById(R.id.demo_tab_iv);
			TextView my_demo_tv=(TextView)findViewById(R.id.demo_tab_tv);
			my_demo_tv.setText(getString(R.string.appstore));
			my_demo_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
		}
		if(UbiaApplication.versionNameSub.equals("23")||UbiaApplication.getInstance().getVersionNameSub().equals("29"))
		{
			ImageView haichLogIv = (ImageView) findViewById(R.id.haichlog_tab_iv);
			TextView haichLogTv = (TextView) findViewById(R.id.haichlog_tab_tv);
			haichLogTv.setText(getString(R.string.haich_alarm_log));
			haichLogIv.setImageResource(R.drawable.home_tab_log);
			LinearLayout haichLog= (LinearLayout)findViewById(R.id.my_haichlogo_point);
			haichLog.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * onPreExecute shows a cancelable loading dialog on the main thread. doInBackground scans and
	 * sorts, copies each entry into mList and all_photo_list, and sets countSize. onPostExecute
	 * closes the dialog and refreshes the list. As an AsyncTask, this instance can run only once.
	 */
	private AsyncTask<Void, Void, Void> loadDataTask = new AsyncTask<Void, Void, Void>() {
		LoadingDialog dialog = null;

		@Override
		protected Void doInBackground(Void... params) {
			getAllImages();
			sortImages();
			for (ImageInfo info : mImageInfos) {
				mList.add(info.uri);
				all_photo_list.add(info);
			}
			countSize = all_photo_list.size();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			dataImageListAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(ShowIPCPhotoActivity.this);
			dialog.setCancelable(true);
			dialog.show();
		}
	};

	private boolean mDataLoaded = false;

	/**
	 * The reversed comparator makes the yyyy-MM-dd keys iterate newest day first, since such
	 * strings compare in date order.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {

					return rhs.compareTo(lhs);
				}
			});

	protected void sortImages() {
		Collections.sort(mImageInfos, new ImageInfoComparator());
	}

	private class ImageInfoComparator implements Comparator<ImageInfo> {
		/**
		 * Returns 1 when image2 is newer, 0 when equal and -1 otherwise, so the sort is newest
		 * first. Times 100 and 200 give 1, putting the 200 entry first. A null image1 sorts after
		 * a non-null image2.
		 */
		public int compare(ImageInfo image1, ImageInfo image2) {
			int reValue = -1;
			if (image2 != null) {
				if (image1 == null) {
					reValue = 1;
				} else if (image2.lastModifed - image1.lastModifed >= 0) {
					if (image2.lastModifed - image1.lastModifed > 0) {
						reValue = 1;
					} else {
						reValue = 0;
					}
				}
			}
			return reValue;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.grid);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// The "deviceInfo" extra must be present, since it is dereferenced here without a check.
		deviceInfo.isNvrHost = true;
		deviceName = deviceInfo.nickName;

		// The task starts before initView, but its handler messages and onPostExecute run on the
		// main thread after onCreate returns, by which time the adapter exists.
		loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		initView();
	}

	/**
	 * 25*1024 = 25600 bytes.
	 */
	private long UNREADABLEFILE = 25*1024;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isDetailDel && !detailDelPath.equals("")) {
			removeImgaeinfos(detailDelPath);
			dataImageListAdapter.notifyDataSetChanged();
			detailDelPath = "";
			isDetailDel = false;
			changeShowPanel();
		}
		// Files were loaded but all have since been removed, so the empty layout is shown.
		if (all_photo_list.size() > 0 && countSize == 0) {
			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right2_tv:
			// Leaving edit mode hides the delete bar and drops the selection; entering it only
			// shows the bar and relabels the button.
			if (isEditing) {
				del_bottom_layout2.setVisibility(View.GONE);
				isEditing = false;
				rightText.setText(getResources().getString(R.string.edit));
				delImgList.clear();
				this.dataImageListAdapter.notifyDataSetChanged();
			} else {
				del_bottom_layout2.setVisibility(View.VISIBLE);
				isEditing = true;
				rightText.setText(getResources().getString(R.string.finish));
				this.dataImageListAdapter.notifyDataSetChanged();
			}
			rightText.setTextColor(getResources()
					.getColor(R.color.text_color_blue));
			break;
		case R.id.delete:
			deleteImg();
			break;
		case R.id.select_all_rel:
			// Toggling fills delImgList with every loaded file or leaves it empty, then redraws
			// the list so the check marks follow.
			hasAllSelected = !hasAllSelected;
			delImgList.clear();
			if (hasAllSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				delImgList.addAll(mImageInfos);
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				delImgList.clear();
			}
			this.dataImageListAdapter.notifyDataSetChanged();

			break;

		}
	}
}
