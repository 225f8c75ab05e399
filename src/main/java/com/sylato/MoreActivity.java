/*
 * Settings screen that shows the app version and a set of on/off switches, each held in a boolean
 * field and mirrored into PreferenceUtil under a string key. onCreate binds the views through
 * initView, loads the stored flags, then paints switch images and status labels; onClick flips a
 * flag, calls its change method to persist it and refresh its label, then repaints the switch
 * image. The update check runs on a worker thread that fetches a JSON text, compares its
 * versionCode with the installed one and posts result codes 1 to 4 to mUpdateHandler on the UI
 * thread, which may open a dialog that starts ApplicationUpdateService. Counted taps on the title
 * and on txtCompany switch debug mode and a connection-mode display flag.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The lint suppression covers mUpdateHandler, an anonymous Handler subclass that holds an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MoreActivity extends BaseActivity implements OnClickListener{

	/**
	 * The initializer only matters before onCreate, which replaces it with the stored
	 * IS_DEBUG_MODEL value (default false).
	 */
	private boolean isDebug = true;

	/**
	 * Becomes true once the worker thread finds a newer versionCode (message 4); from then on,
	 * check_update_rl reopens the dialog from the cached versionName and versionIntroduce instead
	 * of fetching again, for as long as this activity instance lives.
	 */
	private boolean isNoeGetUpdateInfo = false;
	private ImageView pushbackground_img;
	private ImageView back;
	private TextView title;
	private String currentVersion;
	private TextView currentversion_tv;
	/**
	 * In-memory copies of the switches; the change methods write them back to PreferenceUtil.
	 * isOpenGPRS is never loaded from preferences, so it starts false on every creation of the
	 * activity.
	 */
	private boolean isPushMute, isNotDisturb, isDetaillab, isAutoCheckUpdate, isOpenGPRS, isrunningbackground, isVibrateModel;
	private ImageView not_disturb_img; //免打扰
	private ImageView pushmute_img;//接收push信息
	private ImageView vibrate_model_img;//震动设置模式
	private ImageView detaillab_img;//缩略图功能
	private ImageView auto_checkUpdate_img;//是否自动检测App更新
	private ImageView auto_control_grps_img;//是否自动开启或关闭移动网络
	private ImageView debug_model_img;//调试模式
	
	private TextView not_disturb_tv;//显示免打扰选项
	private TextView pushmute_tv;//显示push选项
	private TextView vibrate_model_tv;//显示震动模式选项
	private TextView auto_check_update_tv;//设置 自动检查更新选项
	private TextView detaillab_tv;//设置 缩略图功能选项
	private RelativeLayout debug_model_rl;//调试模式
	/**
	 * Used only through reflection, by gprsIsOpenMethod and setGprsEnabled.
	 */
	private ConnectivityManager mCM;
	
	/**
	 * The three update fields are written by readAppUpdateInfo on the worker thread and read on
	 * the UI thread by showUpdateInfoDialo and startDownloadApp after message 4 arrives.
	 */
	private String versionName;
	private int versionCode;
	private String versionIntroduce;
	/**
	 * clickcount and clicktime track the run of fast taps on txtCompany; clicktime holds the time
	 * of the last tap that was counted.
	 */
	private int clickcount=0;
	private long clicktime=0,clicknow=0;
	/**
	 * Counts taps on the title; only debugModelStates sets it back to 0.
	 */
	private int debugClickCount=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about);
		setContentView(R.layout.activity_more);
		getSupportActionBar().hide();
		// Kept for the reflective mobile-data calls in onClick.
		mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		String packageName = getPackageName();
		// currentVersion must be read before initView, which copies it into currentversion_tv; if
		// the package lookup fails, it stays null.
		try {
			currentVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;
			Log.i("kk", currentVersion+"==currentVersion=="+packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// initView must run first, because each showXxxTip call below writes into a TextView that
		// initView looks up.
		initView();
		
		isNotDisturb = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED");
		showNotDisturbTip();
		isPushMute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
		showPushMuteTip();
		isVibrateModel = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");
		showVibrateModelTip();
		isDetaillab = PreferenceUtil.getInstance().getBoolean("IS_THUMBNAIL_CHECKED");
		showDetaillabTip();
		
		
		// These three keys are read with an explicit false default; only auto check update also
		// has a status label to refresh.
		isAutoCheckUpdate = PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE",false);
		isrunningbackground = PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND",false);
		isDebug = PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL",false);
		
		// Writes the IS_PUSHMUTE_CHECKED value just read back under the same key, unchanged.
		PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", isPushMute);
		showAutoCheckUpdateTip();
		
		
		// auto_control_grps_img is not painted here, so its image comes from the layout until it
		// is first tapped.
		setImageBackground(not_disturb_img, isNotDisturb);
		setImageBackground(pushmute_img, isPushMute);
		setImageBackground(vibrate_model_img, isVibrateModel);
		setImageBackground(detaillab_img, isDetaillab);
		setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
		setImageBackground(pushbackground_img, isrunningbackground);
		setImageBackground(debug_model_img, isDebug);
		
		// Only the visible case is set here; when debug is off, the row keeps whatever visibility
		// the layout gives it.
		if (isDebug) {
			debug_model_rl.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Looks up the views and registers this activity as the click listener. Only left_ll, about_rl
	 * and check_update_rl among the rows have a case in onClick; the other rows fall to default,
	 * so a setting changes only when its switch image is tapped.
	 */
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.more));
		// Title taps feed the debug-mode tap counter in onClick.
		title.setOnClickListener(this);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		currentversion_tv=(TextView) findViewById(R.id.currentversion_tv);
		currentversion_tv.setText(currentVersion);
		
		not_disturb_tv=(TextView) findViewById(R.id.not_disturb_tv);
		pushmute_tv=(TextView) findViewById(R.id.pushmute_tv);
		vibrate_model_tv=(TextView) findViewById(R.id.vibrate_model_tv);
		detaillab_tv =(TextView) findViewById(R.id.detaillab_tv);
		auto_check_update_tv = (TextView) findViewById(R.id.auto_check_update_tv);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.about_rl).setOnClickListener(this);
		findViewById(R.id.not_disturb_rl).setOnClickListener(this);
		findViewById(R.id.pushmute_rl).setOnClickListener(this);
		findViewById(R.id.vibrate_model_rl).setOnClickListener(this);
		findViewById(R.id.check_update_rl).setOnClickListener(this);
		findViewById(R.id.menu_detaillab_rl).setOnClickListener(this);
		findViewById(R.id.auto_check_update_rl).setOnClickListener(this);
		findViewById(R.id.pushbackground_rl).setOnClickListener(this);
		// Kept only to show or hide it; it gets no click listener.
		debug_model_rl = (RelativeLayout) findViewById(R.id.debug_model_rl);
		findViewById(R.id.mobile_data_choice).setOnClickListener(this);
		
		pushbackground_img=(ImageView) findViewById(R.id.pushbackground_img);
		pushbackground_img.setOnClickListener(this);
		
		not_disturb_img = (ImageView) findViewById(R.id.not_disturb_img);
		not_disturb_img.setOnClickListener(this);
		pushmute_img = (ImageView) findViewById(R.id.pushmute_img);
		pushmute_img.setOnClickListener(this);
		vibrate_model_img = (ImageView) findViewById(R.id.vibrate_model_img);
		vibrate_model_img.setOnClickListener(this);
		detaillab_img = (ImageView) findViewById(R.id.detaillab_img);
		detaillab_img.setOnClickListener(this);
		auto_checkUpdate_img = (ImageView) findViewById(R.id.auto_checkUpdate_img);
		auto_checkUpdate_img.setOnClickListener(this);
		auto_control_grps_img = (ImageView) findViewById(R.id.auto_control_grps_img);
		auto_control_grps_img.setOnClickListener(this);
		debug_model_img = (ImageView) findViewById(R.id.debug_model_img);
		debug_model_img.setOnClickListener(this);
		TextView version_tv = (TextView) findViewById(R.id.version_tv);
		
		//显示版本号
		try {
			String versiontvstring = "";
			versiontvstring = MoreActivity.this.getPackageManager().getPackageInfo(MoreActivity.this.getPackageName(), 0).versionName;
			version_tv.setText(versiontvstring);
		} catch (Exception e) {
			e.printStackTrace();
			version_tv.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id; each switch case follows the same order: flip the field, persist
		// it and refresh its label, then repaint the image.
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.about_rl:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.check_update_rl:
			// The first tap starts a network fetch; only after a newer version was found does a
			// tap show the cached dialog directly.
			if (isNoeGetUpdateInfo) {
				showUpdateInfoDialo();
			} else {
				new DownloadUpdateFileThread().start();
			}
			break;
		case R.id.pushbackground_img:
			isrunningbackground = !isrunningbackground;
			changePushRunInbackground();
			setImageBackground(pushbackground_img, isrunningbackground);
			break;
		case R.id.not_disturb_img:
			isNotDisturb = !isNotDisturb;
			changeNotDisturb();
			setImageBackground(not_disturb_img, isNotDisturb);
			break;
		case R.id.pushmute_img:
			isPushMute = !isPushMute;
			changePushMute();
			setImageBackground(pushmute_img, isPushMute);
			break;
		case R.id.vibrate_model_img:
			isVibrateModel = !isVibrateModel;
			changedVibrateModel();
			setImageBackground(vibrate_model_img, isVibrateModel);
			break;
		case R.id.debug_model_img:
			isDebug = !isDebug;
			changeDebugModelUpdate();
			setImageBackground(debug_model_img, isDebug);
			break;	
		case R.id.detaillab_img:
			isDetaillab = !isDetaillab;
			changeDetaillab();
			setImageBackground(detaillab_img, isDetaillab);
			break;
		case R.id.auto_control_grps_img:
			// Reads the current mobile-data state by reflection and calls the setter only when it
			// differs from the wanted state. Reflection errors are caught and printed inside the
			// helpers, so the switch image still follows isOpenGPRS even if nothing changed.
			isOpenGPRS = !isOpenGPRS;
			if (isOpenGPRS) {
				if (!gprsIsOpenMethod("getMobileDataEnabled")) {
					setGprsEnabled("setMobileDataEnabled", true);
				}
			} else {
				if (gprsIsOpenMethod("getMobileDataEnabled")) {
					setGprsEnabled("setMobileDataEnabled", false);
				}
			}
			setImageBackground(auto_control_grps_img, isOpenGPRS);
			break;
		case R.id.auto_checkUpdate_img:
			isAutoCheckUpdate = !isAutoCheckUpdate;
			changeAutoCheckUpdate();
			setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
			break;
		case R.id.txtCompany:
			//快速连续点击超过10次后显示连接方式，点击间隔过长则关闭
			if(clickcount==0){
				clickcount++;
				clicktime=System.currentTimeMillis();
			}else{
				if(System.currentTimeMillis()-clicktime<500){
					clickcount++;
					clicktime=System.currentTimeMillis();
					if(clickcount>10){
						showp2pmode(true);
					}
				}else{
					showp2pmode(false);
					clickcount=0;
				}
			}
			break;
		case R.id.title:
			//点击标题切换调试模式：开启时点5次关闭，关闭时点10次开启
			debugClickCount++;
			if (isDebug) {
				if (debugClickCount>=5) {
				
					debugModelStates(false);
				}
			}else {
				if (debugClickCount>=10) {
			
					debugModelStates(true);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field; the method copies it into the field, shows or hides the
	 * debug row with a long toast, persists the flag, repaints the switch and clears the tap
	 * counter, so the next threshold counts from zero.
	 */
	private void debugModelStates(boolean isDebug) {
		this.isDebug=isDebug;
		if (isDebug) {
			debug_model_rl.setVisibility(View.VISIBLE);
			showToastLong(R.string.debug_model_open);
		}else {
			debug_model_rl.setVisibility(View.GONE);
			showToastLong(R.string.debug_model_close);
		}
		changeDebugModelUpdate();
		setImageBackground(debug_model_img, isDebug);
		debugClickCount=0;
	}
	
	
	
	/**
	 * Looks up a public no-argument method by name on the runtime class of mCM and invokes it;
	 * null argument arrays are treated as no arguments by reflection. An exception during lookup
	 * or invocation is printed, and false is returned.
	 */
	private boolean gprsIsOpenMethod(String methodName){
		Class<?> cmClass = mCM.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;
		Boolean isOpen = false;
		try {
			Method method = cmClass.getMethod(methodName, argClasses);
			isOpen = (Boolean) method.invoke(mCM, argObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOpen;
	}
	
	/**
	 * Builds a two-option dialog from item_camera_setting_choose, colors the option that matches
	 * the current flag, and on a pick sets the flag, persists it, refreshes the label and
	 * dismisses. The switch image is not repainted by this path.
	 */
	private void setNotDisturb() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_camera_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		final TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		final TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);

		setting_title_tv.setText(getString(R.string.not_disturb) + " " + getText(R.string.select));
		options01_tv.setText(getString(R.string.open_pir));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.close_pir));
		options02_tv.setVisibility(View.VISIBLE);
		
		
		if (isNotDisturb) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		options01_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isNotDisturb = true;
				changeNotDisturb();
				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isNotDisturb = false;
				changeNotDisturb();
				mAlertDialog.dismiss();
				
			}
		});
		
		mAlertDialog.show();
		
}
	private void changeNotDisturb(){
		PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", isNotDisturb);
		// The logged value is the negation of the flag just stored.
		Log.i("IOTCamera", "设置swhChangeMessageIn = " + !isNotDisturb);
		showNotDisturbTip();
	}
	/**
	 * Same dialog pattern as setNotDisturb, bound to isPushMute and changePushMute.
	 */
	private void setPushMute() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_camera_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		final TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		final TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);

		setting_title_tv.setText(getString(R.string.menu_pushmute) + " " + getText(R.string.select));
		options01_tv.setText(getString(R.string.open_pir));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.close_pir));
		options02_tv.setVisibility(View.VISIBLE);
		
		if (isPushMute) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		options01_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isPushMute = true;
				changePushMute();
				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isPushMute = false;
				changePushMute();
				mAlertDialog.dismiss();
				
			}
		});
		
		mAlertDialog.show();
	}

	private void changePushMute(){
		PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", isPushMute);
		Log.i("IOTCamera", "设置PushMute = " + isPushMute);
		showPushMuteTip();
	}
	/**
	 * No status label exists for this flag, so it is only persisted and logged.
	 */
	private void changePushRunInbackground(){
		PreferenceUtil.getInstance().putBoolean("IS_RUNINBACKGROUND", isrunningbackground);
		Log.i("IOTCamera", "设置后台推送Push = " + isrunningbackground);
	}
	/**
	 * Same dialog pattern, bound to isVibrateModel and changedVibrateModel.
	 */
	private void setVibrateModel() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_camera_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		final TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		final TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);

		setting_title_tv.setText(getString(R.string.vibrate_model) + " " + getText(R.string.select));
		options01_tv.setText(getString(R.string.open_pir));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.close_pir));
		options02_tv.setVisibility(View.VISIBLE);
		
		
		if (isVibrateModel) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		options01_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isVibrateModel = true;
				changedVibrateModel();
				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isVibrateModel = false;
				changedVibrateModel();
				mAlertDialog.dismiss();
				
			}
		});
		
		mAlertDialog.show();
		
}
	
	private void changedVibrateModel(){
		PreferenceUtil.getInstance().putBoolean("IS_VIBRATE_CHECKED", isVibrateModel);
		Log.i("IOTCamera", "设置VibrateModel = " + isVibrateModel);
		showVibrateModelTip();
	}
	/**
	 * Only persists and logs; showing or hiding the debug row is left to the caller.
	 */
	private void changeDebugModelUpdate() {
		PreferenceUtil.getInstance().putBoolean("IS_DEBUG_MODEL", isDebug);
		Log.i("IOTCamera", "设置DebugModel = " + isDebug);
	}
