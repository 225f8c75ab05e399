/*
 * Runs the app's update settings screen, which shows the installed version name, a saved
 * auto-check switch, and a row that starts an update check. A background thread downloads a JSON
 * version file from one of two servers, chosen by the region setting. It parses the file, compares
 * version codes, and reports the result to the main-thread handler as message codes 1 to 4. Code 4
 * records that an update exists and opens a dialog whose confirm button passes the APK address to
 * a download service. Later taps on the check row reuse the fetched fields instead of contacting
 * the server again.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AppUpdateManangerActivity extends BaseActivity implements OnClickListener{
	private ImageView backImage;
	private TextView currentVersionView;
	private ImageView autoCheckImage;
	private boolean autoCheckUpdate;
	private TextView titleView;
	/**
	 * latestVersionName is written by parseVersionInfo on the check thread and read on the main
	 * thread by the dialog and the APK naming after message 4 arrives.
	 */
	private String latestVersionName,currentVersionName;
	private String versionIntroduce;//版本升级提示
	private int latestVersionCode;
	/**
	 * Set only when message 4 is handled; from then on the check row reopens the dialog with the
	 * stored data until the activity is recreated.
	 */
	private boolean updateAvailable=false;
	/**
	 * Runs on the main thread and turns check-thread results into UI: 1 is a network or read
	 * failure, 2 means no newer version, 3 means unusable data, 4 means an update was found.
	 */
	Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://版本更新出错
				Toast.makeText(AppUpdateManangerActivity.this, getString(R.string.get_update_info_error), Toast.LENGTH_SHORT).show();
				break;
			case 2://当前为最新版本
				Toast.makeText(AppUpdateManangerActivity.this, getString(R.string.current_version_is_latest), Toast.LENGTH_SHORT).show();
				break;
			case 3://异常
				Toast.makeText(AppUpdateManangerActivity.this, getString(R.string.abnormal_data), Toast.LENGTH_SHORT).show();
				break;
			case 4://有更新，弹出提示对话框
				updateAvailable=true;
				// A check that ends after the screen is left shows no dialog.
				if(!isFinishing()){
					showUpdateDialog();
				}
				break;
			default:
				break;
			}
		}
	};

	private void initViews(){
		autoCheckImage=(ImageView) findViewById(R.id.auto_checkUpdate_img);
		autoCheckImage.setOnClickListener(this);
		backImage=(ImageView) findViewById(R.id.back);
		backImage.setImageResource(R.drawable.selector_back_img);
		backImage.setVisibility(View.VISIBLE);
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.app_update));
		currentVersionView=(TextView) findViewById(R.id.currentversion_tv);
		// currentVersionName is looked up in onCreate before initViews runs; if the package lookup
		// failed it is still null here.
		currentVersionView.setText(currentVersionName);
		findViewById(R.id.check_update_rl).setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
	}

	private void updateSwitchImage(ImageView imageView,boolean isON){
		if(isON){
			imageView.setImageResource(R.drawable.setting_switch_on);
		}else{
			imageView.setImageResource(R.drawable.setting_switch_off);
		}
	}
	//下载软件
	private void downloadApk(String downloadUrl){
		Intent downloadIntent=new Intent(AppUpdateManangerActivity.this, ApplicationUpdateService.class);
		// The saved file name is the prefix, the new version name and ".apk"; for example, version
		// name 2.1 gives the prefix plus "2.1.apk".
		downloadIntent.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME+latestVersionName+".apk");
		downloadIntent.putExtra("Key_Down_Url", downloadUrl);
		startService(downloadIntent);

	}
	private void saveAutoCheckPreference(){
		// Stored under the same key onCreate reads back, so the switch position survives restarts.
		PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", autoCheckUpdate);
		updateSwitchImage(autoCheckImage, autoCheckUpdate);
	}
	class UpdateCheckThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				URL hostUrlTest=new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
				URL hostUrl=null;
				// The region setting picks the version-file server here, and showUpdateDialog
				// makes the same choice for the APK host.
				if(UbiaApplication.isChinaSetting()){
					hostUrl=new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);
				}else{
					hostUrl=new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
				}
				HttpURLConnection  connection=(HttpURLConnection) hostUrl.openConnection();
				InputStream is=connection.getInputStream();
				// The response is decoded as GB2312, and its lines are joined without separators
				// into one string for the JSON parser.
				BufferedReader br=new BufferedReader(new InputStreamReader(is,"gb2312"));
				StringBuffer buffer=new StringBuffer();
				String line;
				while((line=br.readLine())!=null){
					buffer.append(line);
				}
				parseVersionInfo(buffer.toString());

			} catch (Exception e) {
				// Failures in building the URL, connecting or reading all end here as code 1; JSON
				// and version errors are reported separately as code 3 by parseVersionInfo.
				messageHandler.sendEmptyMessage(1);
			}
		}
	}
	private void parseVersionInfo(String versionJsonInfo){
		try {
			JSONObject versionJsonObject=new JSONObject(versionJsonInfo);
			latestVersionName=versionJsonObject.getString("versionName");
			versionIntroduce=versionJsonObject.getString("versionIntroduce");
			latestVersionCode=versionJsonObject.getInt("versionCode");
			// Only the integer versionCode decides: for example, server 12 against installed 11
			// sends 4, while 11 or lower sends 2. A missing key or a non-integer code throws and
			// sends 3.
			int currentVersionCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			Log.i("eee", currentVersionCode+"===currentVersionCode==="+latestVersionCode);
			if(latestVersionCode > currentVersionCode){
				messageHandler.sendEmptyMessage(4);
			}else{
				messageHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(3);
		}
	}
	private void showUpdateDialog(){
		final AlertDialog updateDialog=new AlertDialog.Builder(this).create();
		View view=updateDialog.getLayoutInflater().inflate(R.layout.item_update_info, null);
		// Only the two buttons close the dialog; a touch outside it is ignored.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setView(view);
		TextView describeTextView=(TextView) view.findViewById(R.id.update_describe_tv);
		TextView nameTextView=(TextView) view.findViewById(R.id.update_version_name_tv);
		TextView cancelTextView=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView okTextView=(TextView) view.findViewById(R.id.name_change_ok);
		nameTextView.setText(latestVersionName);
		// The introduction text is rendered as HTML, so markup sent by the server is formatted
		// rather than shown raw.
		describeTextView.setText(Html.fromHtml(versionIntroduce));
		okTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(UbiaApplication.isChinaSetting()){
					// The URL is the regional host followed by the same prefix, version name and
					// ".apk" used for the file name.
					downloadApk(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + latestVersionName+".apk");
				}else{
					downloadApk(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + latestVersionName+".apk");
				}
				updateDialog.dismiss();
			}
		});
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updateDialog.dismiss();
			}
		});
		updateDialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_checkUpdate_img:
			autoCheckUpdate=!autoCheckUpdate;
			saveAutoCheckPreference();
			updateSwitchImage(autoCheckImage, autoCheckUpdate);
			break;
		case R.id.check_update_rl:
			if(updateAvailable){
				showUpdateDialog();
			}else{
				// Each tap made while no update is known starts a separate check thread.
				new UpdateCheckThread().start();
			}

			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		getSupportActionBar().hide();
		String currentPackage=getPackageName();
		try {
			currentVersionName=getPackageManager().getPackageInfo(currentPackage, 0).versionName;
			Log.i("kk", currentVersionName+"==currentVersion=="+currentPackage);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initViews();
		// When no value has been saved yet, the switch starts as off.
		autoCheckUpdate=PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
		updateSwitchImage(autoCheckImage, autoCheckUpdate);
	}
}
