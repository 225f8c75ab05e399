/*
 * Gives the rest of the app one shared object for talking to cameras that are identified by UID.
 * Nearly every public method finds the camera in the static CameraList through getexistCamera,
 * builds a small byte payload and passes it to MyCamera.sendIOCtrl with a numeric IO type, usually
 * on channel 0. Payloads built by hand place each int, converted by Packet.intToByteArray_Little,
 * at a fixed 4-byte offset, and many repeat the IO type in their first four bytes. getInstance
 * creates the object once and starts a background thread that runs LoadLibConfig and
 * MyCamera.init. The listener setters store their callbacks and push them to every listed camera,
 * and registerListeners gives the stored ones to cameras created later. Most methods return 0
 * whether or not anything was sent, so callers cannot tell from the result if a request went out.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.recorder.RecodeHelper;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAVStream;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListEventReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZone1;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgPushInfo;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgPushInfoDeviceName;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsguser;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.LogHelper;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CPPPPIPCChannelManagement
{
	/**
	 * Created lazily by getInstance and never reset, so every caller of getInstance shares this
	 * one object.
	 */
	private static CPPPPIPCChannelManagement manager = null;
	/**
	 * Static, and shared by every instance and thread. It is a plain ArrayList with no locking, so
	 * adding to it while getexistCamera iterates makes that loop throw, and getexistCamera turns
	 * the throw into a null result. Lookups scan it linearly and return the first entry whose UID
	 * matches.
	 */
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>() {};

	/**
	 * Starts a fresh worker thread on every call and returns at once, so code that runs right
	 * after Init cannot assume MyCamera.init has finished. Any exception from either step is
	 * swallowed without a trace.
	 */
	public static void Init()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The LoadLibConfig object is built only for what its constructor does and is
					// then dropped. It runs before MyCamera.init on the same thread, so that order
					// always holds.
					new LoadLibConfig();
					MyCamera.init();
				} catch (Exception sxception)
				{
				}
			}
		}).start();
	}

	/**
	 * Because the method is static synchronized, only one thread at a time runs the null check.
	 * The first call therefore builds the instance and starts Init exactly once, and later calls
	 * just return the stored object.
	 */
	public static synchronized CPPPPIPCChannelManagement getInstance()
	{
		if (manager == null)
		{
			synchronized (CPPPPIPCChannelManagement.class)
			{
				manager = new CPPPPIPCChannelManagement();
				Init();
			}
		}
		return manager;
	}

	/**
	 * Walks every network interface and skips those with no hardware address. Each remaining
	 * address becomes upper-case hex pairs joined by colons; for example, the bytes 0x0A and 0xFF
	 * become "0A:FF". Only an interface named wlan0 is kept, so the result is "" when there is no
	 * such interface or when the enumeration throws.
	 */
	public static String getMac()
	{
		String macSerial = "";
		byte[] macAddress;
		try
		{
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements())
			{
				NetworkInterface netInterface = nis.nextElement();
				macAddress = netInterface.getHardwareAddress();
				if (macAddress == null || macAddress.length == 0)
				{
					continue;
				}
				StringBuilder buf = new StringBuilder();

				for (byte b : macAddress)
				{
					// Every pair is followed by a colon, and the extra colon after the last pair
					// is cut off just below.
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0)
				{
					buf.deleteCharAt(buf.length() - 1);
				}
				String mac = buf.toString();
				// The loop does not stop on a match and keeps scanning, so if more than one
				// interface reported the name wlan0, the last one would win.
				if(netInterface.getName().equals("wlan0"))
				{
					macSerial = mac;
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * Stored so that cameras created later by AddCameraItem or StartPPPP get the same callbacks.
	 * All three stay null until their setters run, and registerListeners passes on whatever is
	 * stored, null included.
	 */
	private BridgeService.PlayInterface mPlayInterface;
	private BridgeService.PlayInterface mMainListener;
	private BridgeService.CallBack_GSetSystemParmCallbackResult mGSListener;

	/** A camera added to the list gets the listeners that are set. */
	private void registerListeners(MyCamera camera)
	{
		// Uses the three fields as they are at call time. A setter called afterwards reaches this
		// camera only through that setter's own loop over CameraList.
		camera.registerIOTCListener(mPlayInterface);
		camera.registerMainListeners(mMainListener);
		camera.registerGSListener(mGSListener);
	}

	/**
	 * Creates a camera object and appends it without connecting it. There is no check for an
	 * existing entry with the same UID, so a repeated add leaves duplicates, and getexistCamera
	 * keeps returning the older one.
	 */
	public int AddCameraItem(String name, String uid,
			String account, String password)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = new MyCamera(name, uid,
				account, password);
		registerListeners(camera);
		CameraList.add(camera);
		return 0;
	}

	/**
	 * Switches the live channel. If the camera is not showing yet, channel 0 is started with the
	 * view account and password from MainCameraFragment.getexistDevice, which must find the UID or
	 * this throws; IO 511 is then sent with the channel and the show begins. Unlike
	 * StartPPPPLivestream, this method never checks isStartLiveStream, so IO 512 goes out on every
	 * call.
	 */
	public int ChangePPPPLivestream(String uid, int channel)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			if (!camera.isShowing())
			{
				camera.start(
						0,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);

				camera.sendIOCtrl(0, 511,
						( SMsgAVIoctrlAVStream.parseContent(channel)));
				// StopAllPPPPLivestream acts on this same UID: it sends IO 10263, clears the
				// buffer and sets the live flag false. It has to run before the flag is set true
				// below, or it would wipe the flag.
				StopAllPPPPLivestream(uid);
				camera.startShow(0, true);

			}
			// The flag, the IO 512 request and the buffer clear happen on every call, whether or
			// not the camera was showing. ClearBuf runs after the request is sent.
			camera.setStartLiveStream(true);
			camera.sendIOCtrl(0, 512,
					( SMsgAVIoctrlAVStream.parseContent(channel)));
			camera.ClearBuf(0);
			LogHelper.tipOutPut_ReviceVideo(getClass().getSimpleName(), " ThreadRecvVideo2   开始视频流播放 ");
		}

		return 0;
	}

	public int CloseAvi(String uid)
	{
		return 0;
	}

	public int DecodeH264Frame(byte[] frame, int frameLength,
			byte[] output, int outputLength, int[] size)
	{
		return 0;
	}

	public int DeletFile(String uid, String fileName)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Sends IO 896 with a payload built from the short 0. The UID must already be in CameraList,
	 * or nothing is sent.
	 */
	public int FormatSD(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							896,
							SMsgAVIoctrlFormatExtStorageReq
									.parseContent((short) 0));
		}
		return 0;
	}

	/**
	 * Disconnects every listed camera but leaves them all in CameraList. getexistCamera still
	 * finds them, and a later StartPPPP reconnects the same objects instead of creating new ones.
	 */
	public void Free()
	{
		for (MyCamera camera : CameraList)
		{
			camera.disconnect();
		}
	}

	public int GetAlarmModeParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Builds the client label that LogindeviceWithKEY appends to the MAC: "Android", two spaces,
	 * then Build.MODEL. A model "X1" gives "Android  X1".
	 */
	public String GetDeviceName()
	{
		new Build();
		return "Android  " + android.os.Build.MODEL;
	}

	public int GetEnvironmentModeParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Sends IO 8480 for channel 0 with the time range passed as longs. eventType and status are
	 * narrowed to bytes, so values above 127 wrap; for example, 200 becomes -56.
	 */
	public int GetEventList(String uid, long startTime,
			long endTime, int eventType, int status)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8480,
							SMsgAVIoctrlListEventReq.parseConent(0,
									startTime, endTime, (byte) eventType,
									(byte) status));

			Log.v("main", "start = " + startTime + "   ,endtime = "
					+ endTime);
		}

		return 0;
	}

	public int GetIRParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Sends IO 10240 with the payload from SMsgAVIoctrlListWifiApReq, which takes no arguments.
	 * The return value is 0 whether the camera was found or not.
	 */
	public int GetListWifiAp(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 10240,
					( SMsgAVIoctrlListWifiApReq.parseContent()));
		}

		return 0;
	}

	public int GetMotiondetectParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	public int GetOSDItemParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Never touches a camera. isNewP2P is false for every UID, so the result is mode plus one; for
	 * example, 2 gives 3.
	 */
	public int GetP2Pmode(String uid, int mode)
	{

		if (isNewP2P(uid))
		{
			return mode;
		}

		mode += 1;
		return mode;
	}

	public int GetPIRParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Sends IO 8488 with the channel. GetRecordTypeParam below reuses the same payload builder
	 * with channel 0 but IO 786.
	 */
	public int GetRecordTimeParam(String uid, int channel)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}
		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			camera.sendIOCtrl(0, 8488,
					( SMsgAVIoctrlGetRecordReq.parseContent(channel)));
		}

		return 0;
	}

	public int GetRecordTypeParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							786,
							SMsgAVIoctrlGetRecordReq
									.parseContent(0));
		}
		return 0;
	}

	public int GetSpeakParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	public int GetTimeZoneParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * The payload is the four bytes Packet.intToByteArray_Little makes from 0, sent as IO 8500.
	 */
	public void GetUpdatefileinfo(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8500,
					Packet.intToByteArray_Little(0));
		}

	}

	public int GetVideoModeParam(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Picks one of three login paths. When UbiaApplication.ISSHOW_P2PMODE is set, it sends the
	 * plain account packet as IO 8508 and then an 8-byte buffer as IO 16750. Otherwise, a camera
	 * that reports isSupportAuthLogin goes through LogindeviceWithKEY, and every other camera gets
	 * the plain IO 8508 packet. The push-registration request below follows on every path; on the
	 * key path, LogindeviceWithKEY has already sent it once.
	 */
	public void Logindevice(String uid, String account,
			String password)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			if (UbiaApplication.ISSHOW_P2PMODE)
			{

				camera.sendIOCtrl(0, 8508, (SMsguser
						.getData(account, password)));

				// The buffer holds eight zero bytes when it is sent.
				byte[] by = new byte[8];
				for (int i = 0; i < 8; i++)
				{
					by[4] = 0;
				}
				camera.sendIOCtrl(0, 16750, by);
			} else
			{
				if (camera.isSupportAuthLogin())
				{
					LogindeviceWithKEY(uid, account, password);
				} else
				{
					camera.sendIOCtrl(0, 8508,
							(SMsguser.getData(account, password)));
				}
			}
			loginDeviceRegeditBaiduPush(uid);
		}

	}

	/**
	 * Sends IO 10250 carrying the name encoded by SMsgPushInfoDeviceName.getData.
	 */
	public void LogindeviceSetPushName(String uid, String deviceName)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 10250,
					(SMsgPushInfoDeviceName.getData(deviceName)));
		}

	}

	/**
	 * Builds the login payload from the account, the password and a client string of the form
	 * "<mac>&<device name>". An example is "0A:FF:...&Android  X1", or "&Android  X1" when getMac
	 * finds no wlan0. The buffer is masked by iUSER_EncryptData, sent as IO 16674, and then
	 * followed by the push-registration request.
	 */
	public void LogindeviceWithKEY(String uid, String account,
			String password)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			byte[] mDataArray = SMsguser.getDataWithKey(account,
					password, this.getMac() + "&" + this.GetDeviceName());
			// Must run after the payload is complete and before sendIOCtrl, because the camera
			// receives the masked bytes. Masking covers the full array length.
			iUSER_EncryptData(mDataArray, mDataArray.length);
			int nIoType = 16674;
			camera.sendIOCtrl(0, nIoType, mDataArray);
			loginDeviceRegeditBaiduPush(uid);
		}

	}

	public int OpenAviFileName(String uid, String fileName,
			String path, int width, int height, int frameRate)
	{
		return 0;
	}

	public int PPPPAlarmSetting(String uid, int alarmSetting1, int alarmSetting2, int alarmSetting3,
			int alarmSetting4, int alarmSetting5, int alarmSetting6, int alarmSetting7, int alarmSetting8,
			int alarmSetting9, int alarmSetting10, int alarmSetting11, int alarmSetting12, int alarmSetting13,
			int alarmSetting14, int alarmSetting15, int alarmSetting16, int alarmSetting17, int alarmSetting18,
			int alarmSetting19, int alarmSetting20, int alarmSetting21, int alarmSetting22, int alarmSetting23,
			int alarmSetting24, int alarmSetting25, int alarmSetting26, int alarmSetting27, int alarmSetting28,
			int alarmSetting29, int alarmSetting30, int alarmSetting31, int alarmSetting32, int alarmSetting33)
	{
		return 0;
	}

	public int PPPPCameraControl(String uid, int command, int value)
	{
		return 0;
	}

	public int PPPPDDNSSetting(String uid, int service, String user, String password,
			String host, String proxyHost, int mode, int proxyPort)
	{
		return 0;
	}

	public int PPPPDatetimeSetting(String uid, int now, int timeZone, int ntpEnable,
			String ntpServer)
	{
		return 0;
	}

	public int PPPPDevCTL(String uid, int command)
	{
		return 0;
	}

	public int PPPPFtpSetting(String uid, String server, String user, String password,
			String directory, int port, int mode, int uploadInterval)
	{
		return 0;
	}

	public int PPPPGetCGI(String uid, int cgi)
	{

		return 0;
	}

	/**
	 * Sends IO 8494 with the four-byte payload made from the int 0.
	 */
	public int PPPPGetDevAdvanceInfoCTL(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8494,
					Packet.intToByteArray_Little(0));
		}
		return 0;
	}

	public int PPPPGetDevInfoCTL(String uid)
	{
		return 0;
	}

	public int PPPPGetSDCardRecordFileList(String uid, int pageIndex, int pageSize)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	public int PPPPGetSystemParams(String uid, int paramType)
	{
		return 0;
	}

	public int PPPPInitial(String server)
	{
		return 0;
	}

	public int PPPPMailSetting(String uid, String server, int port, String user,
			String password, int ssl, String sender, String receiver1,
			String receiver2, String receiver3, String receiver4)
	{

		return 0;
	}

	public int PPPPNetworkDetect()
	{
		return 0;
	}

	public int PPPPNetworkSetting(String uid, String ip, String mask,
			String gateway, String dns1, String dns2, int dhcp, int port, int rtspPort)
	{
		return 0;
	}

	public int PPPPPTZControl(String uid, int command)
	{

		return 0;
	}

	public int PPPPPTZSetting(String uid, int ptzSetting1, int ptzSetting2, int ptzSetting3, int ptzSetting4,
			int ptzSetting5, int ptzSetting6, int ptzSetting7, int ptzSetting8, int ptzSetting9)
	{
		return 0;
	}

	public int PPPPRebootDevice(String uid)
	{
		return 0;
	}

	public int PPPPRestorFactory(String uid)
	{
		return 0;
	}

	public int PPPPSDRecordSetting(String uid, int recordSetting1, int recordSetting2, int recordSetting3,
			int recordSetting4, int recordSetting5, int recordSetting6, int recordSetting7, int recordSetting8,
			int recordSetting9, int recordSetting10, int recordSetting11, int recordSetting12,
			int recordSetting13, int recordSetting14, int recordSetting15, int recordSetting16,
			int recordSetting17, int recordSetting18, int recordSetting19, int recordSetting20,
			int recordSetting21, int recordSetting22, int recordSetting23, int recordSetting24,
			int recordSetting25)
	{
		return 0;
	}

	public int PPPPSetCallbackContext(Context context)
	{
		return 0;
	}

	/**
	 * Only asks the camera, with IO 770, to send audio. Local listening is started separately by
	 * PPPPStartAudio_Thread, and PPPPStopAudio_CMD_Live and PPPPStopAudioThread_Audio undo each
	 * half. Exceptions are printed and swallowed, so 0 comes back either way.
	 */
	public int PPPPStartAudio_CMD_Live(String uid)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera
						.sendIOCtrl(
								0,
								770,
								(SMsgAVIoctrlAVStream
										.parseContent(0)));
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Starts local listening on channel 0 without sending any request to the camera. The camera
	 * side is started by PPPPStartAudio_CMD_Live.
	 */
	public int PPPPStartAudio_Thread(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera.startListening(0);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Calls startSpeaking on channel 0 with no type or channel count. The overload below passes
	 * both explicitly; exceptions are printed and swallowed in each.
	 */
	public int PPPPStartTalk(String uid)
	{

		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera.startSpeaking(0);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}

		return 0;
	}

	public int PPPPStartTalk(String uid, byte type, byte channels)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}
		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			try
			{
				camera.startSpeaking(0, type,
						channels);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		return 0;
	}

	public int PPPPStopAudioThread_Audio(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera.stopListening(0);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		return 0;
	}

	public int PPPPStopAudio_CMD_Live(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera
						.sendIOCtrl(
								0,
								771,
								(SMsgAVIoctrlAVStream
										.parseContent(0)));
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}

		return 0;
	}

	public int PPPPStopTalk(String uid)
	{

		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			try
			{
				camera.stopSpeaking(0);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Forwards the raw audio, its length and its codec straight to avSendAudioData; nothing is
	 * buffered here.
	 */
	public int PPPPTalkAudioData(String uid, byte[] audioData, int dataLength, int codec)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.avSendAudioData(audioData, dataLength,
					codec);
		}
		return 0;
	}

	public int PPPPTalkAudioDataWithVolume(String uid, byte[] audioData, int dataLength,
			int codec, int volume, int gain)
	{
		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.avSendAudioData(audioData, dataLength,
					codec);
		}
		return 0;
	}

	public int PPPPUserSetting(String uid, String user1, String password1, String user2,
			String password2, String user3, String password3)
	{

		return 0;
	}

	public int PPPPWifiSetting(String uid, int enable, String ssid, int channel,
			int mode, int authType, int encryption, int keyFormat, int defaultKey,
			String key1, String key2, String key3, String key4,
			int key1Bits, int key2Bits, int key3Bits, int key4Bits, String wpaPsk)
	{
		return 0;
	}

	/**
	 * Sends IO 10261 with time 0 and the option index read back from the camera, which
	 * SeekBitMapPlayBack stores there. The third builder argument is 0 here and 8 in
	 * PauseBitMapResumePlayBack, which is the only difference between the two methods.
	 */
	public int PauseBitMapPlayPlayBack(String uid, byte mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							10261,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parsebitmapContent(0, 0, 0,
											(byte) camera
													.getbOptionIdex(), mode));
		}
		return 0;
	}

	public int PauseBitMapResumePlayBack(String uid, byte mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							10261,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parsebitmapContent(0, 0, 8,
											(byte) camera
													.getbOptionIdex(), mode));
		}
		return 0;
	}

	/**
	 * Sends IO 796 with the time cast to int, so values outside the int range wrap. The third
	 * builder argument is 0 here and 8 in PauseResumePlayBack.
	 */
	public int PausePlayPlayBack(String uid, long time)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							796,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent((int) time, 0, 0,
											Packet.intToByteArray_Little(0)));
		}
		return 0;
	}

	public int PauseResumePlayBack(String uid, long time)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							796,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent((int) time, 0, 8,
											Packet.intToByteArray_Little(0)));
		}
		return 0;
	}

	/**
	 * Sends IO 10261 with 6 as the third builder argument, the time cast to int and only the low
	 * byte of optionIndex, so 300 is sent as 44. After sending, it clears the channel 0 buffer and
	 * stores the full optionIndex, the time and a false tick-init flag on the camera. The bitmap
	 * pause and resume methods read the option index back from there. The live flag is cleared, so
	 * a later StartPPPPLivestream will not stop at its early return.
	 */
	public int SeekBitMapPlayBack(String uid, long time, long endTime, int optionIndex, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 10261,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parsebitmapContent(
							(int) time, 0, 6, (byte) (optionIndex & 0xFF),
							(byte) mode));
			camera.ClearBuf(0);
			camera.setbOptionIdex(optionIndex);
			camera.setTimeTick(time);
			camera.setTimeTickinit(false);
			camera.setStartLiveStream(false);
		}
		return 0;
	}

	/**
	 * Sends IO 796 with 6 as the third builder argument and recordTime cast to int. After the
	 * buffer is cleared, the camera's tick is set from tickTime, which is a separate value from
	 * the seek target.
	 */
	public int SeekPlayBack(String uid, long recordTime, long tickTime)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							796,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent((int) recordTime, 0, 6,
											Packet.intToByteArray_Little(0)));
			camera.ClearBuf(0);
			camera.setTimeTick(tickTime);
		}
		return 0;
	}

	public int SetAPParam(String uid, String ssid, String password)
	{

		if (isNewP2P(uid))
		{
			return 0;

		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}

		return 0;
	}

	/**
	 * Uses the SetEnvironmentReq builder, like SetEnvironmentModeParam, but sends IO 1030 instead
	 * of 864. mode is narrowed to a byte in both.
	 */
	public int SetAlarmModeParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							1030,
							AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq
									.parseContent(0, (byte) mode));
		}
		return 0;
	}

	public int SetDSTItemParam(String uid, int enable)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							10282,
							AVIOCTRLDEFs.SMsgAVIoctrlSetSummerTimeReq
									.getData((byte) enable));
		}

		return 0;
	}

	public int SetEnvironmentModeParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							864,
							AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq
									.parseContent(0, (byte) mode));
		}
		return 0;
	}

	/**
	 * Sends IO 8490 through the IR LED builder. SetIRParam uses a different builder and IO 4689.
	 */
	public int SetIRLedParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8490,
							AVIOCTRLDEFs.SMsgIoctrlGSetIRLEDModeCtrlReq
									.parseContent(0, (byte) mode));
		}
		return 0;
	}

	public int SetIRParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							4689,
							AVIOCTRLDEFs.SMsgIoctrlGSetIRModeCtrlReq
									.parseContent(0, (byte) mode));
		}
		return 0;
	}

	/**
	 * Shares the volume builder with SetSpeakParam; only the IO type differs, 906 here and 902
	 * there. volume is narrowed to a byte, so 200 is sent as -56.
	 */
	public int SetMICParam(String uid, int volume)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			camera
					.sendIOCtrl(
							0,
							906,
							AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq
									.parseContent(0,
											(byte) volume));
		}
		return 0;
	}

	/**
	 * Sends IO 804 for channel 0 with enable and sensitivity passed as ints.
	 */
	public int SetMotiondetectParam(String uid, int enable, int sensitivity)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							804,
							AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq
									.parseContent(0, enable, sensitivity));
		}
		return 0;
	}

	/**
	 * Sends IO 818. setNewSecurityPasswordParam sends the same payload shape as IO 8544.
	 */
	public int SetNewPasswordParam(String uid, String oldPassword, String newPassword)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							818,
							AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(
									oldPassword, newPassword));
		}
		return 0;
	}

	/**
	 * item is cast to char, so only its low 16 bits reach OSDItem.setData before IO 948 is sent.
	 */
	public int SetOSDItemParam(String uid, int item)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 948,
					(AVIOCTRLDEFs.OSDItem.setData(0, (char) item)));
		}
		return 0;
	}

	public int SetPIRParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							4673,
							AVIOCTRLDEFs.SMsgIoctrlGSetPIRCtrlReq.parseContent(
									0, (byte) mode));
		}
		return 0;
	}

	/**
	 * The caller supplies the complete IO 8486 payload, and the array is sent exactly as given.
	 */
	public int SetRecordTimeParam(String uid, byte[] data, int length)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8486,
					data);
		}
		return 0;
	}

	public int SetRecordTypeParam(String uid, int type)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

		}
		return 0;
	}

	public int SetSpeakParam(String uid, int volume)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							902,
							AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq
									.parseContent(0,
											(byte) volume));
		}
		return 0;
	}

	/**
	 * zone, minute and dst are each narrowed to a byte before IO 8484 is sent. Negative zones such
	 * as -5 fit, while values outside -128 to 127 wrap.
	 */
	public int SetTimeZoneParam(String uid, int zone, int minute, int dst)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8484,
							SMsgAVIoctrlTimeZone1.parseContent(
									(byte) zone, (byte) minute,
									(byte) dst));
		}
		return 0;
	}

	public int SetVideoModeParam(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							880,
							AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq
									.parseContent(0, (byte) mode));
		}
		return 0;
	}

	/**
	 * ssid and password are converted to bytes with the platform default charset and must not be
	 * null. mode and encryptType are narrowed to bytes for IO 834.
	 */
	public int SetWifiConnection(String uid, String ssid, String password,
			int mode, int encryptType)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(
					0,
					834,
					AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
							ssid.getBytes(), password.getBytes(),
							(byte) mode, (byte) encryptType));
		}
		return 0;
	}

	/**
	 * A four-byte payload with the low byte of enable at offset 0 and zeros after it, sent as IO
	 * 10272.
	 */
	public int SetbAlarmSoundSwitchParam(String uid, int enable)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			byte[] buf = new byte[4];
			buf[0] = (byte) enable;
			camera.sendIOCtrl(0, 10272, buf);
		}
		return 0;
	}

	/**
	 * Connects and starts channel 0 with the given credentials. A known UID reuses its camera. An
	 * unknown UID gets a new camera, the stored listeners, connect and start, and only then is
	 * added to CameraList, so lookups by that UID return null until start returns.
	 */
	public int StartPPPP(String name, String uid, String account, String password,
			String reserved)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.connect(uid);
			camera.start(0, account, password);
		} else
		{

			camera = new MyCamera(name, uid,
					account, password);
			registerListeners(camera);
			camera.connect(uid);
			camera.start(0, account, password);
			CameraList.add(camera);
		}

		return 0;
	}

	/**
	 * Requests live video on a channel. A camera that is not showing yet is first started with the
	 * view credentials, sent IO 511 and has its show begun, even if the live flag is already set.
	 * If the flag is set, the method stops there. Otherwise StopAllPPPPLivestream runs for this
	 * UID, the flag is set, IO 512 is sent with the channel, and the buffer is cleared.
	 */
	public int StartPPPPLivestream(String uid, int channel)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			if (!camera.isShowing())
			{

				camera.start(
						0,
						MainCameraFragment.getexistDevice(uid).viewAccount,
						MainCameraFragment.getexistDevice(uid).viewPassword);

				camera.sendIOCtrl(0, 511,
						(SMsgAVIoctrlAVStream.parseContent(channel)));
				camera.startShow(0, true);

			}

			if (camera.isStartLiveStream())
			{
				return 0;

			}
			// Must come before setStartLiveStream(true), because StopAllPPPPLivestream clears the
			// same flag.
			StopAllPPPPLivestream(uid);
			camera.setStartLiveStream(true);
			camera.sendIOCtrl(0, 512,
					(SMsgAVIoctrlAVStream.parseContent(channel)));
			camera.ClearBuf(0);
		}

		return 0;
	}

	/**
	 * Restarts channel 0 with the view credentials, IO 511 and the show on every call. It then
	 * sends IO 796 with 16 as the third builder argument and the time cast to int. The tick is
	 * reset to -1, and the tick-init and live flags are cleared, so a later StartPPPPLivestream is
	 * not skipped by its early return.
	 */
	public int StartPlayBack(String uid, long time)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{

			camera.start(
					0,
					MainCameraFragment.getexistDevice(uid).viewAccount,
					MainCameraFragment.getexistDevice(uid).viewPassword);

			camera.sendIOCtrl(0, 511,
					(SMsgAVIoctrlAVStream.parseContent(0)));
			camera.startShow(0, true);

			camera
					.sendIOCtrl(
							0,
							796,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent((int) time, 0, 16,
											Packet.intToByteArray_Little(0)));
			camera.setTimeTick(-1L);
			camera.setTimeTickinit(false);
			camera.setStartLiveStream(false);
		}

		return 0;
	}

	/**
	 * Sends IO 10263, clears the channel 0 buffer and clears the live flag, but leaves the show
	 * running. StopPPPPLivestream is the call that also stops the show.
	 */
	public int StopAllPPPPLivestream(String uid)
	{

		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 10263,
					(SMsgAVIoctrlAVStream.parseContent(0)));

			camera.ClearBuf(0);

			camera.setStartLiveStream(false);
		}

		return 0;
	}

	/**
	 * A listed camera is disconnected but stays in CameraList. For an unknown UID, a throwaway
	 * MyCamera with null name and credentials is built only to call disconnect, and it is never
	 * added to the list.
	 */
	public int StopPPPP(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			camera.disconnect();
		} else
		{
			MyCamera tempCamera = new MyCamera((String) null, uid,
					(String) null, (String) null);
			tempCamera.disconnect();
		}

		return 0;
	}

	/**
	 * Sends IO 513, 767 and 10263 in that order and stops the show on channel 0. It then blocks
	 * the calling thread for 100 ms before checking the recorder. getRecodeHelper must not return
	 * null here, so setRecodeHelper needs to have run for this UID. The live flag is left as it
	 * is.
	 */
	public int StopPPPPLivestream(String uid)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			camera.sendIOCtrl(0, 513,
					(SMsgAVIoctrlAVStream.parseContent(0)));
			camera.sendIOCtrl(0, 767,
					(SMsgAVIoctrlAVStream.parseContent(0)));

			camera.sendIOCtrl(0, 10263,
					(SMsgAVIoctrlAVStream.parseContent(0)));

			camera.stopShow(0);
			try
			{
				// This pause sits between stopShow and the recording check. An interrupt cuts it
				// short, and the exception is only printed.
				Thread.sleep(100);
			} catch (InterruptedException e)
			{

				e.printStackTrace();
			}
			if (camera.getRecodeHelper().isRecording())
			{
				camera.stopRecode(0, true);
			}

		}
		return 0;
	}

	/**
	 * Sends IO 796 with 1 as the third builder argument and the time cast to int, then IO 767,
	 * then calls stopShow. Unlike StopPPPPLivestream, it does not touch recording and does not
	 * sleep.
	 */
	public int StopPlayBack(String uid, long time)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 796,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(
							(int) time, 0, 1,
							Packet.intToByteArray_Little(0)));
			camera.sendIOCtrl(0, 767,
					(SMsgAVIoctrlAVStream.parseContent(0)));
			camera.stopShow(0);

		}
		return 0;
	}

	/**
	 * Sends the caller's payload under the caller's IO type on channel 0.
	 */
	public int Write433Data(String uid, int ioType, byte[] data, int length)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, ioType,
					data);
		}
		return 0;
	}

	public int WriteAudioData(String uid, byte[] data, int length)
	{
		return 0;
	}

	public int WriteData(String uid, byte[] data, int length, int type)
	{
		return 0;
	}

	public int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height)
	{

		return 0;
	}

	/**
	 * Sends IO 16706 with the track payload built by MusicInfoDeal.addFavoriteTrack.
	 */
	public void addFavoriteTrack(String uid, int trackId, String name, int type)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16706,
					AVIOCTRLDEFs.MusicInfoDeal.addFavoriteTrack(trackId, name, type));
		}
	}

	/**
	 * All preset requests go out as IO 8496, wrapped by
	 * SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent, and the wrapper's first argument tells
	 * them apart. The values are 0 for delPresetOne, 2 for getPresetList, 5 for rePreset, 6 for
	 * addPreset, 7 for replacePreset, 8 for addPresetGuards, 9 for rePresetGuards and 10 for
	 * getPresetGuards. Calls that carry a name pass 36 as the second argument along with a
	 * name-and-index payload. The others pass 0 with an empty or zero-int payload.
	 */
	public void addPreset(String uid, String name, int index)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											6,
											36,
											0,
											1,
											AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
													.parseContent((name
															.getBytes()),
															(index))));
		}
	}

	/**
	 * Like addPreset, but with 8 as the selector and a payload from editGuardsPreset that holds
	 * the index, stay time, speed and name. The fixed label string is passed as that builder's
	 * first argument.
	 */
	public void addPresetGuards(String uid, String name,
			int index, int stayTime, int speed)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											8,
											36,
											0,
											1,
											AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
													.editGuardsPreset(
															"IPC - addGuardsPreset",
															index,
															stayTime,
															speed,
															name)));

		}
	}

	/**
	 * Builds a 68-byte buffer: four zero bytes, then the key bytes from offset 4, zero-padded to
	 * the end. A key longer than 64 bytes makes arraycopy throw. The buffer is built before the
	 * camera check, so a null key throws even for an unknown UID. The request is sent as IO 16682.
	 */
	public void addUserLoginKey(String uid, String key)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		byte[] data = new byte[68];
		int nIoType = 16682;

		System.arraycopy(key.getBytes(), 0, data, 4,
				key.getBytes().length);
		if (camera != null)
		{
			camera.sendIOCtrl(0, nIoType,
					(data));
		}
	}

	/**
	 * Copies at most 32 password bytes into a 32-byte buffer and sends it as IO 8640. A 5-byte
	 * password leaves bytes 5 to 31 zero, and a 40-byte one is cut to its first 32.
	 */
	public void checkSecurityPassword(String uid, String password)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int nIoType = 8640;
			byte[] mDataArray = new byte[32];
			byte[] bpassword = password.getBytes();
			if (bpassword.length < 32)
			{
				System.arraycopy(bpassword, 0, mDataArray, 0, bpassword.length);
			} else
			{
				System.arraycopy(bpassword, 0, mDataArray, 0, 32);
			}
			camera.sendIOCtrl(0, nIoType, mDataArray);
		}
	}

	/**
	 * Eight bytes: IO type 10396 at offset 0, as produced by Packet.intToByteArray_Little, then
	 * mode at offset 4. The same layout of IO type plus one int recurs in many music and playback
	 * methods below.
	 */
	public void controlBtPlayMode(String uid, int mode)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			int iIoType = 10396;
			byte[] data = new byte[8];
			byte[] bPlayMode = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(mode);

			System.arraycopy(bPlayMode, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	public void controlMusicPlayStatus(String uid, int status)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16694;
			byte[] data = new byte[8];
			byte[] bPlayMode = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(status);

			System.arraycopy(bPlayMode, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	public void controlMusicPlayStatusWithTime(String uid, int time)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16692;
			byte[] data = new byte[8];
			byte[] bPlayMode = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(time);

			System.arraycopy(bPlayMode, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * The payload is the bytes of a single space, sent as IO 16748. getAllNoteInfo,
	 * getDevIpAddress, getWifiState and similar requests use the same filler.
	 */
	public void controlSOSsend(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16748;
			byte[] data = null;
			data = " ".getBytes();
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Eight bytes: IO type 16742 at offset 0 and musicId at offset 4. Nothing is sent for an
	 * unknown UID.
	 */
	public void delDownLoadMusic(String uid, int musicId)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		int iOType = 16742;

		byte[] bIOType = Packet.intToByteArray_Little(iOType);
		byte[] id = Packet.intToByteArray_Little(musicId);
		byte[] mDataArray = new byte[8];
		System.arraycopy(bIOType, 0, mDataArray, 0, 4);
		System.arraycopy(id, 0, mDataArray, 4, 4);
		if (camera != null)
		{
			camera.sendIOCtrl(0, iOType, mDataArray);
		}
	}

	/**
	 * Sends IO 16710 with the id list encoded by MusicInfoDeal.delFavoriteTrack.
	 * delLastTimePlayList uses its own encoder and IO 16728.
	 */
	public void delFavoriteTrack(String uid, List<Integer> trackIds)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16710,
					AVIOCTRLDEFs.MusicInfoDeal.delFavoriteTrack(trackIds));
		}
	}

	public void delHistoryMusic(String uid, int musicId)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16714;
			byte[] data = new byte[8];
			byte[] bPlayMode = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(musicId);

			System.arraycopy(bPlayMode, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	public void delLastTimePlayList(String uid, List<Integer> trackIds)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16728,
					AVIOCTRLDEFs.MusicInfoDeal.delLastTimePlayList(trackIds));
		}
	}

	/**
	 * Uses selector 0 on IO 8496 with index narrowed to a byte, so only indexes up to 127 pass
	 * unchanged.
	 */
	public void delPresetOne(String uid, int index)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(0, 0, (byte) index, 0,
											Packet.intToByteArray_Little(0)));

		}
	}

	/**
	 * Eight bytes, all zero except the low byte of index at offset 4, sent as IO 16684.
	 */
	public void delUserLoginKey(String uid, int index)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		byte[] data = new byte[8];
		int nIoType = 16684;
		data[4] = (byte) index;
		if (camera != null)
		{
			camera.sendIOCtrl(0, nIoType,
					(data));
		}
	}

	/**
	 * The order matters here. The download flag is set with a fixed file name, and IO 8514 goes
	 * out on channel 0 with the event time. The calling thread then sleeps for one second before
	 * the file size is stored and channel 4 is started with the view credentials. Channel 4 is
	 * then sent IO 511 and put into download mode. getexistDevice must find the UID, or start
	 * throws.
	 */
	public void downLoadEventFile(String uid, String fileName, int fileSize,
			int eventTime)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.setIsDownLoading(new String("事件文件.mp4"), true);
			camera
					.sendIOCtrl(
							0,
							8514,
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent(eventTime, 4, 0, 2));

			try
			{
				// Blocks the caller for a full second. An interrupt ends the wait early, and the
				// exception is only printed.
				Thread.sleep(1000l);
			} catch (InterruptedException e)
			{

				e.printStackTrace();
			}
			camera.setDownLoadfilesize(fileSize);
			camera.start(
					4,
					MainCameraFragment.getexistDevice(uid).viewAccount,
					MainCameraFragment.getexistDevice(uid).viewPassword);

			camera.sendIOCtrl(4, 511,
					(SMsgAVIoctrlAVStream.parseContent(0)));
			camera.startDownLoad(4, true);

		}

	}

	/**
	 * Same 8-byte layout as delDownLoadMusic, sent as IO 16740.
	 */
	public void downLoadXMLYMusic(String uid, int musicId)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		int iOType = 16740;

		byte[] bIOType = Packet.intToByteArray_Little(iOType);
		byte[] id = Packet.intToByteArray_Little(musicId);
		byte[] mDataArray = new byte[8];
		System.arraycopy(bIOType, 0, mDataArray, 0, 4);
		System.arraycopy(id, 0, mDataArray, 4, 4);
		if (camera != null)
		{
			camera.sendIOCtrl(0, iOType, mDataArray);

		}
	}

	/**
	 * Twenty bytes holding five ints at offsets 0, 4, 8, 12 and 16: IO type 16670, albumId,
	 * pageNum, pageSize and sortType.
	 */
	public void getAlbumVoiceFileList(String uid, int albumId, int pageNum,
			int pageSize, int sortType)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16670;
			byte[] mDataArray = new byte[20];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bAlbumId = Packet.intToByteArray_Little(albumId);
			byte[] bPageNum = Packet.intToByteArray_Little(pageNum);
			byte[] bPageSize = Packet.intToByteArray_Little(pageSize);
			byte[] bSortType = Packet.intToByteArray_Little(sortType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			System.arraycopy(bAlbumId, 0, mDataArray, 4, 4);
			System.arraycopy(bPageNum, 0, mDataArray, 8, 4);
			System.arraycopy(bPageSize, 0, mDataArray, 12, 4);
			System.arraycopy(bSortType, 0, mDataArray, 16, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}
	}

	public void getAllNoteInfo(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8694, " ".getBytes());
		}
	}

	public void getAllNoteInfoNew(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8696, " ".getBytes());
		}
	}

	/**
	 * Twelve bytes: IO type 10384, pageNum at offset 4 and pageSize at offset 8.
	 */
	public void getBlueToothMusicList(String uid, int pageNum, int pageSize)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10384;
			byte[] data = new byte[12];
			byte[] bPlayMode = Packet.intToByteArray_Little(iIoType);
			byte[] bPageNum = Packet.intToByteArray_Little(pageNum);
			byte[] bPageSize = Packet.intToByteArray_Little(pageSize);

			System.arraycopy(bPlayMode, 0, data, 0, 4);
			System.arraycopy(bPageNum, 0, data, 4, 4);
			System.arraycopy(bPageSize, 0, data, 8, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}

	}

	/**
	 * Four bytes holding only IO type 10388. getCollectionMusic, getCurBtPlayMusicStatus and
	 * getDownLoadMusicList send the same one-int shape with their own types.
	 */
	public void getBtPlaySystemStatus(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10388;
			byte[] mDataArray = new byte[4];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}
	}

	public void getCategoryRecommend(String uid, int pageNum, int pageSize)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16712;
			byte[] data = new byte[12];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bPageNum = Packet.intToByteArray_Little(pageNum);
			byte[] bPageSize = Packet.intToByteArray_Little(pageSize);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bPageNum, 0, data, 4, 4);
			System.arraycopy(bPageSize, 0, data, 8, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}

	}

	public void getCollectionMusic(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16708;
			byte[] mDataArray = new byte[4];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}

	}

	public void getCurBtPlayMusicStatus(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10386;
			byte[] mDataArray = new byte[4];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}

	}

	/**
	 * The payload is IO type 16690 itself, as four bytes.
	 */
	public void getCurrentMusicPlayStatus(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16690;
			byte[] buf = Packet.intToByteArray_Little(iIoType);
			camera.sendIOCtrl(0, iIoType, buf);
		}
	}

	public void getDevIpAddress(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8576, " ".getBytes());
		}
	}

	/**
	 * Sends IO 10267 from a new thread and returns before the send happens. camera is final so the
	 * runnable can capture it.
	 */
	public void getDevIpAndType(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		final MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			new Thread(new Runnable()
			{

				public void run()
				{
					camera.sendIOCtrl(0, 10267,
							(" ".getBytes()));
				}
			}).start();

		}
	}

	public void getDownLoadMusicList(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16744;
			byte[] mDataArray = new byte[4];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}

	}

	/**
	 * Sends IO 16746 with the IO type and musicId, in the same layout as delDownLoadMusic.
	 */
	public void getDownLoadMusicStatus(String uid, int musicId)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		int iOType = 16746;

		byte[] bIOType = Packet.intToByteArray_Little(iOType);
		byte[] id = Packet.intToByteArray_Little(musicId);
		byte[] mDataArray = new byte[8];
		System.arraycopy(bIOType, 0, mDataArray, 0, 4);
		System.arraycopy(id, 0, mDataArray, 4, 4);
		if (camera != null)
		{
			camera.sendIOCtrl(0, iOType, mDataArray);
		}
	}

	/**
	 * Sends IO 16696; the wrapper also carries 16696 as its first argument and 20 as its second.
	 * logType is narrowed to a short, so values above 32767 wrap.
	 */
	public void getHAICHLog(String uid, int logType, int pageNum,
			int startTime, int endTime)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							16696,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											16696,
											20,
											0,
											1,
											AVIOCTRLDEFs.SMsgAVIoctrlHaichLogReq
													.parseContent(
															(short) logType,
															pageNum,
															startTime,
															endTime)));
		}
	}

	/**
	 * The payload is IO type 16704 as four bytes. getLastTimePlayList and playHistoryMusic follow
	 * the same pattern with 16726 and 16724.
	 */
	public void getHistoryPlayList(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16704,
					Packet.intToByteArray_Little(16704));
		}
	}

	/**
	 * 获取上次播放列表
	 * 
	 * @param uid
	 *            设备uid
	 */
	public void getLastTimePlayList(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16726,
					Packet.intToByteArray_Little(16726));
		}
	}

	/**
	 * Sends IO 8688 with a single-space payload.
	 */
	public void getLastUpdateState(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8688, " ".getBytes());
		}
	}

	// 获取登录日志
	public void getLoginLog(String uid)
	{
		// Sends four zero bytes as IO 16676.
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		int nIoType = 16676;
		byte[] buf = new byte[4];
		if (camera != null)
		{
			camera.sendIOCtrl(0, nIoType, buf);
		}
	}

	/**
	 * Reads the wlan0 address by running cat on the sysfs file and taking the first line, trimmed
	 * and upper-cased. Returns "" when the command prints nothing or when anything throws.
	 */
	public String getMac2()
	{
		String macSerial = "";
		String str = "";
		try
		{
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// The first non-null line ends the loop through break. End of stream sets str to null,
			// which ends the loop too.
			for (; null != str;)
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();// 去空格
					break;
				}
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return macSerial.toUpperCase();
	}

	/**
	 * Eighty-four bytes: IO type at 0, albumId at 4, up to 64 name bytes from offset 8 with zeros
	 * after them, then pageNum at 72, pageSize at 76 and sortType at 80. A 70-byte name keeps only
	 * its first 64 bytes.
	 */
	public void getMusicAlbumList(String uid, int albumId, String name,
			int pageNum, int pageSize, int sortType)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16668;
			byte[] mDataArray = new byte[84];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bAlbumId = Packet.intToByteArray_Little(albumId);
			byte[] bName = name.getBytes();
			byte[] bPageNum = Packet.intToByteArray_Little(pageNum);
			byte[] bPageSize = Packet.intToByteArray_Little(pageSize);
			byte[] bSortType = Packet.intToByteArray_Little(sortType);
			System.arraycopy(bIoType, 0, mDataArray, 0, 4);
			System.arraycopy(bAlbumId, 0, mDataArray, 4, 4);
			if (bName.length <= 64)
			{
				System.arraycopy(bName, 0, mDataArray, 8, bName.length);
			} else
			{
				System.arraycopy(bName, 0, mDataArray, 8, 64);
			}
			System.arraycopy(bPageNum, 0, mDataArray, 72, 4);
			System.arraycopy(bPageSize, 0, mDataArray, 76, 4);
			System.arraycopy(bSortType, 0, mDataArray, 80, 4);
			camera.sendIOCtrl(0, iIoType, mDataArray);
		}
	}

	public void getMusicCategoryList(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16664;
			byte[] buf = Packet.intToByteArray_Little(iIoType);
			camera.sendIOCtrl(0, iIoType, buf);
		}
	}

	/**
	 * Twelve bytes: IO type 16666, categoryId at offset 4 and pageNum at offset 8.
	 */
	public void getMusicTag(String uid, int categoryId, int pageNum)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16666;
			byte[] data = new byte[12];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bCategoryId = Packet.intToByteArray_Little(categoryId);
			byte[] bPageNum = Packet.intToByteArray_Little(pageNum);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bCategoryId, 0, data, 4, 4);
			System.arraycopy(bPageNum, 0, data, 8, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	public void getPresetGuards(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(10, 0, 0, 1, "".getBytes()));

		}
	}

	public void getPresetList(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(2, 0, 0, 0, "".getBytes()));

		}
	}

	/**
	 * Four bytes holding IO type 10402. setPrivateMode uses 10404 and adds mode at offset 4.
	 */
	public void getPrivateMode(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10402;
			byte[] data = new byte[4];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			System.arraycopy(bIoType, 0, data, 0, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Sends IO 8690 only when the camera is known and its DeviceInfo has no data yet. deviceinfo
	 * is read only after the camera check passes, but at that point it must not be null.
	 */
	public void getSDCardInfo(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		DeviceInfo deviceinfo = MainCameraFragment.getexistDevice(uid);
		if (camera != null && !deviceinfo.hasData)
		{
			camera.sendIOCtrl(0, 8690, " ".getBytes());
		}
	}

	/**
	 * 148 bytes: IO type 16688 at 0, albumId at 4, the constant 3 at 8, pageNum at 12 and pageSize
	 * at 16. Up to 128 name bytes follow from offset 20, zero-padded, and a longer name is cut to
	 * 128.
	 */
	public void getSongList(String uid, int albumId, int pageNum, int pageSize,
			String name)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			byte[] buf = new byte[148];
			System.arraycopy(Packet.intToByteArray_Little(16688), 0, buf, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(albumId), 0, buf, 4,
					4);
			System.arraycopy(Packet.intToByteArray_Little(3), 0, buf, 8, 4);
			System.arraycopy(Packet.intToByteArray_Little(pageNum), 0, buf,
					12, 4);
			System.arraycopy(Packet.intToByteArray_Little(pageSize), 0, buf,
					16, 4);
			byte[] bName = name.getBytes();
			if (bName.length >= 128)
			{
				System.arraycopy(bName, 0, buf, 20, 128);
			} else
			{
				System.arraycopy(bName, 0, buf, 20, bName.length);
			}
			camera.sendIOCtrl(0, 16688, buf);
		}
	}

	// 获取登陆KEY
	public void getUserLoginKey(String uid)
	{
		// Sends four zero bytes as IO 16678.
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		int nIoType = 16678;
		byte[] buf = new byte[4];
		if (camera != null)
		{
			camera.sendIOCtrl(0, nIoType, buf);
		}
	}

	/**
	 * Unlike most methods, it skips the isNewP2P check and goes straight to the lookup. It sends
	 * IO 10259 with the date and channel.
	 */
	public void getUserNVR_IPCRecordBitmap(String uid, int date, int channel)
	{
		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							10259,
							AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
									.parseContent(date, channel));
		}
	}

	/**
	 * Sends IO 8672 with a single-space payload.
	 */
	public void getWifiState(String uid)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8672, " ".getBytes());
		}
	}

	/**
	 * Scans CameraList linearly and returns the first camera whose getUID equals uid, or null.
	 * Null entries are skipped, and a null uid never matches. Any exception during the scan, such
	 * as a camera with a null UID or the list changing mid-loop, is printed and also yields null,
	 * so callers only ever see a camera or null.
	 */
	public com.sylato.MyCamera getexistCamera(String uid)
	{
		MyCamera current = null;
		try
		{
			for (MyCamera camera : CameraList)
			{
				current = camera;
				if (current != null)
				{
					String checkUid = camera.getUID();
					if (checkUid.equals(uid))
					{
						current = camera;
						return current;
					}
				}
			}
		} catch (Exception sxception)
		{
			sxception.printStackTrace();
			return null;
		}

		return null;
	}

	/**
	 * Sends PTZ command IO 4097 with 12 as the first byte and index, narrowed to a byte, as the
	 * third. setPPPPPTZControl uses the same builder with the command first and 8 second.
	 */
	public void goPreset(String uid, int index)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12,
							(byte) 0, (byte) index, (byte) 0, (byte) 0,
							(byte) 0));
		}
	}

	/**
	 * The key comes from a fixed string, and its bytes are used in a cycle. With a 3-byte key and
	 * BufLen 5, the key positions used are 0, 1, 2, 0, 1. Masking twice with the same key restores
	 * the input. BufLen must not exceed Buf.length, or the loop throws. The method always returns
	 * 0.
	 */
	int iUSER_EncryptData(byte[] Buf, int BufLen)
	{
		String mStrKey = "ENCRYPT_KEY_PLACEHOLDER";
		byte[] KeyBuf = mStrKey.getBytes();
		int KeyLen = mStrKey.getBytes().length;
		int nSubcript = 0;

		// XOR the buffer in place with the repeating key
		for (int i = 0; i < BufLen; i++) {
			Buf[i] ^= KeyBuf[nSubcript];
			nSubcript++;
			// Wraps the key position back to 0 after the last key byte.
			if (nSubcript >= KeyLen) {
				nSubcript = 0;
			}
		}
		return 0;
	}

	public boolean isNewP2P(String checkUid)
	{
		// Returns false for every UID, so every isNewP2P guard in this class falls through to the
		// camera lookup.
		return false;
	}

	/**
	 * Sends IO 8984 with a push-info payload built from the AVIOCTRLDEFs cApiKey and cSecKey
	 * values. Both login methods call it after their login request.
	 */
	public void loginDeviceRegeditBaiduPush(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}
		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			camera.sendIOCtrl(
					0,
					8984,
					(SMsgPushInfo.getData(AVIOCTRLDEFs.cApiKey,
							AVIOCTRLDEFs.cSecKey)));
		}

	}

	public void playHistoryMusic(String uid)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 16724,
					Packet.intToByteArray_Little(16724));
		}
	}

	/**
	 * Buffer of 4 + 4n bytes: IO type 16672 at offset 0, then each id at 4, 8, 12 and so on; three
	 * ids give 16 bytes. An empty list sends only the IO type, and a null element throws when it
	 * is unboxed.
	 */
	public void playSelectMusics(String uid, List<Integer> musicIds)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			byte[] buf = new byte[musicIds.size() * 4 + 4];
			System.arraycopy(Packet.intToByteArray_Little(16672), 0, buf, 0, 4);
			for (int i = 0; i < musicIds.size(); i++)
			{
				System.arraycopy(Packet.intToByteArray_Little(musicIds.get(i)),
						0, buf, i * 4 + 4, 4);
			}

			camera.sendIOCtrl(0, 16672, buf);
		}
	}

	/**
	 * Eight bytes: IO type 10437 and albumId.
	 */
	public void playXMLYAlbum(String uid, int albumId)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10437;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bALbumId = Packet.intToByteArray_Little(albumId);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bALbumId, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Uses selector 5 on IO 8496 with the same name-and-index payload as addPreset.
	 */
	public void rePreset(String uid, String name, int index)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											5,
											36,
											0,
											1,
											AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
													.parseContent((name
															.getBytes()),
															(index))));

		}
	}

	/**
	 * Uses selector 9 with the same payload shape as addPresetGuards and a different label string.
	 */
	public void rePresetGuards(String uid, String name,
			int index, int stayTime, int speed)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											9,
											36,
											0,
											1,
											AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd
													.editGuardsPreset(
															"IPC - editGuardsPreset",
															index,
															stayTime,
															speed,
															name)));

		}
	}

	/**
	 * Uses selector 7 on IO 8496 with an empty payload. index goes in as the third argument as a
	 * full int, whereas delPresetOne narrows it to a byte.
	 */
	public void replacePreset(String uid, String name, int index)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8496,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(7, 0, index, 1,
											"".getBytes()));

		}
	}

	/**
	 * 140 bytes: IO type 16720 at 0, pageNum at 4 and pageSize at 8, then up to 128 name bytes
	 * from offset 12. Names of 128 bytes or more are cut to 128.
	 */
	public void searchMusic(String uid, int pageNum, int pageSize, String name)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			byte[] buf = new byte[140];
			System.arraycopy(Packet.intToByteArray_Little(16720), 0, buf, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(pageNum), 0, buf, 4,
					4);
			System.arraycopy(Packet.intToByteArray_Little(pageSize), 0, buf, 8,
					4);
			byte[] bName = name.getBytes();
			if (bName.length < 128)
			{
				System.arraycopy(bName, 0, buf, 12, bName.length);
			} else
			{
				System.arraycopy(bName, 0, buf, 12, 128);
			}
			camera.sendIOCtrl(0, 16720, buf);
		}
	}

	/**
	 * Eight bytes: IO type 10398 and fileIndex.
	 */
	public void selectBtPlayFile(String uid, int fileIndex)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			byte[] buf = new byte[8];
			System.arraycopy(Packet
					.intToByteArray_Little(10398),
					0, buf, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(fileIndex), 0, buf, 4, 4);
			camera.sendIOCtrl(
					0,
					10398,
					buf);
		}
	}

	/**
	 * Sends IO 8498 with selector 6. The inner struct takes presetIndex before sensorIndex, the
	 * reverse of this method's parameter order. sensorDelPreset is the same except that it uses
	 * selector 0.
	 */
	public void sensorAddPreset(String uid, int sensorIndex, int presetIndex, int sensorType)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8498,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											6,
											4,
											0,
											0,
											AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT
													.parseContent(presetIndex,
															sensorIndex,
															sensorType)));

		}
	}

	public void sensorDelPreset(String uid, int sensorIndex, int presetIndex, int sensorType)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8498,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											0,
											4,
											0,
											0,
											AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT
													.parseContent(presetIndex,
															sensorIndex,
															sensorType)));

		}
	}

	/**
	 * Sends IO 10394 with mode at offset 4. setBtPlayMode uses 10392 with the same layout.
	 */
	public void setBtPlayInputMode(String uid, int mode)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10394;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bPlay = Packet.intToByteArray_Little(mode);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bPlay, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	public void setBtPlayMode(String uid, int mode)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10392;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(mode);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Twelve bytes: IO type 10400, curTime at offset 4 and totalTime at offset 8.
	 */
	public void setBtPlayProgress(String uid, int curTime, int totalTime)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10400;
			byte[] data = new byte[12];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bCurtime = Packet.intToByteArray_Little(curTime);
			byte[] bTotaltime = Packet.intToByteArray_Little(totalTime);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bCurtime, 0, data, 4, 4);
			System.arraycopy(bTotaltime, 0, data, 8, 4);
			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Sends IO 10390 with volume at offset 4.
	 */
	public void setBtPlayVoice(String uid, int volume)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 10390;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bCurtime = Packet.intToByteArray_Little(volume);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bCurtime, 0, data, 4, 4);

			camera.sendIOCtrl(0, iIoType, data);
		}
	}

	/**
	 * Stores the callback for cameras created later and registers it on every camera already
	 * listed. setMainCameraFragmentListener and setPlayInterface work the same way for their own
	 * listeners.
	 */
	public void setCallBack_GSetSystemParmCallbackResult(final BridgeService.CallBack_GSetSystemParmCallbackResult callback)
	{
		mGSListener = callback;
		for (MyCamera myCamera : CameraList)
		{
			myCamera.registerGSListener(callback);
		}
	}

	public void setMainCameraFragmentListener(final BridgeService.PlayInterface playInterface)
	{
		mMainListener = playInterface;
		for (MyCamera camera:CameraList)
		{
			camera.registerMainListeners(playInterface);
		}
	}

	/**
	 * Sends IO 16716 with mode at offset 4.
	 */
	public void setMusicPlayMode(String uid, int mode)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			int iIoType = 16716;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bMode = Packet.intToByteArray_Little(mode);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bMode, 0, data, 4, 4);

			camera.sendIOCtrl(0, iIoType, data);

		}
	}

	/**
	 * Sends IO 10269 with the payload that IpcInfo.setNetWorkInfo builds from devIpInfo.
	 */
	public void setNetWorkInfo(String uid, DevIpInfo devIpInfo)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 10269,
					(AVIOCTRLDEFs.IpcInfo.setNetWorkInfo(devIpInfo)));
		}
	}

	/**
	 * Sends the same SetPasswdReq payload as SetNewPasswordParam, as IO 8544.
	 */
	public int setNewSecurityPasswordParam(String uid, String oldPassword, String newPassword)
	{
		if (isNewP2P(uid))
		{
			return 0;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera
					.sendIOCtrl(
							0,
							8544,
							AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(
									oldPassword, newPassword));
		}
		return 0;
	}

	/**
	 * Four bytes: the low byte of type at 0, the low byte of value at 1, and zeros after. The
	 * buffer is built before the lookup, and IO 8692 is sent only for a known UID.
	 */
	public void setNoteInfo(String uid, int type, int value)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		byte[] data = new byte[4];
		data[0] = (byte) type;
		data[1] = (byte) value;
		if (camera != null)
		{
			camera.sendIOCtrl(0, 8692, data);
		}
	}

	public void setPPPPPTZControl(String uid, int command)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) command,
							(byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	/**
	 * Four bytes holding two shorts: 34952 at offset 0 and command at offset 2. Casting 34952 to
	 * short gives -30584, but the 16-bit pattern is unchanged, so the bytes match those of 34952.
	 * command keeps only its low 16 bits, and the request is sent as IO 8674.
	 */
	public void setPTZControl(String uid, int command)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			byte[] by = new byte[4];
			System.arraycopy(Packet.shortToByteArray_Little((short) 34952), 0,
					by, 0, 2);
			System.arraycopy(Packet.shortToByteArray_Little((short) command),
					0, by, 2, 2);
			camera.sendIOCtrl(0, 8674, (by));
		}
	}

	/**
	 * Stores the interface, then registers it on every listed camera. AddCameraItem and StartPPPP
	 * pick up the stored value for new cameras.
	 */
	public void setPlayInterface(final BridgeService.PlayInterface playInterface)
	{
		mPlayInterface = playInterface;
		for (MyCamera camera :CameraList)
		{
			camera.registerIOTCListener(playInterface);
		}
	}

	public void setPrivateMode(String uid, int mode)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			int iIoType = 10404;
			byte[] data = new byte[8];
			byte[] bIoType = Packet.intToByteArray_Little(iIoType);
			byte[] bPlay = Packet.intToByteArray_Little(mode);

			System.arraycopy(bIoType, 0, data, 0, 4);
			System.arraycopy(bPlay, 0, data, 4, 4);

			camera.sendIOCtrl(0, iIoType,
					(data));
		}
	}

	/**
	 * Attaches the recorder that StopPPPPLivestream later checks through getRecodeHelper. A UID
	 * not yet in CameraList is ignored after the log line.
	 */
	public void setRecodeHelper(String uid, RecodeHelper recodeHelper)
	{
		Log.i(getClass().getSimpleName(), "setRecodeHelper");

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.setRecodeHelper(recodeHelper);
		}
	}

	/**
	 * The callback is not stored anywhere, so only cameras already in CameraList get it. Cameras
	 * created later do not receive it from this call.
	 */
	public void setShouldClearBufferBack(final ShouldClearBuffer shouldClearBuffer)
	{
		for (MyCamera camera :CameraList)
		{
			camera.setmShouldClearBuffer(shouldClearBuffer);
		}

	}

	/**
	 * Writes the public Stop field directly; nothing is sent to the camera.
	 */
	public void setStopPlaybacking(String uid, boolean stop)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.Stop = stop;
		}
	}

	/**
	 * Twelve bytes: IO type 10363 at 0 and year at 4, then the low bytes of month, day and hour at
	 * 8, 9 and 10. Byte 11 is left zero.
	 */
	public void setSynPhoneTime(String uid, int year, int month, int day,
			int hour)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			byte[] data = new byte[12];
			int j = 10363;
			byte[] bIotype = Packet.intToByteArray_Little(j);
			byte[] bYear = Packet.intToByteArray_Little(year);

			System.arraycopy(bIotype, 0, data, 0, 4);
			System.arraycopy(bYear, 0, data, 4, 4);
			data[8] = (byte) month;
			data[9] = (byte) day;
			data[10] = (byte) hour;

			camera.sendIOCtrl(0, j, data);
		}
	}

	/**
	 * Sends the caller-built file-info payload unchanged as IO 8502.
	 */
	public void setUpdatefileinfo(String uid, byte[] fileInfo)
	{

		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			camera.sendIOCtrl(0, 8502,
					(fileInfo));
		}
	}

	/**
	 * Sets the callback on BridgeService and on the public mgetCountBack field of each listed
	 * camera. It is not kept here, so cameras added afterwards do not get it from this call.
	 */
	public void setgetCountBack(getCountBack countBack)
	{
		BridgeService.setgetCountBack(countBack);
		for (MyCamera camera :CameraList)
		{
			camera.mgetCountBack = countBack;
		}
	}

	// 本地升级
	public void specifyPathToUpgrade(String uid, String path)
	{

		// Sends the path bytes plus one trailing zero byte, so "/a/b" becomes 5 bytes ending in 0,
		// as IO 10276. specifyPathToUpgradeLib does the same with IO 16730.
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			byte[] send = new byte[path.getBytes().length + 1];
			System.arraycopy(path.getBytes(), 0, send, 0,
					path.getBytes().length);
			camera.sendIOCtrl(0, 10276, send);
		}

	}

	public void specifyPathToUpgradeLib(String uid, String path)
	{
		if (isNewP2P(uid))
		{
			return;
		}

		MyCamera camera = getexistCamera(uid);

		if (camera != null)
		{
			int iIoType = 16730;
			byte[] send = new byte[path.getBytes().length + 1];
			System.arraycopy(path.getBytes(), 0, send, 0,
					path.getBytes().length);
			camera.sendIOCtrl(0, iIoType, send);
		}

	}

	/**
	 * Chooses which bitmap requests to send on IO 10259 by type. -1 sends the plain request and
	 * then the alarm one, 13 sends only the alarm one, 2 sends only the plain one, and 0 sends the
	 * parseAllContent0xff variant. Any other type sends nothing. Like getUserNVR_IPCRecordBitmap,
	 * it skips the isNewP2P check.
	 */
	public void userIPCRecordBitmap(String uid, int date, int channel, byte type)
	{
		MyCamera camera = getexistCamera(uid);
		if (camera != null)
		{
			// Each branch returns, so at most one case runs; type 0 is checked last.
			if (type == -1)
			{
				camera
						.sendIOCtrl(
								0,
								10259,
								AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
										.parseContent(date,
												channel));
				camera
						.sendIOCtrl(
								0,
								10259,
								AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
										.parseAlarmContent(date,
												channel));

				return;
			}

			if (type == 13)
			{
				camera
						.sendIOCtrl(
								0,
								10259,
								AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
										.parseAlarmContent(date,
												channel));

				return;
			}

			if (type == 2)
			{
				camera
						.sendIOCtrl(
								0,
								10259,
								AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
										.parseContent(date,
												channel));

				return;
			}

			if (type == 0)
			{
				camera
						.sendIOCtrl(
								0,
								10259,
								AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp
										.parseAllContent0xff(date,
												channel));
			}
		}
	}

}
