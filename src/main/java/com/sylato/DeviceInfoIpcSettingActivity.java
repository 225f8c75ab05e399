/*
 * Shows the firmware, vendor, model and IP details of one camera and drives its firmware upgrade.
 * onCreate finds the camera in MainCameraFragment.DeviceList and asks for its advanced info.
 * CallBackCameraAdvanceInfo stores the version strings and posts message 817, which fills the text
 * views. onResume registers this activity and two singleton callbacks, and onPause clears them.
 * Checking for updates sends GetUpdatefileinfo, and the reply in CallBack_Get_Updatefileinfo opens
 * a confirm dialog or CheckUpdateFilesActivity. Confirming sends setUpdatefileinfo and starts
 * checkHandler, which polls the device's last update state and animates a progress dialog until a
 * result dialog replaces it.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.lorvirio.UpgradeUrlCallback;
import com.lorvirio.UpgradeUrlManager;
import com.findcam.findcam.R;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.LoadingDialog;

/**
 * Serves as the CallBack_GSetSystemParmCallbackResult for channelIpcManagement between onResume
 * and onPause. Most interface methods are empty; only the password, update-info and advanced-info
 * callbacks do work here.
 */
public class DeviceInfoIpcSettingActivity extends BaseActivity implements  OnClickListener,CallBack_GSetSystemParmCallbackResult{

	private ImageView back;
	private TextView title;

	private TextView firmware_version_tv;//固件版本
	private TextView vender_name_tv;//供应商
	private TextView device_model_tv;//设备型号
	private TextView firmware_kernel_tv;
	private TextView firmware_filessystem_tv;
	/**
	 * Counts taps on the firmware version row. It is reset to 0 each time it reaches 5 and the
	 * application upgrade URL dialog opens; other taps and elapsed time never reset it.
	 */
	private int firmwareVersionClickSum=0;
    private TextView device_uboot_tv;
    /**
     * Tap counter for the file system row, with the same five-tap rule, which opens the library
     * upgrade URL dialog.
     */
    private int firmware_filessystem_rlSum=0;

    private TextView ip_tv;

	/**
	 * These strings are written by CallBackCameraAdvanceInfo just before it posts message 817, and
	 * the main-thread handler then copies them into the text views.
	 */
	private String vender="";
	private String firmware_version="";
	private String device_model="";
	String dwUbootVer="";//uboot版本号
	 String dwEnvVer="";//环境参数版本号
	String dwKernelVer="";//内核版本号
	 String dwRootfsVer="";//根文件版本号
	String sAppVer="";//客户APP程序 版本号
    /**
     * A new dialog is created on each call to showUpdateProgressDialog. It stays null until the
     * first upgrade starts, which is why showUpdatedResult checks it before dismissing.
     */
    private AlertDialog mUpdateProgressDialog;
    /**
     * Built in initView with a null second argument and hidden at once. The IP, update-info and
     * password callbacks hide it again when their replies arrive.
     */
    private  com.sylato.widget.MyProgressBar mProgressBar;
	private RelativeLayout ip_rl;

	/**
	 * Its byte[] parameter sets it apart from the inherited getString(int), so calls with resource
	 * ids still resolve to the Activity method.
	 */
	private static String getString(byte[] data) {
		return StringUtils.getStringFromByte(data);
	}


	private String getVersion(int filever) {
		int a = filever;
		byte[] vb = new byte[4];
		StringBuffer version = new StringBuffer("");

		vb[3] = (byte) a;
		vb[2] = (byte) (a >>> 8);
		vb[1] = (byte) (a >>> 16);
		vb[0] = (byte) (a >>> 24);

		// Masking with 0xff prints each byte unsigned, so (byte)0xC8 shows as 200 instead of -56.
		version.append(vb[0] & 0xff);
		version.append('.');
		version.append(vb[1] & 0xff);
		version.append('.');
		version.append(vb[2] & 0xff);
		version.append('.');
		version.append(vb[3] & 0xff);

		return version.toString();
	}
	
