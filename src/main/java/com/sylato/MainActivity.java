/*
 * Hosts the main screen after login in a sliding-menu activity: a MenuFragment sits behind, and
 * content fragments are swapped in front by hiding the current one and then adding or showing the
 * next. onCreate sets up the image loader, then builds the menu, the first content fragment, three
 * broadcast receivers and some settings read from preferences. Worker threads fetch remote JSON
 * text for launch-image versions and app updates, and report back through a Handler on the main
 * thread. Back-key handling, logout and quit share currentFragment, the menu's selected id and
 * static state in MainCameraFragment; quit frees the channel managers and calls MyCamera.uninit
 * before killing the process.
 */
package com.sylato;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sylato.base.AntsImageDownloader;
import com.sylato.bean.NetworkTraffic;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MenuFragment;
import com.sylato.http.HttpClient;
import com.sylato.manager.NetworkTraffic_Manager;
import com.sylato.manager.UserManager;
import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.ActivityHelper;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ShowDialogCallback;
import com.velbevo.DataTrafficMaxTipActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import object.h264.native264.H264DateCallBackService;
import object.p2pipcam.system.SystemState;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity
{
	private final static String TAG =  MainActivity.class.getSimpleName();
	/**
	 * Both are taken from the first entry of the running process list in startShowFrament;
	 * onResume passes uid to TrafficStats to read this uid's byte counters.
	 */
	private ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo;
	private int uid;
	
	/**
	 * Time in milliseconds of the back press that last showed the exit warning; a second press
	 * within 2000 ms of it exits.
	 */
	private long mBackPressTime;
	/**
	 * Kept from onCreate so that startShowFrament can tell a fresh start, which creates a new
	 * MenuFragment, from a restore, which looks up the existing one by container id.
	 */
	private Bundle mSavedInstanceState;
	private MenuFragment mFrag;
	private Fragment mContent;
	
    private ActivityHelper mHelper;
    private MyBroadcastReceiver receiver;
    
    public static final int SHOW_MAIN_FRAGMENT = 3333;
    
    /**
     * readAppUpdateInfo fills these on a worker thread. The main thread reads them only after the
     * handler receives message 4, in showUpdateInfoDialo and startDownloadApp.
     */
    private int versionCode;
    private String versionName;
    private String versionIntroduce;
	/**
	 * startShowFrament hands this to MainCameraFragment. goToEvent shows the shared
	 * EventDeviceFragment for the given uid with the same hide/add/show steps as switchContent. It
	 * commits with state loss allowed, so it does not throw if called after the activity state was
	 * saved.
	 */
	public MainCameraFragment.DialogCallBack callBack = new MainCameraFragment.DialogCallBack() {
		@Override
		public void goToEvent(String uid) {
			EventDeviceFragment ef = EventDeviceFragment.getInstance();
			ef.setUID(uid);
			ef.setIsShowOne(false);
			
			// If the event fragment is already in front, only its uid and show-one flag change and
			// no transaction runs.
			if (currentFragment != ef) {
				FragmentTransaction transatction;
				transatction = getSupportFragmentManager().beginTransaction();
				if (currentFragment == null) {
					transatction.add(R.id.content_frame, ef).commitAllowingStateLoss();
				} else {
					if (!ef.isAdded()) {
						transatction.hide(currentFragment)
								.add(R.id.content_frame, ef)
								.commitAllowingStateLoss();
					} else {
						transatction.hide(currentFragment).show(ef)
								.commitAllowingStateLoss();
					}
				}
				// Menu id 7 is nonzero, so the next back press in onKeyDown returns to the camera
				// list instead of warning about exit.
				mFrag.setmSelectedMenuId(7);
				currentFragment = ef;
			}
		}
	};
	/**
	 *  刷新设备接收广播消息
	 *  
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				// Relies on the static MainCameraFragment.mainCameraFragment instance to refresh
				// its list adapter.
				if (intent.getAction().equals("action.refreshFriend")){
				Log.i("MainActivity" , "BroadcastReceiver 重新加载");
				MainCameraFragment.mainCameraFragment.setAdapternotifyDataSetChanged();
			}
		}
	};
	/**
	 *  退出登录接收广播消息
	 *  
	 */
	
	private BroadcastReceiver doLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				// Logs out at once with no confirmation, unlike doLogout, which asks first.
				if (intent.getAction().equals("action.doLogout")){
					Log.i("MainActivity" , "BroadcastReceiver 退出登录");
					logoutback();
				
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UbiaApplication.getInstance().changeAppLanguage(this);

		setBehindContentView(R.layout.menu_frame);
		getSlidingMenu().setTouchModeAbove(2);
		// A non-null bundle means the system is recreating the activity. It is only logged here;
		// startShowFrament reuses the restored menu fragment.
		if (savedInstanceState != null) {
			LogHelper.e("","===============savedInstanceState ........程序被系统回收,需要重新登录!");
		}
		mSavedInstanceState = savedInstanceState;
		initImageLoader(getApplicationContext());
		startShowFrament();

	}

	
	
	/**
	 * Chooses the logo, and for one case the background, from the sub-version string. It reads
	 * logo_img and start_page_bg_img, which only showSplashPage assigns. Any exception, including
	 * from views that were never found, is printed and ignored.
	 */
	private void changeCompanyImg()
	{
		try
		{
			String versionName=UbiaApplication.getInstance().getVersionNameSub();
			if("12".equals(versionName))//findcam
			{			
				logo_img.setImageResource(R.drawable.home_loading_logo_02);
			}
			else if("13".equals(versionName))//keeperlive version
			{
				// Under the China setting, a remote background image is loaded with a local
				// drawable passed alongside it, and a different logo is used.
				if(UbiaApplication.getInstance().isChinaSetting())
				{
					String imgUrl="http://203.0.113.10/android/00/13/01/keeperliveImage/android/start_page_bg.png";
					ImageLoaderHelper.getInstance().displayImage(imgUrl, start_page_bg_img, R.drawable.star_page_bg_keeper);
					logo_img.setImageResource(R.drawable.home_loading_logo_keeper_ch);
				}
				else
				{
					logo_img.setImageResource(R.drawable.home_loading_logo_03);
					start_page_bg_img.setImageResource(R.drawable.star_page_bg_keeper);
				}
			}
			else if("14".equals(versionName))
			{
				logo_img.setImageResource(R.drawable.home_loading_logo_01);
			}
			else if("13".equals(versionName))
			{
				logo_img.setImageResource(R.drawable.icon144_fincam_original);
			}
		}
		catch(Exception e)
		{
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the download on its own thread because Android does not allow network I/O on the main
	 * thread.
	 */
	private void checkLaunchAndProductImgVersion()
	{
		new  DownloadLaunchAndProductInfoThread().start();
	}
	
	/**
	 * Reads the whole response as GB2312 text and joins the lines without separators, which still
	 * leaves valid JSON. Any network or parse failure is only printed, so the stored version and
	 * the image caches stay as they are.
	 */
	class DownloadLaunchAndProductInfoThread extends Thread
	{

		@Override
		public void run() {
			super.run();
		
			try {
				URL url=new URL(UbiaApplication.LAUNCH_AND_PRODUCT_INFO_TXT_URL);
				HttpURLConnection connection=(HttpURLConnection) url.openConnection();
				InputStream is=connection.getInputStream();
				
				BufferedReader  br=new BufferedReader(new InputStreamReader(is,"gb2312"));
				StringBuffer sBuffer=new StringBuffer();
				String str="";
				  while((str=br.readLine())!=null)
				  {
					  sBuffer.append(str);
				  }
				  readVersionInfo(sBuffer.toString());
			} catch (Exception e) {
				
				e.printStackTrace();
			}

		}
		
	}
	
	/**
	 * Expects an object whose VersionLaunch value is a string that itself holds a JSON array of
	 * {name, version} entries. A missing key throws and ends the method. Example: the stored
	 * number is 3 and the matching entry has version 4, so both image caches are cleared and 4 is
	 * stored; the next run sees 4 and clears nothing.
	 */
	private void readVersionInfo(String info)
	{
		try 
		{
			JSONObject obj = new JSONObject(info);
			String launchVersion=obj.getString("VersionLaunch");
			obj.getString("VersionProduct");
			JSONArray launchArray=new JSONArray(launchVersion);
			int launchNumber=0;
			
			// Defaults to 0, so on first run any entry with a positive version clears the caches.
			launchNumber=PreferenceUtil.getInstance().getInt("LAUNCH_VERSION_NUMBER", 0);
			String versionNumberStr=UbiaApplication.getInstance().getVersionNameSub();
			// An unlisted sub-version keeps a single space as its name and so matches no ordinary
			// entry. The match below is exact and case-sensitive.
			String productName=" ";
			if("12".equals(versionNumberStr))//findcam
			{	
				productName="Findcam";
			}
			else if("13".equals(versionNumberStr))//keeperlive version
			{
				if(UbiaApplication.getInstance().isChinaSetting())
				{
					productName="Keeperlive";
				}
				else
				{
					productName="Velbevo";
				}
			}
			else if("15".equals(versionNumberStr))//YES_Original version
			{
				productName="Yes-Original pro";
			}
			else if("16".equals(versionNumberStr))
			{
				productName="BRASALIX";
			}
			else if("20".equals(versionNumberStr))
			{
				productName="INEYE";
			}
			else if("23".equals(versionNumberStr))
			{
				productName="HAICH";
			}
			else if("29".equals(versionNumberStr))
			{
				productName="PA2005";
			}
			for(int i=0;i<launchArray.length();i++)
			{
				JSONObject object=(JSONObject) launchArray.get(i);
				String  name=object.getString("name");
				int versionNum=object.getInt("version");
				
				if(name.equals(productName))
				{
					// Clearing both caches forces launch images to be downloaded again. The loop
					// stops at the first matching entry whose version is newer; matching entries
					// that are not newer are skipped.
					if(versionNum>launchNumber)
					{
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiskCache();
							PreferenceUtil.getInstance().putInt("LAUNCH_VERSION_NUMBER", versionNum);
							break;
					}
				}
			}
			
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Needs mHelper to be set already. Only onSuccess is handled, so a failed renewal leaves the
	 * stored token, secret and time unchanged. On success it saves the new pair and the current
	 * time in milliseconds as a string.
	 */
	private void renewToken()
	{
		String token=mHelper.getConfig("TOKEN");
		String tokenSecret=mHelper.getConfig("TOKEN_SECRET");
		String userName=mHelper.getConfig("USER_NAME");
		new HttpClient(token, tokenSecret).renewToken(userName, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				Log.d("response", "token renewed");
				String newToken=response.optString("Token");
				String newTokenSecret=response.optString("Token_secret");
				mHelper.saveConfig("TOKEN", newToken);
				mHelper.saveConfig("TOKEN_SECRET", newTokenSecret);
				mHelper.saveConfig("TOKEN_TIME", ""+System.currentTimeMillis());
			}
		});
	}
	
	//startMainActivity
	private void startShowFrament()
	{
		// Builds the main screen. It may run from onCreate and again from goHomePage after the
		// splash.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//进程相关的API
		ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = actManager
				.getRunningAppProcesses();
		mRunningAppProcessInfo = appList.get(0);
		uid = mRunningAppProcessInfo.uid;
		// On a fresh start a new menu fragment is committed; on a restore the system has already
		// re-added it to R.id.menu_frame.
		if (mSavedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new MenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		
		// 设置之后是侧滑菜单隐藏，或者显示的效果，参数：0~2
		getSupportActionBar().hide();
		SlidingMenu sm = getSlidingMenu();
		sm.setTouchModeAbove(2);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setOffsetFadeDegree(0.35f);
		// Creates R.id.content_frame, the container that every later content transaction targets.
		setContentView(R.layout.content_frame);
		Log.i("IOTCamera", "onCreate 登陆成功！！！！");

		// These statics are reset on every entry, and again in onResume, so the camera fragment
		// treats its list as not yet loaded.
		MenuFragment.tag = "private";
		MainCameraFragment.mCameraLoaded = false;
		//创建RootFragment
		if (getIntent().getBooleanExtra("isToEvent", false)) {
			EventDeviceFragment.getInstance().setUID(getIntent().getStringExtra("dev_uid"));
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,
							EventDeviceFragment.getInstance()).commit();
			currentFragment = EventDeviceFragment.getInstance();
		} else {
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,
							MainCameraFragment.getInstance()).commit();
			MainCameraFragment.getInstance().setCallBack(callBack);
			currentFragment = MainCameraFragment.getInstance();
		}
		mHelper = new ActivityHelper(this);
		// 自定义广播：刷新设备
		IntentFilter refreshIntentFilter = new IntentFilter();
		refreshIntentFilter.addAction("action.refreshFriend");
		this.registerReceiver(mRefreshBroadcastReceiver, refreshIntentFilter);
		//退出登录消息
		IntentFilter refreshIntentFilter2 = new IntentFilter();
		refreshIntentFilter2.addAction("action.doLogout");
		this.registerReceiver(doLogoutReceiver, refreshIntentFilter2);
		// 接收语言变更通知刷新页面
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();  
	    filter.addAction("android.intent.action.languageChange");
	    registerReceiver(receiver, filter);  
	    
	    // isFirstCheckUpdate is a static flag cleared here, so the automatic check runs at most
	    // once per process even if the activity is created again.
	    boolean autoCheckUpdate=PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
	    if((autoCheckUpdate)&&UbiaApplication.isFirstCheckUpdate)
	    {
	     UbiaApplication.isFirstCheckUpdate=false;
	     autoCheckUpdate();
	    }
	    checkLaunchAndProductImgVersion();
	    
	    //查看用户是否设置过 免打扰||推送静音||震动 状态  没有则默认未设置，有则显示原来设置的状态
	    boolean noDisturbStatus=PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
	    boolean pushMuteStatus=PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED", false);
	    boolean vibrateStatus=PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED",false);
	    boolean thumbnailStatus=PreferenceUtil.getInstance().getBoolean("IS_THUMBNAIL_CHECKED",false);
	    boolean autoCheckUpdateStatus=PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE",false);
	    boolean isRunInBackground=PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false);
	    UbiaApplication.ISSHOW_P2PMODE=PreferenceUtil.getInstance().getBoolean("ISSHOW_P2PMODE", false);
	    PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", noDisturbStatus);
	    PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", pushMuteStatus);
	    PreferenceUtil.getInstance().putBoolean("IS_VIBRATE_CHECKED", vibrateStatus);
	    PreferenceUtil.getInstance().putBoolean("IS_THUMBNAIL_CHECKED", thumbnailStatus);
	    PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", autoCheckUpdateStatus);
	    PreferenceUtil.getInstance().putBoolean("IS_RUNINBACKGROUND",isRunInBackground);
	    //设置默认最大限制流量
	    NetworkTraffic.setMaxSize(PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 20));
	    NetworkTraffic.isMonitoring=PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING");
	}

	 public MenuFragment getmFrag()  
    {  
            return mFrag;  
    }

	// 广播 action : locale change 接收处理
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}

			});
		}
	}

	/**
	 * Sizes the memory cache at one eighth of the app's memory class in bytes. Example: memory
	 * class 64 gives 64/8 = 8, so 8 * 1024 * 1024 = 8388608 bytes. Integer division rounds down,
	 * so a class of 20 gives 2 MB. Below Eclair a fixed 3 MB is used.
	 */
	public static void initImageLoader(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 3 * 1024 * 1024;
		}

		// Threads run at priority 5 - 2 = 3. LIFO loads the most recently requested images first.
		// The disk cache has no size limit, stores files under MD5 names in the given directory,
		// and all downloads go through AntsImageDownloader.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY    - 2)
				.memoryCacheSize(memoryCacheSize)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new AntsImageDownloader(context))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(new File(UbiaApplication.UPDATE_KEEPER_SAVE_URL))).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * This lifecycle override and the three after it only log and defer to the superclass.
	 */
	public void onPause() {
		super.onPause();
		LogHelper.e("","=============onPause=================");
	}

	public void recreate() {
		super.recreate();
		LogHelper.d("生命周期=======>>>");
	}


	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogHelper.e("","=============onSaveInstanceState=================");
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogHelper.e("","=============onRestoreInstanceState=================");
	}

	/**
	 * The fragment now visible in R.id.content_frame. Others stay added but hidden, so their views
	 * and state survive switching.
	 */
	private Fragment currentFragment = null;

	/**
	 * The tag "doLogout" asks for logout confirmation, and a null fragment with "toLeft" toggles
	 * the menu. In every other case fragment must be non-null. Example: the camera list is current
	 * and an unadded fragment is chosen, so the camera list is hidden and the new one added;
	 * choosing the camera list again hides that one and shows the camera list.
	 */
	public void switchContent(Fragment fragment, String tag)
	{
		if("doLogout".equals(tag)){
			doLogout();
			return;
		}
		
		if (fragment ==  null && "toLeft".equals(tag)){
			getSlidingMenu().toggle();
			return;
		}
		Log.i("IOTCamera", "switchContent>>>>>>>>>>>>>");
		mContent = fragment;
		FragmentTransaction transatction;
		transatction = this.getSupportFragmentManager().beginTransaction();
		if (currentFragment != fragment) {
			if (currentFragment == null) {
				transatction.add(R.id.content_frame, fragment).commit();
			} else {
				if (!fragment.isAdded()) {
					transatction.hide(currentFragment)
							.add(R.id.content_frame, fragment).commit();
				} else {
					transatction.hide(currentFragment).show(fragment).commit();
				}
			}
			currentFragment = fragment;

		} else if (fragment.equals(MainCameraFragment.getInstance())) {
			transatction.replace(R.id.content_frame, fragment).commit();
		}
		// The content is always brought back in front of the menu after a switch.
		getSlidingMenu().showContent();
	}
	
	
	/**
	 * Created with the main thread's looper, so handleMessage runs on the UI thread. 2 means no
	 * newer version, 3 means readAppUpdateInfo failed, and 4 means a newer version exists and
	 * shows the dialog.
	 */
	Handler mUpdateHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
				case 2:
					
					break;
				case 3:
					Toast.makeText(MainActivity.this, getString(R.string.abnormal_data), Toast.LENGTH_SHORT).show();
					break;
				case 4:
					showUpdateInfoDialo();
					break;
			}
		}
	};
	
	
	/**
	 * Picks the update text URL by region and reads it as GB2312. Network errors are only printed,
	 * and no handler message is sent for them.
	 */
	class DownloadUpdateFileThread extends Thread
	{

		@Override
		public void run() {
		
			super.run();
			try 
			{
				String txtUrl="";
				if(UbiaApplication.getInstance().isChinaSetting())
				{
					txtUrl=UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL;
				}
				else
				{
					txtUrl=UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT;
				}
				
				URL url=new URL(txtUrl);
				HttpURLConnection connection= (HttpURLConnection) url.openConnection();
				InputStream is=connection.getInputStream();
				
				BufferedReader  br=new BufferedReader(new InputStreamReader(is,"gb2312"));
				StringBuffer sBuffer=new StringBuffer();
				String str="";
				  while((str=br.readLine())!=null)
				  {
					  sBuffer.append(str);
				  }
				readAppUpdateInfo(sBuffer.toString());
				  
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		
		}
	}
	
	/**
	 * Runs on the worker thread. It stores the remote fields and then compares versionCode with
	 * the installed one. Example: remote 25 against installed 24 sends 4; equal or lower sends 2.
	 * A missing key or a failed package lookup sends 3.
	 */
	private void readAppUpdateInfo(String updateStr)
	{
			try 
			{
				JSONObject object=new JSONObject(updateStr);
				
				versionName=object.getString("versionName");
				versionIntroduce=object.getString("versionIntroduce");
				versionCode=object.getInt("versionCode");
				
				PackageManager pm = getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				
				if(versionCode>packageInfo.versionCode)
				{
					mUpdateHandler.sendEmptyMessage(4);
				}
				else
				{
					mUpdateHandler.sendEmptyMessage(2);
				}
				
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				mUpdateHandler.sendEmptyMessage(3);
			}
	}
	
	/**
	 * The introduction goes through Html.fromHtml, so it may contain markup. The dialog ignores
	 * outside touches. OK builds base URL + file prefix + versionName + ".apk"; for example,
	 * versionName "2.1" ends the URL with the prefix followed by "2.1.apk".
	 */
	private void showUpdateInfoDialo()
	{
		//更新信息  info
		final AlertDialog mAlertDialog=new AlertDialog.Builder(this).create();
		View view=mAlertDialog.getLayoutInflater().inflate(R.layout.item_update_info, null);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setView(view);
		TextView describeTv=(TextView) view.findViewById(R.id.update_describe_tv);
		TextView versionNameTv=(TextView) view.findViewById(R.id.update_version_name_tv);
		TextView cancelTv=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView okTv=(TextView) view.findViewById(R.id.name_change_ok);
		
		versionNameTv.setText(versionName);
		describeTv.setText(Html.fromHtml(versionIntroduce));
		
		okTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String urlPath="";
				if(UbiaApplication.isChinaSetting())
				{
					urlPath=UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL+UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME+versionName+".apk";
				}
				else
				{
					urlPath=UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT+UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME+versionName+".apk";
				}
				startDownloadApp(urlPath);
				mAlertDialog.dismiss();
			}
		});
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
	
	//启动下载app
	private void startDownloadApp(String urlpath)
	{
		Intent intent=new Intent(this, ApplicationUpdateService.class);
		intent.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME+versionName+".apk");
		intent.putExtra("Key_Down_Url", urlpath);
		startService(intent);
	}
	
	private void autoCheckUpdate()
	{
		new  DownloadUpdateFileThread().start();
	}
	
	
	
	public boolean onKeyDown1(int keyCode, KeyEvent event) {
		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		System.out.println("selected is = " + mFrag.getmSelectedMenuId());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ConfirmDialog(this).show();
			return false;
		}
		return true; 
		
			}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			if(!getSlidingMenu().isMenuShowing())
			{
				if(mFrag.getmSelectedMenuId()!=0)
				{
					switchContent(MainCameraFragment.getInstance(),"MainCameraFragment");
					mFrag.setmSelectedMenuId(0);
				}
				else
				{
					long mNow = new Date().getTime();
					if ((mNow - mBackPressTime) > 2000) {
						mHelper.showMessage(R.string.exit_app_warn);
						mBackPressTime = mNow;
					} 
					else {
						// With run-in-background enabled, the task is moved behind other tasks
						// instead of finishing, so the process and its connections stay alive.
						if (PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false))
						{
							runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									moveTaskToBack(true);
								}
						    });
							if(MainCameraFragment.DeviceList.size()>0)
							{
								moveTaskToBack(true);
							}
						}
						else
						{
							// Otherwise a spinner is shown and quit runs on a worker thread. quit
							// ends by killing the process.
							showDialog();
							new Thread(new Runnable() 
							{
								public void run() 
								{
									quit();
								}
							}).start();
						}
					}
				}
				
			}
			else
			{
				getSlidingMenu().toggle();
			}
			
		}
		return true; 
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mFrag.switchToLastFragment();
			}
		}, 100);
	}


	/**
	 * Logs out with no confirmation, clears the static device list and loaded flag, starts quit on
	 * a worker thread, then finishes and opens LoginActivity with a slide animation.
	 */
	private void logoutback()
	{
		UserManager.getInstance().getUser().logout();
		UserManager.getInstance().setUser(null);
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.mCameraLoaded = false;
		Log.i("IOTCamera", "quit...................1");
		new Thread() {
			public void run() {
				quit();
				MainCameraFragment.DeviceList.clear();
				if(null!=MainCameraFragment.mainCameraFragment)
				{
					MainCameraFragment.mainCameraFragment=null;
					Log.i("IOTCamera", "MainCameraFragment.mainCameraFragment is finish");
				}
			}
		}.start();
		Log.i("IOTCamera", "quit...................2");
		MainActivity.this.finish();
		startActivity(new Intent(this, LoginActivity.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Asks for confirmation first. On OK it does the same teardown as logoutback, starts
	 * LoginActivity, and then kills the process itself.
	 */
	private void doLogout()
	{
		mHelper.showDialog(getString(R.string.prompt), getString(R.string.sure_to_logout),
				new ShowDialogCallback()
				{
					@Override
					public void callback(boolean isOk)
					{
						if (isOk)
						{
							UserManager.getInstance().getUser().logout();
							UserManager.getInstance().setUser(null);

							MainCameraFragment.DeviceList.clear();//退出登陆，清除设备列表
							MainCameraFragment.mCameraLoaded = false;
							Log.i("IOTCamera", "quit...................1");
							new Thread() {
								public void run() {
									quit();
									MainCameraFragment.DeviceList.clear();
									if(null!=MainCameraFragment.mainCameraFragment)
									{
										MainCameraFragment.mainCameraFragment=null;
										Log.i("IOTCamera", "MainCameraFragment.mainCameraFragment is finish");
									}
								}
							}.start();
							Intent intentLogout = new Intent(MainActivity.this,LoginActivity.class);
							MainActivity.this.startActivity(intentLogout);
							MainActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					    	MainActivity.this.finish();
					    	android.os.Process.killProcess(android.os.Process.myPid());  //获取PID 
						    System.exit(0);   //常规java、c#的标准退出法，返回值为0，代表正常退出
						}
					}
				});
	}
	
	/**
	 * The spinner is not kept in a field, so nothing dismisses it; it is shown only just before
	 * quit kills the process.
	 */
	public void showDialog()
	{
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 dialog.setMessage(getText(R.string.logout).toString()); //提示内容
		 dialog.setCanceledOnTouchOutside(false);  
	     dialog.show();
	}
	
	/**
	 * Offers cancel, move to background, or exit, with the same two exit paths as onKeyDown.
	 * getSupportActionBar here resolves to the enclosing activity's action bar, because Dialog has
	 * no such method.
	 */
	public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener
	{
		public ConfirmDialog(Context context)
		{
			super(context, R.style.dialog);
		}

		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().hide();
			setContentView(R.layout.dialog_confirm);
			findViewById(R.id.bn_cancel).setOnClickListener(this);
			findViewById(R.id.bn_bg).setOnClickListener(this);
			findViewById(R.id.bn_exit).setOnClickListener(this);
		}

		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.bn_cancel:
					dismiss();
					break;

				case R.id.bn_bg:
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							moveTaskToBack(true);
						}
				    });
					if(MainCameraFragment.DeviceList.size()>0)
					{
						moveTaskToBack(true);
					}
					dismiss();
					break;

				case R.id.bn_exit:
					showDialog();
					new Thread(new Runnable() 
					{
						public void run() 
						{
							quit();
						}
					}).start();
					dismiss();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Can run on a worker thread. Notifications 0 and 1 are cancelled only while the camera
	 * fragment instance exists, while 1514 is always cancelled. Channels and native camera state
	 * are freed before SystemState is reset and the process is killed.
	 */
	private void quit()
	{
		Log.e("IOTCamera", "MainActivity>>>>>>>>>>>>>quit,APP QUIT ");
		if (MainCameraFragment.mainCameraFragment != null)
		{
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(0);
			notificationManager.cancel(1);
		}

		MainCameraFragment.channelManagement.Free();
		MainCameraFragment.channelIpcManagement.Free();
		MyCamera.uninit();
		SystemState.status = 0;// 重置系统状态
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1514);

		System.out.println("MainActivity kill process");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void setmFrag(MenuFragment mFrag) {
		this.mFrag = mFrag;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.i("IOTCamera", "onResume 登陆成功！！！！");
		
		
		if(UbiaApplication.isMultiChannelDecoding)
		{
			H264DateCallBackService.H264DateInit(this);
		}
		MenuFragment.tag = "private";
		MainCameraFragment.mCameraLoaded = false;				
		mHelper = new ActivityHelper(this);
	
		 //获取uid流量  Byte
	    long up=TrafficStats.getUidRxBytes(uid);//接收流量
	    // Byte counts are shown in KB using integer division, so for example 2047 bytes prints as
	    // 1KB.
	    long down=TrafficStats.getUidTxBytes(uid);//发送流量
	    System.out.println(uid+" UP "+(up/1024)+"KB，"+" DOWN "+(down/1024)+"KB TOTAL = "+((up/1024)+(down/1024))+"KB");
	    // Whenever the manager calls isOverweight, whatever its argument, the warning activity is
	    // started on the UI thread.
	    NetworkTraffic_Manager.getInstance().setmCallback(new NetWorkTrafficInterface() {
			
			@Override
			public void isOverweight(boolean overweight) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						startActivity(new Intent(MainActivity.this, DataTrafficMaxTipActivity.class));
						
					}
				});
			}
		});
	}
	

	@Override
	protected void onDestroy()
	{
		if(UbiaApplication.isMultiChannelDecoding)
		{
			H264DateCallBackService.H264DateFree(this);
		}
		LogHelper.e("","=============onDestroy=================");
		
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(mRefreshBroadcastReceiver);
		unregisterReceiver(doLogoutReceiver);
	}

	/**
	 * Views for the splash page, set in showSplashPage. The distances below are in pixels.
	 */
	private ImageView start_page_bg_img;
	private ImageView logo_img;
	private ImageView skip_img;
	private FrameLayout splash_parent_flayout;
	
	private  final int START_IMG_RUN=101;
	private int totalDistance=0;
	private int mobileDistance=0;
	private int windowWidth=0;
	private int imgWidth=0;
	private int mobileDisS=0;
	/**
	 * Scrolls the background across its extra width in ticks. Example: an image 1800 wide on a
	 * 1080 window gives total 720 and a third of 240, so each tick moves 240/40 = 6 px every 25
	 * ms. That takes 120 ticks, about 3 s, before goHomePage.
	 */
	private void showSplashPage()
	{
		
		splash_parent_flayout=(FrameLayout) findViewById(R.id.splash_parent_flayout);
		start_page_bg_img=(ImageView) findViewById(R.id.start_page_bg_img);
		logo_img=(ImageView) findViewById(R.id.text_logo);
		skip_img=(ImageView) findViewById(R.id.skip_img);
		if(!UbiaApplication.getInstance().isChinaSetting())
		{
			skip_img.setImageResource(R.drawable.selector_loading_skip_en);
		}
		changeCompanyImg();
		windowWidth=this.getWindowManager().getDefaultDisplay().getWidth();
		// The width of the decoded star_page_bg resource, after any density scaling, sets the
		// scroll range.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.star_page_bg);
		imgWidth=bitmap.getWidth();
		totalDistance=imgWidth-windowWidth;
		mobileDisS=totalDistance/3;
		mHandler.sendEmptyMessage(START_IMG_RUN);
		skip_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing pending ticks before leaving stops the animation from calling
				// goHomePage a second time.
				mHandler.removeMessages(START_IMG_RUN);
				goHomePage();
				
			}
		});
		
	}
	private void goHomePage()
	{
		splash_parent_flayout.setVisibility(View.GONE);
		startShowFrament();
	}
	/**
	 * Created on the main thread, so the scroll ticks and goHomePage run on the UI thread.
	 */
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case START_IMG_RUN:
				
				mobileDistance=mobileDistance+(mobileDisS/40);
				if(mobileDistance<totalDistance)
				{	
					start_page_bg_img.scrollTo(mobileDistance, 0);
					mHandler.sendEmptyMessageDelayed(START_IMG_RUN, 25);
				}
				else
				{
					goHomePage();
					// Drops any ticks still queued after the animation has reached the end.
					mHandler.removeMessages(START_IMG_RUN);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
