/*
 * Passes camera events that reach a running Android Service instance on to listener objects that
 * screens have registered in static fields. Listeners are installed through the static setters,
 * one per slot. The PPPP*, CallBack_* and SearchResult dispatch methods check their slot for null
 * and pass the arguments on in order, nearly unchanged, dropping the event when nothing is
 * registered. onCreate must run before getNotification, because it sets the notification manager
 * and database helper that method reads. Binding clients get a ControllerBinder that returns the
 * service instance itself.
 */
package com.sylato;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.getCountBack;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import object.p2pipcam.system.BridgeServiceState;

public class BridgeService extends Service {

	/**
	 * The tag is per instance and is used only by PPPPSnapshotNotify, PPPPMsgNotify and
	 * SearchResult; the other methods log under fixed literal tags such as "ddd" or "tag".
	 */
	private String TAG=BridgeService.class.getSimpleName();
	/**
	 * Every listener slot is static, so a registration is shared by all service instances and
	 * outlives any one of them; a slot keeps its listener until its setter is called again.
	 */
	private static IPPlayInterface ipPlayInterface	 				= null;
	private static PictureInterface pictureInterface				= null;
	private static VideoInterface videoInterface					= null;

	private static IpcamClientInterface ipcamClientInterface		= null;
	private static WifiInterface wifiInterface						= null;
	private static UserInterface userInterface						= null;
	private static AddCameraInterface addCameraInterface 			= null;
	private static AlarmInterface alarmInterface 					= null;
	private static DateTimeInterface dateTimeInterface 				= null;
	private static FtpInterface ftpInterface 						= null;
	private static MailInterface mailInterface 						= null;
	private static CallBack_GSetSystemParmCallbackResult callBack_GetSetSystemParmCallbackResult 		= null;
	private static SDCardInterface sCardInterface 						= null;


	public static void setgetCountBack(getCountBack getCountBack)
	{
	}
	/**
	 * Each setter overwrites its one slot without checks, so only the most recent registration
	 * gets events, and passing null stops delivery for that slot. Nothing is queued, so events
	 * that arrive before registration are lost.
	 */
	public static void setUserInterface(UserInterface userInterface)
	{
		BridgeService.userInterface = userInterface;
	}
	public static void setAddCameraInterface(AddCameraInterface addCameraInterface)
	{
		BridgeService.addCameraInterface = addCameraInterface;
	}
	public static void setIpPlayInterface(IPPlayInterface ipPlayInterface)
	{
		BridgeService.ipPlayInterface = ipPlayInterface;
	}

	public static void setVideoInterface(VideoInterface videoInterface)
	{
		BridgeService.videoInterface = videoInterface;
	}
	public static void setPictureInterface(PictureInterface pictureInterface)
	{
		BridgeService.pictureInterface = pictureInterface;
	}

	public static void setIpcamClientInterface(IpcamClientInterface ipcamClientInterface)
	{
		BridgeService.ipcamClientInterface = ipcamClientInterface;
	}

	public static void setWifiInterface(WifiInterface wifiInterface)
	{
		BridgeService.wifiInterface = wifiInterface;
	}

	public static void setAlarmInterface(AlarmInterface alarmInterface)
	{
		BridgeService.alarmInterface = alarmInterface;
	}

	public static void setDateTimeInterface(DateTimeInterface dateTimeInterface)
	{
		BridgeService.dateTimeInterface = dateTimeInterface;
	}
	public static void setFtpInterface(FtpInterface ftpInterface)
	{
		BridgeService.ftpInterface = ftpInterface;
	}

	public static void setMailInterface(MailInterface mailInterface)
	{
		BridgeService.mailInterface = mailInterface;
	}

	/**
	 * Unlike the other setters, this one logs on every call. This slot receives all the
	 * CallBack_Set*ParamCallback results and the capability, advance-info, 433, record-week and
	 * sensor-report callbacks.
	 */
	public static void setCallBack_GSetSystemParmCallbackResult(CallBack_GSetSystemParmCallbackResult BridgeService_callBack_GetSetSystemParmCallbackResult)
	{
		Log.v("test" , "xiao set CallBack_GetSystemParmCallbackResult");
		BridgeService.callBack_GetSetSystemParmCallbackResult = BridgeService_callBack_GetSetSystemParmCallbackResult;
	}
	public static void setSDCardInterface(SDCardInterface sCardInterface)
	{
		BridgeService.sCardInterface = sCardInterface;
	}




	/**
	 * Set in onCreate and used by getNotification to post; it stays null until onCreate has run.
	 */
	private NotificationManager mCustomMgr;
	/**
	 * getNotification sets defaults on this field, posts it and returns it without building a new
	 * Notification, so every call hands out the same object.
	 */
	private Notification mNotify2;
	private android.app.NotificationManager ntfManager;
	/**
	 * Set in onCreate; getNotification walks the camera table through it to decide whether a
	 * device is known.
	 */
	private DataBaseHelper helper = null;

