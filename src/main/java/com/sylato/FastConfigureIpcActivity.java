/*
 * Drives a camera Wi-Fi provisioning screen. onCreate reads the target SSID and key from the
 * launching Intent and calls connectionDevice, which plays a prompt sound and starts a worker
 * thread that repeatedly broadcasts the network details by multicast and by ElianNative smart
 * connection. Alongside it, a one-second Timer counts down the 240-second budget shown in tv_time,
 * and myrunable is posted to fire the failure view after 240 s. A UDPHelper on port 24240 waits
 * for the device to report its UID, then handler opens the login screen. The flags mRunning and
 * mDone are shared between the UI thread and the worker threads, and the timeout, success and
 * destroy paths clear both.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.multicast.sender.MultiCastSender;
import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.mediatek.elian.ElianNative;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PassValueUtil;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen controller. The class itself is the key listener for the timeout dialog and the click
 * listener for the title, refresh, failure and try-again controls.
 */
@SuppressLint("HandlerLeak")
public class FastConfigureIpcActivity extends BaseActivity implements OnKeyListener, OnClickListener, IRegisterIOTCListener
{
	/**
	 * Message codes for mHandler. CONNECT_NVR_SUCCESS goes to handler instead, which posts it one
	 * second after a UID arrives.
	 */
	private static final int UPDATE_ADDDEVICE_PROGRESS = 1;
	private static final int ADDDEVICE_FAILED = 3;
	private static final int ADDDEVICE_PROGRESS_MAX = 2;
	private static final int CONNECT_NVR_SUCCESS = 999;
	private ImageView mIvFrame;
	private int mProgressCount = -1;
	private ProgressBar mProgressBar;
	private TextView mTvProgress;
	private AnimationDrawable mIvFrameAnim;
	private TextView ipc_connect_fail_msg1;
	private TextView ipc_connect_fail_msg2;
	private RelativeLayout connect_fail_root, connect_success_root;
	private RelativeLayout rela_connecting_root;
	private ImageView refIcon;
	private TextView tv_time;
	private AlertDialog mAlertDialog;
	private MyCamera myCamera;
	private Handler mHandler = new ProgressHandler();
	private WifiAdmin wifiAdmin;
	private String softapssid = "";
	/**
	 * Target network and password from the launching Intent. connectionDevice packs their byte
	 * lengths into the broadcast strings and caps their combined size below 120.
	 */
	private String mSsid = "";
	private String key = "";
	private DeviceInfo deviceInfo;
	@SuppressLint("UseSparseArrays")
	private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = null;//wifi信息
	AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
	String[] mStringBuffer;
	private Button tryAgainButton;
	/**
	 * The countdown as display text and as seconds. The Timer decrements timeLength2 once per
	 * second and timeHandler renders it, so 240 shows as 04:00.
	 */
	String timeLength = "04:00";
	int timeLength2 = 240;
	/**
	 * Chooses between the normal failure text and the repeated-failure text in
	 * showConnectionTimeOutTipDialog; the try-again button returns true for it to the caller.
	 */
	private boolean isFailAgain;

