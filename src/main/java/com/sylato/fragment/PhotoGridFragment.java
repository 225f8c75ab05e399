/*
 * Shows the phone's saved snapshots grouped by camera, and lets the user pick cameras or NVR
 * channels and delete their saved picture folders. setAllData builds nvr_ipc_map from
 * MainCameraFragment.DeviceList, with one row per plain camera and one placeholder row per NVR
 * channel. The selection flags on those rows are gathered into delMap by getAllDelData or the
 * select-all click, and deleteFile walks delMap to remove folders under
 * UbiaApplication.PHOTO_SAVE_URL. The maps and isEditing are static, so every instance shares
 * them, including both tabs of PhotoManageFragment. The fragment also carries the bottom tab bar
 * and switches to other screens through MainActivity.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.ToastUtils;
import com.velbevo.IneyeGuideActitity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kankan.wheel.widget.adapter.DateImageAdapter;
import kankan.wheel.widget.adapter.PhotoDeviceAdapter;

public class PhotoGridFragment extends BaseFragment implements
		View.OnClickListener {
	private Map<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
	private ArrayList<ImageInfo> chiledList = new ArrayList<ImageInfo>();
	private ArrayList<ImageInfo> all_photo_list = new ArrayList<ImageInfo>();
	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	private ArrayList<String> mList = new ArrayList<String>();
	private ListView mListView;
	private ViewGroup mRootView;
	private Button btnDel, selectall, unselectall;
	private TextView rightText;
	private boolean isSelectAll;
	private LinearLayout photo_empty;
	private RelativeLayout layout_top2, select_all_rel, bottom_menu_rel,
			del_bottom_layout, del_bottom_layout2;
	private DeviceInfo deviceInfo;
	private ListView lv_device_snapt_nvr_listView;
	private PhotoDeviceAdapter photoAdapter;
	private TextView title;
	private ImageView select_imgs, back, no_device_div;

	private static final int MENU_DELETE = 0;
	/**
	 * Keys sort in reverse natural string order: comparing "a" with "b" returns
	 * "b".compareTo("a"), which is greater than 0, so "b" is iterated first.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return rhs.compareTo(lhs);
				}
			});
	private DateImageAdapter dataImageListAdapter;

	private boolean mDataLoaded = false;
	private long UNREADABLEFILE = 25600L;

	private static final int SCANNING_PICTURES_FINISH = 0x01;
	public static final int NOTIFY_ADAPTER_LIST = 0x02;

	private int ShowDeviceIndex;

	private LinearLayout my_device, help_ll, scenario_ll, my_demonstration_point,
			my_haichlogo_point;
	private ShowDeviceFragment mShowDeviceFragment;
	private MainCameraFragment newContent;
	private AppStoreFragment appStoreFragment;

	HaichLogDeviceFragment mHaichLogDeviceFragment;
	/**
	 * Maps each device UID to the rows shown for it: the device itself for a plain camera, or one
	 * placeholder per channel for an NVR host. It is filled by setAllData and read by every
	 * selection and delete path.
	 */
	public static Map<String, List<DeviceInfo>> nvr_ipc_map = new HashMap<String, List<DeviceInfo>>();
	public static ArrayList<DeviceInfo> delDeviceList = new ArrayList<DeviceInfo>();
	/**
	 * Maps a UID to the rows chosen for deletion. It is rebuilt from the isPhotoSelect and
	 * isPhotoAllSelected flags, and cleared after a delete or when edit mode ends.
	 */
	public static Map<String, List<DeviceInfo>> delMap = new HashMap<String, List<DeviceInfo>>();
	/**
	 * True while the user is choosing pictures to delete. The right title text toggles it, and
	 * each onCreateView forces it back to false.
	 */
	public static boolean isEditing = false;
	private LinearLayout layoutDel;

	private List<Integer> deletemImageInfos = new ArrayList<Integer>();
	private List<String> deletemImageUri = new ArrayList<String>();
	/**
	 * Created without a Looper argument, so it runs on the thread that built the fragment, and the
	 * view updates below happen there. It is handed to PhotoDeviceAdapter in onCreateView, which
	 * gives that adapter a way to post these codes.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCANNING_PICTURES_FINISH:
				dataImageListAdapter.setData(mGroupImageMap);
				// An empty map shows the empty-photo panel and hides the second top bar. A
				// non-empty map leaves their visibility unchanged.
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(LinearLayout.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				break;

			// Redraw only; the adapter's data is not replaced.
			case NOTIFY_ADAPTER_LIST:

				dataImageListAdapter.notifyDataSetChanged();
				break;
			// reload the grouped image list
			case 1111:
				dataImageListAdapter.setData(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(LinearLayout.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);

				}
				break;
			// selection changed: update the "select all" state
			case 1112:
				// delMap is refreshed first so that the count below reflects the latest flags.
				getAllDelData();
				int selectSize = 0, allSize = 0;

				Set<String> set = delMap.keySet();
				if (set != null) {
					for (String key : set) {
						selectSize += delMap.get(key).size();
					}
				}
				Set<String> set2 = nvr_ipc_map.keySet();
				if (set2 != null) {
					for (String key : set2) {
						allSize += nvr_ipc_map.get(key).size();
					}
				}
				// Example: one NVR with 4 channels plus one camera gives allSize 5, and the icon
				// turns to checked only when all 5 rows are in delMap. With no devices both counts
				// are 0, so the state also reads as all selected.
				if (selectSize == allSize) {
					isSelectAll = true;
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
				} else {
					isSelectAll = false;
					select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				}

				break;
			}
		}

	};

	/**
	 * Grabs a frame of the given kind from the video file, then center-crops and scales it to
	 * width x height. OPTIONS_RECYCLE_INPUT recycles the intermediate frame, so only the returned
	 * bitmap remains usable.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		Log.v("videoPath", "videoPath =" + videoPath);
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			Log.e("videoPath", "videoPath = bitmap==null");
		}
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Does nothing when the fragment is detached or is hosted by any other activity type.
	 */
	private void switchFragment(Fragment fragment, String tag) {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity fca = (MainActivity) getActivity();
			fca.switchContent(fragment, tag);
		}
	}

	/**
	 * Expects delMap to hold the selection (see getAllDelData); devices with no entry or an empty
	 * list are skipped entirely. For each chosen row, the folder PHOTO_SAVE_URL + UID + "/" +
	 * channel + "/" is emptied and removed. For example, UID "A1" on channel 2 gives ".../A1/2/".
	 */
	public void deleteFile() {
		for (DeviceInfo di : MainCameraFragment.DeviceList) {
			List<DeviceInfo> list = delMap.get(di.UID);
			if (list == null || list.isEmpty())
				continue;
			for (DeviceInfo dei : list) {
				File imageDir = new File(UbiaApplication.PHOTO_SAVE_URL
						+ di.UID + "/" + dei.getiChannel() + "/");
				// listFiles returns null when the folder does not exist, so missing channel
				// folders are skipped.
				File[] images = imageDir.listFiles();
				if (images != null) {
					for (File file : images) {
						file.delete();
					}
					imageDir.delete();

				}
			}
			// The device-level folder (a camera's own pictures) is cleared for each device with
			// a selection. File.delete() on a non-empty folder fails, so files go first.
			File imageDir = new File(UbiaApplication.PHOTO_SAVE_URL + di.UID
					+ "/");
			File[] images = imageDir.listFiles();
			if (images != null && images.length == 0) {
				imageDir.delete();
			} else if (images != null && images.length > 0) {
				for (File file : images) {
					file.delete();
				}
				imageDir.delete();
			}
		}

		// Afterwards the screen leaves edit mode just as the title-text toggle does, and resetData
		// clears every selection flag.
		delMap.clear();
		isEditing = false;

		rightText.setText(getResources().getString(R.string.select));
		resetData();

		del_bottom_layout2.setVisibility(View.GONE);
		bottom_menu_rel.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds delMap from the flags of each device in DeviceList. A device marked
	 * isPhotoAllSelected contributes all its rows from nvr_ipc_map; otherwise only rows with
	 * isPhotoSelect are taken. An existing list is cleared and refilled in place rather than
	 * replaced, so any holder of that list reference sees the new content.
	 */
	public void getAllDelData() {
		for (DeviceInfo di : MainCameraFragment.DeviceList) {
			if (di.isPhotoAllSelected) {

				if (delMap.get(di.UID) != null) {
					delMap.get(di.UID).clear();
					delMap.get(di.UID).addAll(nvr_ipc_map.get(di.UID));
				} else {
					List<DeviceInfo> delist = new ArrayList<DeviceInfo>();
					delist.addAll(nvr_ipc_map.get(di.UID));
					delMap.put(di.UID, delist);
				}
			} else {
				List<DeviceInfo> iplist = new ArrayList<DeviceInfo>();
				for (DeviceInfo ip : nvr_ipc_map.get(di.UID)) {
					if (ip.isPhotoSelect) {
						iplist.add(ip);
					}
				}
				if (delMap.get(di.UID) != null) {
					delMap.get(di.UID).clear();
					delMap.get(di.UID).addAll(iplist);
				} else {
					delMap.put(di.UID, iplist);
				}

			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A missing SD card only produces a message; the fragment still builds its views.
		if (!getHelper().isSDCardValid()) {
			getHelper().showMessage(R.string.sdcard_not_mounted);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.select_all_rel:
			// Flips the select-all state and pushes it down to every device and every row. It then
			// refills delMap from the row flags, the same way as the per-row branch of
			// getAllDelData.
			isSelectAll = !isSelectAll;
			if (isSelectAll) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (DeviceInfo deInfo : MainCameraFragment.DeviceList) {
					deInfo.isPhotoAllSelected = true;
					for (DeviceInfo ydi : nvr_ipc_map.get(deInfo.UID)) {
						ydi.isPhotoSelect = true;
					}
				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (DeviceInfo deInfo : MainCameraFragment.DeviceList) {
					deInfo.isPhotoAllSelected = false;
					for (DeviceInfo ydi : nvr_ipc_map.get(deInfo.UID)) {
						ydi.isPhotoSelect = false;
					}
				}
			}
			for (DeviceInfo di : MainCameraFragment.DeviceList) {
				List<DeviceInfo> iplist = new ArrayList<DeviceInfo>();
				for (DeviceInfo ip : nvr_ipc_map.get(di.UID)) {
					if (ip.isPhotoSelect) {
						iplist.add(ip);
					}
				}
				if (delMap.get(di.UID) != null) {
					delMap.get(di.UID).clear();
					delMap.get(di.UID).addAll(iplist);
				} else {
					delMap.put(di.UID, iplist);
				}
			}
			photoAdapter.notifyDataSetChanged();
			break;
		case R.id.scenario_ll:
			ToastUtils.show(getActivity(), getString(R.string.no_use), 0);
			break;
		case R.id.my_device:
			newContent = MainCameraFragment.getInstance();
			switchFragment(newContent, "MainCameraFragment");
			break;
		case R.id.help_ll:
			Intent intent = new Intent(getActivity(), IneyeGuideActitity.class);
			startActivity(intent);
			break;
		case R.id.my_haichlogo_point:
			if (mHaichLogDeviceFragment == null) {
				mHaichLogDeviceFragment = HaichLogDeviceFragment.getInstance();
			}
			switchFragment(mHaichLogDeviceFragment, "ShowDevice");

			break;
		case R.id.my_demonstration_point:
			// The target depends on UbiaApplication.versionNameSub. "13" opens the app store when
			// isChinaSetting() is true; "20", "30" and "31" open the guide activity; the other
			// listed values show ShowDeviceFragment; any other value does nothing. Fragments are
			// created once and reused on later clicks.
			if (UbiaApplication.versionNameSub.equals("14")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			} else if (UbiaApplication.versionNameSub.equals("12")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			} else if (UbiaApplication.versionNameSub.equals("13")) {
				if (UbiaApplication.isChinaSetting()) {
					if (appStoreFragment == null) {
						appStoreFragment = AppStoreFragment.getInstance();
					}
					switchFragment(appStoreFragment, "Appstore");

				} else {
					if (mShowDeviceFragment == null) {
						mShowDeviceFragment = ShowDeviceFragment.getInstance();
					}
					switchFragment(mShowDeviceFragment, "ShowDevice");
				}
			} else if (UbiaApplication.versionNameSub.equals("16")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			} else if (UbiaApplication.versionNameSub.equals("27")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			} else if (UbiaApplication.versionNameSub.equals("15")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			} else if (UbiaApplication.versionNameSub.equals("20")
					|| "30".equals(UbiaApplication.versionNameSub)
					|| "31".equals(UbiaApplication.versionNameSub)) {
				Intent intent1 = new Intent(getActivity(), IneyeGuideActitity.class);
				startActivity(intent1);
			} else if (UbiaApplication.versionNameSub.equals("23")
					|| UbiaApplication.versionNameSub.equals("29")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				switchFragment(mShowDeviceFragment, "ShowDevice");
			}
			break;
		case R.id.left_ll:
			if (getActivity() != null
					&& getActivity() instanceof MainActivity) {
				MainActivity fca = (MainActivity) getActivity();
				fca.toggle();
			}
			break;
		case R.id.right2_tv:
			// Leaving edit mode drops the pending selection. Entering it shows the delete bar only
			// when there is at least one device. Both paths end in resetData, so selections never
			// carry over between edit sessions.
			if (isEditing) {
				isEditing = false;
				del_bottom_layout2.setVisibility(View.GONE);
				bottom_menu_rel.setVisibility(View.VISIBLE);
				delMap.clear();
				rightText.setText(getResources().getString(R.string.select));
			} else {
				if (MainCameraFragment.DeviceList.size() != 0) {
					del_bottom_layout2.setVisibility(View.VISIBLE);
					bottom_menu_rel.setVisibility(View.GONE);

				} else {
					del_bottom_layout2.setVisibility(View.GONE);
					bottom_menu_rel.setVisibility(View.VISIBLE);
				}
				if (MainCameraFragment.DeviceList.size() != 0) {
					no_device_div.setVisibility(View.VISIBLE);
				} else {
					no_device_div.setVisibility(View.GONE);
				}
				isEditing = true;
				rightText.setText(getResources().getString(R.string.finish));
			}

			rightText.setTextColor(getResources().getColor(
					R.color.text_color_blue));
			resetData();
			photoAdapter.notifyDataSetChanged();
			break;
		case R.id.delete:
			deleteFile();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the activity intent's "deviceInfo" extra, which is null when absent. It also needs
		// an arguments bundle with "key", which PhotoManageFragment supplies.
		deviceInfo = (DeviceInfo) getActivity().getIntent()
				.getSerializableExtra("deviceInfo");
		ShowDeviceIndex = getArguments().getInt("key");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.grid, null);
		mRootView = (ViewGroup) v;
		mListView = (ListView) v.findViewById(R.id.lv_device_snapt);
		// setAllData runs before the device adapter is created, so nvr_ipc_map already has an
		// entry for each device in DeviceList.
		setAllData();
		lv_device_snapt_nvr_listView = (ListView) v
				.findViewById(R.id.lv_device_snapt_nvr);
		mListView.setAdapter(dataImageListAdapter);
		photoAdapter = new PhotoDeviceAdapter(getActivity(), handle);
		photoAdapter.setDevices(MainCameraFragment.DeviceList);
		lv_device_snapt_nvr_listView.setAdapter(photoAdapter);

		back = (ImageView) v.findViewById(R.id.back);

		title = (TextView) v.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.phone_albums));
		rightText = (TextView) v.findViewById(R.id.right2_tv);
		no_device_div = (ImageView) v.findViewById(R.id.no_device_div);
		rightText.setOnClickListener(this);
		photo_empty = (LinearLayout) v.findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) v.findViewById(R.id.layout_top2);
		rightText.setVisibility(View.VISIBLE);
		// These statics are shared by all instances, so creating this view also resets edit mode
		// and the pending selection for any other instance.
		isEditing = false;
		delDeviceList.clear();
		delMap.clear();
		rightText.setText(getResources().getString(R.string.edit));
		rightText.setOnClickListener(this);

		rightText.setTextColor(getResources().getColor(R.color.text_color_blue));
		back.setImageResource(R.drawable.selector_left_title);
		back.setVisibility(View.VISIBLE);
		v.findViewById(R.id.left_ll).setOnClickListener(this);

		del_bottom_layout = (RelativeLayout) v
				.findViewById(R.id.del_bottom_layout);
		select_imgs = (ImageView) v.findViewById(R.id.select_imgs);
		select_all_rel = (RelativeLayout) v.findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);
		btnDel = (Button) v.findViewById(R.id.delete);
		btnDel.setOnClickListener(this);

		bottom_menu_rel = (RelativeLayout) v.findViewById(R.id.bottom_menu);

		del_bottom_layout2 = (RelativeLayout) v
				.findViewById(R.id.del_bottom_layout2);

		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_demonstration_point = (LinearLayout) v
				.findViewById(R.id.my_demonstration_point);
		my_demonstration_point.setOnClickListener(this);
		my_device.setOnClickListener(this);
		help_ll = (LinearLayout) v.findViewById(R.id.help_ll);
		scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		// The tab bar contents vary by versionNameSub; values not matched here keep the layout's
		// defaults.
		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
			TextView tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			tv.setText(getString(R.string.appstore));
			iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
			tv.setVisibility(View.GONE);
			my_demonstration_point.setVisibility(View.GONE);
			scenario_ll.setVisibility(View.VISIBLE);
			help_ll.setVisibility(View.GONE);
		} else if (UbiaApplication.versionNameSub.equals("16")) {
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
		} else if (UbiaApplication.versionNameSub.equals("27")) {
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
		} else if (UbiaApplication.versionNameSub.equals("20")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub)) {
			ImageView iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
			TextView tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			tv.setText(getString(R.string.Help));
			iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
		}
		if (UbiaApplication.versionNameSub.equals("23")
				|| UbiaApplication.versionNameSub.equals("29")) {
			my_haichlogo_point = (LinearLayout) v
					.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView iv = (ImageView) v.findViewById(R.id.haichlog_tab_iv);
			TextView tv = (TextView) v.findViewById(R.id.haichlog_tab_tv);
			tv.setText(getString(R.string.haich_alarm_log));
			iv.setImageResource(R.drawable.home_tab_log);
			LinearLayout my_haichlogo_point = (LinearLayout) v
					.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setVisibility(View.VISIBLE);
		}
		if (MainCameraFragment.DeviceList.size() != 0) {
			no_device_div.setVisibility(View.VISIBLE);
		} else {
			no_device_div.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Null bitmaps are ignored. displayedImages is static and wrapped in a synchronized list, so
	 * all listener instances and loader threads share one record of shown URIs. A URI is appended
	 * on every completed load, duplicates included.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first load of a URI goes to FadeInBitmapDisplayer.animate(imageView, 500); later loads show a 320x180
				// video thumbnail instead.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer
							.animate(imageView, 500);
				} else {
					Bitmap bitmap = getVideoThumbnail(imageUri, 320, 180,
							Thumbnails.MINI_KIND);
					imageView.setImageBitmap(bitmap);
				}
				displayedImages.add(imageUri);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clears isPhotoAllSelected and every row's isPhotoSelect, unticks the select-all icon and
	 * redraws the device list. delMap itself is left as it is.
	 */
	public void resetData() {
		for (DeviceInfo deInfo : MainCameraFragment.DeviceList) {
			deInfo.isPhotoAllSelected = false;
			for (DeviceInfo ydi : nvr_ipc_map.get(deInfo.UID)) {
				ydi.isPhotoSelect = false;
			}
		}
		isSelectAll = false;
		select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds nvr_ipc_map for each device in DeviceList. An NVR host whose getNvrMaxChannelNs() is
	 * 4 yields four new rows with its UID, channels 0 to 3, and nicknames made of the channel
	 * label text plus the index. A plain camera yields a one-item list holding the camera itself.
	 * The entry for a UID is replaced on each call.
	 */
	public void setAllData() {
		for (DeviceInfo info : MainCameraFragment.DeviceList) {
			List<DeviceInfo> listDezhi = new ArrayList<DeviceInfo>();
			if (info.isNvrHost) {
				for (int i = 0; i < info.getNvrMaxChannelNs(); i++) {
					DeviceInfo di = new DeviceInfo();
					di.UID = (info.UID);
					di.nickName = (getString(R.string.setting_channel_tx)) + i;
					di.setiChannel(i);
					listDezhi.add(di);
				}
				nvr_ipc_map.put(info.UID, listDezhi);
			} else {
				listDezhi.add(info);
				nvr_ipc_map.put(info.UID, listDezhi);
			}
		}

	}
}
