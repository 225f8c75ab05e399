/*
 * Keeps one process-wide list of camera connections and turns app requests into IO-control
 * messages sent to those cameras. Nearly every request method follows the same path: find the
 * camera by UID with getexistCamera, do nothing if none is found, build a byte payload (with
 * AVIOCTRLDEFs or Packet helpers, or by hand in little-endian order), then call
 * sendIOCtrl(channel, ioType, payload). StartPPPP or AddCameraItem must put a camera in CameraList
 * first, and the stream and playback methods then call start/startShow and change per-camera state
 * such as the time tick, buffers and the live-stream flag. Listeners given to the setters are kept
 * in fields and applied both to cameras already listed and, through registerListeners, to cameras
 * added later. isNewP2P always returns false, so its guards never block, and the int-returning
 * methods report 0 whether or not anything was sent.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.Log;

import com.recorder.RecodeHelper;
import com.sylato.BridgeService;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class CPPPPChannelManagement {
	/**
	 * Shared by every instance, because it is static. The trailing braces make an anonymous
	 * ArrayList subclass, and it has no locking of its own. Lookups walk it in insertion order, so
	 * when two entries share a UID the earlier one wins.
	 */
	public static List<com.sylato.MyCamera> CameraList = new ArrayList<com.sylato.MyCamera>() {
	};

	/**
	 * The first call creates the manager and calls Init, which only starts a background thread, so
	 * native loading and MyCamera.init may still be running when this returns. The constructor is
	 * public, so other instances can exist; they share CameraList but not the listener fields.
	 */
	public static synchronized CPPPPChannelManagement getInstance() {
		if (manager == null) {
			synchronized (CPPPPChannelManagement.class) {
				manager = new CPPPPChannelManagement();
				CPPPPChannelManagement.Init();
			}
		}
		return manager;
	}

	private static CPPPPChannelManagement manager = null;

	/**
	 * 初始化方法
	 */
	public static void Init() {
		// Loading runs off the caller's thread, and any exception from LoadLibConfig or
		// MyCamera.init is caught and dropped, so a failed load is never reported to the caller.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					new LoadLibConfig();
					com.sylato.MyCamera.init();
				} catch (Exception e) {

				}

			}
		}).start();

	}

	public CPPPPChannelManagement() {

	}

	/**
	 * The three listener fields stay null until the matching setter runs, and registerListeners
	 * hands them to new cameras as they are, null included.
	 */
	private BridgeService.PlayInterface mPlayInterface;
	private BridgeService.PlayInterface mMainListener;
	private BridgeService.CallBack_GSetSystemParmCallbackResult mGSListener;

	/** A camera added to the list gets the listeners that are set. */
	private void registerListeners(Camera camera) {
		// Only the three stored listeners are applied here; ShouldClearBuffer and getCountBack
		// callbacks are not stored, so cameras created after their setters ran do not receive
		// them.
		camera.registerIOTCListener(mPlayInterface);
		camera.registerMainListeners(mMainListener);
		camera.registerGSListener(mGSListener);
	}

	/**
	 * Creates a camera entry without connecting it and marks it as an NVR host. It does not check
	 * for an existing entry, so adding the same UID twice leaves two entries and getexistCamera
	 * only ever returns the first.
	 */
	public int AddCameraItem(String nickName, String uID, String userName,
			String password) {
		if (this.isNewP2P(uID) == false) {
			com.sylato.MyCamera addcamera = new com.sylato.MyCamera(nickName, uID,
					userName, password);
			registerListeners(addcamera);

			addcamera.setNvrHost(true);
			CameraList.add(addcamera);
		}
		return 0;
	}

	public int CloseAvi(String uid) {
		int nRet = 0;
		return nRet;
	}

	public int DecodeH264Frame(byte[] mC264, int mH264Size, byte[] mYUV,
			int PicWidth, int[] picSize) {
		int nRet = 0;
		return nRet;
	}

	/**
	 * Looks the camera up but sends nothing, so the result is 0 whether or not the UID is known.
	 */
	public int DeletFile(String uid, String filename) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Asks the camera on the given channel to format its external storage, using IO type 896 with
	 * a payload built from parseContent(0).
	 */
	public int FormatSD(String uid, int channel) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq
						.parseContent(0);
				camera.sendIOCtrl(channel, 896, msgBuffer);
			}
		}
		return nRet;
	}

	/**
	 * Disconnects every listed camera but leaves them in CameraList, so getexistCamera still finds
	 * them afterwards and StartPPPP can reconnect the same objects.
	 */
	public void Free() {
		Iterator<com.sylato.MyCamera> iterator = CameraList.iterator();
		while (iterator.hasNext()) {
			com.sylato.MyCamera camera = iterator.next();
			camera.disconnect();
		}
	}

	public int GetAlarmModeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	public int GetEnvironmentModeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Both the event type and aucoIdx are narrowed to one byte, so only their low 8 bits reach the
	 * device; for example an eventType of 258 is sent as 2.
	 */
	public int GetEventList(String uid, long startTime, long endTime,
			int eventType, int aucoIdx, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.sendIOCtrl(
						channel,
						8480,
						AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0,
								startTime, endTime, (byte) eventType,
								(byte) aucoIdx));
				LogHelper.tipOutPut(this.getClass().getSimpleName(),
						"getEventList start = " + startTime + ", end = "
								+ endTime + ", event = " + eventType
								+ ", channel = " + channel + ", state = "
								+ aucoIdx);
			}
		}
		return 0;
	}

	public int GetIRParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * The times argument is passed where other methods pass a channel. The same empty scan-request
	 * payload is sent twice, first as IO type 832 and then as 10240.
	 */
	public int GetListWifiAp(String uid, int times) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.sendIOCtrl(times, 832,
						AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
				camera.sendIOCtrl(times, 10240,
						AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
			}
		}
		return nRet;
	}

	public int GetMotiondetectParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	public int GetNvrChildEventList(String uid, int nvrChannel, int eventType,
			int status, long startTime, long endTime) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// 时区偏移以秒为单位
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.searchNvrChildEvents(
						nvrChannel, eventType, status, startTime, endTime,
						TimeZone.getDefault().getRawOffset() / 1000);
				// Always goes out on channel 0, whatever nvrChannel says; the NVR channel only
				// travels inside the payload.
				camera.sendIOCtrl(0, 16422, msgBuffer);
			}
		}
		return 0;
	}

	public void GetNvrUpdatefileinfo(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The payload is four zero bytes; only the IO type 16438 carries meaning here.
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16438, msgBuffer);
			}
		}
	}

	public int GetOSDItemParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Because isNewP2P always returns false, the else branch always runs and the result is Mode +
	 * 1, so a Mode of 2 returns 3. The final return Mode is never reached.
	 */
	public int GetP2Pmode(String uid, int Mode) {
		Log.i("CPPPP" ," mode   = "+Mode);	
		if (this.isNewP2P(uid) == true) {

		} else {
			return Mode + 1;
		}

		return Mode;
	}

	public int GetPIRParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	public int GetRecordTimeParam(String uid, int type, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Uses the same request struct as GetRecordTypeParam, but passes the caller's type
				// and channel and sends IO type 8488, where that method sends a fixed 0 on channel
				// 0 as IO type 786.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq
						.parseContent(type);
				camera.sendIOCtrl(channel, 8488, msgBuffer);

			}
		}

		return nRet;
	}

	public int GetRecordTypeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq
						.parseContent(0);
				camera.sendIOCtrl(0, 786, msgBuffer);

			}
		}

		return nRet;
	}

	public int GetSpeakParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	public int GetTimeZoneParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Updatefileinfo  actions
	 * **/
	public void GetUpdatefileinfo(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// A little-endian int 0, so four zero bytes; setUpdatefileinfo is the matching
				// setter and sends caller-supplied bytes as IO type 8502.
				byte[] msgBuffer = Packet.intToByteArray_Little(0);

				camera.sendIOCtrl(channel, 8500, msgBuffer);
			}
		}

	}

	public int GetVideoModeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Sends the login request on channel 0 and then, without waiting for any reply, sends the push
	 * registration through loginDeviceRegeditBaiduPush, which looks the same camera up again.
	 */
	public void Logindevice(String uid, String userName, String password) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				LogHelper.d("登陆设备  登陆 login IOTYPE_USER_IPCAM_CMD_LOGIN_DEVICE_REQ  213c ");
				camera.sendIOCtrl(
						0,
						16402,
						AVIOCTRLDEFs.SMsguser.getData(userName, password));
				/**
				 * 登陆设备百度推送
				 */
				loginDeviceRegeditBaiduPush(uid);
			}
		}

	}

	public int OpenAviFileName(String uid, String filename, String path,
			int Width, int Height, int videoID) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPAlarmSetting(String uid, int md_switch, int md_sensitivity,
			int active_time, int arming_sw0, int arming_sw1, int arming_sw2,
			int arming_sw3, int arming_sw4, int arming_sw5, int arming_sw6,
			int arming_sw7, int arming_sw8, int arming_sw9, int arming_sw10,
			int arming_sw11, int sensor_sw0, int sensor_sw1, int sensor_sw2,
			int sensor_sw3, int sensor_sw4, int sensor_sw5, int sensor_sw6,
			int sensor_sw7, int sensor_sw8, int sensor_sw9, int sensor_sw10,
			int sensor_sw11, int mail_sw, int snapshot_sw, int record_sw,
			int rec_gate, int db_auto_clean, int timing_reset, int buzzer_time) {
		int nRet = 0;
		return nRet;

	}

	public int PPPPCameraControl(String uid, int msgtype, int value) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPDDNSSetting(String uid, int ddns_active,
			String ddns_username, String ddns_password, String ddns_host,
			String ddns_dyndnsystem, int ddns_dyndnsmailex, int ddns_logintype) {

		int nRet = 0;
		return nRet;
	}

	public int PPPPDatetimeSetting(String uid, int year, int month, int day,
			String time) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPDevCTL(String uid, int param) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPFtpSetting(String uid, String ftp_addr, String ftp_mode,
			String ftp_username, String ftp_password, int ftp_port,
			int ftp_picrecord, int ftp_videorecord) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPGetCGI(String uid, int param) {
		int nRet = 0;

		return nRet;
	}

	/**
	 * 获取设备
	 **/
	public int PPPPGetDevAdvanceInfoCTL(String uid, int channel) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = Packet.intToByteArray_Little(0);

				camera.sendIOCtrl(channel, 8494, msgBuffer);
			}
		}

		return nRet;
	}

	public int PPPPGetDevInfoCTL(String uid) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPGetSDCardRecordFileList(String uid, int index, int filetype) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

			}
		}
		return nRet;
	}

	public int PPPPGetSystemParams(String uid, int msgtype) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPInitial(String uid) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPMailSetting(String uid, String sender, int port,
			String mailPser, String securType, int needLogin, String userName,
			String password, String mail_receiver1, String mail_receiver2,
			String mail_receiver3) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPNetworkDetect() {
		int nRet = 0;

		return nRet;
	}

	public int PPPPNetworkSetting(String uid, String ip, String gateway,
			String mask, String dns1, String dns2, int mode, int port,
			int httpport) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPPTZControl(String uid, int command) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPPTZSetting(String uid, int stopmode, int gate,
			int cruisemode, int unknowopt, int hStep, int vStep, int hSpeed,
			int vSpeed, int number) {
		int nRet = 0;
		return nRet;
	}

	/**
	 * Unlike most request methods this one skips the isNewP2P check; since that check always
	 * returns false, the behaviour is the same. The payload is four zero bytes.
	 */
	public int PPPPRebootDevice(String uid) {
		int nRet = 0;
		Camera camera = getexistCamera(uid);
		if (camera != null) {
			camera.sendIOCtrl(0, 16454, new byte[4]);
		}
		return nRet;

	}

	public int PPPPRestorFactory(String uid) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPSDRecordSetting(String uid, int record_mode,
			int record_sun, int record_mon, int record_tue, int record_wed,
			int record_thu, int record_fri, int record_sat, int sun_sh,
			int mon_sh, int tue_sh, int wed_sh, int thu_sh, int fri_sh,
			int sta_sh, int sun_eh, int mon_eh, int tue_eh, int wed_eh,
			int thu_eh, int fri_eh, int sta_eh, int record_cover,
			int record_time, int record_size, int record_chnl) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPSetCallbackContext(Context mcontext) {
		int nRet = 0;
		return nRet;
	}

	/**
	 * Sends IO type 770 on channel 0 no matter which channel the listening thread uses. Any
	 * exception while building or sending is printed and dropped, and 0 is returned either way.
	 */
	public int PPPPStartAudio_CMD_Live(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
							.parseContent(0);
					camera.sendIOCtrl(0, 770, msgBuffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * Starts the camera's local listening on the given channel; it sends no IO-control message
	 * itself, so the device side is started separately with PPPPStartAudio_CMD_Live.
	 */
	public int PPPPStartAudio_Thread(String uid, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					camera.startListening(channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * 开始说话 线程~
	 **/
	public int PPPPStartTalk(String uid, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					camera.startSpeaking(channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	public int PPPPStopAudioThread_Audio(String uid, int channel) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					camera.stopListening(channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return nRet;
	}

	/**
	 * Unlike the start command, this stop command is sent on the caller's channel rather than
	 * always on channel 0.
	 */
	public int PPPPStopAudio_CMD_Live(String uid, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
							.parseContent(0);
					camera
							.sendIOCtrl(
									channel,
									771,
									msgBuffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * 停止说话线程~
	 **/
	public int PPPPStopTalk(String uid, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					camera.stopSpeaking(channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * Forwards one audio buffer unchanged to the camera; length and type are passed through
	 * without checks.
	 */
	public int PPPPTalkAudioData(String uid, byte[] data, int length, int type) {

		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.avSendAudioData(data, length, type);
			}
		}
		return nRet;
	}

	public int PPPPUserSetting(String uid, String original_user,
			String original_pass, String new_user, String new_pass,
			String visitor_user, String visitor_pass) {
		int nRet = 0;
		return nRet;
	}

	public int PPPPWifiSetting(String uid, int Active_, String Name_,
			int Channel_, int Mode_, int Authtication_, int Encryption_,
			int KeyFormat_, int DefKey_, String Key1_, String Key2_,
			String Key3_, String Key4_, int Key1Bits_, int Key2Bits_,
			int Key3Bits_, int Key4Bits_, String Key1Type_) {
		int nRet = 0;
		return nRet;
	}

	/**
	 * The pause and resume bitmap variants differ only in the third argument, 0 for pause and 8
	 * for resume. Both reuse the option index the camera saved during the last seek, narrowed to a
	 * byte.
	 */
	public int PauseBitMapPlayPlayBack(String uid, int channel, byte cmd) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				/***
				 * 视频同步控制命令
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parsebitmapContent(0, channel, 0,
								(byte) camera.getbOptionIdex(), cmd);
				// VIDEO REQ
				camera.sendIOCtrl(channel, 16652, msgBuffer);
			}
		}
		return 0;
	}

	public int PauseBitMapResumePlayBack(String uid, int channel, byte cmd) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				/***
				 * 视频同步控制命令
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parsebitmapContent(0, channel, 8,
								(byte) camera.getbOptionIdex(), cmd);
				// VIDEO REQ
				camera.sendIOCtrl(channel, 16652, msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * The NVR bitmap pause sends IO type 16658 instead of 16652 and has no cmd byte. The command
	 * value 0 matches the pause value used by the other pause methods.
	 */
	public int PauseNVRBitMapPlayPlayBack(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 0;

				/***
				 * 视频同步控制命令
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseNvrContent(0, channel, cmdValue,
								(byte) camera.getbOptionIdex());
				// VIDEO REQ
				camera.sendIOCtrl(channel, 16658, msgBuffer);
			}
		}
		return 0;
	}

	public int PauseNVRBitMapResumePlayBack(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 8;
				/***
				 * 视频同步控制命令
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseNvrContent(0, channel, cmdValue,
								(byte) camera.getbOptionIdex());
				// VIDEO REQ
				camera.sendIOCtrl(channel, 16658, msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * The time argument is not used; the payload carries a fixed 0 and the request always goes out
	 * on channel 0, with the target channel only inside the payload.
	 */
	public int PausePlayBackForNvr(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 0;
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEvents(0, channel, cmdValue);
				camera.sendIOCtrl(0, 16418, msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * Unlike PausePlayBackForNvr, the SD child variant sends on the child channel itself as IO
	 * type 16644.
	 */
	public int PausePlayBackForNvrChildSD(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 0;
				/**
				 * 视频同步控制命令
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSD(0, channel, cmdValue);
				/***
				 * VIDEO REQ 发送NVR分支信道
				 */
				camera.sendIOCtrl(channel, 16644, msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * The long time is cast to int, which keeps only its low 32 bits; it is not used for pausing,
	 * because the command value 0 selects the action and the extra field is four zero bytes.
	 */
	public int PausePlayPlayBack(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				int cmdValue = 0;
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent((int) time, 0, cmdValue, Packet
								.intToByteArray_Little(0));
				// VIDEO REQ
				camera.sendIOCtrl(
						channel,
						796,
						msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * Identical to PausePlayPlayBack except that the command value is 8.
	 */
	public int PauseResumePlayBack(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 8;

				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent((int) time, 0, cmdValue, Packet
								.intToByteArray_Little(0));
				// VIDEO REQ
				camera.sendIOCtrl(
						channel,
						796,
						msgBuffer);
			}
		}
		return 0;
	}

	public int ResumePlayBackForNvr(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 8;
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEvents(0, channel, cmdValue);
				camera.sendIOCtrl(0, 16418, msgBuffer);
			}
		}
		return 0;
	}

	public int ResumePlayBackForNvrChildSD(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 8;
				/**
				 * NVR同步信令 继续播放SD卡录像
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSD(0, channel, cmdValue);

				camera.sendIOCtrl(
						channel,
						16644,
						msgBuffer);
			}
		}
		return 0;
	}

	/**
	 * optionIndex & 0xFF keeps the low byte, so 300 is sent as 44, while the full int is stored on
	 * the camera for later pause and resume calls. The bitmap argument is not used.
	 */
	public int SeekNVRBitMapPlayBack(String uid, int channel, int nvrChannel,
			long timeOffsetValue, long timeTick, int optionIndex, byte bitmap) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				int cmdValue = 6;// 播放进度调节命令

				/**
				 * 视频同步控制命令 快进 SD nvrChl 分路组成的带进度比例的信令 byte期间相同。
				 **/
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseNvrContent((int) timeOffsetValue, nvrChannel,
								cmdValue, (byte) (optionIndex & 0xFF));
				camera.sendIOCtrl(channel, 16658, msgBuffer);
				// After the seek is sent, buffer 0 is cleared, the timeline restarts from the
				// offset (timeTickinit reset to false), and the live-stream flag is dropped, so
				// the player treats the following frames as playback.
				camera.ClearBuf(0);
				camera.setbOptionIdex(optionIndex);
				camera.setTimeTick(timeOffsetValue);
				camera.setTimeTickinit(false);

				camera.setStartLiveStream(false);

			}
		}
		return 0;
	}

	/**
	 * Sends the seek command value 6 with the position in the payload, then clears buffer 0 and
	 * sets the time tick to timeOffsetValue. It does not touch the live-stream flag, unlike the
	 * NVR seeks.
	 */
	public int SeekPlayBack(String uid, long time, long timeOffsetValue,
			int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 6;

				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent((int) time, 0, cmdValue, Packet
								.intToByteArray_Little(0));
				// VIDEO REQ
				camera.sendIOCtrl(
						channel,
						796,
						msgBuffer);

				camera.ClearBuf(0);
				camera.setTimeTick(timeOffsetValue);
			}
		}
		return 0;
	}

	/**
	 * The time argument goes into the seek payload and timeTick becomes the camera's new tick; the
	 * request always uses channel 0, and only buffer 0 is cleared.
	 */
	public int SeekPlayBackForNvr(String uid, long time, long timeTick,
			int channel, int nvrChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 6;
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSeek(time, channel, cmdValue,
								nvrChannel);
				camera.sendIOCtrl(0, 16418, msgBuffer);

				camera.ClearBuf(0);
				camera.setTimeTick(timeTick);
				camera.setStartLiveStream(false);
			}
		}
		return 0;
	}

	public int SeekPlayBackForNvrChildSD(String uid, long time, long timeTick,
			int channel, int nvrChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				int cmdValue = 6;
				/**
				 * NVR同步信令 前进/后退
				 */
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSeekSD(time, channel, cmdValue,
								nvrChannel);
				/***
				 * VIDEO REQ 发送NVR分支信道
				 */
				camera.sendIOCtrl(
						channel,
						16644,
						msgBuffer);
				// Unlike the other seek methods, this one clears the buffer of the given channel
				// rather than buffer 0, matching the channel the command was sent on.
				camera.ClearBuf(channel);
				camera.setTimeTick(timeTick);
				camera.setStartLiveStream(false);

			}
		}
		return 0;
	}

	/**
	 * Same sequence as SeekNVRBitMapPlayBack, but it sends IO type 16652 and passes the bitmap,
	 * narrowed to a byte, into the payload.
	 */
	public int SeekSDBitMapPlayBack(String uid, int channel, int nvrChannel,
			long timeOffsetValue, long timeTick, int optionIndex, int bitmap) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				int cmdValue = 6;// 播放进度调节命令

				/**
				 * 视频同步控制命令 快进 SD nvrChl 分路组成的带进度比例的信令 byte期间相同。
				 **/
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parsebitmapContent((int) timeOffsetValue, nvrChannel,
								cmdValue, (byte) (optionIndex & 0xFF),
								(byte) bitmap);

				camera.sendIOCtrl(channel, 16652, msgBuffer);

				camera.ClearBuf(0);
				camera.setbOptionIdex(optionIndex);
				camera.setTimeTick(timeOffsetValue);
				camera.setTimeTickinit(false);

				camera.setStartLiveStream(false);

			}
		}
		return 0;
	}

	/**
	 * 设置WiFi参数
	 * **/
	public int SetAPParam(String uid, String string, String string2) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}
		return nRet;
	}

	/**
	 * Builds exactly the same payload as SetEnvironmentModeParam; only the IO type differs, 1030
	 * here and 864 there. The time argument is used as the send channel.
	 */
	public int SetAlarmModeParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 1030, msgBuffer);
			}
		}

		return nRet;
	}

	public int SetEnvironmentModeParam(String uid, int mode, int time) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 864, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * Wraps an empty body, with 1040 as the first header value, inside the generic 16665 envelope
	 * on channel 0.
	 */
	public int SetHAICHAlarmSOSModeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(1040, 0, 0, 0,
								"".getBytes());
				camera.sendIOCtrl(0, 16665, msgBuffer);

			}
		}

		return nRet;
	}

	/**
	 * 红外灯控制类
	 */
	public int SetIRLedParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgIoctrlGSetIRLEDModeCtrlReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 8490, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * IR 模式
	 */
	public int SetIRParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgIoctrlGSetIRModeCtrlReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 4689, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * 麦克风的灵敏度的控制
	 */
	public int SetMICParam(String uid, int channel, int volume) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq
						.parseContent(0, (byte) volume);
				camera.sendIOCtrl(channel, 906, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * enable and sensitivity go to the payload builder as full ints, while time is passed as the
	 * send channel.
	 */
	public int SetMotiondetectParam(String uid, int enable, int sensitivity,
			int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq
						.parseContent(0, enable, sensitivity);
				camera.sendIOCtrl(time, 804, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * The mode's low byte goes in the first of four status bytes, and the rest stay zero. The
	 * buffer is built before the null check, so it is simply discarded when no camera is found.
	 */
	public int SetNVRAlarmModeParam(String uid, int mode) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			byte btStatus[] = new byte[4];
			btStatus[0] = (byte) (mode & 0xFF);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(1033, 4, 0, 0, btStatus);
				camera.sendIOCtrl(0, 16665, msgBuffer);

			}
		}

		return nRet;
	}

	/**
	 * Always sent on channel 0, whereas SetNewPasswordParam sends on the caller's channel as IO
	 * type 818 and takes the new password first.
	 */
	public int SetNewPasswordForNvr(String uid, String oldPassword,
			String newPassword) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.setNewPwdForNvr(
						oldPassword, newPassword);
				camera.sendIOCtrl(0, 16640, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * uid 所要修改密码的id
	 * **/
	public int SetNewPasswordParam(String uid, String newrandpassword,
			String oldrandpassword, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq
						.parseContent(newrandpassword, oldrandpassword);
				camera.sendIOCtrl(channel, 818, msgBuffer);
			}
		}
		return nRet;
	}

	/**
	 * OSD 设置
	 */
	public int SetOSDItemParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// mode is cast to char before it reaches the OSD builder, so negative ints become
				// large char values.
				byte[] msgBuffer = AVIOCTRLDEFs.OSDItem.setData(0, (char) mode);
				camera.sendIOCtrl(time, 948, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * PIR 传感器
	 */
	public int SetPIRParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgIoctrlGSetPIRCtrlReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 4673, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * The caller's buffer is sent as given, on the channel in timer; Length is not used to trim
	 * it.
	 */
	public int SetRecordTimeParam(String uid, byte[] msgBuffer, int Length,
			int timer) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				camera.sendIOCtrl(timer, 8486, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * 设置录像模式
	 * **/
	public int SetRecordTypeParam(String uid, int recordtype) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
			}
		}

		return nRet;
	}

	/**
	 * 音量扬声器设置
	 */
	public int SetSpeakParam(String uid, int mode, int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 902, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * Each of year, month and day is narrowed to one byte, so only the low 8 bits of each reach
	 * the device. time is used as the send channel.
	 */
	public int SetTimeZoneParam(String uid, int year, int month, int day,
			int time) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlTimeZone1
						.parseContent((byte) year, (byte) month, (byte) day);
				camera.sendIOCtrl(time, 8484, msgBuffer);
			}
		}

		return nRet;
	}

	public int SetVideoModeParam(String uid, int mode, int time) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq
						.parseContent(0, (byte) mode);
				camera.sendIOCtrl(time, 880, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * 无线网络连接
	 */
	public int SetWifiConnection(String uid, String ssid, String enctype,
			int process, int authmode, int timer) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// ssid and enctype are encoded with the platform default charset, which is UTF-8
				// on Android; process and authmode are narrowed to one byte each.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq
						.parseContent(ssid.getBytes(), enctype.getBytes(),
								(byte) process, (byte) authmode);
				camera.sendIOCtrl(timer, 834, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * A four-byte status block whose first byte is the switch value's low 8 bits; the rest stay
	 * zero.
	 */
	public int SetbAlarmSoundSwitchParam(String uid, int bAlarmSoundSwitch) {

		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte btStatus[] = new byte[4];
				int bAlarmSoundStatus = bAlarmSoundSwitch;
				btStatus[0] = (byte) (bAlarmSoundStatus & 0xFF);

				camera.sendIOCtrl(0, 10272, btStatus);
			}
		}

		return nRet;
	}

	/**
	 * Reconnects an existing entry, or creates, wires, connects and then lists a new one. Connect
	 * and start run before the add, so if they throw, the camera never enters CameraList. Channel
	 * 0 is always the one started.
	 */
	public int StartPPPP(String nickName, String uID, String userName,
			String password, String mStrDID) {
		int nRet = 0;
		if (isNewP2P(uID) == false) {
			Camera mCamera = getexistCamera(uID);
			if (mCamera != null) {
				Log.v("main", " Start wanghongbo P2p did =" + uID);
				LogHelper.v("main", "CameraList.  StartPPPP did =" + uID);
				mCamera.connect(uID);
				mCamera.start(0, userName, password);
			} else {
				com.sylato.MyCamera addcamera = new com.sylato.MyCamera(nickName,
						uID, userName, password);
				registerListeners(addcamera);

				addcamera.connect(uID);
				addcamera.start(0, userName, password);
				CameraList.add(addcamera);
				Log.v("main", "CameraList.add(addcamera); did =" + uID);
			}
		}

		return nRet;
	}

	/**
	 * Starts the NVR channel only if the camera is not already showing. The credentials come from
	 * the device record MainCameraFragment holds for this UID, so that record must exist.
	 */
	public int StartPPPPFromNvr(String uid, int nvrChannel) {
		int nRet = 0;

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				if (!camera.isShowing()) {
					LogHelper
							.tipOutPut(
									this.getClass().getSimpleName(),
									"发送NVR链接命令！！！！   nvrChannel = "
											+ nvrChannel);
					camera.start(
							nvrChannel,
							MainCameraFragment.getexistDevice(uid).viewAccount,
							MainCameraFragment.getexistDevice(uid).viewPassword);
				}
			}
		}
		return nRet;
	}

	/**
	 * The one-time setup, start on channel 0 plus the 511 request and startShow, runs only while
	 * the camera is not showing. The 512 request at the end is sent every time, so repeated calls
	 * resend it.
	 */
	public int StartPPPPLivestream(String uid, int format) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				if (!camera.isShowing()) {
					Log.d("main", "发送链接命令！！！！");
					camera.start(
							0,
							MainCameraFragment.getexistDevice(uid).viewAccount,
							MainCameraFragment.getexistDevice(uid).viewPassword);
					byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
							.parseContent(format);
					camera.sendIOCtrl(0, 511, msgBuffer);
					camera.startShow(0, true);
				}

				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(format);
				camera.sendIOCtrl(0, 512, msgBuffer);
			}
		}

		return nRet;
	}

	/**
	 * channel is the session channel used for start, startShow and sending, while nvrChannel goes
	 * in the payloads. Afterwards the tick is reset to -1, that channel's buffer is cleared and
	 * the live-stream flag is set, which StopPPPPLivestreamFromNvr clears again.
	 */
	public int StartPPPPLivestreamFromNvr(String uid, int nvrChannel,
			int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				if (!camera.isShowing()) {
					LogHelper
							.tipOutPut(
									this.getClass().getSimpleName(),
									"发送NVR链接命令！！！！   nvrChannel = "
											+ channel);
					camera.start(
							channel,
							MainCameraFragment.getexistDevice(uid).viewAccount,
							MainCameraFragment.getexistDevice(uid).viewPassword);
					byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
							.parseContent(nvrChannel);
					camera.sendIOCtrl(channel, 511, msgBuffer);
					camera.startShow(channel, true);
				}

				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.startNvrLive(channel,
						nvrChannel);
				camera.sendIOCtrl(channel, 16404, msgBuffer);

				camera.setTimeTick(-1);
				camera.ClearBuf(channel);
				camera.setStartLiveStream(true);
			}
		}

		return nRet;
	}

	/**
	 * Always calls start and sends the 511 request, even if the camera is already showing, then
	 * sends the playback record command with value 16 and the time cast to int. The tick goes to
	 * -1 and timeTickinit is reset, so the timeline restarts with the first frame.
	 */
	public int StartPlayBack(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.start(channel,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);
				camera.sendIOCtrl(channel, 511, msgBuffer);

				camera.startShow(channel, true);
				byte[] msgstartPlayback = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent((int) time, 0, 16, Packet
								.intToByteArray_Little(0));
				camera.sendIOCtrl(channel, 796, msgstartPlayback);
				camera.setTimeTick(-1);
				camera.setTimeTickinit(false);
			}
		}
		return 0;
	}

	/**
	 * Opens channel 0 and starts the display there, while the playback request names the target
	 * channel and time inside its own payload.
	 */
	public int StartPlayBackForNvr(String uid, long time, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.start(0,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);
				camera.sendIOCtrl(0, 511, msgBuffer);

				camera.startShow(0, true);
				byte[] msgBufferPlay = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEvents(time, channel, 16);
				camera.sendIOCtrl(0, 16418, msgBufferPlay);
				camera.setTimeTick(-1);
				// 设置分支卡从0开始第一帧播放
				camera.setTimeTickinit(false);
				// 设置直播流为停止状态
				camera.setStartLiveStream(false);
			}
		}

		return 0;
	}

	/**
	 * NVR分支播放SD卡。
	 */
	public int StartPlayBackForNvrChildSD(String uid, long time, int channel,
			int nvrChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.start(channel,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);
				// 第一次播放回放的时候需要发送STARTPLAY START
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);
				camera.sendIOCtrl(channel, 511, msgBuffer);

				camera.startShow(channel, true);
				/**
				 * NVR分支信道同步信令，用于SD卡的连续播放
				 */
				byte[] msgNvrBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSD(time, nvrChannel, 16);
				// 此处需要发送给不同的信道
				camera.sendIOCtrl(channel, 16644, msgNvrBuffer);
				camera.setTimeTick(-1);
				// 设置分支卡从0开始第一帧播放
				camera.setTimeTickinit(false);
				// 设置直播流为停止状态
				camera.setStartLiveStream(false);

			}
		}
		return 0;
	}

	/**
	 * The stop-all request is sent on the caller's channel with the payload built for channel 0.
	 */
	public int StopAllPPPPLivestream(String uid, int channel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);
				camera.sendIOCtrl(channel, 10263, msgBuffer);
			}
		}
		return nRet;
	}

	/**
	 * When the UID is not listed, a new throwaway camera with null name and credentials is created
	 * only to call disconnect, and it is never added to CameraList.
	 */
	public int StopPPPP(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				LogHelper.v("main", "CameraList.  StopPPPP did =" + uid);
				camera.disconnect();
			} else {
				com.sylato.MyCamera oldcamera = new com.sylato.MyCamera(null, uid,
						null, null);
				oldcamera.disconnect();
			}
		}
		return nRet;
	}

	/**
	 * Stops channel 0 with two requests (513, then 767), stops its display, then blocks the
	 * calling thread for 100 ms before stopping any recording in progress. An interrupt only cuts
	 * the wait short.
	 */
	public int StopPPPPLivestream(String uid) {

		int nRet = 0;
		int CH = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				camera.sendIOCtrl(0, 513,
						AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(CH));
				camera.sendIOCtrl(0, 767,
						AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(CH));

				camera.stopShow(CH);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (camera.getRecodeHelper().isRecording()) {
					camera.stopRecode(0, true);
				}

			}
		}

		return nRet;
	}

	public int StopPPPPLivestreamFromNvr(String uid, int nvrChannel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			// The buffer is built before the null check; with channel fixed at 0 it is always four
			// zero bytes.
			byte msgBuffer[] = new byte[4];
			int channel = 0;
			msgBuffer[0] = (byte) (channel & 0xFF);

			if (camera != null) {
				camera.sendIOCtrl(nvrChannel, 16406, msgBuffer);
				byte[] msgStopBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);
				camera.sendIOCtrl(nvrChannel, 767, msgStopBuffer);

				camera.stopShow(nvrChannel);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Recording is stopped on channel 0 even when the stream was on another channel.
				if (camera.getRecodeHelper().isRecording()) {
					camera.stopRecode(0, true);
				}

				camera.ClearBuf(nvrChannel);
				camera.setStartLiveStream(false);

			}
		}
		return 0;
	}

	/**
	 * Sends the record command value 1 and then the 767 stop, both on the same channel, before
	 * stopping that channel's display.
	 */
	public int StopPlayBack(String uid, long time, int channel) {

		int cmdValue = 1;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent((int) time, 0, cmdValue, Packet
								.intToByteArray_Little(0));
				camera.sendIOCtrl(channel, 796, msgBuffer);

				byte[] msgstopPlayback = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
						.parseContent(0);

				camera.sendIOCtrl(channel, 767, msgstopPlayback);
				camera.stopShow(channel);
			}
		}
		return 0;
	}

	public int StopPlayBackForNvr(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.playBackNvrChildEvents(
						0, channel, 1);
				camera.sendIOCtrl(0, 16418, msgBuffer);
				camera.stopShow(0);

			}
		}
		return 0;
	}

	public int StopPlayBackForNvrChildSD(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				if (channel == -1) {
					System.out.println("哈哈我又来了");
				}
				// A channel of -1 only prints a line and then carries on sending as usual.
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.playBackNvrChildEventsSD(0, channel, 1);
				camera.sendIOCtrl(channel, 16644, msgBuffer);

				// Clears the queued video for this channel instead of stopping the display, unlike
				// the other stop methods.
				camera.clearVideoQueue(channel);
			}
		}
		return 0;
	}

	/**
	 * 写入红外 锁单片机数据。
	 */
	public int Write433Data(String uid, int msgType, byte[] msgBuffer,
			int channel, int timer) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera
						.sendIOCtrl(timer,
								msgType,
								msgBuffer);
			}
		}
		return nRet;
	}

	public int WriteAudioData(String uid, byte[] data, int length) {
		return 0;
	}

	public int WriteData(String uid, byte[] data, int length, int nTimer) {
		return 0;
	}

	public int YUV4202RGB565(byte[] in, byte[] out, int width, int height) {
		return 0;
	}

	/**
	 * NVR相关的内容
	 * **/

	// 添加设备到NVR
	public void addDeviceToNvr(String uid, DeviceInfo device) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if (camera != null) {
				// The device record is serialised by the NVR helper and sent on channel 0, like
				// every user and device edit in this group.
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.addDeviceToNvr(device);
				camera.sendIOCtrl(0, 16388, msgBuffer);
			}
		}

	}

	// 添加用户
	public void addNvrUser(String uid, NvrUser user) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrUserInfo.addNvrUser(user);
				camera.sendIOCtrl(0, 16394, msgBuffer);
			}
		}

	}

	/**
	 * Adds a preset with sub-command 6 inside the 16665-style envelope, sent as IO type 8496. The
	 * other preset methods use the same IO type and differ mostly in that first value: 2 for the
	 * list, 5 for rePreset, 7 for replace, 0 for delete, and 8, 9 and 10 for guard presets.
	 */
	public void addPreset(String uID, int channel, String preserName,
			int presetLocation) {

		Log.i("preset", " addPreset -- name = " + preserName + " , position = "
				+ presetLocation);

		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {

				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								6,
								36, 0, 1, AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
										.parseContent(preserName.getBytes(),
												presetLocation));
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer );
			}
		}

	}

	/**
	 * The preset is built with the NVR channel inside the payload, but the request goes out on
	 * defaultChannel.
	 */
	public void addPresetGuards(String uID, String presetName, int channel,
			int presetLocation, int dwtimeout,int defaultChannel) {
		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								8,
								36, 0, 1, AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
										.editGuardsPreset("NVR - addGuardsPreset",
												channel, presetLocation,
												dwtimeout, presetName));
				camera.sendIOCtrl(
						defaultChannel,
						8496,
						 msgBuffer );
			}
		}

	}

	// 控制音乐播放
	public void controlMusicPlayStatus(String uid, int status) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Eight bytes: bytes 0 to 3 repeat the IO type 16694 in little-endian order and
				// bytes 4 to 7 hold the status. controlMusicPlayStatusWithTime uses the same
				// layout with 16692 and a time value.
				byte[] msgBuffer = new byte[8];
				// 命令号
				System.arraycopy(Packet.intToByteArray_Little(16694), 0,
						msgBuffer, 0, 4);
				// 控制参数
				System.arraycopy(Packet.intToByteArray_Little(status), 0,
						msgBuffer, 4, 4);

				camera
						.sendIOCtrl(
								0,
								16694,
								msgBuffer);
			}
		}

	}

	// 控制音乐播放
	public void controlMusicPlayStatusWithTime(String uid, int time) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[8];
				// 命令号
				System.arraycopy(Packet.intToByteArray_Little(16692), 0,
						msgBuffer, 0, 4);
				// 控制参数
				System.arraycopy(Packet.intToByteArray_Little(time), 0,
						msgBuffer, 4, 4);

				camera
						.sendIOCtrl(
								0,
								16692,
								msgBuffer);
			}
		}

	}

	public void controlSOSsend(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// A single space is sent as the payload; the IO type alone tells the device what
				// to do.
				byte[] msgBuffer = " ".getBytes();
				camera.sendIOCtrl(0, 16748, msgBuffer);
			}
		}
	}

	/**
	 * First makes sure the session channel is started through StartPPPPFromNvr, then sends a
	 * four-byte request holding the low byte of channel and of nvrChannel. Both are masked, so a
	 * channel of 257 is sent as 1.
	 */
	public void creatSessionChannel(String uid, int channel, int nvrChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// 开视频窗口
				StartPPPPFromNvr(uid, channel);
				// 发创建分支指令
				byte[] msgBuffer = new byte[4];
				msgBuffer[0] = (byte) (channel & 0xFF);
				msgBuffer[1] = (byte) (nvrChannel & 0xFF);
				camera.sendIOCtrl(0, 16412, msgBuffer);
				LogHelper.tipOutPut(this.getClass().getSimpleName(),
						"Session request creatChannel sessionChannel = "
								+ channel + " , nvrChannel = " + nvrChannel);
			}
		}

	}

	// 删除设备
	public void delDeviceFromNvr(String uid, int userIndex) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The index sits in bytes 4 to 7 as a little-endian int, and bytes 0 to 3 stay
				// zero.
				byte[] msgBuffer = new byte[8];
				System.arraycopy(Packet.intToByteArray_Little(userIndex), 0,
						msgBuffer, 4, 4);
				camera.sendIOCtrl(0, 16390, msgBuffer);
			}
		}

	}

	// 删除用户 IOTYPE_USER_DEL_NVR_USER_REQ 0x4010
	public void delNvrUser(String uid, int userIndex) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Only the low byte of userIndex is written, at offset 4, so indexes above 255
				// wrap; for example 300 becomes 44.
				byte[] msgBuffer = new byte[8];
				msgBuffer[4] = (byte) (userIndex & 0xFF);
				camera
						.sendIOCtrl(0,
								16400,
								msgBuffer);
			}
		}

	}

	public void delPresetOne(String uid, int channel, int presetLocation) {
		Log.i("preset", " rePreset -- position = " + presetLocation);
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// presetLocation is narrowed to a byte and passed where the other preset builders
				// pass 0; the body is four zero bytes.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(0,
								0, (byte) presetLocation, 0, Packet
										.intToByteArray_Little(0));
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer );
			}
		}

	}

	/**
	 * Marks the camera as downloading, sends the start-download request for this index, then
	 * blocks the caller for one second before opening channel 4, sending the 511 request there and
	 * starting the download. Channel 4 is fixed whatever the caller uses.
	 */
	public void downLoadEventFile(String uid,String file,int fileSize,int index){
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.setIsDownLoading("事件文件.mp4", true);
				byte[] msgStart = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
						.parseContent(index, 4, 0, 2);
				camera.sendIOCtrl(0, 8514, 
						msgStart);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				camera.setDownLoadfilesize(fileSize);
				Log.e("main", " ------------ IOTYPE_USER_IPCAM_START +DownloadActivity ");
				camera.start(4,MainCameraFragment.getexistDevice(uid).viewAccount , 
						MainCameraFragment.getexistDevice(uid).viewPassword);
				byte[] msgBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0);
				camera.sendIOCtrl(4, 511, msgBuffer);
				Log.e("main", " ------------ IOTYPE_USER_IPCAM_START  1");
				camera.startDownLoad(4, true);
			}
		}
	}

	// 修改设备名字
	public void editDeviceFromNvr(String uid, int userIndex, String newName) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.editDeviceFromNvr(
						userIndex, newName);
				camera.sendIOCtrl(0, 16392, msgBuffer);
			}
		}
	}

	public void editDevicePwdFromNvr(String uid, int userIndex,
									 String newPwd, String oldPwd) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.editDevicePwdFromNvr(
						userIndex, newPwd, oldPwd);
				camera.sendIOCtrl(0, 16642, msgBuffer);
			}
		}
	}

	// 修改用户
	public void editNvrUser(String uid, NvrUser user) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.NvrUserInfo.editNvrUser(user);
				camera.sendIOCtrl(0, 16398, msgBuffer);
			}
		}
	}

	public void exitSessionChannel(String uid, int sessionChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Only positive session channels are closed; channel 0 and negative values are
				// ignored without any message.
				if (sessionChannel > 0) {
					byte[] msgBuffer = new byte[4];
					msgBuffer[0] = (byte) (sessionChannel & 0xFF);
					camera.sendIOCtrl(sessionChannel, 16414, msgBuffer);
					LogHelper.tipOutPut(this.getClass().getSimpleName(),
							"Session request exitChannel channel = "
									+ sessionChannel);
				}

			}
		}

	}

	// 获得专辑列表
	public void getAlbumVoiceFileList(String uid, int channel, int fileType,
			int pageNum, int pageLength) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Twenty bytes holding five little-endian ints in order: the IO type 16670,
				// channel, file type, page number and page length.
				byte[] msgBuffer = new byte[20];
				// 命令号
				byte[] cmdBytes = Packet.intToByteArray_Little(16670);
				byte[] channelBytes = Packet.intToByteArray_Little(channel);
				byte[] fileTypeBytes = Packet.intToByteArray_Little(fileType);
				byte[] pageNumBytes = Packet.intToByteArray_Little(pageNum);
				byte[] pageLengthBytes = Packet.intToByteArray_Little(pageLength);
				System.arraycopy(cmdBytes, 0, msgBuffer, 0, 4);
				System.arraycopy(channelBytes, 0, msgBuffer, 4, 4);
				System.arraycopy(fileTypeBytes, 0, msgBuffer, 8, 4);
				System.arraycopy(pageNumBytes, 0, msgBuffer, 12, 4);
				System.arraycopy(pageLengthBytes, 0, msgBuffer, 16, 4);

				camera
						.sendIOCtrl(
								0,
								16670,
								msgBuffer);
			}
		}

	}

	// 获得所有的便签信息
	public void getAllNoteInfo(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera.sendIOCtrl(0, 8694, msgBuffer);
			}
		}

	}

	/**
	 * Same request as getAllNoteInfo but on the caller's channel; getAllNoteInfoForNvrNew sends IO
	 * type 8696 instead.
	 */
	public void getAllNoteInfoForNvr(String uid, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera.sendIOCtrl(channel, 8694, msgBuffer);
			}
		}

	}

	// 获取所有便签
	public void getAllNoteInfoForNvrNew(String uid, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera
						.sendIOCtrl(channel,
								8696, msgBuffer);
			}
		}

	}

	// 获得AP模式状态
	public void getApAccout(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16448, msgBuffer);
			}
		}

	}

	// 获得当前图像
	public void getCurrentImage(String uid, int channel, int quality){

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Asks for a capture on channel 0 with the channel narrowed to a byte. When
				// nothing is showing yet, it also sends the 511 request and marks the camera as
				// showing, so a later call skips that step.
				byte[] msgBuffer = AVIOCTRLDEFs.tP2P_CAPTURE_LIVE_VIDEO_REQ
						.getData((byte) channel, quality);
				camera
						.sendIOCtrl(
								0,
								16663,
								msgBuffer);
				if (!camera.isShowing()) {
					byte[] msgStartBuffer = AVIOCTRLDEFs.SMsgAVIoctrlAVStream
							.parseContent(channel);
					camera.sendIOCtrl(0, 511, msgStartBuffer);
					camera.setShowing(true);

				}
				// Display is started on channel 0 every time, even if it was already showing.
				camera.startShow(0, true);
			}
		}
	}

	// 获得当前播放音乐
	public void getCurrentMusicPlayStatus(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = "".getBytes();
				camera
						.sendIOCtrl(
								0,
								16690,
								msgBuffer);
			}
		}

	}

	// 获得设备IP地址
	public void getDevIpAddress(String uid, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera
						.sendIOCtrl(
								channel,
								8576,
								msgBuffer);
			}
		}

	}

	public void getHAICHLog(String uid, int year, int month, int day,
			int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The log request, built from the short year plus month, day and channel, is
				// wrapped in the generic envelope with 16665 as the header value and sent as IO
				// type 16665 on channel 0.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(16665, 20,
								0, 1, AVIOCTRLDEFs.SMsgAVIoctrlHaichLogReq
										.parseContent((short) year, month,
												day, channel));
				camera.sendIOCtrl(0, 16665, msgBuffer );
			}
		}

	}

	public void getHaichAllNoteInfo(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Puts the same note request that getAllNoteInfo sends directly (8694 with a
				// space) inside the 16665 envelope.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(8694, 0, 0, 0,
								" ".getBytes());

				camera.sendIOCtrl(0, 16665, msgBuffer );
			}
		}

	}

	// 获取上次的更新状态
	public void getLastUpdateState(String uid, int channel) {
		LogHelper.i(this.getClass().getSimpleName(), "getLastUpdateState");
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera
						.sendIOCtrl(
								channel,
								8688,
								msgBuffer);
			}
		}

	}

	public void getMainDeviceInfo(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16428, msgBuffer);
			}
		}

	}

	// 获得专辑列表
	public void getMusicAlbumList(String uid, int channel,
			String directoryName, int minFileLen, int pageNum, int pageLength) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Eighty-four bytes: IO type at 0, channel at 4, directory name in the 64 bytes
				// from 8, then minFileLen at 72, pageNum at 76 and pageLength at 80. A name longer
				// than 64 bytes is cut, and a shorter one leaves zero padding.
				byte[] msgBuffer = new byte[84];
				// 命令号
				byte[] cmdBytes = Packet.intToByteArray_Little(16668);
				byte[] channelBytes = Packet.intToByteArray_Little(channel);

				byte[] directoryByte = directoryName.getBytes();

				byte[] minFileLenBytes = Packet.intToByteArray_Little(minFileLen);
				byte[] pageNumBytes = Packet.intToByteArray_Little(pageNum);
				byte[] pageLengthBytes = Packet.intToByteArray_Little(pageLength);
				System.arraycopy(cmdBytes, 0, msgBuffer, 0, 4);
				System.arraycopy(channelBytes, 0, msgBuffer, 4, 4);
				if (directoryByte.length <= 64) {
					System.arraycopy(directoryByte, 0, msgBuffer, 8,
							directoryByte.length);
				} else {
					System.arraycopy(directoryByte, 0, msgBuffer, 8, 64);
				}
				System.arraycopy(minFileLenBytes, 0, msgBuffer, 72, 4);
				System.arraycopy(pageNumBytes, 0, msgBuffer, 76, 4);
				System.arraycopy(pageLengthBytes, 0, msgBuffer, 80, 4);
				camera
						.sendIOCtrl(0,
								16668,
								msgBuffer);
			}
		}

	}

	// 获得音乐类目列表
	public void getMusicCategoryList(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The payload is only the IO type 16664 itself, as four little-endian bytes.
				byte[] msgBuffer = Packet
						.intToByteArray_Little(16664);
				camera
						.sendIOCtrl(
								0,
								16664,
								msgBuffer);
			}
		}

	}

	// 获取音乐列表
	public void getMusicList(String uid, List<Integer> snList) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The size grows with the list, four bytes per id after a four-byte command; three
				// ids give 16 bytes with ids at offsets 4, 8 and 12. An empty list sends only the
				// command.
				byte[] msgBuffer = new byte[snList.size() * 4 + 4];
				// 命令号
				System
						.arraycopy(
								Packet
										.intToByteArray_Little(16672),
								0, msgBuffer, 0, 4);

				for (int i = 0; i < snList.size(); i++) {
					System.arraycopy(Packet
							.intToByteArray_Little(snList.get(i)), 0,
							msgBuffer, i * 4 + 4, 4);
				}

				camera.sendIOCtrl(0, 16672, msgBuffer);
			}
		}

	}

	// 获取设备标识为MUSIC的信息
	public void getMusicTag(String uid, int musicCategory, int tagId) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Twelve bytes: command 16666, then the category, then the tag id, each a
				// little-endian int.
				byte[] msgBuffer = new byte[12];
				// 命令号
				System
						.arraycopy(
								Packet
										.intToByteArray_Little(16666),
								0, msgBuffer, 0, 4);

				System.arraycopy(Packet.intToByteArray_Little(musicCategory),
						0, msgBuffer, 4, 4);
				System.arraycopy(Packet.intToByteArray_Little(tagId), 0,
						msgBuffer, 8, 4);

				camera.sendIOCtrl(0, 16666, msgBuffer);
			}
		}

	}

	public int getNVRAlarmModeParam(String uid) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Wraps a single-space body with 1032 as the header value in the 16665 envelope;
				// SetNVRAlarmModeParam uses 1033 with a four-byte status.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(1032,
								0, 0, 0, " ".getBytes());
				camera.sendIOCtrl(
						0,
						16665,
						 msgBuffer );
			}
		}

		return nRet;
	}

	// 获取NVR的子设备连接状态
	public void getNvrChildDeviceConnectionState(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera
						.sendIOCtrl(
								0,
								16648,
								msgBuffer);
			}
		}

	}

	// 获取子设备的录像频道
	public void getNvrChildRecordType(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16436, msgBuffer);
			}
		}

	}

	// 获得连接到NVR上的设备列表
	public void getNvrDeviceList(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16386, msgBuffer);
			}
		}

	}

	// 获取NVR的磁盘信息
	public void getNvrDiskInfo(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16434, msgBuffer);
			}
		}

	}

	// 获得NVR信息
	public void getNvrInfo(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16416, msgBuffer);
			}
		}

	}

	// 获得时区和时间
	public void getNvrTimeZone(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16430, msgBuffer);
			}
		}

	}

	// 获得用户列表
	public void getNvrUserList(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16396, msgBuffer);
			}
		}

	}

	public void getPresetGuards(String uid, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				// Guard presets are fetched with sub-command 10 on the caller's channel; the body
				// is an empty byte array.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(10,
								0, 0, 1, "".getBytes());
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer);
			}
		}

	}

	/***
	 * 获取预设点信息
	 * **/
	public void getPresetList(String uID,int channel) {
		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(2,
								0, 0, 0, "".getBytes());
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer);
			}
		}

	}

	// 获取SD卡信息
	public void getSDCardInfo(String uid, int channel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.sendIOCtrl(channel, 8690, " ".getBytes());
			}
		}
	}

	// 获得歌曲列表
	public void getSongList(String uid, int channel, int pageNum,
			int pageLength, String albumName) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// A 148-byte buffer: five four-byte ints fill offsets 0 to 19, and the album name
				// takes up to 128 bytes from offset 20. Longer names are cut at 128 bytes and
				// shorter ones leave zero padding.
				byte[] msgBuffer = new byte[148];
				// 命令号
				System
						.arraycopy(
								Packet
										.intToByteArray_Little(16688),
								0, msgBuffer, 0, 4);

				byte[] channelBytes = Packet.intToByteArray_Little(channel);
				System.arraycopy(channelBytes, 0, msgBuffer, 4, 4);

				Packet.intToByteArray_Little(3);

				System.arraycopy(channelBytes, 0, msgBuffer, 8, 4);
				System.arraycopy(Packet.intToByteArray_Little(pageNum), 0,
						msgBuffer, 12, 4);
				System.arraycopy(Packet.intToByteArray_Little(pageLength), 0,
						msgBuffer, 16, 4);

				byte[] albumBtyes = albumName.getBytes();
				if (albumBtyes.length >= 128) {
					System.arraycopy(albumBtyes, 0, msgBuffer, 20, 128);
				} else {
					System.arraycopy(albumBtyes, 0, msgBuffer, 20,
							albumBtyes.length);
				}

				camera.sendIOCtrl(0, 16688, msgBuffer);
			}
		}

	}

	/**
	 * NVR用户的报警录像的bitmap剖析方式
	 * **/
	public void getUserNVR_IPCRecordBitmap(String uid, int channel,
			int channelNumber, int startTime, int endTime) {
		// Runs without the isNewP2P check and sends the IPC bitmap request on the caller's
		// channel.
		Camera camera = getexistCamera(uid);
		if (camera != null) {
			LogHelper
					.d(String
							.format(
									" NVRcmd.starttime[%d]  NVRcmd.endtime[%d] channel[%d]",
									startTime, endTime,
									channelNumber));
			byte[] bytesOut = AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
					.parseContent(channelNumber, startTime, endTime);
			camera
					.sendIOCtrl(
							channel,
							10259,
							bytesOut);
		}
	}

	public void getUserNVR_NVRRecordBitmap(String uid, int channel,
										   int channelNumber, int startTime, int endTime) {
		Camera camera = getexistCamera(uid);
		if (camera != null) {
			LogHelper
					.d(String
							.format(
									" NVRcmd.starttime[%d]  NVRcmd.endtime[%d] channel[%d]",
									startTime, endTime,
									channelNumber));
			// Two requests go out on the same IO type 16656, first the alarm bitmap and then the
			// all-day bitmap, for the same channel and time range.
			byte[] bytesOut = AVIOCTRLDEFs.UBIA_NVR_IO_RecordBitmapReqRsp
					.parseAlarmContent(channelNumber, startTime, endTime);
			camera
					.sendIOCtrl(
							channel,
							16656,
							bytesOut);

			byte[] bytesOut2 = AVIOCTRLDEFs.UBIA_NVR_IO_RecordBitmapReqRsp
					.parseAllDayContent(channelNumber, startTime, endTime);
			camera
					.sendIOCtrl(
							channel,
							16656,
							bytesOut2);
		}
	}

	public void getWifiState(String uid, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = " ".getBytes();
				camera.sendIOCtrl(channel, 8672, msgBuffer);
			}
		}

	}

	/**
	 * 获取已添加的相机连接
	 */
	public com.sylato.MyCamera getexistCamera(String uid) {
		// Returns null when uid or a camera's UID is empty, or when no entry matches. The match is
		// exact and case-sensitive with String.equals, and the first matching entry wins. The
		// result is a MyCamera, which the callers store as a Camera.
		com.sylato.MyCamera mmcamera = null;
		for (com.sylato.MyCamera camera : CameraList) {
			if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(camera.getUID())) {
				if (camera.getUID().equals(uid)) {
					mmcamera = camera;
					break;
				}
			}
		}
		return mmcamera;
	}

	public void goPreset(String uid, int channel, int index) {
		Log.i("preset", "goPreset -- index = " + index);
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {


				// Sends PTZ command 12 with the preset index, narrowed to a byte, in the third
				// field. setPPPPPTZControl uses the same IO type 4097 with a caller-chosen command
				// and control value 8.
				byte[] param = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
						.parseContent((byte) 12, (byte) 0, (byte) index,
								(byte) 0, (byte) 0, (byte) 0);
				camera.sendIOCtrl(channel, 4097, param);
			}
		}

	}

	/**
	 * Always returns false, so every `isNewP2P(...) == false` guard in this class passes and only
	 * the null-camera check decides whether anything is sent.
	 */
	public boolean isNewP2P(String uid) {

		return false;
	}

	/*
	 * 登陆设备注册百度推送
	 */
	public void loginDeviceRegeditBaiduPush(String uid) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// The API and secret keys are the constants from AVIOCTRLDEFs, sent on channel 0
				// as IO type 8984.
				byte[] pushInfo = AVIOCTRLDEFs.SMsgPushInfo.getData(
						AVIOCTRLDEFs.cApiKey, AVIOCTRLDEFs.cSecKey);
				camera.sendIOCtrl(0, 8984, pushInfo);
			}
		}

	}

	public void rePreset(String uID, int channel, String preserName,
						 int presetLocation) {

		Log.i("preset", " rePreset -- name = " + preserName
				+ " , position = " + presetLocation);

		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {

				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								5,
								36, 0, 1, AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
										.parseContent(preserName.getBytes(),
												presetLocation));
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer );
			}
		}

	}

	public void rePresetGuards(String uID, int defaultChannel, String presetName,
			int channel, int locationIndex,int dwTimeOut) {
		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								9,
								36, 0, 1, AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
										.editGuardsPreset(
												"NVR - editGuardsPreset",
												channel, locationIndex,
												dwTimeOut, presetName));
				camera.sendIOCtrl(
						defaultChannel,
						8496,
						 msgBuffer );
			}
		}

	}

	// 补发当前新增 的NVR添加通道信息，代表多通道控制
	public void replaceNvrChildChannel(String uid, int sessionChannel,
			int nvrChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Bytes 0 to 3 stay zero; the session and NVR channels take one byte each, at
				// offsets 4 and 5.
				byte[] msgBuffer = new byte[8];
				msgBuffer[4] = (byte) (sessionChannel & 0xFF);
				msgBuffer[5] = (byte) (nvrChannel & 0xFF);
				// 补发当前新增的NVR添加通道信息
				camera.sendIOCtrl(0, 16452, msgBuffer);
			}
		}

	}

	public void replacePreset(String uID, int channel, String preserName,
							  int presetLocation) {

		Log.i("preset", " replacePreset -- name = " + preserName
				+ " , position = " + presetLocation);

		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {

				// presetLocation goes into the third header field and the body is empty, unlike
				// addPreset, which carries the name and location in the body.
				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								7,
								0, presetLocation, 1, "".getBytes());
				camera.sendIOCtrl(
						channel,
						8496,
						 msgBuffer);

			}
		}

	}

	public void searchNvrConnectedDevices(String uid) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16384, msgBuffer);
			}
		}

	}
	
	public void sensorAddPreset(String uid,int presetIndex, int SensorIndex,int sensorChannel,int channel){
		Log.d(this.getClass().getSimpleName(), "presetIndex = " + presetIndex+
				" , SensorIndex = " + SensorIndex + ", sensorChannel = " + sensorChannel);
		if(this.isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if(camera != null) {
				// The add and delete sensor-preset requests build the same body from sensor index,
				// preset index and sensor channel, and differ only in the first envelope value, 6
				// or 0. Both are sent as IO type 8498.
				byte[] param = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(6 , 4 , 0, 0, 
						AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT.parseContent( SensorIndex, presetIndex, sensorChannel));
				camera.sendIOCtrl(channel, 8498, param);
			}
		}
	}
	
	public void sensorDelPreset(String uid,int presetIndex, int SensorIndex,int sensorChannel,int channel){
		Log.d(this.getClass().getSimpleName(), "presetIndex = " + presetIndex+
				" , SensorIndex = " + SensorIndex + ", sensorChannel = " + sensorChannel);
		if(this.isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if(camera != null) {
				byte[] param = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0 , 4 , 0,0, 
						AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT.parseContent(SensorIndex,presetIndex, sensorChannel));
				camera.sendIOCtrl(channel, 8498, param);
			}
		}
	}

	/**
	 * Stores the listener for cameras added later and registers it on every camera already listed,
	 * so calling it before or after cameras are added has the same end result.
	 */
	public void setCallBack_GSetSystemParmCallbackResult(
			BridgeService.CallBack_GSetSystemParmCallbackResult mGSetSystemParmCallbackResult) {
		mGSListener = mGSetSystemParmCallbackResult;
		for (com.sylato.MyCamera camera : CameraList) {
			camera.registerGSListener(mGSetSystemParmCallbackResult);
		}
	}
	
	/**
	 * 控制NVR通道信息【原有控制IPC协议】关闭原有视频，打开当前视频
	 */
	public void setConversionNvrChannel(String uID,int DefaultChannel ,int totalChannel ,int startChannel ,
										int selectChannel ,int lastChannel){
		if(this.isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if(camera != null) {
				// All buffers are cleared before the channel-switch request is sent, and
				// afterwards the tick is reset to -1 and the camera records the new total channel
				// count.
				camera.ClearAllBuf();
				byte[] param = AVIOCTRLDEFs.NvrInfo.conversionCn(totalChannel, startChannel, selectChannel, lastChannel);
				camera.sendIOCtrl(DefaultChannel, 16424, param);
				camera.setTimeTick(-1);
				camera.setConversionVideoChannel(totalChannel);
			}
		}
	}
	
	public void setMainCameraFragmentListener(
			BridgeService.PlayInterface playInterface) {
		mMainListener = playInterface;
		for (com.sylato.MyCamera camera : CameraList) {
			camera.registerMainListeners(playInterface);
		}
	}

	/**
	 * Sends the same two status bytes as setNoteInfo, enable then mode, but wrapped in the 16665
	 * envelope under the 8692 header value.
	 */
	public void setNVRLocalNoteInfo(String uID,int enable,int Mode) {
		if(isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			byte btStatus[] = new byte[4];
			btStatus[0] = (byte) enable;
			btStatus[1] = (byte) Mode;
			if(camera != null) {

				byte[] msgBuffer = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(8692,4, 0, 0, btStatus);
				camera.sendIOCtrl(0, 16665, msgBuffer);

			}
		}

	}

	/**
	 * Sends the four status bytes directly as IO type 8692 on channel 0; setNoteInfoForNvr does
	 * the same on a caller-chosen channel.
	 */
	public void setNoteInfo(String uID,int enable,int Mode) {
		if(isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			byte btStatus[] = new byte[4];
			btStatus[0] = (byte) enable;
			btStatus[1] = (byte) Mode;
			if(camera != null) {

				camera.sendIOCtrl(0, 8692, btStatus);

			}
		}

	}
	
	// 设置便签读取状态
	public void setNoteInfoForNvr(String uID,int enable,int Mode,int defaultChannel) {
		
		if(isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			byte btStatus[] = new byte[4];
			btStatus[0] = (byte) enable;
			btStatus[1] = (byte) Mode;
			if(camera != null) {
				
				camera.sendIOCtrl(defaultChannel, 8692, btStatus);
				
			}
		}
		
	}
	
	//设置NVR的子设备录像频道
	public void setNvrChildRecordType(String uid,int channel,int recordType){
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if(camera != null) {
				byte[] param = AVIOCTRLDEFs.NvrInfo.setNvrChildRecordType(channel, recordType);
				camera.sendIOCtrl(0, 16426, param);
			}
		}
	
	}

	// 设置NVR时间和时区
	public void setNvrTimeZone(String uid,int timeZone,int daylightSaveingTime,int time){
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if(camera != null) {

				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.setNvrTimeZone(timeZone, daylightSaveingTime, time);
				camera.sendIOCtrl(0, 16432,msgBuffer);
			}
		}
	
	}

	public void setNvrUpdatefileinfo(String uid){
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if(camera != null) {

				byte[] msgBuffer = new byte[4];

				camera.sendIOCtrl(0, 16440, msgBuffer);

			}
		}
	
	}

	public int setOtherChannelSetting(String uid , int  defaultChannel ) {
		
		
		int nRet = 0;
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if(camera != null) {
				// Bytes 4 to 7 hold -1 as a little-endian int, so all four are 0xFF, and bytes 0
				// to 3 stay zero.
				byte[] msgBuffer = new byte[8];
				System.arraycopy(Packet.intToByteArray_Little(-1), 0,
						msgBuffer, 4, 4);
				camera.sendIOCtrl(defaultChannel, 16450, msgBuffer);
			}
		}

		return nRet;
	}

	public void setPPPPPTZControl(String uid, int channel, int mode) {
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if(camera != null) {
				byte btPtzCmd = (byte) mode;
				byte btControl = (byte) 8;
				byte btSelect = (byte) 0;
				byte btLevel= (byte) 0;
				byte btNo = (byte) 0;
				byte btReserved= (byte) 0;
				byte[] buffer = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(btPtzCmd,
						btControl, btSelect, btLevel, btNo, btReserved);
				camera.sendIOCtrl(channel, 4097, buffer);
			}
		}

	}
	
	public void setPTZControl(String uid ,int defaultChannel ,int status){
		if(isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			// The 16-bit constant is written as two little-endian bytes at offsets 0 and 1, and
			// the status at 2 and 3. Status is cast to short, so 40000 becomes -25536.
			short ptzCommand = (short)0x8888;
			if(camera != null) {
				byte[] msgBuffer = new byte[4];

				byte[] ptzCommandbytes = Packet
						.shortToByteArray_Little(ptzCommand);
				byte[] statusbytes = Packet
						.shortToByteArray_Little((short) status);

				System.arraycopy(ptzCommandbytes, 0, msgBuffer, 0, 2);
				System.arraycopy(statusbytes, 0, msgBuffer, 2, 2);
				camera.sendIOCtrl(defaultChannel, 8674, msgBuffer);

			}
		}
	
	}
	
	/**
	 * Like the other listener setters, this stores the listener for future cameras and registers
	 * it on the cameras already listed.
	 */
	public void setPlayInterface(BridgeService.PlayInterface playInterface) {
		mPlayInterface = playInterface;
		for (com.sylato.MyCamera camera : CameraList) {
			camera.registerIOTCListener(playInterface);
		}
	}

	/***
	 * 设置视频录制辅助类
	 * 
	 * @param recodeHelper
	 *            ：视频录制辅助类
	 */
	public void setRecodeHelper(String uid, RecodeHelper recodeHelper) {
		Log.i(this.getClass().getSimpleName(), "setRecodeHelper");
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.setRecodeHelper(recodeHelper);
			}
		}

	}

	/**
	 * Applies only to cameras already in CameraList; the value is not stored, so cameras added
	 * later do not get it.
	 */
	public void setShouldClearBufferBack(ShouldClearBuffer mShouldClearBuffer) {
		for (com.sylato.MyCamera camera : CameraList) {
			camera.setmShouldClearBuffer(mShouldClearBuffer);
		}

	}

	/**
	 * Writes the camera's public Stop field directly; no message is sent to the device.
	 */
	public void setStopPlaybacking(String uid, boolean isFinish) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera.Stop = isFinish;
			}
		}

	}

	public void setUpdatefileinfo(String uid,byte[] btStatus,int channel){
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				camera
						.sendIOCtrl(channel, 8502,
								btStatus);
			}
		}
	
	}

	/**
	 * Like setShouldClearBufferBack, this assigns only to the cameras present now, writing their
	 * mgetCountBack field directly.
	 */
	public void setgetCountBack(getCountBack getCountback) {
		for (com.sylato.MyCamera camera : CameraList) {
			camera.mgetCountBack = getCountback;
		}

	}

	/**
	 * 获取设备Wifi连接的ap
	 **/
	public void startApConnectionListener(String uID) {
		// startApConnectionListener and stopApConnectionListener send four zero bytes on channel
		// 0, as IO type 16444 and 16446 respectively.
		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16444, msgBuffer);
			}
		}
	}
	
	public void startAudioFromNvr(String uid, int nvrChannel, int channel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);

			if (camera != null) {

				// Starts the camera on nvrChannel with the stored credentials, then sends the NVR
				// audio request on that same channel.
				camera.start(	nvrChannel,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo.startAudioFromNvr(
						nvrChannel, channel);

				camera.sendIOCtrl(nvrChannel, 16408, msgBuffer);

			}
		}

	}
	
	/**
	 * 开始说话线程~
	 **/
	public int startTalkToNvr(String uid, int nvrChannel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {

				try {
					camera.startSpeaking(nvrChannel);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return nRet;
	}
	
	/**
	 * 停止获取设备Wifi连接的ap
	 **/
	public void stopApConnectionListener(String uID) {
		if (isNewP2P(uID) == false) {
			Camera camera = getexistCamera(uID);
			if (camera != null) {
				byte[] msgBuffer = new byte[4];
				camera.sendIOCtrl(0, 16446, msgBuffer);
			}
		}
	}
	
	public void stopAudioFromNvr(String uid, int nvrChannel) {

		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					// A failure to stop local listening is printed and then ignored, and the NVR
					// stop request is still sent, on channel 0.
					camera.stopListening(nvrChannel);
				} catch (Exception e) {

					e.printStackTrace();
				}
				byte[] msgBuffer = AVIOCTRLDEFs.NvrInfo
						.stopAudioFromNvr(nvrChannel);

				camera.sendIOCtrl(0, 16410, msgBuffer);

			}
		}
	}
	
	public void stopSessionChannel(String uid,int sessionChannel) {
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				// Stops only the local session channel on the camera; no IO-control message is
				// sent.
				camera.stop(sessionChannel);
			}
		}
	}

	public int stopTalkToNvr(String uid, int nvrChannel) {
		int nRet = 0;
		if (isNewP2P(uid) == false) {
			Camera camera = getexistCamera(uid);
			if (camera != null) {
				try {
					camera.stopSpeaking(nvrChannel);
					LogHelper.tipOutPut_Talk(this.getClass().getSimpleName(),
							"talk request stop Channel = " + nvrChannel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * 用户IPC本地录像文件的bitmap请求函数
	 * 
	 * @param uid
	 *            UID
	 * @param nYear
	 *            年
	 * @param nMonth
	 *            月
	 * @param nDay
	 *            日
	 */
	public void userIPCRecordBitmap(String uid, int nYear, int nMonth, int nDay) {

		// Runs without the isNewP2P check; the year, month and day go into the bitmap request,
		// which is always sent on channel 0.
		Camera camera = getexistCamera(uid);
		if (camera != null) {
			byte[] msgBuffer = AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
					.parseContent((int) nYear, nMonth, nDay);
			camera
					.sendIOCtrl(0,
							10259,
							msgBuffer);

		}
	}

}
