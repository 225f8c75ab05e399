package com.sylato;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;

/**
 * This is the settings screen for one IPC device, identified by dev_uid. It receives device
 * results through BridgeService and shows or hides setting rows based on the capability flags it
 * gets back.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {

	String dev_uid;
	private MyProgressBar mProgressBar;
	private RelativeLayout clock_watermark_change_rl;
	private RelativeLayout pir_change_ll;
	private RelativeLayout preset_change_ll;
	private RelativeLayout camera_voice_change_rl;
	private RelativeLayout irled_change_rl;
	private RelativeLayout recodetime_settings_change_rl;
	private TextView format_sd_card_tv;
    private RelativeLayout motiondetect_enable_change_rl;
	private RelativeLayout bitAlarmSoundSwitch_change_rl;
	private static String newPassword;
	private DeviceInfo mDeviceInfo;
	private MyCamera mMyCamera;

	private byte[] recordtime;

	@Override
	public void CallBack_GetRecordTimeWeekResult(final String uid,
												 final byte[] timeData, int total) {
		// Results that arrive while this screen is not the running activity are dropped, and the
		// uid check below ignores other devices.
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogHelper.v("deviceinfo", "bt.length =" + timeData.length);
					// A payload shorter than 60 bytes is only logged. recordtime keeps its
					// previous value, which is null if none has arrived yet.
					if (timeData.length < 60) {
						LogHelper.v("deviceinfo", "bt.length =" + timeData.length);
					} else {
						recordtime = timeData;
					}
				}
			});
		}
	}


	@Override
	public void CallBack_SetRecordTypeParamCallback(String uid, final int res, int status) {
		// This callback has no running-activity or uid check either, so a record-type result from
		// any device dismisses the progress bar and shows a toast.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBar.dismiss();
				if( mDeviceInfo != null){
					// After each set command the advance info is fetched again so the stored
					// device state matches the device. This is skipped when mDeviceInfo is null.
					MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
				}
				if (res == 0) {
					showToast(R.string.update_success);
				} else {
					showToast(R.string.update_error);
				}
			}
		});
	}

	@Override
	public void CallBack_CameraCapabilityInfo(final String uid, final String apVersion, final String avVersion,
									   final int fgSupportPir, final int fgSupportRF,
									   final int fgSupportAlarmArea,
									   final int fgSupportFtp, final int fgSupportFormatSD,
									   final int fgIrLedUseArrayLed, final int fgSupportMotionDection,
									   final int fgReserve1,
									   final int fgSpportRestartReset, final int fgSupportRemoteDefense,
									   final int fgRQSetAlarmPara, final int fgNoGlobalDefense,
									   final int fgSupportHttps, final int fgSupportWEBV3,
									   final int fgAPModeSetDevivePowerON, final int fgReserve2,
									   final int fgSupportZibeeMode,
									   final int fgsupportWiFi2Conf, final int w_servertype,
									   final int fgSupportPreset, final int fgSupportCloudAlarm,
									   final int fgSupportDayNightExchange, final int fgNeedTimeZoneAndDST,
									   final int fgSupportAlarmSoundSwitch, final int fgReserve3,
									   final int fgAttributes,
									   final int fgSupportAudioIn) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A zero flag hides the row and any other value shows it. The RF/Zibee check
					// below instead tests for exactly 1.
					if (fgSupportPir == 0) {
						pir_change_ll.setVisibility(View.GONE);
					} else {
						pir_change_ll.setVisibility(View.VISIBLE);
					}

					if (fgSupportRF == 1 || fgSupportZibeeMode == 1) {
						((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.VISIBLE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.VISIBLE);

					} else {
						((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

					}

					// This flag is inverted: 0 means global defense is supported, so the row is
					// shown.
					if (fgNoGlobalDefense == 0) {
						((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.VISIBLE);
					} else {
						((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);

					}

					if (fgIrLedUseArrayLed == 0) {
						((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View.VISIBLE);
					}

					if (fgSupportPreset == 0) {
						((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View.GONE);
					} else {
						((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View.VISIBLE);
					}

					// These three rows are only adjusted for mBIpcType 1. For any other type, or a
					// null camera, they keep whatever visibility they already had.
					if ((mMyCamera != null) && (mMyCamera.mBIpcType == 1)) {
						// fgAttributes is a bit set. Bit 0 shows the motion-detect enable row, bit
						// 1 the clock watermark row, and bit 2 (together with fgSupportAudioIn)
						// keeps the voice row. For example, fgAttributes = 5 (binary 101) shows
						// motion detect, hides the watermark and keeps the voice row. The voice
						// row is only ever hidden here, never made visible.
						if ((fgSupportAudioIn == 0) && (((fgAttributes >> 2) & 1) == 0)) {
							camera_voice_change_rl.setVisibility(View.GONE);
						}

						if (((fgAttributes >> 1) & 1) == 1) {
							clock_watermark_change_rl.setVisibility(View.VISIBLE);
						} else {
							clock_watermark_change_rl.setVisibility(View.GONE);
						}

						if (((fgAttributes >> 0) & 1) == 1) {
							motiondetect_enable_change_rl.setVisibility(View.VISIBLE);
						} else {
							motiondetect_enable_change_rl.setVisibility(View.GONE);
						}
					}

					// This block runs after the flag-driven section above and overrides it. For
					// version name sub "23" or "29" every listed row ends up GONE, whatever the
					// device reports. It must stay last, or the earlier setVisibility calls would
					// win.
					if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.getInstance().getVersionNameSub().equals("29")) {

						// These checks read the flags stored in mDeviceInfo, not the values passed
						// to this callback.
						if (mDeviceInfo.getFgSupportRF() == 1 || mDeviceInfo.getFgSupportZibeeMode() == 1) {
							((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

						} else {
							((RelativeLayout) findViewById(R.id.global_protection_ll)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.sensor_setting_rl)).setVisibility(View.GONE);
							((RelativeLayout) findViewById(R.id.alarmarea_setting_rl)).setVisibility(View.GONE);

						}

						((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(View.GONE);
						recodetime_settings_change_rl.setVisibility(View.GONE);
						if (mDeviceInfo.getFgIrLedUseArrayLed() == 0) {
							((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View
									.GONE);
						} else {
							((RelativeLayout) findViewById(R.id.irled_change_rl)).setVisibility(View
									.GONE);
						}

						if (mDeviceInfo.getFgSupportPreset() == 0) {
							((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View
									.GONE);
						} else {
							((RelativeLayout) findViewById(R.id.preset_change_ll)).setVisibility(View
									.GONE);
						}
						if (mDeviceInfo.getFgSupportPir() == 0) {
							pir_change_ll.setVisibility(View.GONE);
						} else {
							pir_change_ll.setVisibility(View.GONE);
						}

						((RelativeLayout) findViewById(R.id.motiondetect_enable_change_rl)).setVisibility(
								View.GONE);
						((RelativeLayout) findViewById(R.id.motion_detection_change_rl)).setVisibility(
								View.GONE);
						((RelativeLayout) findViewById(R.id.preset_change_ll))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.record_model_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.recodetime_settings_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.ir_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.irled_change_rl))
								.setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.filp_change_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.environment_change_rl)).setVisibility(View.GONE);
						((RelativeLayout) findViewById(R.id.time_zone_change_rl)).setVisibility(View.GONE);
						format_sd_card_tv.setVisibility(View.GONE);
					}

					// The alarm sound row also follows the stored mDeviceInfo flag rather than the
					// fgSupportAlarmSoundSwitch argument.
					if(mDeviceInfo.getFgSupportAlarmSoundSwitch() == 1){
						bitAlarmSoundSwitch_change_rl.setVisibility(View.VISIBLE);
					}else{
						bitAlarmSoundSwitch_change_rl.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Required by the callback interface. This screen ignores update-file info.
	 */
	@Override
	public void CallBack_Get_Updatefileinfo(String uid, UpdateType update) {
	}


	@Override
	public void CallBack_SetFormatSDParamCallback(final String uid, final int result, int version) {
		// Only a successful result sets the global formatting flag and re-requests advance info. A
		// failure just shows a toast. There is no uid filter here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(result == 0) {
					showToast(R.string.tips_format_sdcard_successing);
					MainCameraFragment.setFormattingSD(true);

					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
				}else{
					showToast(R.string.tips_format_sdcard_failed);
				}
			}
		});

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String uid, final int result, int version) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(result == 0){
						showToast(R.string.update_success);
					}
					else{
						showToast(R.string.update_error);
					}
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					mProgressBar.dismiss();
				}
			});
		}
	}

	@Override
	public void CallBack_SetPIRParamCallback(String uid, final int result, int version) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if(result == 0){
						showToast(R.string.update_success);
					}else{
						showToast(R.string.update_error);
					}
					mProgressBar.dismiss();
				}
			});
		}
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String uid, final int set_result, int resvered) {
		// Unlike most callbacks here, this one has no running-activity or uid check, so any
		// device's password result is applied to mDeviceInfo.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mProgressBar.hide();

				if(set_result == 0){
					showToast(R.string.tips_modify_security_code_ok);
					// Saving to the database relies on newPassword having been set before the
					// change was requested. It is static, so the last value assigned by any
					// instance is the one used here.
					mDeviceInfo.viewPassword = newPassword;
					DatabaseManager databaseManager = new DatabaseManager(DeviceIpcSettingActivity.this);
					// The row is rewritten with a fixed "admin" user and two empty strings,
					// keeping the other stored fields.
					databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
							mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin",
							mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					// The device drops the session after a password change, so mark it offline and stop the connection
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String state = getHelper().getString(R.string.state_disconnected);
							mDeviceInfo.Status = state;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;
							MainCameraFragment.channelIpcManagement.StopPPPP(mDeviceInfo.UID);
						}
					}, 500);
				}else{
					showToast(R.string.tips_modify_security_code_no);
				}
			}
		});
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String uid, byte[] data, int len,
			final int Eventtype, int year, int month, int day, int hour, int min) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if(uid.equals(dev_uid)){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Event types 0, 1 and 2 all clear the matching flag. Any other type leaves it
					// unchanged.
					switch(Eventtype)
					{
						case 0:
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 1:
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 2:
							UbiaApplication.ISMATCHCODING = false;
							break;
					}

				}
			});
		}
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

    @Override
    public void CallBack_SetIRParamCallback(String uid, final int set_result, int resvered) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.dismiss();
					if (mDeviceInfo != null) {
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
                    if (set_result == 0) {
                        showToast(R.string.update_success);
                    } else {
                        showToast(R.string.update_error);
                    }
                }
            });
        }
    }

	@Override
	public void CallBack_SetMotiondetectParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	/**
	 * Required by the callback interface. There is nothing to do on this screen.
	 */
	@Override
	public void CallBack_DelSensorToPreset(boolean bret) {
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String uid, final int set_result,
			int resvered) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Advance info is re-requested only on success. This callback does not touch
					// the progress bar.
					if (set_result == 0) {
						showToast(R.string.update_success);
						if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}else{
							LogHelper.v("mDeviceInfo","mDeviceInfo = null");
						}
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String uid, final int res, int status) {
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}

		if (uid.equals(dev_uid)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBar.dismiss();
					if( mDeviceInfo != null){
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
					}
					if (res == 0) {
						showToast(R.string.update_success);
					} else {
						showToast(R.string.update_error);
					}
				}
			});
		}
	}
}
