package com.sylato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;

/**
 * Device settings screen. Each setting opens a small dialog that highlights the current value and
 * sends the chosen value to the device.
 */
public class DeviceIpcSettingActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {

	private EditTextDrawable camera_new_pwd_et;
	private Drawable changePWDshowpsdOn;
	private Drawable changePWDshowpsdOff;

	private Dialog mChangePrivacyAlertDialog;

    private DeviceInfo mDeviceInfo;
    private MyProgressBar mProgressBar;
    private TextView nike_name_tv;
    
    /**
     * -1 means the device value is not known yet. All checks compare against real option values,
     * so with -1 no row is highlighted when a dialog opens.
     */
    private int mVideoFlip = -1;
    private int mEnvMode = -1;
    private int mMotionDetection = -1;
    private boolean mProtectionIsAlarm;
    private int mIRType = -1;
    private int mIRLedType = -1;
    

    /**
     * Changes the device security password. Both fields are trimmed first. The request is sent
     * only when both are non-empty and differ. After sending, this dialog stays open, and only
     * cancel dismisses it.
     */
    private void showChangePrivacyPWDDialo() {
        mChangePrivacyAlertDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = mChangePrivacyAlertDialog.getLayoutInflater().inflate(R.layout.item_pwd_manager_change, (ViewGroup) null);
        mChangePrivacyAlertDialog.setContentView(view);

        final EditText old_pwd_et = (EditText) view.findViewById(R.id.old_pwd_et);
        final EditText new_pwd_et = (EditText) view.findViewById(R.id.new_pwd_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);


        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String oldPwd = old_pwd_et.getText().toString().trim();
                String newPwd = new_pwd_et.getText().toString().trim();

                // An empty field and an unchanged password each show their own tip, and no request
                // is sent in either case.
                if (oldPwd.length() == 0 || newPwd.length() == 0) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips);
                } else if (oldPwd.equals(newPwd)) {
                    getHelper().showMessage(R.string.input_pwd_submit_tips2);
                } else {
                    MainCameraFragment.channelIpcManagement.setNewSecurityPasswordParam(mDeviceInfo.UID, oldPwd, newPwd);
                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangePrivacyAlertDialog.dismiss();
            }
        });

        mChangePrivacyAlertDialog.show();
    }

    /**
     * The choice dialogs share the item_ipc_setting_choose layout. Only the rows set to VISIBLE
     * are meant to be used; the rest keep their layout default.
     */
    private void showEnviromentDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);

        setting_title_tv.setText(getString(R.string.txtEnvironment)+" "+getText(R.string.select));
        options01_tv.setText(getString(R.string.indoor_model50));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.indoor_model60));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.outdoor_model));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.night_model));

        // Environment values: 0 is indoor 50, 1 is indoor 60, 2 is outdoor and 3 is night. Any
        // other value leaves every row in its default colour.
        if(mEnvMode == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 1) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 2) {
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mEnvMode == 3) {
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        // Each row sends its value before dismissing the dialog. The dialog closes whether or not
        // the device accepts the change.
        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(2);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeEnvironment(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Video flip dialog. It offers four rows that send 0, 2, 1 and 3 in display order.
     */
    private void showFilpDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);

        setting_title_tv.setText( getString(R.string.txtVideoFlip)+" "+  getText(R.string.select));

        options01_tv.setText(getString(R.string.normal_p));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.transverse));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.vertical));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.transverse_vertical));
        options04_tv.setVisibility(View.VISIBLE);

        if(mVideoFlip == 0){
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 2){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 1){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mVideoFlip == 3){
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        // The row order here is not the value order: the second row (transverse) sends 2 and the
        // third (vertical) sends 1. The highlight checks above use the same pairing, so any change
        // to one must be made to the other.
        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(2);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(1);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeFilp(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Infrared mode dialog with three rows. The fourth row of the shared layout is not used here.
     */
    private void showIRDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        setting_title_tv.setText( getString(R.string.infrared_mode));

        options01_tv.setText(getString(R.string.day_ir));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.night_ir));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.auto_pir));
        options03_tv.setVisibility(View.VISIBLE);

        // The IR values run opposite to the row order: day is 2, night is 1 and auto is 0. The
        // click handlers below send the same values, so the highlighted row matches what was last
        // sent.
        if(mIRType == 2) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRType == 1){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRType == 0){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(2);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIR(0);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * IR LED dialog. Here the values follow the row order: 0 is auto, 1 is forced on and 2 is
     * forced off.
     */
    private void showIRLedDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        setting_title_tv.setText( getString(R.string.irled_mode));

        options01_tv.setText(getString(R.string.irled_auto));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.irled_forceon));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.irled_forceoff));
        options03_tv.setVisibility(View.VISIBLE);

        if(mIRLedType == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRLedType == 1){
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mIRLedType == 2){
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeIRLed(2);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Motion detection sensitivity dialog with five levels, from 0 (lowest) to 4 (highest), in row
     * order.
     */
    private void showMotionsensitivityDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView)view.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView)view.findViewById(R.id.options04_tv);
        TextView options05_tv = (TextView)view.findViewById(R.id.options05_tv);

        setting_title_tv.setText( getString(R.string.evttype_motion_detection));
        options01_tv.setText(getString(R.string.lowest));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.lower));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.high));
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setText(getString(R.string.higher));
        options04_tv.setVisibility(View.VISIBLE);
        options05_tv.setText(getString(R.string.highest));
        options05_tv.setVisibility(View.VISIBLE);

        // Values outside 0 to 4, including the initial -1, leave every row unhighlighted.
        if(mMotionDetection == 0) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 1) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 2) {
            options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 3) {
            options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mMotionDetection == 4) {
            options05_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }

        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(0);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(1);
                mAlertDialog.dismiss();
            }
        });
        options03_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(2);
                mAlertDialog.dismiss();
            }
        });
        options04_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(3);
                mAlertDialog.dismiss();
            }
        });
        options05_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeMotionsensitivity(4);
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * Renames the camera. The name is saved locally, shown on screen and pushed to the device.
     */
    private void showNameDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, (ViewGroup) null);
        mAlertDialog.setView(view);

        final EditText camera_name_et = (EditText) view.findViewById(R.id.camera_name_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

        camera_name_et.setText(mDeviceInfo.nickName);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = camera_name_et.getText().toString().trim();
                // A name that is empty after trimming is rejected with a tip, and the dialog stays
                // open.
                if (name.length() == 0) {
                    getHelper().showMessage(R.string.tips_camera_name);
                } else {
                    // The comparison ignores case, so a rename that only changes letter case
                    // counts as unchanged. In that case nothing is saved or sent, and the dialog
                    // just closes.
                    if (!name.equalsIgnoreCase(mDeviceInfo.nickName)) {
                    	DatabaseManager dbm = new DatabaseManager(DeviceIpcSettingActivity.this);
						// The database row is updated before the in-memory DeviceInfo. The two
						// fields after the name are passed as empty strings, and all other fields
						// are copied from mDeviceInfo.
						dbm.updateDeviceInfoByDBID(mDeviceInfo.DBID,mDeviceInfo.UID, name, "", "", mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);

                        //更新显示的名字
                        mDeviceInfo.nickName = name;
                        mDeviceInfo.nickName = name;
                        nike_name_tv.setText(name);
                        // This reads mDeviceInfo.nickName instead of the local name, so the
                        // assignment above must stay before this call. Otherwise the device gets
                        // the old name.
                        MainCameraFragment.channelIpcManagement.LogindeviceSetPushName(mDeviceInfo.UID,mDeviceInfo.nickName);
                    }
                    mAlertDialog.dismiss();
                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }
    private static String newPassword;

    /**
     * Changes the camera view password. The dialog closes only when the request is actually sent.
     */
    private void showPWDDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change, (ViewGroup) null);
        mAlertDialog.setView(view);

        final EditText camera_old_pwd_et = (EditText) view.findViewById(R.id.camera_old_pwd_et);
        // This is a field, not a local. Each time the dialog opens, it is replaced with the new
        // dialog's EditText, so it always points at the latest dialog.
        camera_new_pwd_et = (EditTextDrawable) view.findViewById(R.id.camera_new_pwd_et);
        TextView cxl = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView ok = (TextView) view.findViewById(R.id.name_change_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String old_pwd = camera_old_pwd_et.getText().toString();
                String new_pwd = camera_new_pwd_et.getText().toString();
                // Either field being empty shows the configuration tip, and nothing is checked
                // further.
                if (camera_old_pwd_et.length() ==0 || new_pwd.length() == 0) {
                    getHelper().showMessage(R.string.configuration_info);
                } else {
                    // The old password is checked on the phone against the stored viewPassword
                    // before anything is sent. Unlike the privacy dialog, this one does not trim
                    // the input, so surrounding spaces count.
                    if (old_pwd.equals(mDeviceInfo.viewPassword)) {
                        if (!old_pwd.equals(new_pwd)) {

                            if (mDeviceInfo != null) {
                                MainCameraFragment.channelIpcManagement.SetNewPasswordParam(mDeviceInfo.UID,old_pwd,new_pwd);
                            }

                            // The new password is kept in a static field once the request has been
                            // sent, so it outlives this dialog and this activity instance. The
                            // progress bar is shown after the dialog is dismissed.
                            newPassword = new_pwd;
                            mAlertDialog.dismiss();
                            mProgressBar.show();

                        } else {
                            showToast(R.string.password_new_old_equal);
                        }
                    } else {
                        showToast(R.string.tips_old_password_is_wrong);
                    }

                }
            }
        });

        cxl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        changePWDshowpsdOn = getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
        changePWDshowpsdOff = getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
        // A Drawable starts with empty bounds, so each icon is sized here from its intrinsic width
        // and height. This happens before the listener is attached and the toggle runs.
        changePWDshowpsdOn.setBounds(0, 0, changePWDshowpsdOn.getIntrinsicWidth(),
                changePWDshowpsdOn.getIntrinsicHeight());
        changePWDshowpsdOff.setBounds(0, 0, changePWDshowpsdOff.getIntrinsicWidth(),
            changePWDshowpsdOff.getIntrinsicHeight());

        // The drawable listener is attached to the EditText of this dialog. The toggle runs once
        // before the dialog is shown.
        camera_new_pwd_et.setDrawableListener(changePWDDrawableListener);
        changePWDtoggleShowpsd();
        mAlertDialog.show();
    }

    /**
     * Protection dialog with two rows: alarm disabled, or all areas alarm.
     */
    private void showProtectionDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView)view.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView)view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView)view.findViewById(R.id.options02_tv);

        setting_title_tv.setText( getString(R.string.alarmarea_setting));
        options01_tv.setText(getString(R.string.setting_alarmdis));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.setting_allalarm));
        options02_tv.setVisibility(View.VISIBLE);

        // The current state is kept as a boolean, but the selection is sent as a code: the first
        // row sends 4 and the second sends 3. Because a boolean always has a value, one of the two
        // rows is always highlighted, unlike the int settings.
        if(mProtectionIsAlarm == false) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }else if(mProtectionIsAlarm == true) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        }


        options01_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeProtection(4);
                mAlertDialog.dismiss();
            }
        });
        options02_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangeProtection(3);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }
}
