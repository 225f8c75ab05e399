/*
 * Drives the fast Wi-Fi setup of a camera: it pushes the target network's SSID and key to the
 * device over several channels at once and waits for the device to answer on UDP port 24240 with
 * its UID. In the default flow a tap leads to startSendSoundWave and then connectionDevice, which
 * starts a background loop alternating MultiCastSender and ElianNative broadcasts, plays the
 * credentials as a sound wave through VoicePlayer and starts a UDPHelper listener. enterType 3
 * skips the sending and listens at once through wpsAddCamera. enterType 2 first runs APHelper and
 * a connectivity receiver, and that path also ends in the listener. The flags isStart, isSending,
 * hasPause, hasFinish, isTryAgain, mRunning and mDone are shared by the lifecycle methods, click
 * handlers and the timeout runnable, and the stop paths each clear the same set of senders. A
 * received UID opens ConfigAddDeviceInfoActivity under request 1113, and a 1114 result from there
 * is passed back to this activity's caller.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multicast.sender.MultiCastSender;
import com.findcam.findcam.R;
import com.wifiap.manager.SWifiApManager;
import com.wifiap.callback.SWifiApCallback;
import com.mediatek.elian.ElianNative;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;
import com.velbevo.ConfigAddDeviceInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * The handlers below are anonymous or inner classes tied to this activity, which is what the
 * HandlerLeak lint check flags; onDestroy removes the timeout and progress callbacks they queue.
 */
@SuppressLint("HandlerLeak")
public class FastConfigureCameraActivity extends BaseActivity implements OnKeyListener, OnClickListener, IRegisterIOTCListener
{
    /**
     * ADDDEVICE_FAILED, ADDDEVICE_PROGRESS_MAX and UPDATE_ADDDEVICE_PROGRESS are the what codes
     * that ProgressHandler switches on.
     */
    private static final int ADDDEVICE_FAILED = 3;
    private static final int ADDDEVICE_PROGRESS_MAX = 2;
    /**
     * The main handler also switches on the literal 404 and on two IOCTRL response types, so these
     * two codes must stay distinct from those values.
     */
    private static final int CONNECT_NVR_SUCCESS = 999;
    private static final int GET_MESSAGE_SUCCESS = 1111;
    private static final int SECURITY_EAP = 3;
    /**
     * SECURITY_NONE is 0, the value that connectWifi tests security_mode against when it chooses
     * between an open network and WPA.
     */
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_WEP = 1;
    private static final int UPDATE_ADDDEVICE_PROGRESS = 1;
    private TextView ipc_connect_fail_msg1;
    private TextView ipc_connect_fail_msg2;
    private String content;
    private ElianNative elian;
    private VoicePlayer player;
    
    private TextView wifi_config_tips;
    private TextView wifi_config_tips2;
    private RelativeLayout root_rel;
    private TextView camera_reset1;
    private TextView click_send_sound_wave;
    private TextView click_send_sound_wave2;
    private ImageView add_ipc_img;
    private ImageView refIcon;
    private PopupWindow noReciveSoundPopWindow;
    private RelativeLayout ll_layout_anim;
    private LinearLayout ch_click_send_sound_wave_ll;
    private LinearLayout en_click_send_sound_wave_ll;
    private ImageView mIvFrame;
    private LinearLayout head_ll;
    private Button startap_bt;
    private Button retry_playvoice_bt;
    private AlertDialog mAlertDialog;

    /**
     * Both arrays are filled in parallel from a LISTWIFIAP response, so index i of each describes
     * the same access point.
     */
    String[] mStringBuffer;
    MyCamera myCamera;
    private Object object;
    AVIOCTRLDEFs.SWifiAp[] mFoundedAp;

    int mLocalIp;
    private TextView tv_time;
    private TextView wifi_name_tv;
    private TextView wifi_pwd_tv;
    private LinearLayout progress_ll;
    private LinearLayout english_tv_ll;
    private LinearLayout china_tv_ll;
    /**
     * These values come from the launching intent. The two ip fields are only handed to APHelper
     * in the enterType 2 flow, and a missing extra leaves -1 or null.
     */
    private int security_mode,ipAddress;
    private String ipString;
    /**
     * isTryAgain is set by the Retry button of the fail popup. connectionDevice reads it to replay
     * the spoken prompt and post the timeout again, then clears it.
     */
    private boolean canSendBroadCast,isTryAgain;
    UDPHelper mHelper;
    private APHelper mAPHelper;
    private TextView progress_value_tv;
    private RelativeLayout rela_connecting_root;
    private RelativeLayout none_heal_ll;
    private RelativeLayout control_add_status_rel;
    private RelativeLayout sending_rel;
    private RelativeLayout connect_status_rel;
    private RelativeLayout connect_success_root;
    private RelativeLayout connect_fail_root;
    private ImageView control_send_status_img;
    private ImageView connect_status_img;
    private ProgressBar connecting_img;
    private TextView connect_status_tv;
    
    private AnimationDrawable mIvFrameAnim;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    /**
     * Session flags: isStart means sending has begun at least once, isSending means the senders
     * run now, hasFinish means the timeout fired, hasPause means onPause stopped a live session,
     * and hasSend means a send control was used.
     */
    private boolean hasSend,hasFinish,hasPause,canReciveMessage,isStart,isSending,isNetConnect,isShowFailMore;
    private WifiAdmin wifiAdmin;
    MediaPlayer alarmAudio;
    /**
     * This list is created empty in startSendSoundWave. The LISTWIFIAP case and the SWifiApManager
     * callback both clear and refill it, so it is null until sending has started once.
     */
    private ArrayList<SWifiAp> mWifiList = null;
    private int socket_src_ipaddr;
    private IntentFilter filter;
    /**
     * timeLength and timeLength2 are the same span of 4 minutes, written as mm:ss and as 240
     * seconds. The progress tick of mProgressHandler also needs 100 steps of 2.4 s, which is 240
     * s, to go from -1 to 99.
     */
    String timeLength="04:00";
    int timeLength2 = 240;
    private Intent intent33;

    /**
     * sending is a static field, since it is also written as MultiCastSender.sending. Writing it
     * through mMultiCast or through the class changes the same flag.
     */
    private MultiCastSender mMultiCast = new MultiCastSender();
	private String softapssid = "";
	private String mMultiCastkey;
	private String mMultiCastssid;
	/**
	 * enterType selects the flow: 3 is the direct listen, 2 is the APHelper flow, and any other
	 * value, -1 by default, is the sound-wave and broadcast flow the user starts.
	 */
	private int enterType = -1;
    /**
     * mProgressHandler stops adding at 99, and the value -1 means the next tick shows 0.
     */
    private int mProgressCount=-1;//当前进度
	private String mSsid="";
	private String key="";

