/*
 * Builds the store home page: a rotating banner, a static header image fetched over HTTP, a
 * product list, and a bottom tab bar whose tabs switch the host activity's content. onCreateView
 * starts two background jobs. MyPictureTask decodes the bundled product bitmaps into the bitmap
 * arrays and then fills the list on the UI thread. LoadPicThread downloads the header image and
 * hands it to PicHandler through pic_hdl, which must already exist. The version sub-code from
 * UbiaApplication decides which tabs are shown and which drawables and labels they use.
 */
package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.image.loader.AppInitializer;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.AppStoreDeviceInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.ImageCycleView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.ScrollViewOfListView;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.showdevice.ShowDeviceImageAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppStoreFragment extends BaseFragment implements View.OnClickListener {
	private List<AppStoreDeviceInfo> appStoreDeviceInfoList;
	private AppStoreDeviceAdapter mAdapter;
	ShowDeviceImageAdapter adapter;
	private ScrollViewOfListView listView;
	private String[] appStore_Deivce;
	private String[] appStore_Deivce_Detail;
	private int[] imageIds;// 封面
	private int[] imagedetailIds;
	/**
	 * Filled by MyPictureTask.doInBackground, indexed in step with imageIds, and read by
	 * onPostExecute at the same index as each name string.
	 */
	private Bitmap[] bitmap = new Bitmap[9];
	private Bitmap[] bitmapdetail = new Bitmap[9];

	private ImageView back;
	private TextView title;
	private LinearLayout my_device;
	private LinearLayout my_album;
	private MainCameraFragment newContent;
	private PhotoManageFragment newphotofragment;
	private LinearLayout help_ll, scenario_ll;
	/**
	 * Holds the single shared instance handed out by getInstance.
	 */
	public static AppStoreFragment appStoreFragment;
	private LinearLayout my_haichlogo_point/* 报警log点击项 */;
	private LinearLayout my_demonstration_point/* 主页的demo点击项 */;
	HaichLogDeviceFragment mHaichLogDeviceFragment;

	private MyProgressBar mProgressBar;
	private ImageCycleView mImageCycleView;

	private ImageView banner_iv;

	private Handler pic_hdl;

	/**
	 * Creates the fragment lazily on first call; every later call returns the same object, so its
	 * fields outlive a recreated view.
	 */
	public static AppStoreFragment getInstance() {
		if (appStoreFragment == null) {
			appStoreFragment = new AppStoreFragment();
		}

		return appStoreFragment;
	}

	/**
	 * Besides setting the header, this starts the thread that fetches the header image, so pic_hdl
	 * has to be assigned before this is called.
	 */
	private void initView(View parent) {
		back = (ImageView) parent.findViewById(R.id.back);
		title = (TextView) parent.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.appstore));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.GONE);
		LoadPicThread loadPicThread = new LoadPicThread();
		loadPicThread.start();

	}

	/**
	 * Each ImageInfo pairs a URL built from the file_server string resource with two plain labels.
	 * loadData then asks the callback for one ImageView per entry.
	 */
	private void initbanner(View parent) {
		mImageCycleView = (ImageCycleView) parent
				.findViewById(R.id.icv_topView);
		mImageCycleView.setAutoCycle(true);
		mImageCycleView.setCycleDelayed(4000);
		List<ImageCycleView.ImageInfo> list = new ArrayList<ImageCycleView.ImageInfo>();
		final AppInitializer bitmapUtils = new AppInitializer(getActivity());
		bitmapUtils.initialize();
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())
				&& UbiaApplication.getInstance().isChinaSetting()) {

			list.add(new ImageCycleView.ImageInfo(
					getString(R.string.file_server) + "android/00/13/01/appImage/android/home_mall_banner01.png",
					"11", "eeee"));
			list.add(new ImageCycleView.ImageInfo(
					getString(R.string.file_server) + "android/00/13/01/appImage/android/home_mall_banner02.png",
					"222", "rrrr"));
		} else {
			list.add(new ImageCycleView.ImageInfo(
					getString(R.string.file_server) + "android/00/13/01/appImage/android/home_mall_banner01.png",
					"11", "eeee"));
			list.add(new ImageCycleView.ImageInfo(
					getString(R.string.file_server) + "android/00/13/01/appImage/android/home_mall_banner02.png",
					"222", "rrrr"));
		}
		mImageCycleView.loadData(list,
				new ImageCycleView.LoadImageCallBack() {

					// Returns an empty ImageView straight away and leaves fetching and drawing the
					// URL's image to AppInitializer.display.
					@Override
					public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
						ImageView imageView = new ImageView(getActivity());
						bitmapUtils.display(imageView, imageInfo.image.toString());
						return imageView;
					}

				});

	}

	/**
	 * Blocks while connecting and reading, so it is only called from LoadPicThread, off the UI
	 * thread. It returns null if the URL, connection or read throws, and also when BitmapFactory
	 * cannot decode the stream.
	 */
	public Bitmap getUrlImage(String url) {
		Bitmap img = null;
		try {
			URL picUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) picUrl
					.openConnection();
			// Connect timeout is 6000 ms; no read timeout is set, so a stalled transfer can keep
			// the thread waiting.
			conn.setConnectTimeout(6000);// 设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不缓存
			conn.connect();
			InputStream is = conn.getInputStream();// 获得图片的数据流
			img = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	@Override
	public void onClick(View v) {

		// The demonstration tab is also routed here but has no case, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.scenario_ll:
			ToastUtils.show(getActivity(), getString(R.string.no_use),
					Toast.LENGTH_SHORT);
			break;
		case R.id.help_ll:
			startActivity(new Intent(getActivity(), IneyeGuideActitity.class));
			break;
		case R.id.my_device:
			newContent = MainCameraFragment.getInstance();
			switchFragment(newContent, "MainCameraFragment");

			break;
		case R.id.my_album:
			// A new album fragment is made on every tap, and "key" -1 is passed to it as its
			// argument. The device tab instead reuses MainCameraFragment's shared instance, and
			// the alarm-log fragment is kept after its first creation.
			newphotofragment = new PhotoManageFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("key", -1);
			newphotofragment.setArguments(bundle); // data是自己要传送的数据
			switchFragment(newphotofragment, "photo");

			break;
		case R.id.my_haichlogo_point:// 报警log
			if (mHaichLogDeviceFragment == null) {
				mHaichLogDeviceFragment = HaichLogDeviceFragment.getInstance();
			}
			switchFragment(mHaichLogDeviceFragment, "ShowDevice");

			break;
		default:
			break;
		}
	}

	AppInitializer bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Applies the app's chosen language before inflating, so the string arrays and labels
		// below resolve in that language.
		UbiaApplication.getInstance().changeAppLanguage(getActivity());
		View view = View.inflate(getActivity(), R.layout.fragment_appstore,
				null);
		appStoreDeviceInfoList = new ArrayList<AppStoreDeviceInfo>();
		// Item names and details are paired by index with each other and with the two drawable
		// arrays. Row i uses appStore_Deivce[i], appStore_Deivce_Detail[i], bitmap[i] and
		// bitmapdetail[i].
		appStore_Deivce = getActivity().getResources().getStringArray(
				R.array.app_store_device);// 设备名称
		appStore_Deivce_Detail = getActivity().getResources().getStringArray(
				R.array.app_store_device_detail);// 设备名称细节

		imageIds = new int[] { R.drawable.home_mall_product_picture_k1,
				R.drawable.home_mall_product_picture_k2,
				R.drawable.home_mall_product_picture_k3,
				R.drawable.home_mall_product_picture_k4,
				R.drawable.home_mall_product_picture_k5,
				R.drawable.home_mall_product_picture_k6,
				R.drawable.home_mall_product_picture_k789,
				R.drawable.home_mall_product_picture_k10, }; // 设备图标
		imagedetailIds = new int[] { R.drawable.home_mail_bg_01,
				R.drawable.home_mail_bg_02, R.drawable.home_mail_bg_03,
				R.drawable.home_mail_bg_04, R.drawable.home_mail_bg_05,
				R.drawable.home_mail_bg_06, R.drawable.home_mail_bg_07,
				R.drawable.home_mail_bg_08, }; // 设备细节图标

		listView = (ScrollViewOfListView) view.findViewById(R.id.appstore_list);
		banner_iv = (ImageView) view.findViewById(R.id.banner_iv);

		// The progress bar stays visible until MyPictureTask.onPostExecute hides it, after the
		// list is filled.
		mProgressBar = new MyProgressBar(getActivity());
		mProgressBar.show();
		// Runs on the thread pool executor rather than AsyncTask's default serial executor, so
		// other queued tasks cannot delay it.
		new MyPictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// the handler must exist before the picture thread can post to it
		this.pic_hdl = new PicHandler();
		initView(view);
		my_device = (LinearLayout) view.findViewById(R.id.my_device);
		my_album = (LinearLayout) view.findViewById(R.id.my_album);
		help_ll = (LinearLayout) view.findViewById(R.id.help_ll);
		scenario_ll = (LinearLayout) view.findViewById(R.id.scenario_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		// Version "13" shows the scenario tab and hides the help and album tabs.
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
			scenario_ll.setVisibility(View.VISIBLE);
			help_ll.setVisibility(View.GONE);
			my_album.setVisibility(View.GONE);
		}
		my_demonstration_point = (LinearLayout) view
				.findViewById(R.id.my_demonstration_point);
		my_demonstration_point.setOnClickListener(this);
		// Marks the tab that belongs to this page as the selected one.
		my_device.setSelected(false);
		my_album.setSelected(false);
		my_demonstration_point.setSelected(true);

		my_device.setOnClickListener(this);
		my_album.setOnClickListener(this);

		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.demo_tab_iv);
			TextView textView = (TextView) view.findViewById(R.id.demo_tab_tv);
			textView.setText(getString(R.string.appstore));
			imageView
					.setImageResource(R.drawable.selector_my_demonstration_point_keeper);

		}
		// Only versions "23" and "29" show and wire up the alarm-log tab; in any other version it
		// keeps its layout default and has no listener.
		if (UbiaApplication.versionNameSub.equals("23")
				|| UbiaApplication.versionNameSub.equals("29")) {
			my_haichlogo_point = (LinearLayout) view
					.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_tab_iv = (ImageView) view
					.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tab_tv = (TextView) view
					.findViewById(R.id.haichlog_tab_tv);
			haichlog_tab_tv.setText(getString(R.string.haich_alarm_log));
			haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
			LinearLayout my_haichlogo_point = (LinearLayout) view
					.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setVisibility(View.VISIBLE);
		}

		initbanner(view);

		return view;
	}

	/**
	 * Binds AppStoreDeviceInfo entries to list rows; the list it holds is the same list that
	 * onPostExecute fills.
	 */
	private class AppStoreDeviceAdapter extends BaseAdapter {
		private Context context;
		private List<AppStoreDeviceInfo> appStoreDeviceInfoList;

		public AppStoreDeviceAdapter(Context context,
				List<AppStoreDeviceInfo> appStoreDeviceInfoList) {
			this.context = context;
			this.appStoreDeviceInfoList = appStoreDeviceInfoList;
		}

		@Override
		public int getCount() {
			return appStoreDeviceInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return appStoreDeviceInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; the ViewHolder kept in
			// the tag spares repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_appstore_device_list, null);
				holder.tv_device_name = (TextView) convertView
						.findViewById(R.id.tv_device_name);
				holder.tv_device_tetail = (TextView) convertView
						.findViewById(R.id.tv_device_tetail);
				holder.tv_device_spec = (TextView) convertView

				.findViewById(R.id.tv_device_spec);
				holder.imgviewdetail = (ImageView) convertView
						.findViewById(R.id.detail_snapshot_iv);
				holder.imgview = (ImageView) convertView
						.findViewById(R.id.imgview);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppStoreDeviceInfo mAppStoreDeviceInfo = appStoreDeviceInfoList
					.get(position);
			// Each position chooses its own spec badge text and colour. Positions 0, 6 and 7 hide
			// the badge; for example, position 1 shows " 2.8mm " on the red background.
			switch (position) {
			case 0:
				holder.tv_device_spec.setVisibility(View.GONE);

				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundbluecorner);
				break;
			case 1:
				holder.tv_device_spec.setText(" 2.8mm ");
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundredcorner);
				break;
			case 2:
				holder.tv_device_spec.setText(" 2.1mm ");
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundredcorner);
				break;
			case 3:
				holder.tv_device_spec.setText(" 1080P ");
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundgreencorner);
				break;
			case 4:
				holder.tv_device_spec.setText(" 1080P ");
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundgreencorner);
				break;
			case 5:
				holder.tv_device_spec.setText(" HI FI ");
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundbluecorner);
				break;
			case 6:
				holder.tv_device_spec.setVisibility(View.GONE);

				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundgreencorner);
				break;
			case 7:
				holder.tv_device_spec.setVisibility(View.GONE);
				holder.tv_device_spec
						.setBackgroundResource(R.drawable.backgroundgreencorner);
				break;

			default:
				break;

			}

			holder.imgviewdetail.setImageBitmap(mAppStoreDeviceInfo
					.getDeviceDetailSnapshort());
			holder.tv_device_name.setText(mAppStoreDeviceInfo.getDeviceName());
			holder.tv_device_tetail.setText(mAppStoreDeviceInfo
					.getDevicedetail());
			holder.imgview
					.setImageBitmap(mAppStoreDeviceInfo.getDeviceSnapshort());
			return convertView;
		}

		class ViewHolder {
			TextView tv_device_name;
			TextView tv_device_tetail;
			TextView tv_device_spec;
			ImageView imgview;
			ImageView imgviewdetail;
		}
	}

	/**
	 * 异步任务：加载设备图片，完成后填充列表
	 */
	@SuppressLint("NewApi")
	class MyPictureTask extends AsyncTask<Object, Void, Void> {
		/**
		 * Resources are fetched when the task is constructed on the UI thread in onCreateView,
		 * while the fragment is attached, and not later on the background thread.
		 */
		private final Resources res = getResources();

		@Override
		protected Void doInBackground(Object... params) {
			// 封面
			for (int j = 0; j < imageIds.length; j++) {
				int imageId = imageIds[j];
				Bitmap bitmap1 = BitmapFactory.decodeResource(res, imageId);
				bitmap[j] = bitmap1;

			}
			// 细节
			for (int j = 0; j < imagedetailIds.length; j++) {
				int imageId = imagedetailIds[j];
				Bitmap bitmap2 = BitmapFactory.decodeResource(res, imageId);
				bitmapdetail[j] = bitmap2;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressBar.hide();
			for (int i = 0; i < appStore_Deivce.length; i++) {
				AppStoreDeviceInfo mAppStoreDeviceInfo = new AppStoreDeviceInfo();
				// Prefixing with "" turns each array element into a String for the setter.
				mAppStoreDeviceInfo.setDeviceName("" + appStore_Deivce[i]); // 设备名称
				mAppStoreDeviceInfo.setDevicedetail("" + appStore_Deivce_Detail[i]); // 设备细节
				mAppStoreDeviceInfo.setDeviceSnapshort(bitmap[i]); // 设备快照
				mAppStoreDeviceInfo.setDeviceDetailSnapshort(bitmapdetail[i]); // 设备细节快照
				appStoreDeviceInfoList.add(mAppStoreDeviceInfo);
				LogHelper.d("", "    appStore_Deivce:"
						+ appStore_Deivce[i]
						+ "        appStore_Deivce_Detail:"
						+ appStore_Deivce_Detail[i]);

			}

			mAdapter = new AppStoreDeviceAdapter(getActivity(),
					appStoreDeviceInfoList);

			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Every row tap shows the same short toast; no detail screen is opened.
					ToastUtils.showShort(getActivity(), "暂未开放，敬请期待");

				}

			});

		}

	}

	/**
	 * 切换菜单栏
	 * 
	 * @param fragment
	 */
	private void switchFragment(Fragment fragment, String tag) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof MainActivity) {
			MainActivity fca = (MainActivity) getActivity();
			fca.switchContent(fragment, tag);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only asks the VM to collect garbage; the VM may ignore the request.
		System.gc();
	}

	class LoadPicThread extends Thread {
		@Override
		public void run() {
			// Downloads the header image off the UI thread; bm is null if the download fails.
			Bitmap bm = getUrlImage(getString(R.string.file_server) + "android/00/13/01/appImage/android/home_mail_bg.png");
			Message msg = pic_hdl.obtainMessage();
			msg.what = 0;
			msg.obj = bm;
			// Hands the result to the UI thread through pic_hdl, because views cannot be touched
			// from this thread.
			pic_hdl.sendMessage(msg);
		}

	}

	/**
	 * Created with the no-argument constructor inside onCreateView, so it is bound to the main
	 * thread's looper and handleMessage runs where views may be changed.
	 */
	class PicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bm = (Bitmap) msg.obj;
			// A null bitmap from a failed download clears banner_iv. FIT_XY stretches the image to
			// fill the view without keeping its aspect ratio.
			banner_iv.setImageBitmap(bm);
			banner_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