	@SuppressLint("HandlerLeak")
	private class ProgressHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case UPDATE_ADDDEVICE_PROGRESS:
					if (!Thread.currentThread().isInterrupted())
					{
					}
					break;
				// Shows the add-device failure dialog.
				case ADDDEVICE_FAILED:
					showFailedDialog();
					break;
			}
		}
	}

	/**
	 * Case 102 starts configuration again. Case 103 returns the UID with result 1112 and toasts
	 * the channel and name taken from the message Bundle. Case 104 toasts a timeout and runs
	 * myrunable at once. Case 105 toasts failure and closes.
	 */
	private Handler nvrHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					connectionDevice();
					break;
				case 103:
					returnMain();
					int mchannel = msg.getData().getInt("iChannel");
					String mName = msg.getData().getString("iName");
					showToastLong(getString(R.string.add_ipc_tip1) + mchannel
							+ getString(R.string.add_ipc_tip2) + mName);
					finish();
					break;
				case 104:
					showToast(R.string.IOTC_ER_TIMEOUT);
					handler.postDelayed(myrunable, 0);
					break;
				case 105:
					returnMain();
					showToast(R.string.addfail);
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Joins the device's own access point through WifiAdmin, then on a worker thread repeats 3000
	 * ms LAN searches. It stops when a result's UID, prefixed with "MyAP", contains myapxxx. Only
	 * empty searches count toward the limit of 20, so results that do not match keep the loop
	 * going while mRunning stays true.
	 */
	private void connectToMyAp(final String myapxxx) {
		wifiAdmin.addAndEnableNetwork(wifiAdmin
				.createWifiInfo(myapxxx));
		new Thread()
		{
			public void run() {
				Log.i("wifi", "搜索UID");
				mRunning = true;
				st_LanSearchInfo[] Ret;
				boolean bfind = false;
				int nCountTimes = 0;
				String uid = null;
				while (mRunning && (nCountTimes < 20)) {
					Ret = UBICAPIs.IOTC_Lan_Search(new int[1], 3000);
					if ((Ret != null) && (Ret.length > 0)) {
						Log.i("wifi", "IOTC_Lan_Search is NOT null");
						for (int i = 0; i < Ret.length; i++) {
							// The prefix lets myapxxx be matched in its access-point form: a UID
							// "ABC123" is compared as "MyAPABC123", so "MyAPABC" matches.
							String myuid = "MyAP"
									+ new String(Ret[i].UID);
							if (myuid.indexOf(myapxxx) != -1) {
								uid = new String(Ret[i].UID);
								Log.i("wifi", "IOTC_Lan_Search is " + uid);
								bfind = true;
								break;
							}
						}
						if (bfind)
							break;
					} else {
						Log.i("wifi", "IOTC_Lan_Search is  null");
						nCountTimes++;
					}
				}
				if (uid != null) {
					Log.i("wifi", "开始连接设备。。。" + uid);
					// Reuses an existing MyCamera, otherwise creates one with admin credentials,
					// then posts UPDATE_ADDDEVICE_PROGRESS.
					if (myCamera != null) {
						Log.i("wifi", "开始连接设备。。。1:" + uid);
					} else {
						Log.i("wifi", "开始连接设备。。。2:" + uid);
						myCamera = new MyCamera("", uid, "admin", "admin");
					}
					mHandler.sendEmptyMessage(1);
					Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP...."
							+ "start..." + System.currentTimeMillis());
				} 
			}
		}.start();
	}
	/**
	 * 开始配置
	 * */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	private void connectionDevice() 
	{
		// The key's char count plus the SSID's byte count must stay below 120. With a 10-byte
		// SSID, keys of up to 109 characters pass and 110 is rejected.
		if (key.length() + mSsid.getBytes().length >= 120) {
			getHelper().showMessage(R.string.tips_dev_ssid_key);
			return;
		} else if (mDone == false) {
			// Releases any previous prompt player before creating a new one, so restarts do not
			// leave a MediaPlayer holding its resources.
			if (alarmAudio != null) {
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio = null;
			}
			if (UbiaApplication.isChinaSetting())
				alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);// raw文件夹下的歌曲名称
			else
				alarmAudio = MediaPlayer.create(this, R.raw.connecting);// raw文件夹下的歌曲名称
			alarmAudio.setLooping(false);
			alarmAudio.start();

			refIcon.setVisibility(View.GONE);
			// Source IP address, converted by htonl to network byte order and printed as eight hex
			// digits in muiltString and in the key payload.
			int Ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
			elian.InitSmartConnection(null, 0, 1);
			// Builds the header: '=', two characters whose codes are '0' plus the SSID and key
			// byte lengths, two hex digits of getCRC, and the address. SSID "home" with key
			// "pass1234" gives "=48…". A length of 10 produces ':' rather than a digit.
			final String muiltString = String.format("%c%c%c%02x%08x", '=',
					'0' + mSsid.getBytes().length, '0' + key.getBytes().length,
					getCRC(mSsid, key), Integer.valueOf(ByteUtil.htonl(Ipaddr)));
			// Static flag read by MultiCastSender. It is set before the loop starts; the loop
			// clears it after the Elian phase, and the stop paths clear it as well.
			MultiCastSender.sending = true;
			// Key payload: the key byte length in two hex digits, the fixed field "08", the key
			// text and the address. For example, key "pass1234" gives "0808pass1234" followed by
			// the eight address digits.
			final String mMultiCastkey = String.format("%02x%02x%s%08x",
					key.getBytes().length, 8, key,
					Integer.valueOf(ByteUtil.htonl(Ipaddr)));
			// SSID payload in the same layout. Here the trailing %08x receives 0, so the address
			// field reads 00000000, and the fifth argument has no specifier and is ignored.
			final String mMultiCastssid = String.format("%02x%02x%s%08x",
					mSsid.getBytes().length, 8, mSsid, 0, 0);

			autoSetAudioVolumn();

			mRunning = true;
			// Broadcast loop of about 14 seconds per round: multicast for 2 s, Elian
			// smart-connection for 5 s, then both stopped for 7 s. It ends only when mRunning is
			// cleared, which onDestroy, the timeout runnable and the stop paths do.
			new Thread()
			{
				public void run() {
					while (mRunning) {
						mMultiCast.send(mMultiCastssid, mMultiCastkey);
						try {
							sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						elian.InitSmartConnection(null, 0, 1);
						Log.e("smart", "StartSmartConnection 一键配置：" + muiltString);
						elian.StartSmartConnection(mSsid, key, muiltString, (byte) 9);
						try {
							sleep(5000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						MultiCastSender.sending = false;
						elian.StopSmartConnection();
						try {
							sleep(7000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}.start();
			
			// Each tick decrements timeLength2 and asks timeHandler to redraw; at zero the timer
			// cancels itself. Starting from 240, it reaches zero after 240 ticks, matching the
			// 240000 ms timeout posted next.
			try{
				   final Timer timer = new Timer();
				   timer.schedule(new TimerTask()
				   {

				    @SuppressWarnings("deprecation")
					@Override
				    public void run()
				    {
				     if(timeLength2<=0)
				     {
				      timer.cancel();
				     }else{
				      timeLength2-=1;
				      Message msg = new Message();
				      timeHandler.sendMessage(msg);
				     }
				    }
				   }, 0, 1000);
				  }catch(Exception e)
				  {
				   e.printStackTrace();
				  }

			// Failure timeout. The success path and the stop paths remove it; otherwise myrunable
			// shows the failure layout after four minutes.
			handler.postDelayed(myrunable, 240000);
			WifiManager my_wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// This Handler is created on the UI thread, so the listener's callbacks can touch
			// views directly.
			mHelper = new UDPHelper(24240, my_wifimanager);
			mHelper.setCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Message 1 cancels the timeout and stops multicast, but mRunning stays true,
					// so the Elian phase of the loop keeps running.
					case 1:
						handler.removeCallbacks(myrunable);
						MultiCastSender.sending = false;
						break;
					// The device reported its UID. Every sender and listener is stopped, and the
					// login screen Intent is built with the UID, password "admin" and deviceInfo.
					// The success layout is shown, and one second later handler starts the login
					// screen with request 1113.
					case 2:
						final String uid = msg.getData().getString("UID");
						deviceInfo.UID = uid;
						LogHelper.tipOutPut(getClass().getSimpleName(), uid
								+ " connection success");
						Log.i("test", "connection success====");
						mRunning = false;
						handler.removeCallbacks(myrunable);
						mDone = false;
						mThread = null;
						MultiCastSender.sending = false;
						mHelper.StopListen();
						elian.StopSmartConnection();
						intent33 = new Intent();
						intent33.setClass(FastConfigureIpcActivity.this,
								AddDeivceLoginCameraActivity.class);
						intent33.putExtra("cameraUid", uid);
						intent33.putExtra("selectPWD", "admin");
						intent33.putExtra("isOne", true);
						intent33.putExtra("cameraUid", uid);
						Bundle bundle = new Bundle();
						bundle.putSerializable("deviceInfo",
								(DeviceInfo) deviceInfo);
						intent33.putExtras(bundle);
						rela_connecting_root.setVisibility(View.GONE);
						connect_success_root.setVisibility(View.VISIBLE);
						handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS,
								1000);
						break;
					default:
						break;
					}
				}
			});
			// Set before listening starts, so a later call to connectionDevice takes the stop
			// branch.
			mDone = true;
			mHelper.StartListen();
			// Keeper thread that sleeps in 32.2 s steps while mDone is true. A Thread can be
			// started only once, so the stop paths null mThread and the next start builds a fresh
			// one.
			if (mThread == null) {
				mThread = new Thread()
				{
					public void run() {
						while (mDone) {
							try {
								sleep(32200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}
			mThread.start();
		} else {
			// Stop branch. Clearing the flags ends the broadcast loop and the keeper at their next
			// check; the listener, smart connection and pending timeout are shut down too.
			mRunning = false;
			mDone = false;
			mThread = null;
			MultiCastSender.sending = false;
			mHelper.StopListen();
			elian.StopSmartConnection();
			handler.removeCallbacks(myrunable);
		}
	}
	
	/**
	 * 创建对话框
	 */
	private void createDialog()
	{
		// Builds, without showing, a timeout dialog with three tips. Reconnect starts a new
		// session and Close finishes the screen.
		mAlertDialog = new AlertDialog.Builder(this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose_ok_cancel, null);
		mAlertDialog.setView(view);
		TextView tv_title = (TextView) view.findViewById(R.id.setting_title_tv);
		TextView tv_ok = (TextView) view.findViewById(R.id.name_change_ok);
		TextView tv_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView tv_options01 = (TextView) view.findViewById(R.id.options01_tv);
		TextView tv_options02 = (TextView) view.findViewById(R.id.options02_tv);
		TextView tv_options03 = (TextView) view.findViewById(R.id.options03_tv);

		tv_title.setText(getString(R.string.connect_timeout));

		tv_options01.setText(getString(R.string.connect_tip1));
		tv_options01.setVisibility(View.VISIBLE);

		tv_options02.setText(getString(R.string.connect_tip2));
		tv_options02.setVisibility(View.VISIBLE);

		tv_options03.setText(getString(R.string.connect_tip3));
		tv_options03.setVisibility(View.VISIBLE);

		tv_ok.setText(getString(R.string.ctxReconnect));
		tv_cancel.setText(getString(R.string.close));
		tv_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mProgressCount = -1;
				// After a timeout mDone is false, so this call starts a fresh session rather than
				// stopping one.
				connectionDevice();
				mAlertDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAlertDialog.dismiss();
				finish();
			}
		});
		// Sends the back key to onKey, which dismisses the dialog and finishes the screen.
		mAlertDialog.setOnKeyListener(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Shows the back arrow, wires it to onClick and sets the title.
	 */
	private void initTitle()
	{
		((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.dialog_SetWiFiNetworks);
	}
	
	
	/**
	 * Binds the views and listeners and creates WifiAdmin. The iv_configure_anim drawable must be
	 * an AnimationDrawable, otherwise the cast throws ClassCastException.
	 */
	private void initView()
	{
		ipc_connect_fail_msg1 = (TextView) findViewById(R.id.ipc_connect_fail_msg1);
		ipc_connect_fail_msg2 = (TextView) findViewById(R.id.ipc_connect_fail_msg2);
		mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
		mTvProgress = (TextView) findViewById(R.id.tv_adddevice_progress);
		refIcon = (ImageView) findViewById(R.id.right_image2);
		tv_time = (TextView) findViewById(R.id.tv_time);
		connect_fail_root = (RelativeLayout) findViewById(R.id.connect_fail_root);
		rela_connecting_root = (RelativeLayout) findViewById(R.id.rela_connecting_root);
		tryAgainButton = (Button) findViewById(R.id.tryAgainButton);
		connect_success_root = (RelativeLayout) findViewById(R.id.connect_success_root);
		tryAgainButton.setOnClickListener(this);
		tv_time.setText(timeLength);
		refIcon.setImageResource(R.drawable.selector_refresh_img);
		refIcon.setOnClickListener(this);
		wifiAdmin = new WifiAdmin(this);

		mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();

		findViewById(R.id.tv_failed_connect).setOnClickListener(this);

		mIvFrameAnim = (AnimationDrawable) mIvFrame.getDrawable();
		mIvFrameAnim.start();
		new Thread(progressRnnable).start();
		mProgressCount = -1;
		mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);

	}

	/**
	 * Hands the device UID back under "dev_uid" with result code 1112, then finishes.
	 */
	private void returnMain() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", deviceInfo.UID);
		intent.putExtras(bundle);
		setResult(1112, intent);
		finish();
	}

	Runnable progressRnnable = new Runnable()
	{

		@Override
		public void run() {
		}
	};
	/**
	 * Loop flag read by the broadcast thread and the LAN-search thread; clearing it ends each loop
	 * at its next check.
	 */
	boolean mRunning = false;
	/**
	 * Main UI handler. myrunable is also posted on it, which is why every stop path calls
	 * removeCallbacks on this handler.
	 */
	private Handler handler = new Handler()
	{
		byte[] src = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
				 mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + System.currentTimeMillis());
				src = msg.getData().getByteArray("data");
				mWifiList.clear();
				// The first four bytes hold a little-endian entry count. A payload shorter than
				// four bytes, a null payload or a negative count gives zero, so the loop below
				// never reads src.
				int ap_count = (src != null && src.length >= 4) ? Packet.byteArrayToInt_Little(src, 0) : 0;
				if (ap_count < 0)
					ap_count = 0;
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + "count:" + ap_count);
				byte[] ssidb = new byte[32];
				int j = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				// 每条记录：32字节SSID，后接4个单字节字段
				for (int i = 0; i < ap_count; i++) {
					// Each entry needs 36 bytes at offset 4 + j*i, and the count is cut to the
					// entries fully present; long arithmetic keeps a large index from overflowing.
					// If j is 36, a 76-byte payload keeps i=0 and i=1 (76 ≤ 76) and stops at i=2.
					if ((long) j * i + 4 + 36 > src.length) {
						ap_count = i;
						break;
					}
					System.arraycopy(src, j * i + 4, ssidb, 0, 32);
					byte a = src[j * i + 4 + 32];
					byte b = src[j * i + 4 + 32 + 1];
					byte c = src[j * i + 4 + 32 + 2];
					byte d = src[j * i + 4 + 32 + 3];
					mWifiList.add(new AVIOCTRLDEFs.SWifiAp(ssidb, a, b, c, d));
				}
				// At most 7 SSIDs are offered. Entries with blank SSIDs are skipped, and the arrays
				// are then cut to the entries kept.
				int sd = ap_count < 7 ? ap_count : 7;
				AVIOCTRLDEFs.SWifiAp[] foundedAps = new AVIOCTRLDEFs.SWifiAp[sd];
				String[] ssid = new String[sd];
				int count = 0;
				for (AVIOCTRLDEFs.SWifiAp wifiap : mWifiList) {
					// trim also strips the zero padding of the 32-byte field, since it removes
					// every char up to U+0020.
					String mssid = new String(wifiap.ssid).trim();
					if (!mssid.isEmpty())
					{
						ssid[count] = mssid;
						foundedAps[count] = wifiap;
						count++;
					}
					if (count >= 7)
						break;
				}
				// Shrinks both arrays when blank SSIDs were skipped, so the dialog gets no null
				// items.
				if (count < sd) {
					ssid = Arrays.copyOf(ssid, count);
					foundedAps = Arrays.copyOf(foundedAps, count);
				}
				mStringBuffer = ssid;
				mFoundedAp = foundedAps;
				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				showListDialog(mStringBuffer, mFoundedAp);
				break;

			// Device accepted the new Wi-Fi settings. Phone Wi-Fi is switched off and back on
			// after 500 ms. After 10 s AddDeivceConfigureActivity opens with request 201, which
			// needs myCamera to be non-null because getUID is called on it.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
				if (myCamera != null) {
				}
				wifiAdmin.closeWifi();
				new Handler().postDelayed(new Runnable()
				{
					public void run() {
						wifiAdmin.openWifi();
					}
				}, 500);
				new Handler().postDelayed(new Runnable()
				{
					public void run() {
						mIvFrameAnim.stop();
						mHandler.removeCallbacks(progressRnnable);
						finish();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								AddDeivceConfigureActivity.class);
						intent.putExtra("selectUID", myCamera.getUID());
						intent.putExtra("selectPWD", "admin");
						startActivityForResult(intent, 201);
						finish();
					}
				}, 10000);
				if (myCamera != null) {
				}
				break;
			// Starts the login screen prepared on success or by jumpPage; onActivityResult handles
			// the 1114 result it sends back.
			case CONNECT_NVR_SUCCESS:
				startActivityForResult(intent33, 1113);
				break;

			default:
				break;
			}
		}

	};
	UDPHelper mHelper;
	private DeviceInfo connectionChildDev;
	
	@SuppressWarnings({ "deprecation" })
	private void showListDialog(final String[] items, final AVIOCTRLDEFs.SWifiAp[] foundedAp)
	{
		AlertDialog.Builder listDialog =
				new AlertDialog.Builder(this);
		listDialog.setTitle("请选择WIFI");
		listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		listDialog.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						final int num = which;
						if (foundedAp != null) {
							mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
							final AlertDialog wifiselectDlg = new AlertDialog.Builder(
									new ContextThemeWrapper(FastConfigureIpcActivity.this,
											R.style.HoloAlertDialog)).create();
							wifiselectDlg.setCanceledOnTouchOutside(false);
							wifiselectDlg
									.setOnCancelListener(new DialogInterface.OnCancelListener()
									{
										public void onCancel(DialogInterface dialog) {
											finish();
										}
									});
							wifiselectDlg.setTitle(R.string.dialog_setwifi);
							wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
							View view = wifiselectDlg.getLayoutInflater().inflate(
									R.layout.wifi_security_code, null);
							wifiselectDlg.setView(view);
							final EditText edtPassword = (EditText) view
									.findViewById(R.id.edtNewPassword);
							edtPassword.setHint(items[num]);
							final Button btnOk = (Button) view
									.findViewById(R.id.btnOK);
							final Button btnCancel = (Button) view
									.findViewById(R.id.btnCancel);
							btnOk.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v) {
									String password = edtPassword.getText()
											.toString();
									Log.i("wifi", "ssid:" + items[num]);
									mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
									if (password.length() != 0) {
										wifiselectDlg.dismiss();
									} else {
										wifiselectDlg.dismiss();
									}
								}
							});
							btnCancel.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v) {
									wifiselectDlg.dismiss();
									if (myCamera != null) {
									}
									finish();
								}
							});
							wifiselectDlg.show();
						}
					}
				});
		listDialog.create().show();
	}

	/**
	 * Failure dialog: onSure closes this screen and onSelected does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private void showFailedDialog() 
	{
		AddDeviceFailedDialog dialog = new AddDeviceFailedDialog(FastConfigureIpcActivity.this,
				new DialogCallback()
				{
					@Override
					public void onSure() 
					{
						FastConfigureIpcActivity.this.finish();
					}

					@Override
					public void onSelected(int id) 
					{

					}
				});
		dialog.show();
	}

	/**
	 * A ssidStr equal to "" shows a tip and finishes without creating elian or mHelper. Otherwise
	 * the views are bound, ElianNative is set up and connectionDevice starts the first session.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastconfigure_camera);

		initTitle();
		isFailAgain=getIntent().getBooleanExtra("isFailAgain", false);
		deviceInfo=new DeviceInfo();
		softapssid = (String) PassValueUtil.getValue("soft ap ssid");
		mSsid = getIntent().getStringExtra("ssidStr");
		key = getIntent().getStringExtra("key");
		if (mSsid != null && mSsid.equals(""))
		{
			showToast(R.string.select_wifi_tip);
			finish();
		}else
		{
			initView();
			ElianNative.a();
			elian = new ElianNative();
			// Replaces the contents of mWifiList with each list the manager delivers; the
			// LISTWIFIAP handler clears and refills the same list.
			SWifiApManager.getInstance().setCallback(new SWifiApCallback() {

				@Override
				public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> list) {
					mWifiList.clear();
					mWifiList.addAll(list);
				}

			});
			connectionDevice();
		}

	}
	
	/**
	 * 跳转到设备添加页面
	 */
	public void jumpPage() {
		// Stops everything as the success path does, then prepares AddDeivceLoginCameraActivity3
		// with deviceInfo.UID and connectionChildDev. It needs mHelper and elian to exist, so a
		// session must have been started first.
		handler.removeCallbacks(myrunable);
		mRunning = false;
		mDone = false;
		mThread = null;
		MultiCastSender.sending = false;
		mHelper.StopListen();
		elian.StopSmartConnection();
		intent33 = new Intent();
		intent33.setClass(FastConfigureIpcActivity.this,
				AddDeivceLoginCameraActivity3.class);
		intent33.putExtra("cameraUid",
				deviceInfo.UID);
		intent33.putExtra("selectPWD", "admin");
		intent33.putExtra("isOne", true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceInfo", (DeviceInfo) connectionChildDev);
		intent33.putExtras(bundle);
		rela_connecting_root.setVisibility(View.GONE);
		connect_success_root.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}
	
	
	/**
	 * The null checks matter when onCreate finished early on an empty SSID, because mHelper and
	 * elian were never created then.
	 */
	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		mRunning = false;
		MultiCastSender.sending = false;
		handler.removeCallbacks(myrunable);
		if (alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		mDone = false;
		mThread = null;
		if(mHelper!=null)
			mHelper.StopListen();
		if(elian!=null)
			elian.StopSmartConnection();
		finish();
		handler.removeCallbacks(myrunable);
		super.onDestroy();
	}
	private Intent intent33;
	/**
	 * Passes result 1114 from the login screen (request 1113) on to this screen's caller and
	 * closes; any other result leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1113&&resultCode==1114) {
			setResult(resultCode, data);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	int mLocalIp;

	// SSID字节与密码字符逐位异或得到校验值
	public int getCRC(String s1, String s2) {
		// The loop runs to the longer of the SSID byte count and the key char count, with missing
		// positions counted as 0. For "ab" and "c": 0x61^0x63 = 0x02, then ^0x62 gives 0x60.
		int lenth;
		int crc = 0;
		lenth = (s1.getBytes().length > s2.length()) ? s1.getBytes().length
				: s2.length();
		for (int i = 0; i < lenth; i++) {
			int s1int = 0;
			if (i < s1.getBytes().length) {
				s1int = (int) (s1.getBytes()[i] & 0xff);
			}
			char s2int = 0;
			if (i < s2.length()) {
				s2int = s2.charAt(i);
			}
			crc = crc ^ s1int;
			crc = crc ^ s2int;
		}
		return crc;
	}

	/**
	 * Sets the music stream to 10% of its maximum, truncated: a maximum of 15 gives 1. Flag 0
	 * shows no volume UI.
	 */
	public void autoSetAudioVolumn() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float percentage = 0.10f;
		int volume = (int) (maxVolume * percentage);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	Thread mThread = null;
	/**
	 * True while a session is active; connectionDevice reads it to choose between starting and
	 * stopping.
	 */
	boolean mDone = false;
	// 配置超时处理
	private Runnable myrunable = new Runnable()
	{
		// Runs after 240 s, or at once from nvrHandler case 104. It shows the failure layout and
		// ends the broadcast loop, the keeper thread, smart connection and the listener.
		@Override
		public void run() {
			refIcon.setVisibility(View.GONE);
			showConnectionTimeOutTipDialog();
			mRunning = false;
			mDone = false;
			mThread = null;
			elian.StopSmartConnection();
			mHelper.StopListen();
		}
	};
	/**
	 * Shows the failure layout in place of the connecting one, using the repeated-failure text
	 * when isFailAgain is set.
	 */
	private void showConnectionTimeOutTipDialog() {
		connect_fail_root.setVisibility(View.VISIBLE);
		if(isFailAgain)
		{
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_fail_more_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_fail_more_msg2));
		}else
		{
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_msg2));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}
	
	MediaPlayer alarmAudio;

	/**
	 * Back stops the keeper, the listener and smart connection, then finishes; the super call
	 * still runs and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mDone = false;
			mThread = null;
			if(mHelper!=null)
				mHelper.StopListen();
			elian.StopSmartConnection();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back in the dialog dismisses it and finishes the screen, returning true to consume the key;
	 * any other key returns false.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean used = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (mAlertDialog != null)
			{
				mAlertDialog.dismiss();
			}
			finish();
			used = true;
			break;
		}
		return used;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private ElianNative elian;
	private boolean isListenering = false;
	private MultiCastSender mMultiCast = new MultiCastSender();

	/**
	 * Back stops the session and finishes. Refresh starts or stops a session through
	 * connectionDevice. Try-again returns NO_ACTION_RESULT with isFailAgain=true; that Intent
	 * carries data only and is never started.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.left_ll:
			mDone = false;
			mThread = null;
			if(mHelper!=null)
				mHelper.StopListen();
			elian.StopSmartConnection();
			handler.removeCallbacks(myrunable);
			finish();
			break;
		case R.id.right_image2:
			mProgressCount = -1;
			connectionDevice();
			break;
		case R.id.tv_failed_connect:
			showFailedDialog();
			break;
		case R.id.tryAgainButton:
			
			Intent intent =new Intent(FastConfigureIpcActivity.this,WIfiAddDeviceIpcActivity.class);
			intent.putExtra("isFailAgain", true);
			setResult(NO_ACTION_RESULT, intent);
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Renders timeLength2 as 0m:ss: 239 gives 03:59 and 5 gives 00:05. The fixed "0" prefix fits
	 * values below 600 seconds.
	 */
	private Handler timeHandler = new Handler()
	{

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			int minute = timeLength2 / 60;
			int second = timeLength2 % 60;
			String temp="0"+minute+":";
			if(second>9)
				temp+=""+second;
			else
				temp+="0"+second;
			tv_time.setText(temp);
		}
	};
	/**
	 * Result code that asks the caller to run the add flow again.
	 */
	private static final int NO_ACTION_RESULT = 1117;

}
