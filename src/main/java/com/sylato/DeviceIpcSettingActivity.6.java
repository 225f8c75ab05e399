package com.sylato;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.velbevo.SelectTimezoneYLianIpcActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the settings screen for one IPC device. Device parameters arrive through BridgeService
 * callbacks, are kept in fields and mDeviceInfo, and changes go out through
 * MainCameraFragment.channelIpcManagement.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {
	private int msdFreeSize;
	/**
	 * A value of -1 in these fields means no advance info has arrived yet.
	 */
	private int mTotalSize = -1;
	private int mVideoFlip = -1;
	private int mEnvMode = -1;
	private int mAlarmmode = -1;
	private int mRecordType = -1;
	private int mMotionDetection = -1;
	private DeviceInfo mDeviceInfo;
	private int isMotionEnable = 1;
	private MyCamera mMyCamera;
	private int mTimeZoneType = -1;
	public int micvalue = 0;
	public int spvalue = 0;
	private boolean isOSD = false;
	private boolean isDST = false;
	private int mIRType = -1;
	private int mIRLedType = -1;
	private boolean isPIR = false;
	private boolean isVoice = false;
	private boolean isWifiLock = false;
	
	private MyProgressBar mProgressBar; 
	private boolean isGetSuccess = false;
	private ImageView wifi_signl_iv;
	private ImageView wifi_lock_iv;
	
	private EditTextDrawable wifi_new_pwd_et;
	private String currentSSID;
	private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	String dev_uid = null;
	AVIOCTRLDEFs.SWifiAp wifiAp;
	private boolean bAlarmSoundSwitch = false;	
	/**
	 * This buffer is sent back by the record dialog after its first 4 bytes are replaced. While it
	 * is null, record choices send nothing.
	 */
	private byte[] recordtime;
	private Drawable showpsdOff;
	private Drawable showpsdOn;
	private boolean flag_showpsd = true;




	
	
	private void showRecordDialo(){					
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(alertView);
		TextView setting_title_tv	    = (TextView) alertView.findViewById(R.id.setting_title_tv);
		TextView options01_tv	    = (TextView) alertView.findViewById(R.id.options01_tv);
		TextView options02_tv	    = (TextView) alertView.findViewById(R.id.options02_tv);
		TextView options03_tv	    = (TextView) alertView.findViewById(R.id.options03_tv);

		setting_title_tv.setText(	getString(R.string.txtRecordSetting));
		
		options01_tv.setText(	getString(R.string.close_record));
		options01_tv.setVisibility(View.VISIBLE);
		
		options02_tv.setText(	getString(R.string.all_day_record));
		options02_tv.setVisibility(View.VISIBLE);
		
		options03_tv.setText(	getString(R.string.alarm_record));
		options03_tv.setVisibility(View.VISIBLE);

		// The highlight compares mRecordType with 0, 1 and 2. While it is -1, before advance info
		// arrives, no option is marked.
		if(mRecordType == 0){
			options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else if(mRecordType == 1){
			options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}else if(mRecordType == 2){
			options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
		}

		options01_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					// pbuf is the same array as recordtime, not a copy. Only its first 4 bytes are
					// overwritten with the little-endian int 0, and all 64 bytes are sent. The
					// change also stays in recordtime for later choices.
					System.arraycopy(Packet.intToByteArray_Little(0), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}

				mAlertDialog.dismiss();
			}
		});
		
		options02_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					// This writes 7 into the first 4 bytes of the shared recordtime buffer. The
					// remaining bytes go out unchanged.
					System.arraycopy(Packet.intToByteArray_Little(7), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}
				
				mAlertDialog.dismiss();
			}
		});
		
		options03_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				byte[] pbuf = recordtime;	
				if(pbuf != null){
					// This writes 3 into the first 4 bytes of the shared recordtime buffer. If
					// recordtime is still null, nothing is sent, but the dialog still closes.
					System.arraycopy(Packet.intToByteArray_Little(3), 0, pbuf, 0, 4);
					MainCameraFragment.channelIpcManagement.SetRecordTimeParam(mDeviceInfo.UID, pbuf, 64);
				}
				
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}	
	private void showTimeZoneDialo(){
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", mDeviceInfo.UUID);
        bundle.putString("dev_uid", mDeviceInfo.UID);
        // The current timezone index is passed to the picker. It is -1 if advance info has not yet
        // arrived. The picker is started with request code 0.
        bundle.putInt("TimezoneIndex", mTimeZoneType);
        intent.putExtras(bundle);
		
        intent.setClass(DeviceIpcSettingActivity.this, SelectTimezoneYLianIpcActivity.class);
        startActivityForResult(intent, 0);	
	}	
	/**
	 * This builds the volume dialog. Speaker and mic levels are sent only when a drag stops, not
	 * on every progress change.
	 */
	private void showVoiceDialo(){					
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_voice_setting_choose, null);
		mAlertDialog.setView(alertView);
		TextView setting_title_tv	    = (TextView) alertView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(	getString(R.string.txtVolumeSetting));
		SeekBar seekBarspeak  = (SeekBar) alertView.findViewById(R.id.seekBarspeak);
		seekBarspeak.setMax(255);
		seekBarspeak.setProgress(spvalue);

		SeekBar seekBarmic = (SeekBar) alertView
				.findViewById(R.id.seekBarmic);
		//判断是否有麦克风
		ImageView mic_div = (ImageView) alertView
				.findViewById(R.id.mic_div);
		TextView mic_voice = (TextView) alertView
				.findViewById(R.id.mic_voice);
		LinearLayout mic_ll = (LinearLayout) alertView
				.findViewById(R.id.mic_ll);
		// The mic row's visibility changes only for mBIpcType 1. Other types keep whatever
		// visibility the layout declares.
		if(mMyCamera != null && mMyCamera.mBIpcType == 1){
			if(mDeviceInfo.getFgSupportSpeaker() == 1){
				mic_div.setVisibility(View.VISIBLE);
				mic_voice.setVisibility(View.VISIBLE);
				mic_ll.setVisibility(View.VISIBLE);				
			}else{
				mic_div.setVisibility(View.GONE);
				mic_voice.setVisibility(View.GONE);
				mic_ll.setVisibility(View.GONE);	
			}
		}
		
		
		seekBarmic.setMax(255);
		seekBarmic.setProgress(micvalue);
		TextView ok_tv = (TextView) alertView
				.findViewById(R.id.voice_change_ok);

		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
		
		seekBarspeak
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// After setting the level, advance info is requested again and the
						// progress bar is shown. The callback then reloads spvalue and micvalue.
						MainCameraFragment.channelIpcManagement.SetSpeakParam(mDeviceInfo.UID,seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
						mProgressBar.show();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
				LogHelper.i("deviceinfo", "oldSpeackValue start="
								+ seekBar.getProgress());
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
					}
				});
		seekBarmic
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						LogHelper.i("deviceinfo","onStopTrackingTouch..............="
										+ seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.SetMICParam(mDeviceInfo.UID,seekBar.getProgress());
						MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
						mProgressBar.show();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
				LogHelper.i("deviceinfo", "oldMicValue start ="
								+ seekBar.getProgress());
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {

						LogHelper.i("deviceinfo","onProgressChanged.........progress...."
								+ "seekBar.getProgress()." + "=" + seekBar.getProgress() 
								+ "    ," + "progress" + "=" + progress );

					}
				});
		mAlertDialog.show();
	}	
	
	/**显示wifi列表**/
	private void showWifiDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				DeviceIpcSettingActivity.this).create();
		View alertView = mAlertDialog.getLayoutInflater().inflate(R.layout.manage_device_wifi, null);
		mAlertDialog.setView(alertView);
		final Spinner spinnerSSID = (Spinner) alertView.findViewById(R.id.spinWiFiSSID);
		final TextView txtWiFiSignal = (TextView) alertView.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity = (TextView) alertView.findViewById(R.id.txtWiFiSecurity);
		wifi_new_pwd_et = (EditTextDrawable) alertView.findViewById(R.id.edtWiFiPassword);
		showpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
		showpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
		
		wifi_new_pwd_et.setDrawableListener(drawableListener);
		// flag_showpsd starts true, so the password field opens with plain text and the "seen"
		// icon.
		toggleShowpsd();
		
		final TextView ok_tv = (TextView) alertView.findViewById(R.id.name_change_ok);
		TextView cancel_tv = (TextView) alertView.findViewById(R.id.name_change_cancel);
		
		String str[] = new String[m_wifiList.size()];
		for (int i = 0; i < m_wifiList.size(); i++) {
			AVIOCTRLDEFs.SWifiAp tmpWifiAp = m_wifiList.get(i);

			str[i] = getString(tmpWifiAp.ssid);
		}
		// With an empty list, no item is ever selected, so wifiAp stays unset. Disabling OK keeps
		// its handler, which reads wifiAp.enctype, from running.
		if(m_wifiList.size() == 0){
			spinnerSSID.setEnabled(false);
			ok_tv.setEnabled(false);
		}
		ArrayAdapter aspnDevices = new ArrayAdapter (this, android.R.layout.simple_spinner_item, str);

		aspnDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSSID.setAdapter(aspnDevices);
		spinnerSSID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id)
            {
            	AVIOCTRLDEFs.SWifiAp selectedAp = m_wifiList.get(position);       

            	wifiAp = selectedAp;
            	// Any enctype not listed below is shown as "Unknown".
            	String cur_encryption = "Unknown";
    			switch (selectedAp.enctype) {
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_INVALID:
    				cur_encryption = "Open";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE:
    				cur_encryption = "None";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WEP:
    				cur_encryption = "WEP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_TKIP:
    				cur_encryption = "WPA TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_AES:
    				cur_encryption = "WPA AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_TKIP:
    				cur_encryption = "WPA2 TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_AES:
    				cur_encryption = "WPA2 AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_TKIP:
    				cur_encryption = "WPA PSK TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_AES:
    				cur_encryption = "WPA PSK AES";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_TKIP:
    				cur_encryption = "WPA2 PSK TKIP";
    				break;
    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_AES:
    				cur_encryption = "WPA2 PSK AES";
    				break;
    			default:
    				;
    			}
    			txtWiFiSecurity.setText(cur_encryption);
    			// The signal value is cast to int and shown as a percentage.
    			txtWiFiSignal.setText((int)selectedAp.signal+" %");
               
            }	

			public void onNothingSelected(AdapterView parent) {
            }    
        });		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		
		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String strPassword = wifi_new_pwd_et.getText().toString();
				
				// Only enctype values 1 through 10 require a password. An empty password and one
				// of 1 to 7 characters are rejected with different messages. Values 0 and 11 or
				// more send whatever was typed.
				if (wifiAp.enctype > 0 && wifiAp.enctype < 11) {
					if (strPassword.length() <= 0) {
						showToast(R.string.input_wifi_pwd);
						return;
					}
					if (strPassword.length() < 8) {
						showToast(R.string.input_wifi_pwd8);
						return;
					}

				}
				
				// The SSID, mode and enctype come from the spinner's current position in
				// m_wifiList. This is the same list that filled the adapter, so the indexes match.
				AVIOCTRLDEFs.SWifiAp selectedAp = m_wifiList.get(spinnerSSID.getSelectedItemPosition());
				String ssid = StringUtils.tirmString(getString(selectedAp.ssid));
				LogHelper.v("test", " new String(var3.ssid) = " + ssid);
				MainCameraFragment.channelIpcManagement.SetWifiConnection(mDeviceInfo.UID, 
						
						ssid,strPassword, selectedAp.mode,selectedAp.enctype);
				// Message 222 is posted after 500 ms, then message 1112 with arg1 = 2 after 1000
				// ms. The dialog closes without waiting for either.
				handler.sendEmptyMessageDelayed(222, 500);

	            Message msg = new Message();
	            msg.what = 1112;
	            msg.arg1 = 2;

	            
	            handler.sendMessageDelayed(msg, 1000);
				mAlertDialog.dismiss();
			}
		});

		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}
	 /**
	  * This switches the right-hand icon and the text transformation together and keeps the other
	  * three compound drawables. The caret is moved back to the end because the transformation
	  * change would otherwise leave it elsewhere.
	  */
	 private void toggleShowpsd() {
			if (flag_showpsd) {	
				wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
						wifi_new_pwd_et.getCompoundDrawables()[1],
						showpsdOn,
						wifi_new_pwd_et.getCompoundDrawables()[3]);
				wifi_new_pwd_et.setTransformationMethod (HideReturnsTransformationMethod.getInstance());

			} else {
				wifi_new_pwd_et.setCompoundDrawables(wifi_new_pwd_et.getCompoundDrawables()[0],
						wifi_new_pwd_et.getCompoundDrawables()[1],
						showpsdOff,
						wifi_new_pwd_et.getCompoundDrawables()[3]);

				wifi_new_pwd_et.setTransformationMethod (PasswordTransformationMethod.getInstance());

			}
			wifi_new_pwd_et.setSelection(wifi_new_pwd_et.getText().length());
		}
	private void wifiLockShow(){
		// isWifiLock and the signal icon change only when an entry's SSID equals currentSSID, and
		// the last matching entry wins. If nothing matches, or currentSSID is null, the previous
		// lock state is kept.
		for (int i = 0; i < m_wifiList.size(); i++) {
			AVIOCTRLDEFs.SWifiAp tmpWifiAp = m_wifiList.get(i);
			if(currentSSID != null){
				if(currentSSID.equals(getString(tmpWifiAp.ssid))){
					// The lock icon is shown for enctype 2 through 10. This range differs from the
					// password check in the Wi-Fi dialog, which starts at 1.
					if(tmpWifiAp.enctype >= 2 && tmpWifiAp.enctype <= 10){
						isWifiLock = true;
					}else{
						isWifiLock = false;
					}

					String cur_encryption = "Unknown";
	    			switch (tmpWifiAp.enctype) {
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_INVALID:
	    				cur_encryption = "Open";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_NONE:
	    				cur_encryption = "None";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WEP:
	    				cur_encryption = "WEP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_TKIP:
	    				cur_encryption = "WPA TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_AES:
	    				cur_encryption = "WPA AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_TKIP:
	    				cur_encryption = "WPA2 TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_AES:
	    				cur_encryption = "WPA2 AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_TKIP:
	    				cur_encryption = "WPA PSK TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA_PSK_AES:
	    				cur_encryption = "WPA PSK AES";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_TKIP:
	    				cur_encryption = "WPA2 PSK TKIP";
	    				break;
	    			case AVIOCTRLDEFs.AVIOTC_WIFIAPENC_WPA2_PSK_AES:
	    				cur_encryption = "WPA2 PSK AES";
	    				break;
	    			default:
	    				;
	    			}
	    			System.out.println("wifi加密方式: "+cur_encryption);
	    			wifi_signl_iv.setBackgroundResource(NetworkUtil.getWifiLevelRes(tmpWifiAp.signal));
					
				}
			}
		}
		if(isWifiLock){
			wifi_lock_iv.setVisibility(View.VISIBLE);
		}else{
			wifi_lock_iv.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void CallBackCameraAdvanceInfo(String contactId , String firmware , String hardware,int Framerate,
			int Bitrate,int TotalSize,int SDFreeSize,int Quality,int Resolution,int VideoFilp,int EnvMode,int MotionDetection,
			int AlarmMode,int RecordType,int buzzerSwitch, int pirSwitch, int IRType, int SPValue,int MICValue, int bLedSwitch,
			int pFlagVoice, int pFlagPTZ, int bEventLevelSwitch,
			int bEventLevelValue, int TimeZoneType, int osdSwitch, int MotionEnable, int IRLedType, int sensorValue,
			byte[] Capability, String ipaddr,
			String mask, String gateway, String dns1, String strMac, int force2mp) {
		// Results are applied only while this activity is the running one and the contactId is
		// this device's UID. Reports for other devices are ignored.
		if (MainCameraFragment.getRunningActivityName(DeviceIpcSettingActivity.this.getClass().getSimpleName())) {
			if (contactId.equals(dev_uid)) {
				if (contactId.equals(dev_uid)) {
					
					isMotionEnable = MotionEnable;
					//设备唯一属性标识
					mDeviceInfo.SetCapability107(Capability[107]);
					mDeviceInfo.SetCapability106(Capability[106]);
					mDeviceInfo.SetCapability(sensorValue, Capability[105]);
					
					// This reads a little-endian int from bytes 172 to 175, so Capability must
					// hold at least 176 bytes or this call throws.
					int sensorLen = Packet.byteArrayToInt_Little(Capability, 172);
					mDeviceInfo.SetCapability2(sensorLen);
					
					DatabaseManager mdbDBManager = new DatabaseManager(DeviceIpcSettingActivity.this);
					mdbDBManager.upDateCameraCapabilityInfo(mDeviceInfo.UID, sensorValue, Capability[106]);
					
					mDeviceInfo.setSettingParam(firmware, hardware, Framerate, TotalSize, SDFreeSize, Quality, Resolution, VideoFilp, 
							EnvMode, MotionDetection, AlarmMode, RecordType,buzzerSwitch, pirSwitch, IRType, SPValue,MICValue, 
							bLedSwitch, pFlagVoice, pFlagPTZ, bEventLevelSwitch, 
							bEventLevelValue, TimeZoneType, osdSwitch, MotionEnable, IRLedType, sensorValue	,Capability,	 ipaddr, 
							 mask, gateway, dns1, strMac, force2mp,
							 ((Capability[75] >>> 1) & 0xFF));		
					
					mIRType = IRType;  		//红外模式
					mIRLedType = IRLedType;  //灯光模式
					isOSD = (osdSwitch == 1); 		//是否有时间水印
					// Bit 0 of Capability[75] is the alarm sound switch. For example, 0x03 gives
					// on and 0x02 gives off. The & 0x01 makes a negative byte still yield only 0
					// or 1.
					this.bAlarmSoundSwitch = ((Capability[75] & 0x01) == 1);		//开关闹铃
					isPIR = (pirSwitch == 1); 		//是否是PIR陀螺仪或者红外
					// Capability[75] is sign-extended to int, shifted right one bit and masked to
					// 8 bits. DST counts as on only when that result is exactly 1. For example,
					// 0x02 or 0x03 gives 1 (on), but 0x06 gives 3 (off).
					isDST = (((Capability[75] >>> 1) & 0xFF) == 1);	 //判断冬令时是否开启	
					mTotalSize = TotalSize;
					mVideoFlip = VideoFilp;
					msdFreeSize = SDFreeSize;
					mEnvMode = EnvMode;
					mAlarmmode = AlarmMode;
					mRecordType = RecordType;
					mMotionDetection = MotionDetection;
					mTimeZoneType = TimeZoneType;										
					// Values outside 0 to 255 are replaced by 155, so both seek bars, whose max is
					// 255, always get an in-range progress.
					if(MICValue > 255 || MICValue < 0){
						micvalue = 155;
					}else{
						micvalue = MICValue;
					}
					if(SPValue > 255 || SPValue < 0){
						spvalue = 155;
					}else{
						spvalue = SPValue;
					}
					
					
					// Event notification follows the alarm mode reported by the device.
					mDeviceInfo.EventNotification = mAlarmmode;								
					
					isVoice = true;
					// This marks that device parameters have been received at least once.
					isGetSuccess = true;
					mDeviceInfo.online = true;
					mDeviceInfo.offline = false;
					mDeviceInfo.setFgSupportWatchPreset(force2mp);
					// Fields and mDeviceInfo are updated here. Refreshing the views is left to the
					// handler through message 961.
					handler.sendEmptyMessage(961);
				}
			}
		}
	}
	
	@Override
	public void CallBackGetWIFIList(String contactID,byte[] result,int len){
		LogHelper.v("test", "Device Setting  callBackGetWIFIList len ="+len+"this.getClass().getName() ="+this.getClass().getSimpleName());
		// The raw list bytes are forwarded to the handler under "data" with what = 0x341. An empty
		// result array posts nothing.
		if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())&&contactID.equals(dev_uid)){
			if(result.length>0){
				Bundle data_handler = new Bundle();
				data_handler.putByteArray("data", result);
				Message msg2 = new Message();
				msg2.what = 0x341;
				msg2.setData(data_handler);
				handler.sendMessage(msg2);
			}
		}
	}	

		
}
