/*
 * Lets the user edit either one alarm area or one preset on a camera, depending on the "Activity"
 * extra. The screen shows the target's name, an enable switch (alarm areas only), guard settings
 * (guard presets only) and a list of 433 sensors that can be attached or detached. User actions
 * become Write433Data requests or preset calls on the shared
 * MainCameraFragment.channelIpcManagement, with which this activity registers itself in onCreate.
 * Replies come back through callBack433Data and the preset callbacks, are packed into Bundles and
 * posted to handler or presetHandle. Those handlers update the sensor list, toasts and spinner on
 * the main thread, and the isAlarmAreaEdit flag, set once while loading, picks the branch most of
 * them take.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.AlarmAreaSensorAdapter;

/**
 * Implements both bridge callback interfaces so it can be registered as play interface and
 * system-parameter callback; most callbacks are empty, and only the 433, preset-list,
 * preset-result and event callbacks act.
 */
public class EditAlarmAreaIpcActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface {

	private EditText time_seconds_et;
	private RelativeLayout watch_time_rl;
	private RelativeLayout guards_switch_rlayout;
	private ImageView guards_switch_iv;
	private ImageView back;
	private TextView del_camera_tv;
	private RelativeLayout alarm_edit_rl;
	private TextView alarm_area_tv;
	private ImageView alarm_enable_iv;
	private ListView alllist;
	private TextView commit_del_add_tv;
	private RelativeLayout add_del_sensorlist_rl;
	private TextView title;
	private TextView right_tv;
	private static String TAG = "EditAlarmAreaIpcActivity";
	/**
	 * Device being edited, found in MainCameraFragment.DeviceList by getDataFromFather; its UID
	 * addresses every request sent from this screen. Stays null if no entry matches both ids.
	 */
	private DeviceInfo mDevice = null;
	AlarmAreaSensorAdapter adapter;
	/**
	 * Alarm area being edited. In alarm-area mode it is replaced by the Serializable extra;
	 * otherwise it stays a fresh default instance whose name bytes still prefill the rename
	 * dialog.
	 */
	AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();
	/**
	 * Mirror of the area's enable flag, 0 off or 1 on; toggled by alarm_enable_iv and copied into
	 * AlarmBean as a byte.
	 */
	int AlarmEnable = 0;
	/**
	 * Spinner replaced by each showDialog call; the reply handlers cancel whichever one is
	 * current, so it must exist before the first reply, which getDataFromFather ensures by calling
	 * showDialog during onCreate.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Entries are kept unique by sensor index because list replies go through addOrReplaceSensor.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	private List<Integer> sensorlistadded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_edit_alarmarea);
		initView();
		// Registering after initView still comes before the first device requests, because
		// getDataFromFather posts those with a 500 ms delay and they only run after onCreate
		// returns.
		MainCameraFragment.channelIpcManagement.setPlayInterface(this);
		MainCameraFragment.channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
	}

	/**
	 * Asks the device to remove one sensor from the current area by sending command 8456 with a
	 * list entry built from the area's save index and the given sensor index. The payload length
	 * is thissize and the total is thissize + 16. Returns false regardless of outcome; the reply
	 * arrives later through callBack433Data.
	 */
	private boolean DelAlarmListExist(int index) {
		// The mask logs only the low byte of the index, e.g. 0x105 prints as 5.
		Log.v("R", "--▉▉▉███████▉▉▉███████AlarmBean set del one sensor saveindex = " + (index & 0xFF) + " AlarmBean.getSaveIndex()=" + AlarmBean.getSaveIndex());

		MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8456,
				AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize, 0, 1, AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(AlarmBean.getSaveIndex(), index)),
				AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize + 16);
		return false;
	}

	/**
	 * Preset being edited, read from the "PresetInfo" extra in preset mode; null in alarm-area
	 * mode and also null in preset mode if the extra is absent.
	 */
	PresetInfo mPresetInfo;
	final int ResultIndex = 24;

	/**
	 * Reads the launch extras, finds the device, sets the mode, fills the header views and then
	 * schedules the first requests. It writes to views, so initView must look them up before
	 * calling it.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String mActivity = bundle.getString("Activity");
		String dev_uid = bundle.getString("dev_uuid");
		String dev_nickName = bundle.getString("dev_uid");
		// A device matches only when its UUID equals the "dev_uuid" extra and its UID equals the
		// "dev_uid" extra, both ignoring case; the first match wins.
		for (DeviceInfo item : MainCameraFragment.DeviceList) {
			if (dev_uid.equalsIgnoreCase(item.UUID) && dev_nickName.equalsIgnoreCase(item.UID)) {
				mDevice = item;
				break;
			}
		}

		// Any caller whose "Activity" extra contains AlarmAreaListActivity gets alarm-area mode;
		// every other caller gets preset mode.
		if (mActivity.contains("AlarmAreaListActivity")) {
			setAlarmAreaEdit(true);
			AlarmBean = (AVIOCTRLDEFs.sDefenceAreaInfoType) getIntent().getSerializableExtra("AlarmBean");
			RelativeLayout alarm_enable_rl = (RelativeLayout) findViewById(R.id.alarm_enable_rl);
			alarm_enable_rl.setVisibility(View.VISIBLE);
			// Any non-zero enable byte counts as on, so the switch shows on and AlarmEnable
			// becomes 1.
			if (AlarmBean.getbDefenseEnable() == 0) {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
			} else {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
			}
			try {
				// Name bytes are decoded as UTF-8 for both the name field and the title.
				alarm_area_tv.setText(new String(AlarmBean.getName(), "UTF-8"));
				title.setText(new String(AlarmBean.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// In preset mode the delete button's text changes and the enable row is hidden. The
			// header shows the preset's name only when a PresetInfo extra was supplied.
			del_camera_tv.setText(getString(R.string.menu_deletepreset));
			setAlarmAreaEdit(false);
			mPresetInfo = (PresetInfo) getIntent().getSerializableExtra("PresetInfo");
			RelativeLayout alarm_enable_rl = (RelativeLayout) findViewById(R.id.alarm_enable_rl);
			alarm_enable_rl.setVisibility(View.GONE);
			try {
				if (mPresetInfo != null) {
					alarm_area_tv.setText( mPresetInfo.getPresetName());
					title.setText(getText(R.string.preset_edit));
					((TextView)findViewById(R.id.alarmarea_nam_tv)).setText(R.string.preset_name_hint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Posted on the main looper 500 ms later. 8450 with sub-command 3 and an empty 16-byte
		// request is the same request add_del_sensorlist_rl sends after clearing sensorList. In
		// alarm-area mode, 8456 with sub-command 2 follows.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
				if (isAlarmAreaEdit()) {
					MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8456,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()), 16);
				}
			}
		}, 500);

		// The spinner stays until a reply with end flag 1, a zero total count or a missing data
		// buffer cancels it, or a failed callBack433Data dismisses it.
		showDialog();
	}

	/**
	 * Looks up views, wires clicks, creates the empty sensor list and its adapter, then loads the
	 * extras. The guard controls are set up only after getDataFromFather because they depend on
	 * mPresetInfo.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		((TextView) findViewById(R.id.right2_tv)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.right2_tv)).setText(R.string.finish);
		((TextView)findViewById(R.id.right2_tv)).setOnClickListener(this);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		del_camera_tv = (TextView) findViewById(R.id.del_camera_tv);
		del_camera_tv.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		alarm_area_tv = (TextView) findViewById(R.id.alarm_area_tv);
		alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);
		alarm_enable_iv.setOnClickListener(this);
		sensorlistadded = new ArrayList<Integer>();
		sensorlistadded.clear();
		sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		sensorList.clear();
		commit_del_add_tv = (TextView) findViewById(R.id.commit_del_add_tv);
		alllist = (ListView) findViewById(R.id.alllist);
		// The adapter holds this same sensorList instance, so later changes to the list only need
		// notifyDataSetChanged to appear.
		adapter = new AlarmAreaSensorAdapter(this, this, sensorList, true, false);
		alllist.setAdapter(adapter);
		add_del_sensorlist_rl = (RelativeLayout) findViewById(R.id.add_del_sensorlist_rl);
		add_del_sensorlist_rl.setOnClickListener(this);
		alarm_edit_rl = (RelativeLayout) findViewById(R.id.alarm_edit_rl);
		alarm_edit_rl.setOnClickListener(this);
		// Must follow the lookups above: it writes to title, alarm_area_tv, alarm_enable_iv and
		// del_camera_tv.
		getDataFromFather();
		setTitle(R.string.sensor_setting);
		// Guard delay and switch rows appear only for a guard preset; time_seconds_et and
		// guards_switch_iv are looked up only in this branch.
		if(mPresetInfo != null && mPresetInfo.isGurads()) {
			watch_time_rl = (RelativeLayout) findViewById(R.id.watch_time_rl);
			time_seconds_et = (EditText) findViewById(R.id.time_seconds_et);
			guards_switch_iv = (ImageView) findViewById(R.id.guards_switch_iv);
			guards_switch_rlayout = (RelativeLayout) findViewById(R.id.guards_switch_rlayout);
			watch_time_rl.setVisibility(View.VISIBLE);
			guards_switch_rlayout.setVisibility(View.VISIBLE);
			// The switch starts on only when fgSwitch is 1; any other value leaves the image
			// untouched.
			isGuardsSwitch = mPresetInfo.getFgSwitch() == 1;
			if (isGuardsSwitch) {
				guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
			}
			guards_switch_iv.setOnClickListener(this);
			// The delay is shown as plain decimal text, e.g. 30 becomes "30". The finish button
			// later compares the edited text against this form.
			time_seconds_et.setText("" + mPresetInfo.getwDelaySec());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDevice != null) {
			mDevice = null;
		}
	}
	
	/**
	 * Local guard switch state, sent as 1 or 0 by sendGuradsPreset.
	 */
	private boolean isGuardsSwitch = false;

	/**
	 * Dispatches clicks by view id. Most branches send a request and leave result handling to
	 * handler or presetHandle.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.guards_switch_iv:
				// Acts only in preset mode on preset index 31. The image flips first, then the new
				// state is sent with the current delay text; if the delay fails validation,
				// sendGuradsPreset only shows a toast.
				if(!isAlarmAreaEdit && mPresetInfo != null && mPresetInfo.getPresetIndex() == 31 ) {
					isGuardsSwitch = !isGuardsSwitch;
					if (isGuardsSwitch) {
						guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
					} else {
						guards_switch_iv.setImageResource(R.drawable.setting_switch_off);
					}
					sendGuradsPreset(mPresetInfo.getPresetName());
				}
				break;
			case R.id.left_ll:
				mDevice = null;
				finish();
				break;
			case R.id.alarm_edit_rl:
				showNameDialo();
				break;
			case R.id.add_del_sensorlist_rl:
				// Re-fetches the list. The name field's trimmed text, encoded in the platform
				// charset, is copied into AlarmBean first, the list is cleared, the startup list
				// request is resent and a new spinner waits for the reply.
				alllist.setVisibility(View.VISIBLE);
				commit_del_add_tv.setText(getText(R.string.alarmarea_deladdsensor));
				AlarmBean.setName(alarm_area_tv.getText().toString().trim().getBytes());
				del_camera_tv.setVisibility(View.VISIBLE);
				MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
				sensorList.clear();
				showDialog();
				break;
			case R.id.right2_tv:
				// Resends the guard preset only for preset 31 on a device whose watch-preset flag
				// is 1, and only when the delay text differs from the stored wDelaySec. For
				// example, stored 30 with field "45" triggers a send, while field "30" does not.
				// The activity finishes without waiting for the reply.
				if (!isAlarmAreaEdit && mDevice.getFgSupportWatchPreset() == 1 && mPresetInfo != null && mPresetInfo.getPresetIndex() == 31 ) {
					if (!(mPresetInfo.getwDelaySec() + "").equals(time_seconds_et.getText().toString().trim())) {
						sendGuradsPreset(mPresetInfo.getPresetName());
					}
				}
				finish();
				break;
			case R.id.del_camera_tv:
				// Shows the spinner, then deletes. Alarm areas send 8454 with the save index both
				// as an argument and as a 4-byte little-endian payload; presets call delPresetOne.
				// Success closes the screen through 8455 sub-command 0 or presetHandle case 998.
				showDialog();
				Log.i("kk", isAlarmAreaEdit + "====isAlarmAreaEdit");
				if (isAlarmAreaEdit) {
					MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8454,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, AlarmBean.getSaveIndex(), 0, Packet.intToByteArray_Little(AlarmBean.getSaveIndex())), 16);
				} else {
					MainCameraFragment.channelIpcManagement.delPresetOne(mDevice.UID, mPresetInfo.getPresetIndex());
				}
				break;
			case R.id.alarm_enable_iv:
				// Flips the switch locally and in AlarmBean, then sends 8458 for the area's save
				// index. Turning off uses sub-command 6 with length argument 4, turning on uses
				// sub-command 5 with 0, and no spinner is shown.
				if (AlarmEnable == 1) {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
					AlarmEnable = 0;
					AlarmBean.setbDefenseEnable((byte) AlarmEnable);
					MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(6, 4, AlarmBean.getSaveIndex(), 0, "".getBytes()), 16);
				} else {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
					AlarmEnable = 1;
					AlarmBean.setbDefenseEnable((byte) AlarmEnable);
					MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(5, 0, AlarmBean.getSaveIndex(), 0, "".getBytes()), 16);
				}
				break;
		}
	}

	public boolean isAlarmAreaEdit() {
		return isAlarmAreaEdit;
	}

	// 发送预置点及Guards开关状态时检查数据是否合法
	private void sendGuradsPreset(String name) {
		// Stores the name first so presetHandle's 996 case can apply it on success. The delay must
		// parse as an integer in 0..300 inclusive: "0" and "300" pass, while "301", "-1" and "abc"
		// (mapped to -1) show the error toast. Valid input always targets preset index 31 with the
		// switch sent as 1 or 0.
		edditTempname = name;
		String waitTimeStr = time_seconds_et.getText().toString().trim();
		if(waitTimeStr.isEmpty()){
			ToastUtils.showShort(this, getString(R.string.preset_tip_time_error));
			return;
		}
		int waitTime;
		try {
			waitTime = Integer.valueOf(waitTimeStr);
		} catch (NumberFormatException e) {
			waitTime = -1;
		}
		if(waitTime < 0 || waitTime > 300) {
			ToastUtils.showShort(this, getString(R.string.preset_tip_time_error));
		} else {
			MainCameraFragment.channelIpcManagement.rePresetGuards(mDevice.UID, name, 31, (isGuardsSwitch ? 1 : 0) , waitTime);
		}
	}

	/**
	 * Builds a rename dialog. It is prefilled with AlarmBean's name decoded as UTF-8 with NUL
	 * characters removed, e.g. the bytes of "Door" followed by zeros show as "Door". In preset
	 * mode the prefill still comes from AlarmBean.
	 */
	private void showNameDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View convertView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(convertView);
		final EditText camera_name_et = (EditText) convertView.findViewById(R.id.camera_name_et);
		TextView namechange_cancel_tv = (TextView) convertView.findViewById(R.id.name_change_cancel);
		TextView namechange_ok_tv = (TextView) convertView.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) convertView.findViewById(R.id.setting_title_tv);

		try {
			String edittextname = new String(AlarmBean.getName(), "UTF-8").replaceAll("\0", "");
			if (isAlarmAreaEdit()) {
				setting_title_tv.setText(getText(R.string.alarmarea_editname));
			} else {
				setting_title_tv.setText(getText(R.string.input_preset_name_tip));
			}
			camera_name_et.setText(edittextname);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		namechange_ok_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank names give a toast. Names of 32 or more bytes in the platform charset are
				// rejected, e.g. 31 ASCII letters pass, but 11 three-byte characters (33 bytes) do
				// not.
				final String newName = camera_name_et.getText().toString().trim();
				if (newName.length() <= 0) {
					Toast.makeText(EditAlarmAreaIpcActivity.this, (String) getText(R.string.inputnametxt).toString().trim(), Toast.LENGTH_SHORT).show();
				} else {
					String returnedName = newName.toString().trim();
					if (returnedName != null && returnedName.length() > 0) {
						if (returnedName != null && returnedName.getBytes().length >= 32) {
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, getString(R.string.input_tips));
							return;
						}
						// An alarm-area rename stores the bytes in AlarmBean and sends the 36-byte
						// area struct through 8454 sub-command 5, total length 36 + 16. The reply
						// then updates the field through 8455 sub-command 5.
						if (isAlarmAreaEdit()) {
							AlarmBean.setName(newName.getBytes());
							MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8454,
									AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(5, 36, 0, 1, AlarmBean.GetsDefenceAreaInfoType()), 36 + 16);
							mAlertDialog.dismiss();
						} else {
							// Guard presets are renamed together with their guard settings, so an
							// invalid delay blocks the rename with a toast while the dialog still
							// closes. Plain presets call rePreset, and the result arrives through
							// callback_presetReSuccess.
							if(mPresetInfo.isGurads()) {
								sendGuradsPreset(newName);
							} else {
								edditTempname = newName;
								MainCameraFragment.channelIpcManagement.rePreset(mDevice.UID, newName.trim(), mPresetInfo.getPresetIndex());
							}
							mAlertDialog.dismiss();
						}
					} else {
						ToastUtils.showShort(EditAlarmAreaIpcActivity.this, getString(R.string.inputnametxt));
					}

				}
			}
		});

		namechange_cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}

	public void setAlarmAreaEdit(boolean isAlarmAreaEdit) {
		this.isAlarmAreaEdit = isAlarmAreaEdit;
	}

	private AVIOCTRLDEFs.sSensorInfoType sersonBeanthis;

	/**
	 * Applies one sensor's checkbox change to the device. Checking sends 8456 sub-command 6 with
	 * the area and sensor pair, or calls sensorAddPreset for presets. The local sensorList is not
	 * changed here.
	 */
	public void showEdit(AVIOCTRLDEFs.sSensorInfoType sersonBean, final boolean checkornot) {
		this.sersonBeanthis = sersonBean;
		Log.v("R", "-- setOnClickListener sav checksensor =" + checkornot);
		if (!checkornot) {
			if (isAlarmAreaEdit) {
				// Unchecking removes the sensor from an area only when its defence index equals
				// the area's save index. For example, with save index 2, a sensor in area 2 is
				// removed and one in area 3 is left alone. In preset mode, sensorDelPreset is
				// called unconditionally.
				if (AlarmListExist(sersonBean.getbDefenceIndex())) {
					DelAlarmListExist(sersonBean.getbSensorIndex());
				}
			} else {
				MainCameraFragment.channelIpcManagement.sensorDelPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(), 0);
			}
		} else {
			// Write433Data
			if (isAlarmAreaEdit) {
				MainCameraFragment.channelIpcManagement.Write433Data(mDevice.UID, 8456, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(6, AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize, 0, 1,
								AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(AlarmBean.getSaveIndex(), sersonBean.getbSensorIndex())),
						AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize + 16);
			} else {
				MainCameraFragment.channelIpcManagement.sensorAddPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(), 0);
			}
		}
	}

	/**
	 * Mode flag read by most handlers; it is true until getDataFromFather sets it, so the default
	 * only matters before that call.
	 */
	boolean isAlarmAreaEdit = true;

	/**
	 * Main-thread handler for preset results, keyed by the what codes the preset callbacks post.
	 * The success and failure cases act only in preset mode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String name = bd.getString("presetName");
			int index = bd.getInt("presetIndex");
			switch (msg.what) {
				case 2:
					// Each non-final preset list entry is appended to presetList; duplicates are
					// kept.
					PresetInfo pi = new PresetInfo();
					pi.setPresetName(name);
					pi.setPresetIndex(index);
					presetList.add(pi);
					Log.i("presetInfo", "name = " + name + ", index = " + index);
					break;
				case 999:
					if (!isAlarmAreaEdit) {
						showToast(R.string.addscuess);
						// Cancels only a spinner that is still showing; this relies on showDialog
						// having already created progressDialog.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
					break;
				case 998:
					if (!isAlarmAreaEdit) {
						showToast(R.string.del_success);
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						// A confirmed preset delete closes the screen.
						finish();
					}
					break;
				case 996:
					if (!isAlarmAreaEdit) {
						showToast(R.string.update_success);
						// The rename is applied locally only after the device confirms, using the
						// name saved in edditTempname.
						mPresetInfo.setPresetName(edditTempname);
						alarm_area_tv.setText(mPresetInfo.getPresetName());
					}
					break;
				case 1000:
					if (!isAlarmAreaEdit) {
						// On failure the field and title fall back to the stored preset name,
						// dropping any unconfirmed edit from the display.
						showToast(R.string.operation_error);
						alarm_area_tv.setText(mPresetInfo.getPresetName());
						title.setText(mPresetInfo.getPresetName());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Main-thread handler for 433 replies keyed by cmdtype (8451, 8455, 8457). EditCmd selects the
	 * sub-command, and Endflag 1 marks the final chunk of a reply. A message without a data buffer
	 * only cancels the spinner.
	 */
	private Handler handler = new Handler() {
		// Selects which success toast the final update replies show (2 for update, 1 for add);
		// reset to 0 after each final update reply.
		private int isEditSensor;
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String UDI = bd.getString("requestDevice");
			int EditCmd = bd.getInt("Eventtype");
			int SaveIndex = bd.getInt("SaveIndex");
			int nsensorTotalCount = bd.getInt("Allcounts");
			byte[] msgData = bd.getByteArray("data");
			int Endflag = bd.getInt("EndFlag");
			if (msgData == null) {
				Log.v("R", "--▉▉▉███████▉▉▉███████SensorListActivity get data var4 is null");
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			} else {
				switch (msg.what) {
				case 8451:
					AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL;
					Log.e("R", "SensorListActivity get cmd operation  EditCmd=" + EditCmd + "   SaveIndex = \t" + SaveIndex + "   Endflag" + Endflag);
					switch (EditCmd) {
					case 1:
						// delete
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.del_success);
						}
						break;
					case 2:
						// update
						if (Endflag == 1) {
							if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.update_success);
								adapter.notifyDataSetChanged();
							}
							if (isEditSensor == 1 ) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.addscuess);
							}
							isEditSensor = 0;
						}
						break;
					case 3:
						// get
						if (Endflag == 1 || nsensorTotalCount == 0) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {
							// Reads only as many 40-byte records as both the count and the buffer
							// allow. For example, count 3 with a 100-byte buffer parses the
							// records at offsets 0 and 40, then stops because the third would need
							// 120 bytes.
							for (int i = 0; i < nsensorTotalCount && (i + 1) * 40 <= msgData.length; i++) {
								byte[] getmsgData = new byte[40];
								System.arraycopy(msgData, i * 40 + 0, getmsgData, 0, getmsgData.length);
								nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(getmsgData);
								Log.v("", "nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
								// Merging by sensor index keeps sensorList free of duplicates
								// across chunks and repeated fetches.
								addOrReplaceSensor(nsensorGET_ALL);
								// isSelect is set on the object just stored in sensorList, and
								// both true and false are assigned here. The mark appears once the
								// final chunk triggers notifyDataSetChanged.
								if (isAlarmAreaEdit) {
									Log.v("R", "防区列表中添加：" + nsensorGET_ALL.getbSensorIndex());
									if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex())
										nsensorGET_ALL.isSelect = true;
									else
										nsensorGET_ALL.isSelect = false;
								} else {
									Log.v("R", "预置位列表中添加：" + nsensorGET_ALL.getbSensorIndex() + "   nsensorGET_ALL.getbPresetIndex()=" + nsensorGET_ALL.getbPresetIndex() + "   getPresetIndex=" + mPresetInfo.getPresetIndex());
									if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex())
										nsensorGET_ALL.isSelect = true;
									else
										nsensorGET_ALL.isSelect = false;
								}
							}
						}
						break;
					case 4:
						// getone
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					}
					break;
				case 8455:
					switch (EditCmd) {
					case 0:
						// delete
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.del_success);
							// The area was deleted, so the screen closes after the toast.
							finish();
						}
						break;
					case 2:
						if (Endflag == 1 || nsensorTotalCount == 0) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						}
						break;
					case 3:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					case 5:
						// 防区名修改，
						if (Endflag == 1) {
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.update_success);
						} else if (msgData.length >= 36) {
							byte[] endmsgData = new byte[36];
							System.arraycopy(msgData, 0, endmsgData, 0, endmsgData.length);
							AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(endmsgData);
							try {
								Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							alarm_area_tv.setText(new String(AlarmAreaData.getName()));
							title.setText(new String(AlarmAreaData.getName()));
						}
						break;
					}
					break;

				case 8457:
					switch (EditCmd) {
					case 0:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.del_success);
						}
						break;
					case 1:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					case 2:
						if (Endflag == 1 || nsensorTotalCount == 0) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {

							// Same bounded 40-byte record loop as the 8451 path.
							for (int i = 0; i < nsensorTotalCount && (i + 1) * 40 <= msgData.length; i++) {

								byte[] getmsgData = new byte[40];
								System.arraycopy(msgData, i * 40 + 0, getmsgData, 0, getmsgData.length);
								nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(getmsgData);
								Log.v("", "IOTYPE_USER_IPCAM_EDIT_ALARM_AREA_SENSOR_LIST_RSP nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
								addOrReplaceSensor(nsensorGET_ALL);
								// On this path isSelect is only ever assigned true; a sensor that
								// matches neither target keeps whatever value its constructor gave
								// it.
								if (isAlarmAreaEdit) {
									Log.v("R", "防区列表中添加：" + nsensorGET_ALL.getbSensorIndex());
									if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex())
										nsensorGET_ALL.isSelect = true;
								} else {
									Log.v("R", "预置位列表中添加：" + nsensorGET_ALL.getbSensorIndex() + "   nsensorGET_ALL.getbPresetIndex()=" + nsensorGET_ALL.getbPresetIndex() + "   getPresetIndex=" + mPresetInfo.getPresetIndex());
									if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex())
										nsensorGET_ALL.isSelect = true;
								}

							}
						}
						break;
					case 3:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						} else if (msgData.length >= 24 + 40) {
							byte[] getmsgData = new byte[40];
							System.arraycopy(msgData, 24, getmsgData, 0, getmsgData.length);
							// parsed but not kept
							new AVIOCTRLDEFs.sSensorInfoType(getmsgData);
							adapter.notifyDataSetChanged();
						}
						break;
					case 4:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					case 5:
						if (Endflag == 1) {
							if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.update_success);
								adapter.notifyDataSetChanged();
							}
							if (isEditSensor == 1 ) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.addscuess);
							}
							isEditSensor = 0;
						}
						break;
					case 6:
						if (Endflag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.addscuess);
						}
						break;
					}
					break;
				}
				// super.handleMessage runs only for messages that carried data.
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Each call creates and shows a new spinner that ignores outside touches and replaces the
	 * progressDialog reference.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(EditAlarmAreaIpcActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Replaces the entry with the same sensor index, or appends the sensor if none exists.
	 */
	private void addOrReplaceSensor(AVIOCTRLDEFs.sSensorInfoType sensor) {
		// Linear scan by sensor index. For example, with sensors 1 and 2 listed, an incoming 2
		// replaces position 1 and an incoming 5 is appended at position 2.
		for (int j = 0; j < sensorList.size(); j++) {
			if (sensorList.get(j).getbSensorIndex() == sensor.getbSensorIndex()) {
				sensorList.set(j, sensor);
				return;
			}
		}
		sensorList.add(sensor);
	}

	@Override
	public void playStartError(int arg0) {
	}

	/**
	 * Compares an index with the current target: the area's save index in alarm-area mode, the
	 * preset index otherwise. showEdit passes a sensor's defence index here.
	 */
	public boolean AlarmListExist(int index) {
		if (isAlarmAreaEdit) {
			if (AlarmBean.getSaveIndex() == index) {
				return true;
			}
		} else {
			if (mPresetInfo.getPresetIndex() == index) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String paramString, byte[] paramArrayOfByte, int paramInt) {
	}

	@Override
	public void callBack_PlayBackControlResult(String paramString, int paramInt1, int paramInt2) {
	}

	@Override
	public void callBackSetSystemParamsResult(String paramString, int paramInt1, int paramInt2) {
	}

	@Override
	public void callBackGetSystemParamsResult(String paramString, int paramInt1, int paramInt2) {
	}

	@Override
	public void getWifiState(String paramString, int paramInt1, int paramInt2) {
	}

	@Override
	public void getNvrDeviceInfoCallback(String uuid, String uid, String dev_pwd, String dev_nickName, String callId, String serviceType, String activeCode, byte[] data) {
	}

	@Override
	public void Callback_GetPresetList(String presetName, int presetIndex, boolean isfinish) {
		// Entries are posted to presetHandle as what 2, so presetList is only changed on the main
		// thread; the final call just sets isGetPresetListSuccess without posting.
		if (isfinish) {
			isGetPresetListSuccess = true;
		} else {
			Message msg = new Message();
			msg.what = 2;
			Bundle bd = new Bundle();
			bd.putString("presetName", presetName);
			bd.putInt("presetIndex", presetIndex);
			msg.setData(bd);
			presetHandle.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean result) {
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean result) {
	}

	@Override
	public void CallBackCameraAdvanceInfo(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11, int paramInt12, int paramInt13, int paramInt14, int paramInt15, int paramInt16, int paramInt17, int paramInt18,
			int paramInt19, int paramInt20, int paramInt21, int paramInt22, int paramInt23, int paramInt24, int paramInt25, int paramInt26, byte[] paramArrayOfByte, String paramString4,
			String paramString5, String paramString6, String paramString7, String paramString8, int paramInt27) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11, int paramInt12, int paramInt13, int paramInt14, int paramInt15, int paramInt16, int paramInt17, int paramInt18,
			int paramInt19, int paramInt20, int paramInt21, int paramInt22, int paramInt23, int paramInt24, int paramInt25, int paramInt26, byte[] paramArrayOfByte, String paramString4,
			String paramString5, String paramString6, String paramString7, String paramString8, int paramInt27) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11, int paramInt12, int paramInt13, int paramInt14, int paramInt15, int paramInt16, int paramInt17, int paramInt18,
			int paramInt19, int paramInt20, int paramInt21, int paramInt22, int paramInt23, int paramInt24, int paramInt25, int paramInt26, int paramInt27) {

	}

	@Override
	public void callBackCameraParamInfo(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11, int paramInt12) {

	}

	@Override
	public void callBackCameraParamNotify(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo paramNvrDiskInfo) {

	}

	@Override
	public void CallBackGetWIFIList(String paramString, byte[] paramArrayOfByte, int paramInt) {

	}

	@Override
	public void callBackGetWIFIList(String paramString, byte[] paramArrayOfByte, int paramInt) {

	}

	@Override
	public void callBaceVideoData(String paramString, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String paramString, int paramInt1, int paramInt2) {

	}

	@Override
	public void callBackRecordFileSearchResult(String nDevID, byte[] videoBuffer, int nlen, long nTimeStamp, int nFlag, int nEvent, int timetag, int nSize) {

	}

	@Override
	public void callBack433Data(String nDevID, byte[] videoBuffer, int cmdtype, int EventType, int nsensorTotalCount, int SaveIndex, int xEndFlag, int timetag, int nSize) {
		// UI work is moved to the main thread, either through runOnUiThread or by posting to
		// handler.
		Log.d("ddd", "xiao callBack433Data  this.handler.sendMessage cmdtype=" + cmdtype);
		// A negative nSize means failure: the spinner is dismissed and a toast shown, and nothing
		// reaches handler.
		if (nSize < 0) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					showToast(R.string.getdatafailed);
				}
			});
			return;
		}
		// Packs the buffer, sub-command, save index, total count and end flag under the keys
		// handler reads, with the command code as what.
		Bundle bd = new Bundle();
		bd.putByteArray("data", videoBuffer);
		bd.putInt("Eventtype", EventType);
		bd.putInt("SaveIndex", SaveIndex);
		bd.putInt("Allcounts", nsensorTotalCount);
		bd.putInt("EndFlag", xEndFlag);
		Message msg = new Message();
		msg.what = cmdtype;
		msg.setData(bd);
		handler.sendMessage(msg);
	}

	@Override
	public void callBackH264Data(String did, byte[] h264Data, int h264DataSize, int frmNo, int unNewIFrameArrive, int streamNo, int frmState, AVFrame avFrame) {

	}

	@Override
	public void callBackAudioData(byte[] pcm, int len, int bits, long time) {

	}

	@Override
	public void callBackMessageNotify(String nDevID, int nMsgType, int nParam1) {

	}

	@Override
	public void callBack_PushEventData(String nDevID, byte[] videoBuffer, int cmdtype, int EventType, int t_of_day_sec, int AirQualily, int humidity, int tempture, int nSize, int alarmChannel) {
		Log.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdtype);
		// Reads byte 16 as the alarm mode, so the buffer must hold at least 17 bytes. handler
		// ignores the extra keys and acts only on what values 8451, 8455 and 8457.
		if (nSize >= 0) {
			Bundle bd = new Bundle();
			byte alarmMode = videoBuffer[16];
			bd.putInt("alarm_mode", alarmMode);
			bd.putString("requestDevice", nDevID);
			bd.putByteArray("data", videoBuffer);
			bd.putInt("cmdtype", cmdtype);
			bd.putInt("Eventtype", EventType);
			bd.putInt("t_of_day_sec", t_of_day_sec);
			bd.putInt("alarmChannel", alarmChannel);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bd);
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String nDevID, byte[] videoBuffer, int cmdtype, int EventType, int t_of_day_sec, int AirQualily, int humidity, int nSize, int alarmChannel) {
		Log.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + cmdtype);
		// Same packing and byte-16 read as callBack_PushEventData, so the same 17-byte minimum
		// applies.
		if (nSize >= 0) {
			Bundle bd = new Bundle();
			byte alarmMode = videoBuffer[16];
			bd.putInt("alarm_mode", alarmMode);
			bd.putByteArray("data", videoBuffer);
			bd.putString("requestDevice", nDevID);
			bd.putInt("cmdtype", cmdtype);
			bd.putInt("Eventtype", EventType);
			bd.putInt("t_of_day_sec", t_of_day_sec);
			bd.putInt("alarmChannel", alarmChannel);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String paramString, UpdateType paramUpdateType) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSuccess) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isSuccess) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String paramString, String presetName, int presetIndex, int delaySec, int switchStatus) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {
		// The result is posted with a 100 ms delay as 998 on success or 1000 on failure, both
		// handled by presetHandle on the main thread.
		if (isSuccess) {
			presetHandle.sendEmptyMessageDelayed(998, 100);
		} else {
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}
	}

	/**
	 * Set once the preset list callback reports completion.
	 */
	boolean isGetPresetListSuccess = false;
	/**
	 * Preset entries collected by presetHandle case 2.
	 */
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();

	/**
	 * Name sent in the last rename or guard request; presetHandle case 996 copies it into
	 * mPresetInfo when the device confirms.
	 */
	String edditTempname = "";

	@Override
	public void callback_presetReSuccess(boolean isSuccess) {
		// Success posts 996 and failure posts 1000, each after 100 ms.
		if (isSuccess) {
			presetHandle.sendEmptyMessageDelayed(996, 100);
		} else {
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}

	}

	/**
	 * Dismisses the spinner and shows the update error toast; because it touches the dialog, it
	 * must run on the main thread.
	 */
	Runnable errortip = new Runnable() {
		@Override
		public void run() {
			progressDialog.dismiss();
			showToast(R.string.update_error);
		}
	};

}