/**
 * Besides persisting and refreshing the label, sends a broadcast with action
 * "action.refreshFriend" and no extras, so receivers registered for that action can react to the
 * thumbnail setting.
 */
private void changeDetaillab(){
		
		PreferenceUtil.getInstance().putBoolean("IS_THUMBNAIL_CHECKED", isDetaillab);
		Log.i("IOTCamera", "设置Detaillab = " + isDetaillab);
		showDetaillabTip();
		Intent intent = new Intent();
		intent.setAction("action.refreshFriend");
		sendBroadcast(intent);
	}
	
	//从网络获取是否有新版本
	class DownloadUpdateFileThread extends Thread {
		@Override
		public void run() {
			// Runs off the UI thread; results reach the screen only through mUpdateHandler
			// messages.
			super.run();
			try {
				URL myurl = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
				URL url;
				// The server is chosen by UbiaApplication.isChinaSetting(); the download URL in
				// showUpdateInfoDialo uses the same choice.
				if (UbiaApplication.isChinaSetting()) {
					url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);
				} else {
					url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
				}
				HttpURLConnection HttpURLConnection = (HttpURLConnection) url.openConnection();
				InputStream in = HttpURLConnection.getInputStream();
				// The response is decoded as gb2312, and lines are joined without separators
				// before JSON parsing.
				BufferedReader read = new BufferedReader(new InputStreamReader(in, "gb2312"));

				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = read.readLine()) != null) {
					sb.append(line);
				}
				readAppUpdateInfo(sb.toString());

			} catch (Exception e) {
				// Any connection or read failure posts code 1. Parse failures never reach here,
				// because readAppUpdateInfo catches them itself and posts code 3.
				mUpdateHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Runs on the worker thread. Expects the keys versionName, versionIntroduce and versionCode; a
	 * missing key or a non-integer code throws and posts 3. Example: server versionCode 12 against
	 * installed 11 posts 4 (show dialog); 11 against 11 posts 2 (already latest).
	 */
	private void readAppUpdateInfo(String info) {
		try {
			JSONObject object = new JSONObject(info);
			versionName = object.getString("versionName");
			versionIntroduce = object.getString("versionIntroduce");
			versionCode = object.getInt("versionCode");

			int currentVersionCode = MoreActivity.this.getPackageManager().getPackageInfo(
					MoreActivity.this.getPackageName(), 0).versionCode;

			Log.i("eee", currentVersionCode + "===currentVersionCode===" + versionCode);

			if (versionCode > currentVersionCode) {
				mUpdateHandler.sendEmptyMessage(4);
			} else {
				mUpdateHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUpdateHandler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * The saved file name is the APK name prefix plus versionName plus ".apk", the same suffix
	 * used to build the download URL; ApplicationUpdateService receives both as extras.
	 */
	private void startDownloadApp(String url) {
		Intent apndDownloadServiceIntent = new Intent(MoreActivity.this, ApplicationUpdateService.class);
		apndDownloadServiceIntent.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
		apndDownloadServiceIntent.putExtra("Key_Down_Url", url);
		startService(apndDownloadServiceIntent);
	}
	

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage can touch views. Codes: 1 fetch failed, 2 already
	 * latest, 3 bad data, 4 newer version found.
	 */
	Handler mUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MoreActivity.this, MoreActivity.this.getString(R.string.get_update_info_error), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(MoreActivity.this, MoreActivity.this.getString(R.string.current_version_is_latest), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(MoreActivity.this, MoreActivity.this.getString(R.string.abnormal_data), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// The flag is set before the finishing check, so a result that arrives after
				// leaving still marks the info as cached.
				isNoeGetUpdateInfo = true;
				// A check that ends after the screen is left shows no dialog.
				if (!isFinishing()) {
					showUpdateInfoDialo();
				}
				break;
			}
		}

	};
	
	/**
	 * Touching outside does not cancel the dialog; versionIntroduce is rendered as HTML, and OK
	 * builds the APK URL from the region-specific base, the name prefix and versionName.
	 */
	private void showUpdateInfoDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_update_info, null);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setView(view);
		TextView update_describe_tv = (TextView) view.findViewById(R.id.update_describe_tv);
		TextView update_version_name_tv = (TextView) view.findViewById(R.id.update_version_name_tv);
		TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		
		update_version_name_tv.setText(versionName);
		update_describe_tv.setText(Html.fromHtml(versionIntroduce));
		
		//确定按钮
		name_change_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (UbiaApplication.isChinaSetting()) {
					startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
				} else {
					startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
				}
				mAlertDialog.dismiss();
				
			}
		});
		
		name_change_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();	
			}
		});
		mAlertDialog.show();
	}
	/**
	 * Same dialog pattern, bound to isDetaillab and changeDetaillab, so a pick here also sends the
	 * refresh broadcast.
	 */
	private void setDetaillab() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_camera_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		final TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		final TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);

		setting_title_tv.setText(getString(R.string.menu_detaillab) + " " + getText(R.string.select));
		options01_tv.setText(getString(R.string.open_pir));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.close_pir));
		options02_tv.setVisibility(View.VISIBLE);
		
		if (isDetaillab) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		options01_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isDetaillab = true;
				changeDetaillab();
				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isDetaillab = false;
				changeDetaillab();
				mAlertDialog.dismiss();
				
			}
		});
		
		mAlertDialog.show();
	}
	
	/**
	 * Same dialog pattern, bound to isAutoCheckUpdate; its title has no select suffix, unlike the
	 * other dialogs.
	 */
	private void setAutoCheckUpdate() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(MoreActivity.this).create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.item_camera_setting_choose, null);
		mAlertDialog.setView(view);
		TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		final TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		final TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);

		setting_title_tv.setText(getString(R.string.auto_app_update));
		options01_tv.setText(getString(R.string.open_pir));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.close_pir));
		options02_tv.setVisibility(View.VISIBLE);
		
		
		if (isAutoCheckUpdate) {
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		options01_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isAutoCheckUpdate = true;
				changeAutoCheckUpdate();
				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isAutoCheckUpdate = false;
				changeAutoCheckUpdate();
				mAlertDialog.dismiss();
				
			}
		});
		
		mAlertDialog.show();
	}
	
	private void changeAutoCheckUpdate() {
		PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", isAutoCheckUpdate);
		Log.i("IOTCamera", "设置autoCheckUpdate = " + isAutoCheckUpdate);
		showAutoCheckUpdateTip();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setGprsEnabled(String methodName, boolean isEnable){
		Class<?> cmClass = mCM.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		Method method;
		try {
			method = cmClass.getMethod(methodName, argClasses);
			method.invoke(mCM, isEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a flag to the on or off switch drawable; every switch image on this screen is painted
	 * through here.
	 */
	private void setImageBackground(ImageView imageView, boolean isCheck) {
		if (isCheck) {
			imageView.setImageResource(R.drawable.setting_switch_on);
		} else {
			imageView.setImageResource(R.drawable.setting_switch_off);
		}
	}
	
/**
 * Like the other show*Tip methods below, this writes the open or close string into its label, and
 * each is called after its flag changes.
 */
private void showNotDisturbTip() {
		
	if(isNotDisturb){
		not_disturb_tv.setText(getString(R.string.open_pir));
	}else {
		not_disturb_tv.setText(getString(R.string.close_pir));
	}
	}
	private void showPushMuteTip() {
		
		if(isPushMute){
			pushmute_tv.setText(getString(R.string.open_pir));
		}else {
			pushmute_tv.setText(getString(R.string.close_pir));
		}
	}
	private void showVibrateModelTip() {
		if(isVibrateModel){
			vibrate_model_tv.setText(getString(R.string.open_pir));
		}else {
			vibrate_model_tv.setText(getString(R.string.close_pir));
		}
		
	}
	private void showDetaillabTip() {
		if (isDetaillab) {
			detaillab_tv.setText(getString(R.string.open_pir));
		}else {
			detaillab_tv.setText(getString(R.string.close_pir));
		}
	}
	
	private void showAutoCheckUpdateTip() {
		if (isAutoCheckUpdate) {
			auto_check_update_tv.setText(getString(R.string.open_pir));
		} else {
			auto_check_update_tv.setText(getString(R.string.close_pir));
		}
	}
	
	/**
	 * Writes both the stored ISSHOW_P2PMODE key and the static UbiaApplication.ISSHOW_P2PMODE, so
	 * the current process sees the change at once and it persists. The toast appears only when
	 * enabling, and again on each further quick tap.
	 */
	private void showp2pmode(boolean yesorno){
		if(yesorno){
			PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE", true);
			UbiaApplication.ISSHOW_P2PMODE=true;
			ToastUtils.showShort(this, "可以看到连接方式了！");
		}else{
			PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE", false);
			UbiaApplication.ISSHOW_P2PMODE=false;
		}
	}
}