	/**
	 * Of these methods, this class calls only callBackMessageNotify, from PPPPMsgNotify, and
	 * callBaceVideoData, from VideoData.
	 */
	public interface IPPlayInterface {
		public void callBackMessageNotify(String did, int msgType, int param);
		public void callBackH264Data(byte[] h264Data, int length, int frameType);
		public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate);
		public void callBackAudioData(byte[] pcm, int length);
		public void callBaceVideoData(String did, byte[] videobuffer, int h264Data, int len, int width, int height);
	}

	public interface PlayInterface {
		public void playStartError(int errorType);
		public void callBackMessageNotify(String did, int msgType, int param);
		public void callBackH264Data(String did, byte[] h264Data, int length, int frameType, int width, int height, int datetime, AVFrame avFrame);
		public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate, int reserved);
		public void callBackCameraAdvanceInfo(String did, String InfraledSensitivity , String pirSensitivity, int AgcLevel
				, int Record ,int Sdcardformat ,int formatPercent, int RecordLenth, int OSDSet, int NormalWork, int Led,
				int gpio2, int Underclock, int Freq, int LedSensitivity, int ds, int iris, int hue, int RR, int BB, int GG, int HH, int SS, int LowRateWifi, int VBR
				, int reserved1, int reserved2, int reserved3, int reserved4
				, byte[] evt4log, String str1, String str2 , String str3, String str4, String str5, int NoBright);
		public void callBackAudioData(byte[] pcm, int length , int type , long timestamp);
		public void callBack_PushEventData(String did, byte[] data, int datatype, int param, int type_of_day_sec , int sub_type_param, int BatteryCapacity ,int AllBatteryCapacity, int ChargeState, int bat_use_power );
		public void callBaceVideoData(String did, byte[] videobuffer, int h264Data, int len, int width, int height,int istrue);
		public void callBack_PlayBackControlResult(String did, int flag, int command);
		public void callBackRecordFileSearchResult(String did, byte[] buf, int result, long pos, int size, int result1, int index, int total);

		public void CallBack_ProcessEventSensorReport(String did, byte[] data, int CmdType, int SensorID, int EventType, int LogType, int LogCount, int LogID, int bat_cur_level);
		public void Callback_GetPresetList(String did, int nPresetTotal, boolean isreMultiple);
		public void CallBack_CameraCapabilityInfo(String did, String extra1, String extra2, int fgSupportPir, int fgSupportRF,
				int fgSupportMotor, int fgJcDevType, int fgSupportBt,
				int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
				int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
				int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
				int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
				int fgConnWifiUseNl80211, int extra11, int extra12,
				int extra13, int extra14, int extra15, int extra16, int bVer, int VRPresetSupport , int getpresetwithsensor);
		public void callback_GetPresetGuradsInfo(String did, String extra1, int fgEnable, int nPoint,int nSet);
		public void callBackGetWIFIList(String did, byte[] ALLwifilist1 , int ALLwifilistlen1);
		public void callBackGetSystemParamsResult(String did, int extra1, int extra2);
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBack433Data(String did, byte[] Data433 , int thermometer_temperature, int outdoor_temperature, int windwith_windspeed, int rain_fall, int thermometer_humidity, int outdoor_humidity, int winddirection);
		public void callBackCameraParamInfo(String did, String extra1, String extra2, int resolution,
				int brightness, int contrast, int mode,
				int flip, int frameRate, int dns1,
				int dns2, int pppoe_enable, int alarm_center_enable,
				int alarm_mail_enable, int reserved);

		public void callback_presetReSuccess(boolean isreNameSuccess);
		public void callback_presetAddSuccess(boolean isAddSuccess);
		public void callback_presetDelOneSuccess(boolean isDelSuccess);
	}


	/**
	 * One catch-all listener for setting results and device reports. Every Set* result method
	 * below passes (did, value, type) here, and the larger info callbacks also arrive through this
	 * single slot.
	 */
	public interface CallBack_GSetSystemParmCallbackResult{

		/**
		 * Called from CallBack_CameraAdvanceInfo, which has no string fields of its own, so str1
		 * to str5 always arrive as empty strings.
		 */
		public void CallBackCameraAdvanceInfo(String did, String extra1, String extra2, int fgInfraledSensitivity, int fgMotionDetectSensitivity,
				int fgAgcLevel, int fgRecord, int formatsdcard, int formatPercent,
				int recordLenth, int fgosdsetting, int fgNormalWork,
				int fgLed, int fgGpio2, int fgUnderclock,
				int fgFreq, int fgPirLedSensitivity, int 	wdrenable,
				int irisvalue, int Hue, int RedGainVal,
				int BlueGainVal, int GreenGainVal, int Saturation,

				int sharpness, int LowRateWifi, int vbr,
				int reserved1, int reserved2,
				byte[] evt4log, String str1, String str2, String str3, String str4, String str5,int NoBright);

		public void CallBack_CameraCapabilityInfo(String did, String extra1, String extra2, int fgSupportPir, int fgSupportRF,
				int fgSupportMotor, int fgJcDevType, int fgSupportBt,
				int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
				int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
				int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
				int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
				int fgConnWifiUseNl80211, int extra11, int extra12,
				int extra13, int extra14, int extra15, int extra16, int bVer, int VRPresetSupport , int getpresetwithsensor);
		/**
		 * In every Set* method here, the service passes its result or mode value as extra1 and the
		 * parameter type as param, in that order.
		 */
		public void CallBack_SetWifiParamCallback(String did, int extra1, int param);
		public void CallBack_SetIRParamCallback(String did, int extra1, int param);
		public void CallBack_SetAlarmModeParamCallback(String did, int extra1, int param);
		public void CallBack_SetMotiondetectParamCallback(String did, int extra1, int param);
		public void CallBack_SetMICParamCallback(String did, int extra1, int param);

		public void CallBack_SetNewPasswordParamCallback(String did, int extra1, int param);
		public void CallBack_SetEnvironmentModeParamCallback(String did, int extra1, int param);
		public void CallBack_SetTimeZoneParamCallback(String did, int extra1, int param);
		public void CallBack_SetRecordTypeParamCallback(String did, int extra1, int param);
		public void CallBack_SetVideoModeParamCallback(String did, int extra1, int param);

		public void CallBack_SetOSDItemParamCallback(String did, int extra1, int param);
		public void CallBack_SetFormatSDParamCallback(String did, int extra1, int param);
		public void CallBack_SetIRLedParamCallback(String did, int extra1, int param);
		public void CallBack_SetSpeakParamCallback(String did, int extra1, int param);
		public void CallBack_SetPIRParamCallback(String did, int extra1, int param);

		public void CallBackGetWIFIList(String did, byte[] ALLwifilist , int ALLwifilistlen);
		public void CallBack_Get_Updatefileinfo(String did, UpdateType info);
		public void callBack433Data(String did, byte[] Data433 , int thermometer_temperature, int outdoor_temperature, int windwith_windspeed, int rain_fall, int thermometer_humidity, int outdoor_humidity, int winddirection);
		public void CallBack_GetRecordTimeWeekResult(String did, byte[] buf , int RecordResult);
		public  void callBack_PushEventData(String did, byte[] data, int CmdType, int SensorID, int EventType, int LogType, int LogCount, int LogID, int bat_cur_level, int bat_use_power);
		/**
		 * The service always passes 0 for bat_cur_level, because its own sensor-report method has
		 * no such argument.
		 */
		public void CallBack_ProcessEventSensorReport(String did,  byte[] data, int CmdType, int SensorID, int EventType, int LogType, int LogCount, int LogID, int bat_cur_level);

		public  void CallBack_SetSensorAddPreset(boolean isSuccess);
		public  void CallBack_DelSensorToPreset(boolean isSuccess);
		public  void callBackIpcAllConfiguration(boolean allConfigSuccessed);
		public  void callBackGetNvrDiskInfo(NvrDiskInfo nvrdiskinfo);

		public void getWifiState(String did, int status, int netIP);
		public void getNvrDeviceInfoCallback(String did, String nvrType, String softVersion,
				String hardVersion, String nvrName, String devicePsw,
				String wifiSsid, byte[] buff);

	}

	/**
	 * Called only from CallBack_RecordSchParams, which passes its integers in the order they
	 * arrive; this class never calls callBackSetSystemParamsResult here.
	 */
	public interface SDCardInterface{
		public void callBackRecordSchParams(String did, int recordingEnable, int timesch, int sch0_start0_hour, int sch0_start0_minute, int sch0_start1_hour, int sch0_start1_minute, int sch0_start2_hour, int sch0_start2_minute, int sch1_start0_hour, int sch1_start0_minute, int sch1_start1_hour, int sch1_start1_minute, int sch1_start2_hour, int sch1_start2_minute,
				int sch2_start0_hour, int sch2_start0_minute, int sch2_start1_hour, int sch2_start1_minute, int sch2_start2_hour, int sch2_start2_minute, int sch3_start0_hour, int sch3_start0_minute, int sch3_start1_hour, int sch3_start1_minute, int sch3_start2_hour, int sch3_start2_minute, int sch4_start0_hour, int sch4_start0_minute);
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	/**
	 * Filled by CallBack_AlarmParams with 34 integers after did: the arming and linkage settings,
	 * then three schedule values per weekday starting with Sunday, then reserved.
	 */
	public interface AlarmInterface{
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackAlarmParams(String did, int motion_armed, int motion_sensitivity,
				int input_armed, int ioin_level, int iolinkage, int ioout_level,
				int alarmpresetsit, int mail, int snapshot, int record, int upload_interval,
				int schedule_enable, int schedule_sun_0, int schedule_sun_1,
				int schedule_sun_2, int schedule_mon_0, int schedule_mon_1,
				int schedule_mon_2, int schedule_tue_0, int schedule_tue_1,
				int schedule_tue_2, int schedule_wed_0, int schedule_wed_1,
				int schedule_wed_2, int schedule_thu_0, int schedule_thu_1,
				int schedule_thu_2, int schedule_fri_0, int schedule_fri_1,
				int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int reserved);

	}

	/**
	 * The date/time, FTP and mail interfaces each declare the same callBackSetSystemParamsResult
	 * signature, so one screen can implement several of them. This class calls only the matching
	 * *Params method on each.
	 */
	public interface DateTimeInterface {
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackDatetimeParams(String did, int year, int month, int day, String timeZone);
	}

	public interface FtpInterface {
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackFtpParams(String did, String svr, String port,String user, String pwd , int mode , int dirmode , int upload_interval);
	}

	public interface MailInterface {
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackMailParams(String did, String svr, int port,
				String user, String pwd, int ssl, String sender,
				String receiver1, String receiver2, String receiver3, String receiver4);
	}


	public interface PictureInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}

	public interface VideoInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}


	/**
	 * Gets status messages from PPPPMsgNotify, snapshot bytes from both PPPPSnapshotNotify and
	 * CallBack_Snapshot, and the three user/password pairs from CallBack_UserParams.
	 */
	public interface IpcamClientInterface{
		public void BSMsgNotifyData(String did, int type, int param);
		public void BSSnapshotNotify(String did, byte[] bImage, int len);
		public void callBackUserParams(String did, String user1,String pwd1,
				String user2, String pwd2 ,String user3, String pwd3);
	}

	/**
	 * Fed by PPPPMsgNotify and CallBack_WifiScanResult, which passes its channel argument into
	 * channel_mode.
	 */
	public interface WifiInterface{
		public void callBackPPPPMsgNotifyData(String did, int type, int param);
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackWifiParams(String did, int channel, String ssid, int enctype,
				int mode, int authtype, int keyformat, int defkey, int reserved,
				String key1, String key1_bits, String key2, String key2_bits,
				int key3, int key2_type, int key3_type, int key4_type, String wpa_psk);
		public void callBackGetWIFIList(String did, byte[] ALLwifilist , int ALLwifilistlen);
		public void callBackWifiScanResult(String did, String ssid, String mac, int security, int dbm0, int flag, int wifi_mode, int channel_mode, int agc);
	}

	/**
	 * Shares PPPPMsgNotify and CallBack_UserParams with IpcamClientInterface; when both are
	 * registered, they get identical arguments and this one is called first.
	 */
	public interface UserInterface{
		public void callBackSetSystemParamsResult(String did, int paramType, int result);
		public void callBackPPPPMsgNotifyData(String did, int type, int param);
		public void callBackUserParams(String did, String user1,String pwd1,
				String user2, String pwd2 ,String user3, String pwd3);
	}

	/**
	 * Reached only through SearchResult, and only for results whose device ID is non-empty.
	 */
	public interface AddCameraInterface {
		public void callBackSearchResultData(int cameraType, String strMac, String strName,String strDeviceID, String strIpAddr, int port);
	}


	/**
	 * Drops the frame when no IPPlayInterface is registered. The time argument is not passed on,
	 * and the remaining values go out in the order they arrive.
	 */
	private void VideoData(String did, byte[] buf, int length, int width, int height, int bits, int time){
		if(ipPlayInterface!=null){
			ipPlayInterface.callBaceVideoData(did, buf, length, width, height, bits);
		}
	}
	/**
	 * Logs the device and length even when no client listener is registered, then passes the image
	 * bytes on without copying them.
	 */
	private void PPPPSnapshotNotify(String did, byte[] bImage, int len){
		Log.d(TAG, "did:"+did+" len:"+len);
		if(ipcamClientInterface!=null)
			ipcamClientInterface.BSSnapshotNotify(did, bImage, len);
	}

	// Native callback; the message is ignored here
	private void MessageNotify(String did, int type, int param) {
	}

	/**
	 * Sends one status message to up to four listeners in a fixed order: play, client, Wi-Fi, then
	 * user. Each slot is checked on its own, so a missing listener skips only itself, but an
	 * exception from an earlier listener stops the later ones.
	 */
	private void PPPPMsgNotify(String did, int type, int param) {
		Log.d(TAG, "PPPPMsgNotify  did:"+did+" type:"+type+" param:"+param);

		if(ipPlayInterface!=null)
		{
			ipPlayInterface.callBackMessageNotify(did, type, param);
		}
		if(ipcamClientInterface!=null)
			ipcamClientInterface.BSMsgNotifyData(did, type, param);
		if(wifiInterface!=null)
			wifiInterface.callBackPPPPMsgNotifyData(did, type, param);
		if(userInterface!=null)
			userInterface.callBackPPPPMsgNotifyData(did, type, param);
	}

	/**
	 * With canTip set, the device must appear in the saved camera table or the method returns null
	 * without posting. After a match it posts mNotify2 with Notification.DEFAULT_ALL, which turns
	 * on sound, vibration and lights, under the fixed id 1514, so each new tip replaces the last
	 * one instead of stacking. With canTip false, nothing is posted and mNotify2 is returned as
	 * is.
	 */
	private Notification getNotification(String title, String did, boolean canTip) {
		String name=null;
		String str="";
		boolean istrue=false;

		Date nowTime = new Date();
		SimpleDateFormat   time   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		str = time.format(nowTime);

		if(canTip){
			Cursor mCursor = null;
			// Columns are read by position: 1 is the display name, 2 the device ID compared with
			// did, and 3 and 4 the stored user and password. A null cursor leaves istrue false,
			// which leads to the null return.
			mCursor = helper.fetchAllCameras();
			if(mCursor!=null){
				// moveToNext is evaluated before the istrue test, so after a match the cursor
				// moves one more row before the loop ends. name still holds the matched row,
				// because it is only assigned inside the loop body.
				while (mCursor.moveToNext() && !istrue)
				{
					name = mCursor.getString(1);
					String ids = mCursor.getString(2);
					String username = mCursor.getString(3);
					String userpass = mCursor.getString(4);

					Log.d("tag","notification  name:"+name+" id:"+ids);
					// The comparison is made on did, so a null did throws here, while a null ID
					// stored in the table only fails to match.
					if(did.equals(ids))
					{
						istrue=true;
					}
				}
				if(null!=mCursor){
					mCursor.close();
				}
			}
			// An unknown device ends the call before any notification is touched.
			if(istrue)
			{
			}else
			{
				return null;
			}
		}else{
			String title2=this.getResources().getString(R.string.app_name)+" "+title;
			String app_name = getResources().getString(R.string.app_name);

			Intent PPPPactivity = new Intent(Intent.ACTION_MAIN);
			PPPPactivity.addCategory(Intent.CATEGORY_LAUNCHER);
			PPPPactivity.setClass(this, MainActivity.class);

		}

		// Only the canTip path reaches the manager, and it needs mCustomMgr from onCreate.
		if(canTip){
			mNotify2.defaults=Notification.DEFAULT_ALL;
			mCustomMgr.notify(1514, mNotify2);
		}


		return mNotify2;
	}

	/**
	 * Binder handed to clients from onBind; a client in the same process can cast the IBinder it
	 * receives to this class and call getBridgeService to reach the running service directly.
	 */
	class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	public void setMainInterface(PlayInterface playInterface){

	}
	public void setPlayInterface(PlayInterface playInterface){

	}

	/**
	 * A new binder is made for each bind, but every one of them returns the same service object.
	 */
	public IBinder onBind(Intent intent) {
		Log.d("tag", "BridgeService onBind()");
		return new ControllerBinder();
	}

	public void onCreate() {
		super.onCreate();
		Log.d("tag", "BridgeService onCreate()");
		// This service sets BridgeServiceState.running true here and false again in onDestroy, so the flag follows the
		// service from creation to destruction.
		BridgeServiceState.running=true;
		// Cached here so getNotification does not have to look up the system service each time it
		// posts.
		mCustomMgr = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Must be set before any getNotification call with canTip, since that path queries the
		// camera table through it.
		helper=DataBaseHelper.getInstance(this);
	}

	public void onDestroy() {
		super.onDestroy();
		BridgeServiceState.running=false;
		// stopForeground(true) also removes any notification the service showed while it was in
		// the foreground.
		stopForeground(true);
	}

	/**
	 * Reads no extras from the intent and returns the base Service's default restart policy.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	public void CallBack_LoginParams(String did,String strDevicename, String strManagerName, String wifissid, String netip, String netmark, String netgate, String netdns1, int wifiquality, int getpresetwithsensor) {
	}

	public void CallBack_AppVersion(String str) {
	}

	public void CallBack_APParams(String did, String ssid, String pwd) {
		Log.d("shix", "CallBack_APParams---ssid=" + ssid);
	}

	/**
	 * Passes all 34 integers on to the alarm listener in the order they arrive when one is
	 * registered; otherwise the values are dropped without logging.
	 */
	public void CallBack_AlarmParams(String did, int motion_armed, int motion_sensitivity,
			int input_armed, int iolinkage, int ioin_level, int ioout_level,
			int alarmpresetsit, int mail, int snapshot, int record, int upload_interval,
			int schedule_enable, int schedule_sun_0, int schedule_sun_1,
			int schedule_sun_2, int schedule_mon_0, int schedule_mon_1,
			int schedule_mon_2, int schedule_tue_0, int schedule_tue_1,
			int schedule_tue_2, int schedule_wed_0, int schedule_wed_1,
			int schedule_wed_2, int schedule_thu_0, int schedule_thu_1,
			int schedule_thu_2, int schedule_fri_0, int schedule_fri_1,
			int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int reserved){
		if(alarmInterface!=null){
			alarmInterface.callBackAlarmParams(did, motion_armed, motion_sensitivity,
					input_armed, iolinkage, ioin_level, ioout_level, alarmpresetsit,
					mail, snapshot, record, upload_interval, schedule_enable,
					schedule_sun_0, schedule_sun_1, schedule_sun_2,
					schedule_mon_0, schedule_mon_1, schedule_mon_2,
					schedule_tue_0, schedule_tue_1, schedule_tue_2,
					schedule_wed_0, schedule_wed_1, schedule_wed_2,
					schedule_thu_0, schedule_thu_1, schedule_thu_2,
					schedule_fri_0, schedule_fri_1, schedule_fri_2,
					schedule_sat_0, schedule_sat_1, schedule_sat_2, reserved);
		}

	}

	/**
	 * Status values are only logged, and only sysver appears in the log; no listener receives
	 * them.
	 */
	public void CallBack_CameraStatusParams(String did, String sysver,
			String firmwareVer,
			String hardwareVer,
			int cpuusage,
			int maximgsize,
			int panelversion,
			int alarmpresetsit
			){

		Log.d("ddd", "CallBack_CameraStatusParams sysver:"+sysver);



	}

	/**
	 * Only a log entry is written; buf, len and Cmdcode are not read.
	 */
	public void CallBack_WifiParams(byte[] buf, int len, int Cmdcode) {
		Log.d("ddd", "CallBack_WifiParams");

	}
	public void CallBack_CameraInfo( String did,String info1, String info2,
			int alarmpresetsit, int mail, int snapshot, int record,
			int formatsdcard, int normalwork, int mergenotify, int boottimes,
			int db_extra_id_temp, int ptz_version, int UImode, int userversionset) {
	}
	/**
	 * Network values are logged by name only and not passed to any listener.
	 */
	public void CallBack_NetworkParams(String did, String strFrom1, String strTo1,
			String wifissid, String strTo8,String info2,
			int snapshot, int record, int formatsdcard) {
		Log.d("ddd", "CallBack_NetworkParams");

	}
	/**
	 * PTZ values are only acknowledged in the log; no listener slot receives them.
	 */
	public void CallBack_PTZParams(String did, int alarmpresetsit, int mail,
			int snapshot, int record, int formatsdcard,
			int normalwork, int mergenotify, int boottimes, int db_extra_id_temp) {
		Log.d("ddd", "CallBack_PTZParams");

	}
	/**
	 * Every Set*ParamCallback method below follows this shape: log the type and result under the
	 * "ddd" tag, then send (did, result, type) to the single system-parameter listener. If that
	 * slot is empty, the result is lost and is not retried or stored.
	 */
	public void CallBack_SetWifiParamCallback(String did, int Wifiresult, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+Wifiresult);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetWifiParamCallback(did, Wifiresult, type);
		}
	}

	/**
	 * The IR mode value is passed as the listener's extra1, so the listener sees it as the result
	 * field.
	 */
	public void CallBack_SetIRParamCallback(String did,int ir_mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+ir_mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetIRParamCallback(did, ir_mode, type);
		}
	}
	public void CallBack_SetAlarmModeParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetAlarmModeParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetMotiondetectParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetMotiondetectParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetMICParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetMICParamCallback(did, mode, type);
		}

	}

	/**
	 * The mode value here is the device's answer to a password change; it is logged in plain form
	 * like the others, and the user lists carry no passwords in this path.
	 */
	public void CallBack_SetNewPasswordParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetNewPasswordParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetEnvironmentModeParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetEnvironmentModeParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetTimeZoneParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetTimeZoneParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetRecordTypeParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetRecordTypeParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetVideoModeParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetVideoModeParamCallback(did, mode, type);
		}
	}
	public void CallBack_SetOSDItemParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetOSDItemParamCallback(did, mode, type);
		}
	}


	/**
	 * A screen waiting for an SD format result must be registered before the reply arrives, since
	 * nothing here keeps the value for later.
	 */
	public  void CallBack_SetFormatSDParamCallback(String did,int mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetFormatSDParamCallback(did, mode, type);
		}
	}

	public  void CallBack_SetIRLedParamCallback(String did,int ir_mode, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+ir_mode);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetIRLedParamCallback(did, ir_mode, type);
		}
	}


	/**
	 * speak_rt becomes extra1 for the listener, the same slot the other Set* methods use for their
	 * result.
	 */
	public  void CallBack_SetSpeakParamCallback(String did,int speak_rt, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+speak_rt);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetSpeakParamCallback(did, speak_rt, type);
		}
	}


	public void CallBack_SetPIRParamCallback(String did ,int pirparam, int type){
		Log.d("ddd", "CallBack_Params  type = "+type+"  ,result = "+pirparam);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_SetPIRParamCallback(did, pirparam, type);
		}
	}


	/**
	 * Sends identical arguments to the user listener and then to the client listener; either slot
	 * may be empty on its own.
	 */
	public void CallBack_UserParams(String did, String user1, String pwd1, String user2,
			String pwd2, String user3, String pwd3) {
		Log.d("ddd", "CallBack_UserParams");
		if(userInterface!=null){
			userInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
		}

		if(ipcamClientInterface!=null){
			ipcamClientInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
		}

	}

	/**
	 * Same target as PPPPSnapshotNotify, so the client listener cannot tell which of the two
	 * methods delivered an image.
	 */
	public void CallBack_Snapshot(String did, byte[] buf, int len) {
		Log.d("ddd", "CallBack_Snapshot");
		if(ipcamClientInterface!=null){
			ipcamClientInterface.BSSnapshotNotify(did, buf, len);
		}
	}

	/**
	 * Passes the date parts and zone string on as they arrive, with no range checks on year, month
	 * or day.
	 */
	public void CallBack_DatetimeParams(String did, int year, int month, int day,
			String zone) {
		if(dateTimeInterface!=null){
			dateTimeInterface.callBackDatetimeParams(did, year, month, day, zone);
		}
	}

	/**
	 * Passes its eight values on in order into callBackFtpParams, whose parameters after pwd are
	 * named mode, dirmode and upload_interval.
	 */
	public void CallBack_FtpParams(String did, String svr, String port, String user,
			String pwd, int remoteport, int mode, int dirmode) {
		if(ftpInterface!=null){
			ftpInterface.callBackFtpParams(did, svr, port, user, pwd, remoteport, mode, dirmode);
		}
	}

	/**
	 * All eleven values, including the password and the four receivers, go to the mail listener
	 * unchanged.
	 */
	public void CallBack_MailParams(String did, String svr, int port, String user,
			String pwd, int ssl, String sender, String receiver1, String receiver2,
			String receiver3, String receiver4) {
		if(mailInterface!=null){
			mailInterface.callBackMailParams(did, svr, port, user, pwd, ssl, sender, receiver1, receiver2, receiver3, receiver4);
		}

	}

	/**
	 * Search results are forwarded only when the device ID is non-empty; for example, an ID of ""
	 * has length 0 and is dropped, and a null ID throws at the length call.
	 */
	public void SearchResult(int cameraType, String strMac, String strName,
			String strDeviceID, String strIpAddr, int port) {
		Log.d(TAG, "SearchResult: "+strIpAddr+" "+port);
		if(0!=strDeviceID.length()){
			if(addCameraInterface!=null){
				addCameraInterface.callBackSearchResultData(cameraType, strMac, strName,
						strDeviceID, strIpAddr, port);
			}
		}

	}

	/**
	 * The channel argument becomes the listener's channel_mode; every other value keeps its
	 * position.
	 */
	public void CallBack_WifiScanResult(String did,String ssid, String  mac,int security, int dbm0, int flag, int wifi_mode, int channel, int agc) {
		Log.d("tag","CallBack_WifiScanResult");
		if(wifiInterface!=null)
			wifiInterface.callBackWifiScanResult(did, ssid, mac, security, dbm0, flag, wifi_mode, channel, agc);
	}

	/**
	 * param is logged as the result, and buf is passed to the listener without copying or checking
	 * its length.
	 */
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] buf , int param){
		Log.d("ddd", "CallBack_Params  day4hour =   ,result = "+param);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_GetRecordTimeWeekResult(did, buf, param);
		}

	}

	/**
	 * Passes the enable flag, the three timer values and four blocks of three start times, each as
	 * hour and minute, on to the SD card listener in the order they arrive.
	 */
	public void CallBack_RecordSchParams(String did,  int recording_enable, int week_day_sel, int record_timer_interval, int record_timer_allday
			,int sch0_start0_hour, int sch0_start0_minute, int sch0_start1_hour, int sch0_start1_minute, int sch0_start2_hour, int sch0_start2_minute
			,int sch1_start0_hour, int sch1_start0_minute, int sch1_start1_hour, int sch1_start1_minute, int sch1_start2_hour, int sch1_start2_minute
			,int sch2_start0_hour, int sch2_start0_minute, int sch2_start1_hour, int sch2_start1_minute, int sch2_start2_hour, int sch2_start2_minute
			,int sch3_start0_hour, int sch3_start0_minute, int sch3_start1_hour, int sch3_start1_minute, int sch3_start2_hour, int sch3_start2_minute){
		Log.d("shix_sd", "shix_sd:\ufffd\ufffd\ufffd\ufffd record_cover_enable:" + recording_enable);
		if(null != sCardInterface){
			sCardInterface.callBackRecordSchParams(did, recording_enable, week_day_sel, record_timer_interval, record_timer_allday
					, sch0_start0_hour   , sch0_start0_minute  ,  sch0_start1_hour  , sch0_start1_minute  ,  sch0_start2_hour  , sch0_start2_minute
					, sch1_start0_hour  , sch1_start0_minute  ,  sch1_start1_hour  , sch1_start1_minute  ,  sch1_start2_hour  , sch1_start2_minute
					, sch2_start0_hour  , sch2_start0_minute  ,  sch2_start1_hour  , sch2_start1_minute  ,  sch2_start2_hour  , sch2_start2_minute
					, sch3_start0_hour  , sch3_start0_minute  ,  sch3_start1_hour  , sch3_start1_minute  ,  sch3_start2_hour  , sch3_start2_minute);
		}
	}

	/**
	 * Sends 0 as the listener's bat_cur_level because this method has no battery argument; with no
	 * listener registered, the event is logged and dropped.
	 */
	public void CallBack_ProcessEventSensorReport(String did, byte[] data, int CmdType, int SensorID,int EventType, int LogType, int LogCount, int LogID) {
		Log.d("ddd", "xiao callBack_PushEventData cmdtype ="+CmdType+"   Eventtype = "+SensorID+"  t_of_day_sec="+EventType);
		if(callBack_GetSetSystemParmCallbackResult!=null){
			callBack_GetSetSystemParmCallbackResult.CallBack_ProcessEventSensorReport(did, data, CmdType, SensorID, EventType, LogType, LogCount, LogID, 0);
		}else{
			Log.d("ddd", "xiao callBack_PushEventData Eventtype = !!!!!callBack_PushEventData");
		}

	}

	/**
	 * DDNS values are logged by name only and not passed to any listener.
	 */
	public void CallBack_DDNSParams(String did, int program_version,
			String user1, String pwd1, String info1,
			String str1, int info2, int info3) {
		Log.d("ddd", "CallBack_DDNSParams");

	}

	/**
	 * The log covers most capability flags but leaves out extra11 to extra16, VRPresetSupport and
	 * getpresetwithsensor; the call passes every argument on unchanged, in the same order.
	 */
	public  void CallBack_CameraCapabilityInfo(String did, String extra1, String extra2, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgJcDevType, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
			int fgConnWifiUseNl80211, int extra11, int extra12,
			int extra13, int extra14, int extra15, int extra16, int bVer, int VRPresetSupport, int getpresetwithsensor){

		Log.d("ddd", "CallBack_CameraCapabilityInfo =   ,jcDevType = "+extra1+"  ,did = "+did+"  ,jcDevType = "+extra1
				+"  ,jcProvider = "+extra2+"  ,fgSupportPir = "+fgSupportPir+"  ,fgSupportRF = "+fgSupportRF+"  ,fgSupportMotor = "
				+fgSupportMotor+"  ,jcDevType = "+fgJcDevType+"  ,fgSupportBt = "+fgSupportBt+"  ,fgIrLedUseArrayLed = "+fgIrLedUseArrayLed
				+"  ,fgUseAudioAmpSw = "+fgUseAudioAmpSw+"  ,fgIrcutLineInverse = "+fgIrcutLineInverse+"  ,fgIrcutDrvUseAmp = "+fgIrcutDrvUseAmp
				+"  ,fgIrcutDetectInverse = "+fgIrcutDetectInverse+"  ,fgDsaCtrlMotor = "+fgDsaCtrlMotor+"  ,fgNoGlobalDefense = "+fgNoGlobalDefense
				+"  ,fgUseDsa = "+fgUseDsa+"  ,fgUartRecvEn = "+fgUartRecvEn+"  ,fgUserSettingAr0130Type = "+fgUserSettingAr0130Type
				+"  ,fgCmosResetDirNormal = "+fgCmosResetDirNormal+"  ,fgSupportZibeeMode = "+fgSupportZibeeMode+"  ,fgConnWifiUseNl80211 = "
				+fgConnWifiUseNl80211+"  ,bVer = "+bVer);
		if(callBack_GetSetSystemParmCallbackResult != null)
			callBack_GetSetSystemParmCallbackResult.CallBack_CameraCapabilityInfo(did, extra1, extra2, fgSupportPir, fgSupportRF, fgSupportMotor, fgJcDevType, fgSupportBt, fgIrLedUseArrayLed, fgUseAudioAmpSw, fgIrcutLineInverse, fgIrcutDrvUseAmp, fgIrcutDetectInverse, fgDsaCtrlMotor, fgNoGlobalDefense, fgUseDsa, fgUartRecvEn, fgUserSettingAr0130Type, fgCmosResetDirNormal, fgSupportZibeeMode, fgConnWifiUseNl80211, extra11, extra12, extra13, extra14, extra15, extra16, bVer, VRPresetSupport, getpresetwithsensor);
	}

	/**
	 * The listener's method has five string slots after evt4log that this method lacks, so it
	 * fills them with empty strings and keeps NoBright last.
	 */
	public void CallBack_CameraAdvanceInfo(String did, String extra1, String extra2, int fgInfraledSensitivity, int fgMotionDetectSensitivity,
			int fgAgcLevel, int fgRecord, int fgSdCardFormat, int fgSdCardRecordPercent,
			int fgSdCardRecordLen, int fgOsdSetting, int fgNormalWork,
			int fgLed, int fgGpio2, int fgUnderclock,
			int fgFreq, int fgPirLedSensitivity, int fgGainWdrEnable,
			int fgIris, int fgHue, int fgRedGainVal,
			int fgBlueGainVal, int fgGreenGainVal, int fgSaturation,

			int fgSharpness, int fgLowRateWifi, int fgVbr,
			int reserved1, int reserved2,
			byte[] evt4log, int NoBright){


		if(callBack_GetSetSystemParmCallbackResult != null){
			Log.d("IOTCamera", "xiao CallBack_CameraAdvanceInfo fram playInterface != null");
			callBack_GetSetSystemParmCallbackResult.CallBackCameraAdvanceInfo(did, extra1, extra2,  fgInfraledSensitivity,  fgMotionDetectSensitivity,
					fgAgcLevel,  fgRecord,  fgSdCardFormat,  fgSdCardRecordPercent,
					fgSdCardRecordLen,  fgOsdSetting,  fgNormalWork,
					fgLed,  fgGpio2,  fgUnderclock,
					fgFreq,  fgPirLedSensitivity,  fgGainWdrEnable,
					fgIris,  fgHue,  fgRedGainVal,
					fgBlueGainVal,  fgGreenGainVal,  fgSaturation,
					fgSharpness,  fgLowRateWifi,  fgVbr,
					reserved1,  reserved2,
					evt4log,  "",  "",  "",  "",  "", NoBright);
		}else{
			// Logs the missing listener so that a dropped advance-info report is visible in the
			// log.
			Log.d("IOTCamera", "xiao CallBack_CameraAdvanceInfo fram playInterface  = null");
		}
	}

	/**
	 * Sends the raw Data433 bytes along with the seven decoded weather values, unchanged, to the
	 * system-parameter listener.
	 */
	public void CallBack_Get433Data(String did, byte[] Data433,int thermometer_temperature, int outdoor_temperature, int windwith_windspeed, int rain_fall, int thermometer_humidity, int outdoor_humidity, int winddirection){
		Log.d("ddd", "CallBack_Get433Data");
		if(callBack_GetSetSystemParmCallbackResult != null)
			callBack_GetSetSystemParmCallbackResult.callBack433Data(did, Data433, thermometer_temperature, outdoor_temperature, windwith_windspeed, rain_fall, thermometer_humidity, outdoor_humidity, winddirection);
	}
}