    @Override
	protected void onCreate(Bundle bundle)
    {
    	
        // The layout must be set before initTitle and the findViewById calls, which would
        // otherwise find no views.
        super.onCreate(bundle);
		setContentView(R.layout.camera_resetopenvoice);

		initTitle();
		Intent intent = getIntent();
		// isShowFailMore only chooses between the short and long failure texts in
		// showConnectionTimeOutTipDialog.
		isShowFailMore = intent.getBooleanExtra("isShowFailMore", false);
		softapssid = (String) PassValueUtil.getValue("soft ap ssid");
		// connectionDevice and getSendData call length() and getBytes() on mSsid and key, so both
		// extras must be present once sending starts.
		mSsid = getIntent().getStringExtra("ssidStr");
		key=getIntent().getStringExtra("key");
		security_mode=getIntent().getIntExtra("SECURITY_MODE",-1);
		enterType=getIntent().getIntExtra("enterType",-1);
		ipAddress=getIntent().getIntExtra("ipAddress", -1);
		ipString=getIntent().getStringExtra("ipString");
		connect_status_rel=(RelativeLayout) findViewById(R.id.connect_status_rel);
		connect_status_img=(ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv=(TextView) findViewById(R.id.connect_status_tv);
		connecting_img=(ProgressBar) findViewById(R.id.connecting_img);
		none_heal_ll=(RelativeLayout) findViewById(R.id.none_heal_ll);
		control_add_status_rel=(RelativeLayout) findViewById(R.id.control_add_status_rel);
		control_send_status_img=(ImageView) findViewById(R.id.control_send_status_img);
		// Under version suffix "16" sending starts by itself from onResume, so the idle control
		// already shows the stop image; other builds show play and wait for a tap.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("16"))
		{
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		}
		else
		{
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		}
		sending_rel=(RelativeLayout) findViewById(R.id.sending_rel);
		add_ipc_img=(ImageView) findViewById(R.id.add_ipc_img);
		mIvFrame = (ImageView)findViewById(R.id.iv_configure_anim);
		mIvFrame.setBackgroundResource(R.drawable.send_sound_wave);
		control_add_status_rel.setVisibility(View.VISIBLE);
		sending_rel.setVisibility(View.GONE);
		control_add_status_rel.setOnClickListener(this);
		// Under "16" sending_rel gets no listener, so tapping it can't pause the running session.
		if (!UbiaApplication.getInstance().getVersionNameSub().equals("16"))
		{
			sending_rel.setOnClickListener(this);
		}
		ll_layout_anim=(RelativeLayout) findViewById(R.id.ll_layout_anim);

		click_send_sound_wave=(TextView) findViewById(R.id.click_send_sound_wave);
		click_send_sound_wave2=(TextView) findViewById(R.id.click_send_sound_wave2);

		ll_layout_anim.setOnClickListener(this);
		root_rel=(RelativeLayout)findViewById(R.id.root_rel);

		camera_reset1=(TextView) findViewById(R.id.camera_reset1);
		camera_reset1.setOnClickListener(this);
		mProgressBar=(ProgressBar)findViewById(R.id.progress_configure_camera);
		progress_ll=(LinearLayout) findViewById(R.id.progress_ll);
		en_click_send_sound_wave_ll=(LinearLayout) findViewById(R.id.en_click_send_sound_wave_ll);
		ch_click_send_sound_wave_ll=(LinearLayout) findViewById(R.id.ch_click_send_sound_wave_ll);
		
		retry_playvoice_bt=(Button) findViewById(R.id.retry_playvoice_bt);
		retry_playvoice_bt.setOnClickListener(this);
		startap_bt=(Button) findViewById(R.id.startap_bt);
		startap_bt.setOnClickListener(this);
		
		wifi_config_tips=(TextView) findViewById(R.id.wifi_config_tips);
		wifi_config_tips2=(TextView) findViewById(R.id.wifi_config_tips2);

		china_tv_ll=(LinearLayout) findViewById(R.id.china_tv_ll);
		english_tv_ll=(LinearLayout) findViewById(R.id.english_tv_ll);
		wifi_name_tv=(TextView) findViewById(R.id.wifi_name_tv);
		wifi_pwd_tv=(TextView) findViewById(R.id.wifi_pwd_tv);
		wifi_name_tv.setText("WLAN:"+mSsid);
		// An empty key shows the no-password text in place of the password.
		if(StringUtils.isEmpty(key)){
			wifi_pwd_tv.setText(getString(R.string.password)+getString(R.string.mei_pwd));
		}else{
			wifi_pwd_tv.setText(getString(R.string.password)+key);
		}
		
		new SpannableStringBuilder(getString(R.string.wifi_config_tips));

		if (UbiaApplication.isChinaSetting())
		{
			china_tv_ll.setVisibility(View.VISIBLE);
			english_tv_ll.setVisibility(View.GONE);
		}
		else
		{
			china_tv_ll.setVisibility(View.GONE);
			english_tv_ll.setVisibility(View.VISIBLE);
		}

		// object is the lock that the broadcast thread in connectionDevice holds for its whole
		// loop.
		object = new Object();
		// enterType 3 shows the connecting status in place of the send controls and goes straight
		// to listening for the device's UDP reply.
		if(enterType == 3){
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.ap_connecting));
			((TextView)findViewById(R.id.title)).setText(R.string.wps_connect);
			wpsAddCamera();
		}
		// The receiver is registered before APHelper starts so that connectivity changes caused by
		// connectWifi are seen. It ignores them until GET_MESSAGE_SUCCESS sets canReciveMessage.
		// onDestroy unregisters it only for this type, which matches this registration.
		if(enterType == 2){
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.ap_connecting));
			filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			wifiAdmin = new WifiAdmin(FastConfigureCameraActivity.this);
			registerReceiver(mReceiver, filter);
			mAPHelper = new APHelper();
			mAPHelper.account = mSsid;
			mAPHelper.password = key;
			mAPHelper.ipString = ipString;
			mAPHelper.ipAddress = ipAddress;
			mAPHelper.setmHandler(handler);
			mAPHelper.startWork();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// This restarts a session that onPause stopped, unless the timeout already ended it. mDone
		// and mThread are cleared first so that connectionDevice takes its start branch and not
		// its stop branch.
		if(hasPause && !hasFinish && canSendBroadCast) {
			mDone=false;
			mThread=null;
			connectionDevice();
		}
		if (UbiaApplication.getInstance().getVersionNameSub().equals("16"))
		{
			// Under "16" sending toggles 500 ms after every resume, starting if idle and stopping
			// if running. The finishing check keeps the runnable from touching views once the
			// activity is going away.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isFinishing() || isDestroyed()){
						return;
					}
					hasSend = true;
					if (isSending) {
						stopSendSoundWave();
					} else {
						startSendSoundWave();
					}
				}
			},500);

			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.GONE);
			}

		}else{
			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.VISIBLE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.VISIBLE);
			}
		}

		// Only suffix "20" shows the AP and retry buttons, and the enterType 2 or 3 check below
		// hides them again because those flows send no sound.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("20"))
		{
			startap_bt.setVisibility(View.VISIBLE);
			retry_playvoice_bt.setVisibility(View.VISIBLE);
		}
		else
		{
			startap_bt.setVisibility(View.GONE);
			retry_playvoice_bt.setVisibility(View.GONE);
		}
		if (enterType == 2 || enterType == 3)
		{
			startap_bt.setVisibility(View.GONE);
			retry_playvoice_bt.setVisibility(View.GONE);
			
			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every sender stops while the activity is hidden, and hasPause tells onResume to restart.
		// The timeout is removed too, and connectionDevice posts it again only when isStart is
		// false, hasFinish is true or isTryAgain is true.
		if(isSending){
			isSending = false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null){
				mHelper.StopListen();
			}
			if(elian != null){
				elian.StopSmartConnection();
			}
			if(player != null){
				player.stop();
			}
			if(mMultiCast != null){
				mMultiCast.sending = false;
			}
			hasPause = true;
			handler.removeCallbacks(myrunable);
			// hasFinish is true only after myrunable has run, and in that case the idle control
			// and its image come back.
			if(hasFinish){
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
				add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
			}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		// mAPHelper and the receiver exist only for enterType 2, so only that type tears them
		// down.
		if(enterType == 2){
			mAPHelper.stopListen();
			if(mHelper != null){
				mHelper.StopListen();
			}
			unregisterReceiver(mReceiver);
		}else if(enterType == 3 && mHelper != null){
			mHelper.StopListen();
		}
			// Every sender and listener stops whatever the flow; the nullable ones are checked
			// before use.
			mRunning = false;
			handler.removeCallbacks(myrunable);
			if(alarmAudio != null){
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio = null;
			}
			mDone = false;
			mThread = null;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null){
				mHelper.StopListen();
			}
			if(elian != null){
				elian.StopSmartConnection();
			}
			if(player != null){
				player.stop();
			}
			if(mMultiCast != null){
				mMultiCast.sending = false;
			}
			handler.removeCallbacks(myrunable);
			// mProgressHandler posts message 0 again on every tick, so it must be removed here or
			// it would keep updating views of a destroyed activity.
			mProgressHandler.removeMessages(0);
		finish();
		super.onDestroy();
	}

	/**
	 * ADDDEVICE_PROGRESS_MAX stops the wave animation and removes progressRnnable.
	 * ADDDEVICE_FAILED clears the static sending flag and shows the failure dialog.
	 */
	Handler mHandler = new ProgressHandler();
    private class ProgressHandler extends Handler {
     
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_ADDDEVICE_PROGRESS:
            	if(!Thread.currentThread().isInterrupted())
            	{
            	}
                break;
            case ADDDEVICE_PROGRESS_MAX:
            	// mIvFrameAnim is assigned in startSendSoundWave, so this case needs sending to
            	// have started once.
            	mIvFrameAnim.stop();
            	mHandler.removeCallbacks(progressRnnable);
                break;

            case ADDDEVICE_FAILED:
            	MultiCastSender.sending = false; 
				showFailedDialog();
            	break;
            }
        }
    }

    /**
     * This handler runs on the UI thread, and the results of the device, the AP helper and the
     * receiver arrive here as what codes.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		
    		switch(msg.what)
    		{
    		// The receiver sends 404 when the phone has a connected network again. Listening then
    		// starts through wpsAddCamera, which replaces any earlier UDPHelper.
    		case 404:
    			wpsAddCamera();
    			break;
    		// Joins the target network. Because canReciveMessage is now true, mReceiver accepts
    		// the connectivity broadcast that follows.
    		case GET_MESSAGE_SUCCESS:
    			canReciveMessage=true;
    			connectWifi();
    		break;
    		// This message arrives one second after a UID. intent33 is set by then, because the
    		// UDP callback builds it right after queueing this message on the same thread.
    		// Progress jumps to 100 and ticking stops before ConfigAddDeviceInfoActivity opens
    		// under request 1113.
    		case CONNECT_NVR_SUCCESS:	//NVR设备成功连接上wifi		
    			mRunning = false;
    			WiFiDirectConfig.StopConfig();
    			if(mHelper != null){
    				 mHelper.StopListen();
    			 }
    			if(elian != null){
    				elian.StopSmartConnection();
    			}
    			if(player != null){
    				player.stop();
    			}
    			if(mMultiCast != null){
    				mMultiCast.sending = false;
    			}
				mProgressHandler.sendEmptyMessage(1);
				mProgressHandler.removeMessages(0);
    			startActivityForResult(intent33,1113);
    			break;
    		// The camera accepted the Wi-Fi settings. Wi-Fi is switched off, then on again after
    		// 500 ms, and after 10 s the flow moves to AddDeivceConfigureActivity with the UID and
    		// a fixed password extra. wifiAdmin must already exist, created by onCreate for type 2
    		// or by startSendSoundWave.
    		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
				if (myCamera != null) {
				}

				wifiAdmin.closeWifi();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wifiAdmin.openWifi();
					}
				}, 500);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mIvFrameAnim.stop();
						MultiCastSender.sending = false;
						mHandler.removeCallbacks(progressRnnable);
						finish();
						Intent intent = new Intent();
						intent.setClass(
								FastConfigureCameraActivity.this
										.getApplicationContext(),
								AddDeivceConfigureActivity.class);
						intent.putExtra("selectUID", myCamera != null ? myCamera.getUID() : null);
						intent.putExtra("selectPWD", "admin");
						startActivityForResult(intent, 201);
						finish();

					}
				}, 10000);


				if (myCamera != null) {
				}

				break;

            // mWifiList must already exist before this case runs, and startSendSoundWave makes
            // sure it does.
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
            	mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......."+System.currentTimeMillis());
				byte[] result = msg.getData().getByteArray("data");
				mWifiList.clear();
				
				// A null payload or one shorter than 4 bytes gives a count of 0, and a negative
				// count is clamped to 0, so in those cases the loop below never runs.
				int Count = (result != null && result.length >= 4) ? Packet.byteArrayToInt_Little(result, 0) : 0;
				if (Count < 0) {
					Count = 0;
				}
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:"+Count);

				int SIZE_SWIFIAP = AVIOCTRLDEFs.SWifiAp.getTotalSize();

				byte[] ssid = new byte[32];
				byte mode;
				byte enctype;
				byte signal;
				byte status;
				// each entry: 4-byte count header, then 32-byte ssid followed by mode, enctype, signal, status
				for (int i = 0; i < Count; i++) {
					// The loop stops at the first entry whose 36 bytes would run past the payload
					// and lowers Count to the entries read. For example, a header claiming 5
					// entries with room for only 3 leaves Count at 3. The long cast keeps the
					// offset from overflowing.
					if ((long) i * SIZE_SWIFIAP + 4 + 36 > result.length) {
						Count = i;
						break;
					}
					System.arraycopy(result, i * SIZE_SWIFIAP + 4, ssid, 0, 32);
					mode = result[i * SIZE_SWIFIAP + 4 + 32];
					enctype = result[i * SIZE_SWIFIAP + 4 + 33];
					signal = result[i * SIZE_SWIFIAP + 4 + 34];
					status = result[i * SIZE_SWIFIAP + 4 + 35];

					SWifiAp currWifiAp = new AVIOCTRLDEFs.SWifiAp(ssid, mode, enctype, signal, status);

					mWifiList.add(currWifiAp);
				}
				// At most 7 access points are offered, so 10 parsed entries give arrays of length
				// 7.
				if(Count >= 7){
					Count = 7;
				}
				mFoundedAp = new AVIOCTRLDEFs.SWifiAp[Count];
				mStringBuffer = new String[Count];
				int cnt = 0;
				String currSsid = null;
				// Entries whose ssid trims to empty are skipped, so cnt can end below Count. The
				// arrays are then cut to cnt before they are passed to the list dialog.
				for (AVIOCTRLDEFs.SWifiAp wifiAp : mWifiList) {
					currSsid = new String(wifiAp.ssid).trim();
					if (currSsid.isEmpty() != true) {
						mStringBuffer[cnt] = currSsid;
						mFoundedAp[cnt] = wifiAp;
						cnt++;
					}
					if(cnt >=7){
						break;
					}
				}
				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				if (cnt < Count) {
					mStringBuffer = Arrays.copyOf(mStringBuffer, cnt);
					mFoundedAp = Arrays.copyOf(mFoundedAp, cnt);
				}
				showListDialog(mStringBuffer, mFoundedAp);
				break;
    		}
    	
    	}
    };

    /**
     * Message 0 adds one and posts itself again every 2.4 s, stopping at 99, so from -1 it takes
     * 100 ticks, 240 s, to reach 99 and then stays there. Message 1 shows 100 on success, and
     * message 2 hides the bar, resets the count and drops the pending tick.
     */
    Handler mProgressHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				if(mProgressCount < 99) {
			        mProgressCount += 1;
				}
		        mProgressBar.setProgress(mProgressCount);
		        progress_value_tv.setText(mProgressCount+"");
				Message msg0 = new Message();
				msg0.what = 0;
				mProgressHandler.sendMessageDelayed(msg0, 2400);
				break;
			case 1:
				mProgressBar.setProgress(100);
				progress_value_tv.setText("100");
				break;
			case 2:
				mProgressBar.setVisibility(View.GONE);
				progress_value_tv.setVisibility(View.GONE);
				mProgressCount = -1;
				mProgressHandler.removeMessages(0);
				break;
			default:
				break;
			}
		}
    };
    
    /**
     * Counts mProgressCount from 1 to 30 at one per second, then sends ADDDEVICE_PROGRESS_MAX. It
     * blocks in Thread.sleep, so it has to run on a background thread and not on the UI thread.
     */
    Runnable progressRnnable = new Runnable() {

		@Override
		public void run() 
		{
			for (int i = 0; i < 31; i++) {
				try {
					if(i!=30){
						Thread.sleep(1000);
						mProgressCount=i+1;
						mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					}else{
						mHandler.sendEmptyMessage(ADDDEVICE_PROGRESS_MAX);					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * mRunning is the stop signal for the broadcast loop and for the sound-wave play delayed by 2
	 * s. Each stop path sets it false, and in this class only connectionDevice sets it true.
	 */
	boolean mRunning = false;

	
	/**
	 * Acts only on connectivity changes after GET_MESSAGE_SUCCESS. A connected active network
	 * triggers listening through 404. Otherwise, if the current SSID differs from mSsid, it joins
	 * the target again, and isNetConnect makes the drop toast appear once per loss.
	 */
	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiInfo wifiInfo;
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)&& canReciveMessage) 
				   {

					        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					        wifiInfo = ((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo(); 
					        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					        if(networkInfo != null){
					        	if(networkInfo.isConnected()){
					        		isNetConnect = true;
					        		handler.sendEmptyMessage(404);
					        	}else{
					        		if(!wifiInfo.getSSID().equals(mSsid)){
					        			connectWifi();
					        		}
					        		if(isNetConnect){
					        			Toast.makeText(FastConfigureCameraActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					        			isNetConnect = false;
					        		}
					        		handler.sendEmptyMessage(405);
					        	}
					        }else{
				        		if(isNetConnect){
				        			Toast.makeText(FastConfigureCameraActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				        			isNetConnect = false;
					        		handler.sendEmptyMessage(406);
				        		}
					        }
				   }
		}

	};
	
	/**
	 * Any security_mode other than 0, including -1 when the extra is missing, joins as WPA; 0
	 * joins as an open network.
	 */
	private void connectWifi(){
		if(security_mode != 0){
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		}else{
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
		}
	}
	private void connectToMyAp(String ap) {
	}
	/**
	 * mDone is true while a session started by connectionDevice is live, which makes the next
	 * connectionDevice call stop it and not start another; callers that mean to start clear it
	 * first.
	 */
	Thread mThread=null;
	boolean mDone=false;
	
	@SuppressLint("HandlerLeak") private void connectionDevice(){
		// Rejects credentials whose key chars plus SSID bytes reach 120, such as a 60-byte SSID
		// with a 60-char key. The same limit keeps getSendData inside its 128-char buffer, which
		// needs the two lengths plus 2.
		if(key.length() + mSsid.getBytes().length >= 120){
			getHelper().showMessage(R.string.tips_dev_ssid_key);
			return;
		}
	        // 开启快连
		    WiFiDirectConfig.StartnetConfig("", mSsid, key, 50000);
		  // The stop branch clears mDone and halts every sender together with the timeout.
		  if(mDone){
			  mDone=false;
			  mThread=null;
			  mRunning=false;
			  WiFiDirectConfig.StopConfig();
			  if(mHelper != null){
				  mHelper.StopListen();
			   }
			   if(elian != null){
				   elian.StopSmartConnection();
			   }
			   if(player != null){
				   player.stop();
			   }
				if(mMultiCast != null){
					mMultiCast.sending = false;
				}
			   handler.removeCallbacks(myrunable);
		  }else{
			  // Any earlier prompt is stopped and released before a new one is created.
			  if(alarmAudio != null){
					alarmAudio.stop();
					alarmAudio.release();
					alarmAudio = null;
				}
				
			  // The spoken prompt plays only on a first start, after a timeout or on a retry, and
			  // not when onResume restarts a paused session.
			  if(isStart == false || hasFinish == true || isTryAgain ==true){
					if (UbiaApplication.isChinaSetting())
					{
						alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
					}
					else
					{
						alarmAudio = MediaPlayer.create(this, R.raw.connecting);
					}
							alarmAudio.setLooping(false);
							alarmAudio.start();
			  }

      		  // The phone's source IP is read once here. Byte-swapped by htonl, it ends every
      		  // payload as 8 hex digits.
      		  socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
      		  
      		  elian.InitSmartConnection(null, 0, 1);
      		  // The smart-connection payload is a fixed lead character, then the SSID and key byte
      		  // lengths each added to 0x30 as one character, the XOR checksum as at least 2 hex
      		  // digits, and the IP. For example, a 4-byte SSID and an 8-byte key give '4' and '8'
      		  // after the lead character.
      		  content = String.format("%c%c%c%02x%08x", 0x3d, mSsid.getBytes().length + 0x30, key.getBytes().length + 0x30, getCRC(mSsid,key),ByteUtil.htonl(socket_src_ipaddr));
			  
      		  mMultiCast.sending = true;
			  // The multicast strings hold the length as two hex digits, the fixed 08, the text
			  // and 8 hex digits. The SSID string gets 0 in its last field, so "home" becomes
			  // 0408home00000000.
			  mMultiCastkey = String.format("%02x%02x%s%08x", key.getBytes().length , 0x8, key , ByteUtil.htonl(socket_src_ipaddr));
			  mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length,0x8,mSsid,0,0);
            
			  // The volume is set before the sound-wave play that starts 2 s later.
			  autoSetAudioVolumn();
              mRunning = true;
              // alternates multicast and smart-connection broadcasts until stopped
              Thread thread = new Thread() {
      			// One cycle lasts about 14 s: multicast send, 2 s, smart connection started, 5 s,
      			// smart connection stopped, 7 s. mRunning is checked after each step, so a stop
      			// takes effect within one pause. Because of the lock on object, a loop started by
      			// a later call waits until this one exits.
      			public void run() {
      				synchronized (object) {
      					while (mRunning&&mRunning) {
	      					mMultiCast.send(mMultiCastssid,mMultiCastkey);
      						try {
      							sleep(2000);
      						} catch (InterruptedException e1) {
      							e1.printStackTrace();
      						}
      						if (!mRunning) {
      							break;
      						}
							elian.InitSmartConnection(null, 0, 1);
							Log.e("smart","StartSmartConnection 一键配置：" + content);
							elian.StartSmartConnection(mSsid, key, content, (byte) 9);
							if (!mRunning) {
								break;
							}
      						try {
      							sleep(5000);
      						} catch (InterruptedException e1) {
      							
      							e1.printStackTrace();
      						}
      						if (!mRunning) {
      							break;
      						}
      						mMultiCast.sending = false;

							elian.StopSmartConnection();
							if (!mRunning) {
								break;
							}
      						try {
      							sleep(7000);
      						} catch (InterruptedException e1) {
      							
      							e1.printStackTrace();
      						}
      					}
      				}
      			}
      		};
      		thread.start();
      		// After 2 s, if still running, the getSendData token is encoded and played over 19
      		// tones from 4000 Hz in 150 Hz steps, up to 6700 Hz. This runs on the UI thread, where
      		// getSendData sleeps 200 ms. Types 2 and 3 return before playing.
      		player = MyVoicePlayer.getInstance();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mRunning){
					   int[] mFreqs = new int[19];
					   for (int i = 0; i < mFreqs.length; i++)
					   {
						   mFreqs[i] = 4000 + i * 150;
					   }
					   player.setFreqs(mFreqs);
					   String hexString = DataEncoder.encodeString(getSendData(
							mSsid, key));
					   boolean isV550 = enterType == 2 || enterType == 3;
					   if(isV550){
						   return;
					   }
					   player.play(hexString, 300, 3000);
					}
				}
			}, 2000);

			// myrunable is posted for 1200*2000 ms, which is 2,400,000 ms or 40 minutes, under the
			// same condition as the prompt.
			if(isStart == false || hasFinish == true || isTryAgain ==true){
			handler.postDelayed(myrunable, 1200*2000);
			}
			// The flags now mark a live session, and sending_rel with the stop image replaces the
			// start control.
			isTryAgain=false;
			hasPause = false;
			isStart=true;
			hasFinish = false;
			isSending = true;
			sending_rel.setVisibility(View.VISIBLE);
			control_add_status_rel.setVisibility(View.GONE);
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
			
			
			WifiManager wifimanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			// The listener waits on UDP port 24240 for the device's reply. what 1 cancels the
			// timeout, and what 2 carries the UID.
			mHelper = new UDPHelper(24240,wifimanager);
			mHelper.setCallBack(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case 1:
						handler.removeCallbacks(myrunable);
						break;
					// On success every sender stops, and CONNECT_NVR_SUCCESS opens the add-device
					// screen one second later using intent33, which is built below.
					case 2:
						handler.removeCallbacks(myrunable);
						String uid = msg.getData().getString("UID");
						mDone = false;
						mThread = null;
						mRunning = false;
						WiFiDirectConfig.StopConfig();
						if(mHelper != null){
							 mHelper.StopListen();
						 }
						 if(elian != null){
							elian.StopSmartConnection();
						}
						 if(player != null){
							 player.stop();
						 }
							if(mMultiCast != null){
								mMultiCast.sending = false;
							}
						handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
						intent33 = new Intent();
						intent33.setClass(FastConfigureCameraActivity.this, ConfigAddDeviceInfoActivity.class);
						intent33.putExtra("scanResult", uid);
						intent33.putExtra("enterType", enterType);
						intent33.putExtra("selectPWD", "admin");
						intent33.putExtra("isOne", true);
						break;
					}
				}
			 });
			// mDone is set only at the end, so a later connectionDevice call takes the stop
			// branch.
			mDone=true;
			mHelper.StartListen();
			hasPause = false;
    		 // mThread only sleeps in 32.2 s steps while mDone and mRunning both hold, so clearing
    		 // either one ends it after its current sleep.
    		 if (mThread == null) {
				 mThread = new Thread() {
					 public void run() {
						 while (mDone&&mRunning) {
							 try {
								 sleep(32200);
							 } catch (InterruptedException e) {
								 e.printStackTrace();
							 }
						 }
					 }
				 };
				 mThread.start();
			 }
		  }
	}

	/**
	 * Builds, but does not show, a timeout dialog. Reconnect resets the progress and calls
	 * connectionDevice, which toggles on mDone, so it starts a session only if mDone is already
	 * false. Close finishes the activity, back keys go to onKey, and outside taps don't close it.
	 */
	private void createDialog(){
		mAlertDialog = new AlertDialog.Builder(this).create();
		View view_choose = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose_ok_cancel, null);
		mAlertDialog.setView(view_choose);
		
		TextView setting_title_tv = (TextView) view_choose.findViewById(R.id.setting_title_tv);
		TextView name_change_ok = (TextView) view_choose.findViewById(R.id.name_change_ok);
		TextView name_change_cancel = (TextView) view_choose.findViewById(R.id.name_change_cancel);
		TextView options01_tv = (TextView) view_choose.findViewById(R.id.options01_tv);
		TextView options02_tv = (TextView) view_choose.findViewById(R.id.options02_tv);
		TextView options03_tv = (TextView) view_choose.findViewById(R.id.options03_tv);
		setting_title_tv.setText(getString(R.string.connect_timeout));
		options01_tv.setText(getString(R.string.connect_tip1));
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setText(getString(R.string.connect_tip2));
		options02_tv.setVisibility(View.VISIBLE);
		options03_tv.setText(getString(R.string.connect_tip3));
		options03_tv.setVisibility(View.VISIBLE);
		name_change_ok.setText(getString(R.string.ctxReconnect));
		name_change_cancel.setText(getString(R.string.close));
		
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressCount = -1;
				connectionDevice();
				mAlertDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				finish();
			}
		});
		mAlertDialog.setOnKeyListener(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * When the timeout ends a session, this runnable marks hasFinish, restores the idle control,
	 * shows the fail popup with Retry when isStart is true and stops every sender. It needs
	 * mIvFrameAnim, which startSendSoundWave assigns.
	 */
	private Runnable myrunable=new Runnable() {
		@Override
		public void run() {
			hasFinish = true;
			isTryAgain = false;
			hasPause = false;
			isSending = false;
			sending_rel.setVisibility(View.GONE);
			control_add_status_rel.setVisibility(View.VISIBLE);
			if (UbiaApplication.getInstance().getVersionNameSub().equals("16"))
			{
				control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
			}
			else
			{
				control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
			}
			if (noReciveSoundPopWindow != null)
			{
				noReciveSoundPopWindow.dismiss();
			}
			showReciveFailPopwindow(isStart);
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null){
				mHelper.StopListen();
			}
			if(elian != null){
				elian.StopSmartConnection();
			}
			if(player != null){
				player.stop();
			}
			if(mMultiCast != null){
				mMultiCast.sending = false;
			}
			mIvFrameAnim.stop();
		}
	};

	/**
	 * initTitle also finds progress_value_tv, so it must run before the first mProgressHandler
	 * tick.
	 */
	private void initTitle(){
		((ImageView)findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progress_value_tv=(TextView) findViewById(R.id.progress_value_tv);
		((TextView) findViewById(R.id.title)).setText(R.string.cable_camera);
	}
	
	/**
	 * Clears the session flags and cancels the timeout, but leaves every sender running.
	 */
	private void resetData(){
		handler.removeCallbacks(myrunable);
		isTryAgain=false;
		isStart=false;
		isSending=false;
		hasPause = false;
		hasSend = false;
		hasFinish=false;
	}

	/**
	 * Shows the failure panel with the short or long texts chosen by isShowFailMore, hides the
	 * connecting panel and clears the static sending flag. The panel and message views it uses
	 * must be assigned first.
	 */
	private void showConnectionTimeOutTipDialog(){
		connect_fail_root.setVisibility(View.VISIBLE);
		mMultiCast.sending = false;
		if(isShowFailMore){
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_fail_more_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_fail_more_msg2));
		}else{
			ipc_connect_fail_msg1.setText(getString(R.string.connstus_connection_msg1));
			ipc_connect_fail_msg2.setText(getString(R.string.connstus_connection_msg2));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}

	/**
	 * The dialog's only active choice, onSure, closes this activity.
	 */
	@SuppressLint("HandlerLeak")
	private void showFailedDialog(){
		new AddDeviceFailedDialog(this, new DialogCallback() {
			@Override
			public void onSelected(int i) {
			}

			@Override
			public void onSure() {
				finish();
			}
		}).show();
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// right_image2 calls connectionDevice directly, so with a live session (mDone true) it
			// stops the session instead of starting one.
			case R.id.right_image2:
				mProgressCount=-1;
				connectionDevice();
				break;
			// Back in the title bar and the retry button both stop a running session and close the
			// screen.
			case R.id.left_ll:
			case R.id.retry_playvoice_bt:
				if(isSending){
				  mDone=false;
				  mThread=null;
				  WiFiDirectConfig.StopConfig();
				  mRunning=false;
				  WiFiDirectConfig.StopConfig();
				   if(mHelper != null){
					   mHelper.StopListen();
					}
					if(elian != null){
						elian.StopSmartConnection();
					}
					if(player != null){
						player.stop();
					}
					if(mMultiCast != null){
						mMultiCast.sending = false;
					}
					handler.removeCallbacks(myrunable);
				}
				finish();
				break;
			// The idle control starts only the first session. After a timeout, closing the fail
			// popup resets isStart so that the control works again.
			case R.id.control_add_status_rel:
				hasSend = true;
				if (!isStart)
				{
					startSendSoundWave();
				}
				
				break;
			// Tapping sending_rel toggles the running session.
			case R.id.sending_rel:
				hasSend = true;
				if(isSending){
					stopSendSoundWave();
				}else{
					startSendSoundWave();
				}
				
				break;
			// Shows the help popup, where hasSend makes Retry the main button in place of OK.
			case R.id.camera_reset1:
				if (noReciveSoundPopWindow != null)
				{
					noReciveSoundPopWindow.dismiss();
				}
				showReciveFailPopwindow(hasSend);
				break;
			case R.id.tryAgainButton:
				Intent intent=new Intent(this,CameraResetActivity.class);
				intent.putExtra("isFailAgain", true);
				startActivity(intent);
				if(mMultiCast!=null){
	    			MultiCastSender.sending = false;
				}
				finish();
				break;
			case R.id.tv_failed_connect:
				MultiCastSender.sending = false; 
				showFailedDialog();
				
				break;
			// Opens the hotspot flow as type 2 under request 1113, so onActivityResult forwards
			// its 1114 result.
			case R.id.startap_bt:
				Intent intent2=new Intent(this,ConnectWifiHotspotActivity.class);
			     intent2.putExtra("enterType", 2);
			     startActivityForResult(intent2,1113);
			    break;
		}
	}
    /**
     * Back stops a running session and finishes, and the event still goes to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isSending){
                	mDone=false;
                	mThread=null;
                	 mRunning = false;
                			  WiFiDirectConfig.StopConfig();
                			   if(mHelper != null){
             	 				mHelper.StopListen();
             	 			}
            				if(elian != null){
            					elian.StopSmartConnection();
            				}
            				if(player != null){
            					player.stop();
            				}
        					if(mMultiCast != null){
        						mMultiCast.sending = false;
        					}
            	}
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }					

	 /**
	  * Always starts a session, because mDone and mThread are cleared so that connectionDevice
	  * takes its start branch. It creates wifiAdmin and mWifiList and starts the wave animation
	  * and the progress tick, whose first tick comes 2.4 s later from -1. It creates elian before
	  * connectionDevice uses it, then registers a callback that replaces mWifiList's contents with
	  * each list SWifiApManager reports.
	  */
	 private void startSendSoundWave()
	 {
		mDone=false;
		mThread=null;
		sending_rel.setVisibility(View.VISIBLE);
		control_add_status_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click_press);
        wifiAdmin= new WifiAdmin(FastConfigureCameraActivity.this);
        mWifiList = new ArrayList<SWifiAp>();
		mIvFrameAnim =(AnimationDrawable) mIvFrame.getBackground();
		mIvFrameAnim.start();
		mProgressBar.setVisibility(View.VISIBLE);
		progress_ll.setVisibility(View.VISIBLE);
        Message msg1 = new Message();
        msg1.what = 0;
		mProgressHandler.sendMessageDelayed(msg1, 2400);
		mProgressCount = -1;
		mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);

		ElianNative.LoadLib();
		elian = new ElianNative();

        connectionDevice();

        SWifiApManager manager = SWifiApManager.getInstance();
        manager.setCallback(new SWifiApCallback() {

			@Override
			public void getSWifiApCallback(List<SWifiAp> wifiInfoList) {
				mWifiList.clear();
                mWifiList.addAll(wifiInfoList);
            }
        });
	}
	 

	 
	 /**
	  * Does nothing unless a session is running. Each real stop removes the timeout, but the idle
	  * control comes back only if hasFinish is set.
	  */
	 private void stopSendSoundWave(){
		 if(isSending){
			 if(isTryAgain){
				 handler.removeCallbacks(myrunable);
			 }
			 isTryAgain=false;
			 isSending=false;
			 mRunning=false;
			 mIvFrameAnim.stop();
			 WiFiDirectConfig.StopConfig();
			 if(mHelper != null){
				mHelper.StopListen();
			}
			if(elian != null){
				elian.StopSmartConnection();
			}
			if(player != null){
				player.stop();
			}
			if(mMultiCast != null){
				mMultiCast.sending = false;
			}
			handler.removeCallbacks(myrunable);
			if(hasFinish){
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
				add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
			}

			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		 }
	 }
	 /**
	  * Shows a full-screen popup over root_rel, with both sizes -1, which is MATCH_PARENT. If
	  * isStrat is true the main button is Retry, which starts a new session with isTryAgain set so
	  * the prompt replays and the timeout is posted again; otherwise OK only restores the prompt
	  * texts.
	  */
	 private void showReciveFailPopwindow(final boolean isStrat){
			View layout = LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);
			
			noReciveSoundPopWindow = new PopupWindow(layout, -1, -1);
			 
			Button sound_cancel =  (Button) layout.findViewById(R.id.sound_cancel);
			sound_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing after a timeout clears the session flags so the idle control can
					// start a session again.
					if(!isStrat || hasFinish){
						click_send_sound_wave.setText(R.string.click_send_sound_wave);
						click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
						click_send_sound_wave2.setVisibility(View.VISIBLE);
					}
					if(hasFinish){
						isStart=false;
						isSending=false;
						hasPause=false;
						hasFinish=false;
					}
					noReciveSoundPopWindow.dismiss();
				}
			});
			Button sound_ok =  (Button) layout.findViewById(R.id.sound_ok);
			if(isStrat){
				sound_ok.setText(R.string.btnRetry);
			}else{
				sound_ok.setText(R.string.ok);
			}
			sound_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isStrat){
						isTryAgain=true;
						startSendSoundWave();
						noReciveSoundPopWindow.dismiss();
					}else{
						click_send_sound_wave.setText(R.string.click_send_sound_wave);
						click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
						click_send_sound_wave2.setVisibility(View.VISIBLE);
						noReciveSoundPopWindow.dismiss();
					}
				}
			});
			// Tapping outside acts exactly like the cancel button.
			ImageView dismess_outside =  (ImageView) layout.findViewById(R.id.dismess_outside);
			dismess_outside.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isStrat || hasFinish){
						click_send_sound_wave.setText(R.string.click_send_sound_wave);
						click_send_sound_wave2.setText(R.string.click_send_sound_wave2);
						click_send_sound_wave2.setVisibility(View.VISIBLE);
					}
					if(hasFinish){
						isStart=false;
						isSending=false;
						hasPause=false;
						hasFinish=false;
					}
					noReciveSoundPopWindow.dismiss();
				}
			});
			noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
		}
	 
		/**
		 * Sets the music stream to 30% of its maximum, rounded down, so a maximum of 15 gives 4;
		 * the flags argument of 0 shows no volume UI.
		 */
		public void autoSetAudioVolumn(){
			AudioManager timer1 = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			int timer2 = timer1.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
			timer1.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(timer2*0.3), 0);
		}
		

		/**
		 * ssid.length() counts chars, and the limit in connectionDevice keeps the SSID, the key
		 * and the 2 length chars under 128. For example, ssid "ab" and key "xyz" fill
		 * '2','a','b','3','x','y','z', trim drops the trailing zero chars, and 8 hex digits of the
		 * byte-swapped IP follow.
		 */
		private String getSendData(String ssid, String key) {
			int i_len1 = ssid.length();
			int i_len2 = key.length();
			int i = 0;
			try {
				// A short pause before the source IP is read; an interrupt is ignored.
				Thread.sleep(200);
			} catch (Exception e) {
			}
			i = WiFiDirectConfig.GetSocketSrcIPAddr();
			char reserved[] = new char[128];
			for (int j = 0; j < 128; j++) {
				reserved[j] = 0;
			}
			// layout: ssid length, ssid, key length, key
			reserved[0] = (char) (0x30 + i_len1);
			char[] chars = ssid.toCharArray();
			int k = 0;
			for (int T1 = 0; T1 < i_len1; T1++) {
				reserved[k + 1] = chars[T1];
				k++;
			}
			// k now points just past the SSID, at the key length slot, so the key starts one place
			// after it; an empty key leaves only '0' there.
			k++;
			reserved[k] = (char) (0x30 + i_len2);
			if (i_len2 > 0) {
				chars = key.toCharArray();
				k++;
				for (int T1 = 0; T1 < i_len2; T1++) {
					reserved[k + T1] = chars[T1];
				}
			}
			int activeIP = (i >> 24) & 0xFF;
			int reactiveIP = (i >> 16) & 0xFF;
			int allIp = (i >> 8) & 0xFF;
			int ip = i & 0xFF;
			String ipstr = activeIP + "." + reactiveIP + "." + allIp + "."
					+ ip;
			String token = String
					.format(
							"%s%08x",
							new String(reserved).trim(),
							ByteUtil.htonl(i));
			Log.v("token ", "ssidkey length:" + token.length());
			return token;
		}
		
		// XOR checksum over the ssid bytes and the key chars
	    public int getCRC(String ssid, String key){	   
	    	// The loop runs to the longer length, and the shorter side counts as 0. For example,
	    	// ssid "ab" and key "a" give ('a'^'a') ^ ('b'^0) = 0x62. The SSID side uses getBytes()
	    	// in the default charset.
	    	int temp = 0,temp1 = 0, temp2 = 0,temp3 = 0;
	    	int len1 = ssid.getBytes().length;
	    	int len2 = key.length();
	    	int len = len1 > len2 ? len1:len2;
	    	for(int i = 0;i<len;i++){	    		
	    		if(i < len1){
	    			temp2 = ssid.getBytes()[i]&0xff;
	    		}else{
	    			temp2 = 0;
	    		}
	    		if(i < len2){
	    			temp3 = key.charAt(i);
	    		}else{
	    			temp3 = 0;
	    		}
	    		
	    		temp1 = temp3 ^ temp2;
	    		temp = temp1 ^ temp;
	    	}
			return temp;
	    	
	    }

		/**
		 * Back on the dialog clears the static sending flag while a session runs, closes the
		 * activity and consumes the key; other keys return false.
		 */
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean returnval = false;
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if(isSending){
						if(mAlertDialog != null){
							mAlertDialog.dismiss();
						}
	    	       		MultiCastSender.sending = false;
	    			}
					finish();
					returnval = true;
					break;
				}
			 	return returnval;
		}
		
		/**
		 * Lists up to seven SSIDs, and cancelling the list closes the activity. Picking one opens
		 * a password dialog hinted with that SSID, where OK only dismisses it whatever was typed
		 * and Cancel closes the activity.
		 */
		private void showListDialog(final String[] strs, final AVIOCTRLDEFs.SWifiAp[] ap){
            AlertDialog.Builder listDialog = new AlertDialog.Builder(FastConfigureCameraActivity.this);

            listDialog.setTitle("请选择WIFI");
            listDialog.setOnCancelListener(new OnCancelListener() {
		
				@Override
				public void onCancel(DialogInterface dialog) {

					finish();
				}
			});
            listDialog.setItems(strs, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    if(ap != null){
                    	mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    	final AlertDialog wifiselectDlg = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureCameraActivity.this, R.style.HoloAlertDialog)).create();
                    	wifiselectDlg.setCanceledOnTouchOutside(false);
                    	wifiselectDlg.setOnCancelListener(new OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {

								finish();
							}
						});
                    	wifiselectDlg.setTitle(R.string.dialog_setwifi);
              	 	    wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
              	 	    LayoutInflater factory = wifiselectDlg.getLayoutInflater();
              	 	    View layout = factory.inflate(R.layout.wifi_security_code, null);
              	 	    wifiselectDlg.setView(layout);
              	 	    final EditText edtNewPassword = (EditText) layout.findViewById(R.id.edtNewPassword);
              	 	    edtNewPassword.setHint(strs[which]);
              	 	 
              	 	    Button btnok =  (Button) layout.findViewById(R.id.btnOK);
              	 	    Button btncancel =  (Button) layout.findViewById(R.id.btnCancel);
              	 	    btnok.setOnClickListener(new OnClickListener() {
   		
              	 	    	@Override
              	 	    	public void onClick(View v) {
              	 	    		String strPassword = "";
              	 	    		strPassword = edtNewPassword.getText().toString();
              	 	    		Log.i("wifi", "ssid:"+strs[which]);
              	 	    		Log.i("wifi", "pwd length:"+strPassword.length());
              	 	    		mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
              	 	    		if(strPassword.length()!=0)
              	 	    		{
              	 	    			wifiselectDlg.dismiss();
              	 	    		}else{
              	 	    			wifiselectDlg.dismiss();
              	 	    		}
              	 	    		
              	 	    	}
              	 	    });
              	 	    btncancel.setOnClickListener(new OnClickListener() {
              		
              	 	    	@Override
              	 	    	public void onClick(View v) {
              	 	    		wifiselectDlg.dismiss();
              	 	    		if(myCamera != null){
              	 	    		}
              	 	    		finish();
              	 	    	}
              	 	    });
              	 	    wifiselectDlg.show();
                    	}
                }
            });
            AlertDialog alertDialog = listDialog.create();
            alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // A 1114 result from a 1113 child is passed up unchanged and this screen closes, so both
		 // the add-device and the hotspot flows return to this activity's caller.
		 if (requestCode == 1113
				&& resultCode == 1114 ) {
			 setResult(1114, data);
			 finish();
		}
			
	}

		/**
		 * Replaces any earlier listener on port 24240, then waits for the device. what 1 shows the
		 * failure state and cancels the timeout. what 2 shows success, stops the senders and, like
		 * the listener in connectionDevice, opens the add-device screen 1 s later. Unlike that
		 * listener, it leaves mRunning and WiFiDirectConfig unchanged.
		 */
		public void wpsAddCamera(){
			WifiManager wifimanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			if(mHelper != null){
				mHelper.StopListen();
			}
			mHelper = new UDPHelper(24240,wifimanager);
			mHelper.setCallBack(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case 1:
						handler.removeCallbacks(myrunable);
						connect_status_rel.setVisibility(View.VISIBLE);
						connect_status_img.setVisibility(View.VISIBLE);
						connecting_img.setVisibility(View.GONE);
						connect_status_tv.setText(getString(R.string.coonect_hot_spots_fail));
						connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
						break;
					case 2:
						connect_status_rel.setVisibility(View.VISIBLE);
						connect_status_img.setVisibility(View.VISIBLE);
						connecting_img.setVisibility(View.GONE);
						connect_status_tv.setText(getString(R.string.ap_connect_success));
						connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
						String uid = msg.getData().getString("UID");
						if(mHelper != null){
							 mHelper.StopListen();
						 }
						 if(elian != null){
							elian.StopSmartConnection();
						}
						 if(player != null){
							 player.stop();
						 }
							if(mMultiCast != null){
								mMultiCast.sending = false;
							}
						handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
						intent33 = new Intent();
						intent33.setClass(FastConfigureCameraActivity.this, ConfigAddDeviceInfoActivity.class);
						intent33.putExtra("scanResult", uid);
						intent33.putExtra("enterType", enterType);
						intent33.putExtra("selectPWD", "admin");
						intent33.putExtra("isOne", true);
						break;
					}
				}
			 });
			mHelper.StartListen();
		}

}
