/*
 * Base activity for the app's screens. It offers toast shortcuts that pass itself as the context,
 * a switch to the application's current language and a lazily built ActivityHelper. It also has
 * empty hooks for sensor, defence-area and alarm-zone items. The hooks do nothing here, so calling
 * one on an activity that does not override it has no effect.
 */
package com.sylato.base;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.UbiaApplication;
import com.sylato.util.ActivityHelper;
import com.sylato.util.ToastUtils;

public class BaseActivity extends SherlockActivity implements
		IRegisterIOTCListener {

	private ActivityHelper mHelper;

	public BaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	public void showToast(int redId) {
		ToastUtils.showShort(this, redId);
	}

	public void showToast(String text) {
		ToastUtils.showShort(this, text);
	}

	public void showToastLong(int redId) {
		ToastUtils.showLong(this, redId);
	}

	public void showToastLong(String text) {
		ToastUtils.showLong(this, text);
	}

	/**
	 * Delegates to the application singleton and passes this activity.
	 */
	public void changeAppLanguage() {
		UbiaApplication.getInstance().changeAppLanguage(this);
	}

	/**
	 * Created on the first call and reused for the life of the activity, so every caller gets the
	 * same helper.
	 */
	public ActivityHelper getHelper() {
		if (mHelper == null) {
			mHelper = new ActivityHelper(this);
		}
		return mHelper;
	}

	public void showEdit(AVIOCTRLDEFs.sSensorInfoType info) {
	}

	public void showDel(AVIOCTRLDEFs.sSensorInfoType info) {
	}

	public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType info) {
	}

	public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType info) {
	}

	public void showLiandong(AVIOCTRLDEFs.sSensorInfoType info) {
	}

	public void showLiandong(AVIOCTRLDEFs.sDefenceAreaInfoType info) {
	}

	public void showEdit(AVIOCTRLDEFs.sSensorInfoType info, boolean checked) {
	}

	public void showEdit(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct info) {
	}

	public void showDel(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct info) {
	}

	public void showLiandong(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct info) {
	}

}