	/**
	 * This is the element held in the shared DeviceList, not a copy, so writes to online,
	 * viewPassword or Status are seen wherever that list is read.
	 */
	private DeviceInfo mDeviceInfo;
	
	/**
	 * Runs on every onResume. It sends the IP address request, then installs listeners on the
	 * DevIpAddressCallback_Manager and UpgradeUrlManager singletons; onPause removes both.
	 */
	private void initData() {
        // Both branches only affect logging; onResume calls this method only when mDeviceInfo is
        // non-null.
        if (mDeviceInfo == null)
        {
         }
        else  {
            Log.i("deviceinfo","816..............");
        }
		MainCameraFragment.channelIpcManagement.getDevIpAddress(mDeviceInfo.UID);

        DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
            @Override
            public void getDevIpAndType(DevIpInfo ipInfo) {

            }

            @Override
            public void getDevIpAddress(boolean get, final String ip) {
                // The view updates are posted to the UI thread because this listener is not called
                // through the activity's own handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.hide();
                        // On failure only the progress bar is hidden, and the IP row keeps
                        // whatever visibility the layout gave it.
                        if (get){
                            ip_rl.setVisibility(View.VISIBLE);
                            ip_tv.setText(ip);
                        }
                    }
                });
            }

            @Override
            public void setNetWorkInfo(boolean set) {

            }

            @Override
            public void getNetGateLastUpdateState(boolean isOk, boolean isNew) {
                // Turns the device's last-update-state reply into a checkHandler code: a failed
                // query gives 101, success with no new version gives 102, and success with a new
                // version gives 103. Sending to the Handler moves the handling onto the main
                // thread.
                if (isOk) {
                    if (isNew) {
                        checkHandler.sendEmptyMessage(103);
                    }else {
                        checkHandler.sendEmptyMessage(102);
                    }
                }else {
                    checkHandler.sendEmptyMessage(101);
                }
            }
        });

        // Reports the result of setting an upgrade file path as a toast on the UI thread.
        UpgradeUrlManager.getInstance().setDelegate(new UpgradeUrlCallback() {
            @Override
            public void SetUpgradUrlcallback(final boolean isSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       if (isSuccess){
                           showToast("设置文件获取路径成功");
                       }else {
                           showToast("设置文件获取路径 失败");
                       }
                    }
                });
            }
        });
	}

	/**
	 * Created in initView and shown while waiting for update info. It is dismissed when a confirm
	 * dialog opens or when no new version is reported.
	 */
	private LoadingDialog dialog = null ;
    /**
     * configure_tv and configure_pb are set only in showUpdateProgressDialog, so messages 103 and
     * 104 depend on that dialog having been shown first.
     */
    private TextView configure_tv;
    private ProgressBar configure_pb;
    @SuppressLint("HandlerLeak")
    private Handler checkHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            Log.v("main", "mDeviceInfo   升级新版本:"+msg.what+"    checkCount ="+checkCount+"   mDeviceInfo.online="+mDeviceInfo.online);
            if (msg.what == 1001)
            {
                // Stopping the connection here and restarting it on 1002 gives an offline device a
                // fresh connection attempt while the upgrade finishes.
                MainCameraFragment.channelIpcManagement.StopPPPP(mDeviceInfo.UID);
            }
            if (msg.what == 1002)
            {
                StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword);
            }
            if (msg.what == 100){
                if (mDeviceInfo.online) {
                    // Removing any queued 100 ensures that only one last-update-state request goes
                    // out once the device is back online.
                    removeMessages(100);
                    checkCount = 0;
                    MainCameraFragment.channelIpcManagement.getLastUpdateState(mDeviceInfo.UID);
                }else {
                    // Up to 50 offline retries are allowed, each 10 s apart. The first poll comes
                    // 30 s after confirming, so giving up takes about 30 + 50 × 10 = 530 s in the
                    // worst case.
                    if (checkCount < 50){
                        checkCount++;
                        // Within each retry the stop fires after 100 ms and the start after 1000
                        // ms, so the restart always follows the stop before the next poll at 10 s.
                        sendEmptyMessageDelayed(1001,100);//Stop
                        sendEmptyMessageDelayed(1002,1000);//START
                        sendEmptyMessageDelayed(100,10000);//重复查询
                    }else {
                        removeMessages(100);
                        // Clearing 104 stops the progress ticks so the bar does not keep moving
                        // behind the result dialog.
                        removeMessages(104);
                        showUpdatedResult(false);//更新失败
                        checkCount = 0;
                    }

                }
            }else if (msg.what == 101){
                removeMessages(104);
                showUpdatedResult(false);//更新失败
            }else if (msg.what == 102){
                showUpdatedResult(false);//更新失败
                removeMessages(104);
            } else if (msg.what == 103){
                // 125 equals the max set in showUpdateProgressDialog, so the bar fills completely
                // while the text jumps to 100%.
                progressValue=125;
                configure_pb.setProgress((int) progressValue);
                configure_tv.setText("100%");
                removeMessages(104);
                showUpdatedResult(true);
                // Asking for advanced info again leads to CallBackCameraAdvanceInfo and message
                // 817, which refresh the version rows with the new firmware.
                MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);//更新完成，重新获取设备固件版本
            }else if (msg.what == 104){
                // Each three-tick cycle adds 6. From 0, the ticks go 4, 5, 6, 10, 11, 12, and so
                // on, up to 94, 95, 96. The next tick computes 100, fails the < 97 test and stops
                // rescheduling. The label therefore peaks at 96% after 48 ticks, about 96 s, and
                // then waits for 103.
                if (progressValue%3 == 0){
                    progressValue += 4;
                }else {
                    progressValue ++;
                }
                if (progressValue < 97) {
                    configure_pb.setProgress((int) progressValue);
                    configure_tv.setText(progressValue+"%");
                    sendEmptyMessageDelayed(104,2000);//滚动进度条
                }
            }
        }
    };
    /**
     * Reset to 0 by showUpdateProgressDialog; it is a float, so the label text is built from its
     * float value.
     */
    private float progressValue = 0;
	/**
	 * Counts offline polls in the current upgrade and is reset to 0 on success or when the
	 * 50-retry limit is reached.
	 */
	private int checkCount=0;

	/**
	 * Set only by showUpdateDialo and shown in the result dialog. It stays at its previous value,
	 * empty at first, when the upgrade goes through CheckUpdateFilesActivity.
	 */
	private String firmWareVersionName="";
    RelativeLayout camera_checkupdate_change_rl;

	/**
	 * Main-thread handler. Besides message 817 it runs the delayed advanced-info request and the
	 * delayed disconnect after a password change. For sendEmptyMessage, getData returns an empty
	 * Bundle, so the byte array read here is null.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Bundle bd = msg.getData();
			byte[] SMsgAboutData = bd.getByteArray("data");
			switch(msg.what)
			{
			case 817:
                Log.i("deviceinfo","817..............");
				//设备型号
				device_model_tv.setText(device_model);
				//固件版本
				firmware_version_tv.setText(sAppVer);
				//供应商
				vender_name_tv.setText(vender);
				//uboot版本
				device_uboot_tv.setText(dwUbootVer);
				//内核版本
				firmware_kernel_tv.setText(dwKernelVer);
				//文件系统版本
				firmware_filessystem_tv.setText(dwRootfsVer);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Binds the views and sets this activity as click listener for back, check-update and the two
	 * five-tap rows. It also creates the progress bar and the cancelable loading dialog used by
	 * the update check.
	 */
	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);

		back.setVisibility(View.VISIBLE);
		title.setText(this.getResources().getString(R.string.camera_setting));

		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		findViewById(R.id.firmware_version_rlayout).setOnClickListener(this);
		findViewById(R.id.firmware_filessystem_rl).setOnClickListener(this);
        device_uboot_tv=(TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv=(TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv=(TextView) findViewById(R.id.firmware_filessystem_tv);
		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(this);
        mProgressBar = new com.sylato.widget.MyProgressBar(this, null);
        mProgressBar.hide();
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv=(TextView) findViewById(R.id.ip_tv);

        // Cancelable, so the user can back out of waiting for the update-info reply.
        dialog = new LoadingDialog(this);
        dialog.setCancelable(true);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==123)
		{
			setResult(123);
			finish();
		}
	}

    /**
     * Reuses the rename layout as a URL input pre-filled with an application image address. OK
     * sends specifyPathToUpgrade for this camera; an empty field leaves the dialog open and sends
     * nothing.
     */
    private void showSpecifyPathToUpgradeDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View contentView = mAlertDialog
                .getLayoutInflater().inflate(R.layout.item_camera_name_change,
                        null);
        mAlertDialog.setView(contentView);
        TextView titleTv = (TextView) contentView.findViewById(R.id.setting_title_tv);
        // The suffix "（应用）" marks this as the application path, as opposed to "（库）" in the library
        // dialog.
        titleTv.setText(getString(R.string.update_address_tip)+"（应用）");
        final EditText update_url_et = (EditText) contentView.findViewById(R.id.camera_name_et);
        update_url_et.setHint("升级应用地址");
        update_url_et.setText("http://firmware.example/IPC/test/ipcupg_02.00.00.86.bin");
        TextView name_change_cancel = (TextView) contentView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) contentView.findViewById(R.id.name_change_ok);
        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = update_url_et.getText().toString();
                if (!StringUtils.isEmpty(url)){
                    MainCameraFragment.channelIpcManagement.specifyPathToUpgrade(mDeviceInfo.UID,url);
                    mAlertDialog.dismiss();
                }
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
     * Same as the application dialog except for the title suffix, the hint, a pre-filled directory
     * URL and the call to specifyPathToUpgradeLib.
     */
    private void showSpecifyPathToUpgradeLibDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View contentView = mAlertDialog
                .getLayoutInflater().inflate(R.layout.item_camera_name_change,
                        null);
        mAlertDialog.setView(contentView);
        TextView titleTv = (TextView) contentView.findViewById(R.id.setting_title_tv);
        titleTv.setText(getString(R.string.update_address_tip)+"（库）");
        final EditText update_url_et = (EditText) contentView.findViewById(R.id.camera_name_et);
        update_url_et.setHint("升级库地址");
        update_url_et.setText("http://firmware.example/IPC/test/");
        TextView name_change_cancel = (TextView) contentView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) contentView.findViewById(R.id.name_change_ok);
        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = update_url_et.getText().toString();
                if (!StringUtils.isEmpty(url)){
                    MainCameraFragment.channelIpcManagement.specifyPathToUpgradeLib(mDeviceInfo.UID,url);
                    mAlertDialog.dismiss();
                }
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
     * Closes the loading dialog, remembers the offered version for the result dialog and asks the
     * user to confirm upgrading this camera to it.
     */
    private void showUpdateDialo(UpdateType mUpdateType){
        dialog.dismiss();
        this.firmWareVersionName = mUpdateType.getIpcupgVer();

        final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View contentView = mAlertDialog
                .getLayoutInflater().inflate(R.layout.dialog_update_netgate,
                        null);
        mAlertDialog.setView(contentView);
        TextView tv = (TextView)contentView.findViewById(R.id.sys_show_tv);
        tv.setText(this.getText(R.string.update_firmware_tip1)+mDeviceInfo.nickName+this.getText(R.string.update_firmware_tip2)+firmWareVersionName);

        TextView name_change_cancel = (TextView) contentView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) contentView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.ok));
        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bit layout of the update mask: bit 0 uboot, bit 1 uboot environment, bit 2
                // kernel, bit 3 rootfs and bit 5 application. With only appFlag set, the mask is 1
                // << 5 = 32, the same value CallBack_Get_Updatefileinfo tests getDataver() against
                // before opening this dialog.
                byte MsgUpdate = 0;
                //ubootFlag=0是不需要更新uboot
                //ubootFlag=1是更新uboot
                //ubootEnvFlag=0是不需要更新uboot环境变量
                //ubootEnvFlag=1是更新uboot环境变量
                //kernelFlag=0是不需要更新内核
                //kernelFlag=1是更新内核
                //rootfsFlag=0是不需要更新文件系统
                //rootfsFlag=1是更新文件系统
                //appFlag=0是不需要更新应用程序
                //appFlag=1是更新应用程序
                byte ubootFlag = 0;
                byte ubootEnvFlag = 0;
                byte kernelFlag = 0;
                byte rootfsFlag = 0;
                byte appFlag = 0;

                ubootFlag = 0;
                ubootEnvFlag = 0;
                kernelFlag = 0;
                rootfsFlag = 0;
                appFlag = 1;

                MsgUpdate = (byte)(MsgUpdate | (ubootFlag<<0));
                MsgUpdate = (byte)(MsgUpdate | (ubootEnvFlag<<1));
                MsgUpdate = (byte)(MsgUpdate | (kernelFlag<<2));
                MsgUpdate = (byte)(MsgUpdate | (rootfsFlag<<3));
                MsgUpdate = (byte)(MsgUpdate | (appFlag<<5));

                // Only the first of the 8 bytes carries the mask; the other seven stay zero.
                byte[] param = new byte[8];
                param[0] = MsgUpdate;
                // A zero mask means no part was selected, in which case only a toast is shown and
                // nothing is sent.
                if (MsgUpdate == 0){
                    showToast(getText(R.string.please_select_update_files).toString());
                }else {
                    MainCameraFragment.channelIpcManagement.setUpdatefileinfo(mDeviceInfo.UID, param);
                    // The first poll comes 30 s after the request, giving the device time to take
                    // the update before its state is checked.
                    checkHandler.sendEmptyMessageDelayed(100,30000);
                    mAlertDialog.dismiss();
                    // Opening the progress dialog also schedules the first 104 tick.
                    showUpdateProgressDialog();
                }//msg上传更新信息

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
     * Builds a fresh progress dialog whose bar max is 125. Touching outside cannot close it, so
     * only a 101, 102 or 103 result, or giving up in the 100 branch, removes it through
     * showUpdatedResult.
     */
    private void showUpdateProgressDialog() {
        progressValue = 0;
        mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View contentView = mUpdateProgressDialog
                .getLayoutInflater().inflate(R.layout.dialog_progress_value,
                        null);
        mUpdateProgressDialog.setView(contentView);
        configure_pb=(ProgressBar)contentView.findViewById(R.id.configure_pb);
        configure_tv=(TextView)contentView.findViewById(R.id.configure_tv);
        configure_pb.setMax(125);
        configure_tv.setText("0%");
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateProgressDialog.show();
        checkHandler.sendEmptyMessageDelayed(104,2000);//开始走动进度条
    }

    /**
     * Dismisses the progress dialog if one exists and shows a dialog with only an OK button.
     * Success uses the tip5 title and names the new version. Failure uses the tip6 title in red
     * and the tip9 text without a version.
     */
    private void showUpdatedResult(boolean isSuccess){
		if (mUpdateProgressDialog != null){
            mUpdateProgressDialog.dismiss();
        }
        String tl = getString(R.string.update_firmware_tip5);
        // These are the success texts; the failure branch below overwrites both.
        String tv = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName + getString(R.string.update_firmware_tip8) + firmWareVersionName;
        final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View typeContent= mUpdatedResultDialog
                .getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_,
                        null);
        mUpdatedResultDialog.setView(typeContent);
        TextView title = (TextView)typeContent.findViewById(R.id.sys_title_tv);
        TextView tip = (TextView)typeContent.findViewById(R.id.sys_show_tv);
        if (!isSuccess){
            tl = getString(R.string.update_firmware_tip6);
            title.setTextColor(getResources().getColor(R.color.red));
            tv = getString(R.string.update_firmware_tip7) + mDeviceInfo.nickName + getString(R.string.update_firmware_tip9);
        }
        title.setText(tl);
        tip.setText(tv);
        tip.setSingleLine(false);
        tip.setGravity(Gravity.NO_GRAVITY);
        // Hiding the separator and the cancel button leaves OK as the only action.
        typeContent.findViewById(R.id.separator).setVisibility(View.GONE);
        typeContent.findViewById(R.id.name_change_cancel).setVisibility(View.GONE);
        TextView okTv = (TextView)typeContent.findViewById(R.id.name_change_ok);
        okTv.setText(getString(R.string.ok));

        okTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUpdatedResultDialog.dismiss();
            }
        });
        mUpdatedResultDialog.show();
    }

	/**
	 * The extras must contain dev_uuid and dev_uid, and both must match the same DeviceList entry,
	 * ignoring case. If no entry matches, the user sees a toast and the screen closes with
	 * mDeviceInfo still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ipc_deviceinfo);
        getSupportActionBar().hide();
		Bundle b = getIntent().getExtras();
		String dev_uuid = b.getString("dev_uuid");
		String dev_uid = b.getString("dev_uid");

		for(DeviceInfo info : MainCameraFragment.DeviceList)
		{
			if(dev_uuid.equalsIgnoreCase(info.UUID) && dev_uid.equalsIgnoreCase(info.UID))
			{
				mDeviceInfo = info;
                break;
			}
		}
		
		if(mDeviceInfo==null) {
            ToastUtils.showShort(this, "设备信息未读取到");
            finish();
        }else {
            initView();


            // Posted 500 ms later on the handler, by which time onResume has normally registered
            // this activity to receive the CallBackCameraAdvanceInfo reply. The null check guards
            // the deferred run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceInfo != null){
                        MainCameraFragment.channelIpcManagement.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);//获取设备固件版本信息
                    }
                }
            },500);
        }
	}

    // onPause takes the callbacks away, so each resume registers them again.
    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceInfo != null) {
            // Registration must happen before initData's requests so that replies through this
            // interface reach this screen.
            MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
            initData();
        }
    }

    /**
     * The parameter-setting callbacks below have no work to do on this screen and are left empty.
     */
    @Override
    public void CallBack_SetIRParamCallback(String did, int result,
                                            int setResult) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int result,
                                             int setResult) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int result,
                                                      int setResult) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result,
                                              int setResult) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int result,
                                                   int setResult) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int result,
                                                    int setResult) {

    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result,
                                                  int setResult) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int result,
                                                         int setResult) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result,
                                               int setResult) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int result,
                                                 int setResult) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int result,
                                                  int setResult) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int result,
                                                   int setResult) {

    }

	/**
	 * result 0 means the device accepted the new password; any other value only shows a failure
	 * toast. result is used inside the Runnable, so it must stay effectively final.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int setResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.hide();
                if(result == 0)
                {
                    showToast(R.string.tips_modify_security_code_ok);
                    // The password was asked for on the settings page, which keeps it.
                    mDeviceInfo.viewPassword = DeviceIpcSettingActivity.newPassword;
                    DatabaseManager databaseManager = new DatabaseManager(DeviceInfoIpcSettingActivity.this);
                    // The stored row is rewritten with the user fixed as "admin", two fields left
                    // empty and the new viewPassword.
                    databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin",
                            mDeviceInfo.viewPassword, mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
                    //离线
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            String status= getHelper().getString(R.string.state_disconnected);
                            mDeviceInfo.Status = status;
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
    public void getWifiState(String did, int wifistate, int signal) {

    }

    private static String newPassword;

    @Override
    public void callBackIpcAllConfiguration(boolean isOK) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] result,
                                                 int setResult) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int param, int setResult) {

    }


    @Override
    public void CallBack_SetMICParamCallback(String did, int param, int setResult) {

    }


    /**
     * Acts only while this activity is the running one according to
     * MainCameraFragment.getRunningActivityName, and only for a did equal to this camera's UID; a
     * null did is ignored.
     */
    @Override
    public void CallBack_Get_Updatefileinfo(final String did, final UpdateType mUpdateType) {
        if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) )
        {
            if(did!=null && did.equals(mDeviceInfo.UID))
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.hide();
                        if (mUpdateType.hasNewVersion()){
                            Log.v("main", "mDeviceInfo   有新版本:"+mUpdateType.getIpcupgVer());
                            // A data version of 32 is handled by the simple confirm dialog here.
                            // Any other value goes to CheckUpdateFilesActivity, which receives the
                            // UpdateType and the camera ids and can return 123 to close this
                            // screen too.
                            if (mUpdateType.getDataver() == 32){
                                showUpdateDialo(mUpdateType);
                            }else {
                                Intent intent = new Intent(DeviceInfoIpcSettingActivity.this, CheckUpdateFilesActivity.class).putExtra("mUpdateType",mUpdateType);
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("dev_uuid", mDeviceInfo.UUID);
                                bundle2.putString("dev_uid", mDeviceInfo.UID);
                                intent.putExtras(bundle2);
                                startActivityForResult(intent, 0);
                            }
                        }else {
                            // When no new version is offered, the loading dialog is closed here
                            // instead of by showUpdateDialo.
                            dialog.dismiss();
                            showToast(getHelper().getString(R.string.current_is_the_newest_version));
                        }
                    }
                });
            }
        }
    }

    /**
     * Removing every checkHandler code stops pending polls, reconnect attempts and progress ticks
     * from running after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkHandler.removeMessages(1001);
        checkHandler.removeMessages(1002);
        checkHandler.removeMessages(100);
        checkHandler.removeMessages(101);
        checkHandler.removeMessages(102);
        checkHandler.removeMessages(103);
        checkHandler.removeMessages(104);
    }

    /**
     * Clears the play, system-parameter and count callbacks on both channelManagement and
     * channelIpcManagement, along with the two singleton listeners, so no replies reach this
     * screen while it is paused. Queued checkHandler messages are not removed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainCameraFragment.channelManagement.setPlayInterface(null);
        MainCameraFragment.channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
        MainCameraFragment.channelManagement.setgetCountBack(null);

        MainCameraFragment.channelIpcManagement.setPlayInterface(null);
        MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
        MainCameraFragment.channelIpcManagement.setgetCountBack(null);
        UpgradeUrlManager.getInstance().setDelegate(null);
        DevIpAddressCallback_Manager.getInstance().setmCallback(null);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
	public void CallBack_SetSensorAddPreset(boolean success) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean success) {

	}

	/**
	 * Stores the reported versions, model and vendor in fields and updates no views directly; the
	 * text views are filled when the handler runs message 817.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String did, String Model,String Vendor, int version,
			int bNetWorkType, int bBindState, int bBindType, int bFlowState,
			int bAlarmLevel, int bWifiStatus, int bVoltageType,
			int bCurrentVoltage, int bReserved, int bNetMode,
			int bRecordState, int bSDCardState, int bEventType,
			int bGuardSwitch, int bAlarmState, int bLight, int bSDCardVoltage,
			int bMotionArea, int bNetWorkLevel, int bSDCardErrorInfor,
			int bSDCardFree, int bReserved1, int bReserved2, int bReserved3,
			int bReserved4,
			byte[] bAddressInfor, String dwUbootVer,String dwEnvVer,String dwKernelVer,String dwRootfsVer,String sAppVer,
			int bInforExtend) {
        Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did =" + did + ", jmodel = "+ Model + ", jvendor = " + Vendor
                + ", version = " + version);

        // The numeric version is kept as its decimal string, while the firmware row shows sAppVer.
        firmware_version = version + "";//版本号
        device_model = Model;
        vender = Vendor;
        this.dwUbootVer=dwUbootVer;
        this.dwEnvVer=dwEnvVer;
        this.dwKernelVer=dwKernelVer;
        this.dwRootfsVer=dwRootfsVer;
        this.sAppVer=sAppVer;
		handler.sendEmptyMessage(817);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;

            case R.id.camera_checkupdate_change_rl:
                // The update query is sent only for a camera marked online; otherwise the offline
                // toast is shown and no dialog opens.
                if (mDeviceInfo.online){
                    MainCameraFragment.channelIpcManagement.GetUpdatefileinfo(mDeviceInfo.UID);//请求升级信息
                    // The loading dialog opens after the request is sent, and
                    // CallBack_Get_Updatefileinfo or showUpdateDialo closes it.
                    dialog.show();
                    dialog.setContent(""+this.getText(R.string.update_firmware_tip4));
                }else {
                    showToast(R.string.this_camera_offline);
                }
                break;
            case R.id.firmware_version_rlayout:
                // The fifth tap opens the hidden application URL dialog and resets the count, so
                // the tenth tap opens it again.
                firmwareVersionClickSum++;
                if(firmwareVersionClickSum==5){
                    showSpecifyPathToUpgradeDialog();
                    firmwareVersionClickSum=0;
                }
                break;
            case R.id.firmware_filessystem_rl:
                firmware_filessystem_rlSum++;
                if(firmware_filessystem_rlSum==5){
                    showSpecifyPathToUpgradeLibDialog();
                    firmware_filessystem_rlSum=0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reconnects the camera through channelIpcManagement. The UID needs at least 3 characters for
     * substring, and the prefix test only affects logging.
     */
    public void StartPPPP(String name, String uid, String user, String pwd)
    {
        String mUid = uid;
        String isXunWeiUID = mUid.substring(0, 3);
        if(isXunWeiUID.equalsIgnoreCase("XTS") || isXunWeiUID.equalsIgnoreCase("XIP") ||
                isXunWeiUID.equalsIgnoreCase("UID") || isXunWeiUID.equalsIgnoreCase("SID")
                || isXunWeiUID.equalsIgnoreCase("AID")|| isXunWeiUID.equalsIgnoreCase("MGW")
                || isXunWeiUID.equalsIgnoreCase("XDB")|| isXunWeiUID.equalsIgnoreCase("PCS"))
        {
            Log.d("server", "server-\u01bd\u0328LNK");
        }
        Log.d("test", "server:" + isXunWeiUID);
        String passWord = pwd;
        int nUserLength = pwd.length();
        // Passwords of 12 or more characters are cut to their first 11. For example,
        // "abcdefghijkl" (12 characters) is sent as "abcdefghijk", while an 11-character password
        // is sent unchanged.
        if (nUserLength >= 12)
        {
            passWord = pwd.substring(0, 11);
        }
        // The fixed last argument is passed unchanged for every camera.
        MainCameraFragment.channelIpcManagement.StartPPPP(name, uid, user, passWord, "PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$");
    }

    @Override
    public void callBack_PushEventData(String did, byte[] buf, int len, int dim0, int dim1, int dim2, int dim3, int dim4, int dim5, int dim6) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] buf, int len, int sensorId, int sensorType, int sensorEvent, int battery, int sensorChannel, int groupSize) {

    }

    /**
     * NVR, sensor, 433 MHz, capability and Wi-Fi list callbacks have no use on this screen and are
     * left empty.
     */
    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo data) {

    }

    @Override
    public void callBack433Data(String did, byte[] data, int gpSize, int gp11Len, int gp12Len, int gp21Len, int gp22Len, int gp31Len, int gp32Len) {

    }

    @Override
    public void getNvrDeviceInfoCallback(String did, String version, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, byte[] szMainChip) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String build, String productmodel,
                                              int software_ch, int channelIndex, int iOnly_Identification, int iWifi,
                                              int iEbable_110, int iEbable_wall, int iTF, int iIrCut,
                                              int iIrled, int iAudio, int iPTZ_38, int iPTZ_360,
                                              int iAlarm_Record, int iDevice_PIR, int iArea_set,
                                              int iStudent_MP3, int iHttp_album, int iNetDisk,
                                              int iBolt, int isRotateSensor, int iEbable_wall_ptz,
                                              int iVoice_change, int iVideo, int iSleepSensor, int iScenes_mode,
                                              int iReserved1, int iReserved2) {

    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] data, int wifiCount) {

    }
}
