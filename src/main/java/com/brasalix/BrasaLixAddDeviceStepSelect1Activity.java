/*
 * Collects the Wi-Fi network name and password that a camera or NVR should join, then opens a
 * fast-configuration screen with them. onCreate reads the device records, entry type and IP values
 * from the launching intent. It fills the SSID field from the phone's current connection and
 * checks scan results for an access point whose name starts with "MyAP". onResume restores any
 * password saved for that SSID. The next button leads to startConfigure, which saves or blanks the
 * password and picks the target screen from whether an NVR record was passed and from
 * versionNameSub. onActivityResult passes certain result codes back to the caller and finishes, or
 * applies a network picked from the Wi-Fi list.
 */
package com.brasalix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.ConnectWifiHotspotActivity;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.FastConfigureNVRChildActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.UbiaApplication;
import com.sylato.WifiListActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.PassValueUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.velbevo.FastConfigureKeeperNVRChildActivity;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:配置重要参数界面
 */
@SuppressLint("ShowToast")
public class BrasaLixAddDeviceStepSelect1Activity extends BaseActivity
        implements OnClickListener, IRegisterUBIAListener {
    /**
     * Created in onCreate and used there for the current SSID, the scan and the enabled check;
     * checkDeviceFound reads its scan list.
     */
    private WifiAdmin wifiAdmin;
    private EditText ssidEdit, nickNameEdit;
    private EditTextDrawable passwordEdit;
    private TextView uidText;
    private Button nextButton;
    /**
     * Name of the connected network; surrounding quotes are removed before it is put in the SSID
     * field.
     */
    private String currentSsid;
    /**
     * Set only when the Wi-Fi list returns result code 2, and stays 0 otherwise; startConfigure
     * sends it on only when enterType is 2.
     */
    private int securityMode;
    private ImageView lanSearchImage, savePwdImage;
    private LinearLayout savePwdLayout;
    // show password in password edittext
    private boolean showPassword = true;
    private Drawable showPwdDrawable;
    private Drawable hidePwdDrawable;
    /**
     * Read from the field when next is pressed; the confirm dialog's button reads it later, so it
     * must be set before that dialog is shown.
     */
    private String password;
    /**
     * Toggled by the save row and reset by onResume from whether a stored key exists;
     * startConfigure uses it to decide between storing the password and storing an empty string.
     */
    private boolean savePassword;
    private PreferenceUtil preferenceUtil;
    MyProgressBar progressBar;
    /**
     * Starts from the "selectUID" extra; checkDeviceFound and CallbackNetconfigStatus can
     * overwrite it, but uidText is set only once in onCreate.
     */
    private String uid;
    /**
     * When request 1111 returns this code, this screen reports 111 to its own caller rather than
     * passing the code through.
     */
    private int lanSearchResultCode = 1117;
    /**
     * A non-null nvrDeviceInfo selects the NVR screens and request code 1111; otherwise deviceInfo
     * goes to the camera screens with request code 1113.
     */
    private DeviceInfo deviceInfo, nvrDeviceInfo;
    private boolean isFailAgain;// 配置失败再次配置
    /**
     * Taken from the intent; per the existing comments 1 means QR entry and 2 means hotspot entry,
     * and -1 means no value was given.
     */
    private int enterType = -1;

    /**
     * Shows the back arrow, sets the title, and turns the right title icon into the LAN search
     * button, which onClick handles under R.id.right_image.
     */
    private void initTitleBar() {
        ((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.dialog_SetWiFiNetworks);
        lanSearchImage = (ImageView) findViewById(R.id.right_image);
        lanSearchImage.setImageResource(R.drawable.brasalix_lansearch_selector);
        lanSearchImage.setVisibility(View.VISIBLE);
        lanSearchImage.setOnClickListener(this);
    }


    //如果找到设备名字


    private Boolean checkDeviceFound() {
        List<ScanResult> tempResults = wifiAdmin.getWifiList();

        if (tempResults != null && tempResults.size() > 0) {
            for (int i = 0; i < tempResults.size(); i++) {
                if (tempResults.get(i).SSID.startsWith("MyAP")) {
                    uid=tempResults.get(i).SSID;
                    ((TextView)findViewById(R.id.tv_isdevice_founded)).setTextColor(
                            getResources().getColor(R.color.blue_light));
                    ((TextView)findViewById(R.id.tv_isdevice_founded)).setText(
                            R.string.finddevice);
                    return true;
                }
            }
        }
        ((TextView)findViewById(R.id.tv_isdevice_founded)).setTextColor(
                getResources().getColor(R.color.txt_red));
        ((TextView)findViewById(R.id.tv_isdevice_founded)).setText(
                R.string.findnodevice);
        return false;
    }

    /**
     * Only a tap on the right drawable matters; it flips showPassword and redraws the field.
     */
    EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

        @Override
        public void onLeft() {
        }

        @Override
        public void onRight() {
            showPassword = !showPassword;
            updatePasswordVisibility();
        }

    };


    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     * HideReturnsTransformationMethod shows the text in plain form and
     * PasswordTransformationMethod masks it. The last step moves the cursor to the end of the text
     * after the change.
     */
    private void updatePasswordVisibility() {
        if (showPassword) {
            passwordEdit.setCompoundDrawables(
                    passwordEdit.getCompoundDrawables()[0],
                    passwordEdit.getCompoundDrawables()[1], showPwdDrawable,
                    passwordEdit.getCompoundDrawables()[3]);
            passwordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            passwordEdit.setCompoundDrawables(
                    passwordEdit.getCompoundDrawables()[0],
                    passwordEdit.getCompoundDrawables()[1], hidePwdDrawable,
                    passwordEdit.getCompoundDrawables()[3]);
            passwordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        Editable txt = passwordEdit.getText();
        passwordEdit.setSelection(txt.length());
    }

    /**
     * Required by IRegisterUBIAListener; it does nothing here.
     */
    @Override
    public void CallWifiConfigToAddDevice(int arg0, Bundle arg1) {

    }

    @SuppressLint("NewApi")
    @Override
    public void CallbackNetconfigStatus(int nStatus, String strUID) {
        Log.i("wifi", "CallbackNetconfigStatus:" + nStatus + ",uid:" + strUID);
        if (!strUID.isEmpty()) {// 扫描设备返回的uid
            uid = strUID;
        } else {
            uid = "NPYE7VEZRAJNXUM5MNOQ";
        }

    }

    /**
     * The LAN search IP from the intent; startConfigure forwards it only when enterType is 2.
     */
    private String ipString;
    /**
     * The hotspot IP from the intent, -1 when absent; it is always forwarded to the configuration
     * screen and also to the Wi-Fi list when enterType is 2.
     */
    private int ipAddress = -1;

    /**
     * Shown only when next is pressed with an empty password. It reuses the delete-device dialog
     * layout, hides its first two content lines and puts the go-next text in the third. Confirm
     * runs startConfigure with the stored empty password and then closes the dialog. Cancel only
     * closes it, and a touch outside does not.
     */
    public void showConfirmNextDialog() {
        final AlertDialog dialog = new Builder(this, R.style.Theme_Transparent).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_del, null);
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.text_title)).setText(R.string.comfirm_go_next);
        TextView content1 = (TextView) view.findViewById(R.id.comfirm_del_device_content);
        ((TextView) view.findViewById(R.id.comfirm_del_device_content2)).setVisibility(View.GONE);
        content1.setVisibility(View.GONE);

        TextView content3 = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
        content3.setText(R.string.comfirm_go_next_wifi);

        final TextView cancel = (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
        final TextView comfire = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfire.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startConfigure(password);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    public void startConfigure(String password2) {

        String ssid = ssidEdit.getText().toString();

        // An SSID made only of whitespace is rejected: for example "  " trims to "", which has 0
        // bytes, so only the toast is shown and nothing is saved or launched.
        if (ssid.trim().getBytes().length <= 0) {
            ToastUtils.showShort(this, R.string.select_wifi_tip);

        } else {

            // 保存密码
            if (savePassword) {
                preferenceUtil.putString(ssid, password2);
            } else {
                preferenceUtil.putString(ssid, "");
            }
            Intent intent = null;
            Bundle bundle = null;
            if (nvrDeviceInfo != null) {
                // A versionNameSub of "13" selects the Keeper variant of the NVR or camera screen;
                // any other value selects the standard one.
                if(UbiaApplication.versionNameSub.equals("13")){
                    intent = new Intent(this, FastConfigureKeeperNVRChildActivity.class);
                }else {
                    intent = new Intent(this, FastConfigureNVRChildActivity.class);
                }
                bundle = new Bundle();
                bundle.putSerializable("deviceInfoNVR", nvrDeviceInfo);
            } else {
                if(UbiaApplication.versionNameSub.equals("13")){
                    intent = new Intent(this, FastConfigureKeeperCameraActivity.class);
                }else {
                    intent = new Intent(this, FastConfigureCameraActivity.class);

                }
                bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
            }
            intent.putExtras(bundle);
            intent.putExtra("ssidStr", ssid);
            intent.putExtra("key", password2);// 密码
            intent.putExtra("ipAddress", ipAddress);// 热点ip地址
            // The LAN IP and security mode are only sent for hotspot entry (enterType 2); other
            // entry types get only the SSID, key, ipAddress, isFailAgain and enterType.
            if (enterType == 2) {
                intent.putExtra("ipString", ipString);// 局域网搜索的IP
                intent.putExtra("SECURITY_MODE", securityMode);// 指定Wifi的加密方式
            }
            intent.putExtra("isFailAgain", isFailAgain);
            intent.putExtra("enterType", enterType);// 1 二维码配置进入，2热点配置进入, 装箱配置不需要给值
            // The request code tells onActivityResult which result codes to relay: 1111 for the
            // NVR path and 1113 for the camera path.
            if (nvrDeviceInfo != null) {
                startActivityForResult(intent, 1111);
            } else {
                startActivityForResult(intent, 1113);
            }
        }
    }

    /**
     * Three result pairs finish this screen: (1111, 1112) and (1113, 1114) relay the same code and
     * data, and (1111, 1117) reports 111. The LAN search, hotspot and QR screens also use request
     * 1113, so a 1114 from any of them also finishes this screen. The switch afterwards looks only
     * at resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == 1112) {
            setResult(resultCode, data);
            finish();
        }
        if ((requestCode == 1111 && resultCode == lanSearchResultCode)) {
            Log.i("hu",lanSearchResultCode+"eeeeeeeeeeeeee");
            setResult(111, data);
            finish();
        }
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(resultCode, data);
            finish();
        }
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 0) {
                    if (resultCode == RESULT_OK) {
                        String result = data.getStringExtra("SCAN_RESULT");

                        if (result == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null)
                                result = bundle.getString("result");
                        }

                        if (null != result) {
                            // Results longer than 20 characters keep only uppercase letters and
                            // digits; for example "ABCD-1234-EFGH-5678-IJKL" (24 characters)
                            // becomes "ABCD1234EFGH5678IJKL". Results of 20 characters or fewer
                            // are kept unchanged.
                            if (result.length() > 20) {
                                String tempString = "";

                                for (int i = 0; i < result.length(); i++) {
                                    if (result.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
                                        tempString += result.substring(i, i + 1);
                                    }
                                }
                                result = tempString;
                            }

                            uidEdit.setText(result);
                            nickNameEdit.requestFocus();
                        }

                    }
                }
                break;
            // The Wi-Fi list returns result code 2 with the chosen ScanResult under "select wifi
            // result". Its SSID fills the field, and ENC_TYPE derives the security mode that
            // startConfigure may forward.
            case 2:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ScanResult result = bundle.getParcelable("select wifi result");
                    if (result != null) {
                        ssidEdit.setText(result.SSID);
                        securityMode = ENC_TYPE.getSecurity(result);
                    }
                }
                break;
            default:
                break;
        }

    }

    EditText uidEdit;

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            // Opens the Wi-Fi list with request code 2, matching the result code handled in
            // onActivityResult; for hotspot entry it also passes a flag and the hotspot IP.
            case R.id.tv_notwant_wifi://进入的连接WiFi页面
                Intent intentConnect = new Intent(this, WifiListActivity.class);
                if (enterType == 2) {
                    intentConnect.putExtra("isConnectWifi", 2);
                    intentConnect.putExtra("ipAddress", ipAddress);
                }


                startActivityForResult(intentConnect, 2);
                break;
            case R.id.left_ll:
                finish();
                break;
            // The LAN search shares request code 1113, so it can finish this screen through the
            // 1114 branch.
            case R.id.right_image:
                Intent intent = new Intent(this, AddDeivceIpcLanSearchActivity.class);
                intent.putExtra("enterType", enterType);
                startActivityForResult(intent, 1113);
                break;
            // The same pairing of flag and icon is set in onResume, so the two places must stay in
            // sync.
            case R.id.save_wifi_pwd_ll:
                savePassword = !savePassword;
                if (savePassword) {
                    savePwdImage
                            .setImageResource(R.drawable.add_icon_save_password_normal);
                } else {
                    savePwdImage
                            .setImageResource(R.drawable.add_icon_save_password);
                }
                break;
            // An empty password first asks for confirmation; a non-empty one goes straight to
            // startConfigure.
            case R.id.nextButton:
                password = passwordEdit.getText().toString();
                if (StringUtils.isEmpty(password)) {
                    showConfirmNextDialog();
                } else {
                    startConfigure(password);
                }

                break;
            case R.id.ap_add_device_ll:
                Intent apAddIntent = new Intent(this, ConnectWifiHotspotActivity.class);
                // Hotspot adding always sends enterType 2, whatever this screen was entered with.
                apAddIntent.putExtra("enterType", 2);//1：二维码 2： 热点 3： 装箱
                startActivityForResult(apAddIntent, 1113);

                break;
            case R.id.qr_add_device_ll:
                Intent qrIntent = new Intent(this, CaptureActivity.class);
                // QR scanning passes this screen's own enterType along with the hasAdd flag.
                qrIntent.putExtra("hasAdd", true);
                // 1 二维码配置进入，2热点配置进入，3装箱配置进入
                qrIntent.putExtra("enterType", enterType);//1：二维码 2： 热点 3： 装箱
                startActivityForResult(qrIntent, 1113);

                break;
            default:
                break;
        }
    }

    private ListView wifiListView = null;
    private List scanResults = new ArrayList();
    private String softApSsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_device);
        setContentView(R.layout.brasalix_add_device_step1);
        preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.init(this);
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        // Either device record may be missing, and then it is null.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        nvrDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfoNVR");
        isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
        // 1 二维码配置进入，2热点配置进入，--装箱配置进入
        enterType = getIntent().getIntExtra("enterType", -1);
        ipString = getIntent().getStringExtra("ipString");
        ipAddress = getIntent().getIntExtra("ipAddress", -1);

        initTitleBar();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // uid is shown in uidText right away; checkDeviceFound runs later and can change uid
            // but not this text.
            uid = bundle.getString("selectUID");
        }
        softApSsid = (String) PassValueUtil.getValue("soft ap ssid");
        uidText = (TextView) findViewById(R.id.selectUID);
        uidText.setText(uid);
        ssidEdit = (EditText) findViewById(R.id.edtSSID);
        passwordEdit = (EditTextDrawable) findViewById(R.id.edtKEY);
        nickNameEdit = (EditText) findViewById(R.id.edtNickName);
        nextButton = (Button) findViewById(R.id.nextButton);
        savePwdLayout = (LinearLayout) findViewById(R.id.save_wifi_pwd_ll);
        savePwdImage = (ImageView) findViewById(R.id.save_wifi_pwd_img);
        savePwdLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        showPwdDrawable = getResources().getDrawable(
                R.drawable.add_icon_seen_press);
        hidePwdDrawable = getResources().getDrawable(R.drawable.add_icon_seen);
        // setCompoundDrawables draws using the drawables' bounds, so both icons get their
        // intrinsic size here before updatePasswordVisibility uses them.
        showPwdDrawable.setBounds(0, 0, showPwdDrawable.getIntrinsicWidth(),
                showPwdDrawable.getIntrinsicHeight());
        hidePwdDrawable.setBounds(0, 0, hidePwdDrawable.getIntrinsicWidth(),
                hidePwdDrawable.getIntrinsicHeight());

        wifiAdmin = new WifiAdmin(this);
        // With Wi-Fi off, only a toast is shown; the setup below still runs.
        if (!wifiAdmin.isWifiEnabled()) {
            ToastUtils.showShort(this, "" + getString(R.string.set_wifi_4));
        }

        currentSsid = wifiAdmin.getSSID();
        wifiAdmin.startScan();
        wifiAdmin.getConfiguration();

        // strip the quotes around the SSID
        if (null != currentSsid) {
            // Removes a leading and trailing quote, for example "\"Home\"" becomes "Home". The
            // length check leaves a bare pair of quotes as it is, and only a leading quote is
            // tested.
            if (currentSsid.startsWith("\"") && currentSsid.length() > 2) {
                currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
            }
        }

        ssidEdit.setText(currentSsid);
        passwordEdit.requestFocus();

        // Keeps the soft keyboard hidden even though the password field was just given focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        progressBar = new MyProgressBar(this);

        checkDeviceFound();//是否找到这个设备

        findViewById(R.id.tv_notwant_wifi).setOnClickListener(this);


        passwordEdit.setDrawableListener(drawableListener);

        // showPassword starts as true, so the password is first shown in plain text with the
        // pressed eye icon.
        updatePasswordVisibility();


        //  二维码添加装箱设备  或者wifi配置局域网设备
        qrAddDeviceLayout = (LinearLayout) findViewById(R.id.qr_add_device_ll);
        qrAddDeviceLayout.setOnClickListener(this);
        apAddDeviceLayout = (LinearLayout) findViewById(R.id.ap_add_device_ll);
        apAddDeviceLayout.setOnClickListener(this);
    }

    LinearLayout qrAddDeviceLayout;
    LinearLayout apAddDeviceLayout;

    /**
     * Closes the progress bar, stops WiFiDirectConfig and removes this activity as its listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("wifi", "WiFiDirectConfig.unregisterUBICListener(this).......");
        if (progressBar != null) {
            progressBar.dismiss();
        }
        WiFiDirectConfig.StopConfig();

        WiFiDirectConfig.unregisterUBICListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssid = ssidEdit.getText().toString();
        String key = preferenceUtil.getString(ssid);
        if (!StringUtils.isEmpty(key)) {
            savePassword = true;
            savePwdImage.setImageResource(R.drawable.add_icon_save_password_normal);
            passwordEdit.setText(key);
        } else {
            savePassword = false;
            passwordEdit.setText("");
            savePwdImage.setImageResource(R.drawable.add_icon_save_password);
        }
    }
}
