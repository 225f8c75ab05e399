/*
 * Shows the record settings of one NVR's child channels and lets the user change a channel's
 * record type through a dialog of four check boxes. onCreate finds the NVR in
 * MainCameraFragment.DeviceList by the "dev_uid" extra and asks channelManagement for the
 * channels' record types. onResume registers a NvrSettingInterface callback that writes each
 * reported type into the child DeviceInfo and posts codes 100–103 to nvrHandler, which updates the
 * list and the hint text. In the dialog, onCheckedChanged keeps select_record_arry in step with
 * the boxes, and getSum folds it into one number that the confirm button maps to a record type
 * code.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.adapter.NvrChildAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.ToastUtils;

/**
 * Receives clicks on the title bar, taps on list rows and changes from the four dialog check
 * boxes.
 */
public class NvrChildRecordSettingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ImageView back, rightIco;
	private ListView lv_deivce_list;
	private TextView title, data_suggest_tv;
	private DeviceInfo mMainDev;
	private String nvrUid;

	private NvrChildAdapter mNvrChildAdapter;

	// 关于录像设置 UI所用到的声明
	private AlertDialog mAlertDialog;
	/**
	 * Starts true and becomes false only when the first getNvrChildRecordType callback arrives, so
	 * the refresh icon does nothing until a load has answered; if the NVR has no children no
	 * request is made and it stays true.
	 */
	private boolean isGettingData = true;
	/**
	 * Tracks whether all three record options are checked; onCheckedChanged recomputes it after
	 * every box change.
	 */
	private boolean isSelectAll;
	private ImageView select_imgs;
	private CheckBox record_close, record_move, record_alarm, record_whole_day;
	/**
	 * Slot 0 is -1 while "close" is unchecked and 0 when it is checked; slots 1–3 hold the weights
	 * of motion (1), alarm (2) and whole day (6) or 0, so every combination gives a distinct sum:
	 * 1, 2, 3, 6, 7, 8 or 9.
	 */
	private int[] select_record_arry = { -1, 0, 0, 0 };

	@SuppressLint("HandlerLeak")
	Handler nvrHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The load has finished: hide the hint and fill the adapter from the NVR's child list,
			// whose record types the callback has already updated.
			case 100:
				data_suggest_tv.setVisibility(View.GONE);
				lv_deivce_list.setVisibility(View.VISIBLE);
				mNvrChildAdapter.addAll(mMainDev.getNvrList());
				break;
			// The callback reported failure with both arguments -1.
			case 101:
				data_suggest_tv.setText(getString(R.string.getdatafailed));
				break;
			// A set succeeded: hide the list behind the "refreshing" hint, close the dialog and
			// request all record types again, so rows show the new value only after code 100.
			case 102:
				isGettingData = true;
				data_suggest_tv.setVisibility(View.VISIBLE);
				lv_deivce_list.setVisibility(View.GONE);
				data_suggest_tv.setText(getString(R.string.refleshlisttxt));
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				showToast(R.string.update_success);
				// isGettingData was set back to true above, so the refresh icon is ignored until
				// this reload answers.
				MainCameraFragment.channelManagement
						.getNvrChildRecordType(mMainDev.UID);
				break;
			case 103:
				showToast(R.string.update_error);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Puts the array back to "nothing selected" before a new dialog pre-checks its boxes.
	 */
	private void initArray() {
		select_record_arry[0] = -1;
		select_record_arry[1] = 0;
		select_record_arry[2] = 0;
		select_record_arry[3] = 0;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only asks for record types when the NVR has child channels; otherwise the hint says the
		// list is empty.
		if (mMainDev.getNvrList().size() > 0) {
			MainCameraFragment.channelManagement
					.getNvrChildRecordType(mMainDev.UID);
		} else {
			data_suggest_tv.setText(getString(R.string.nvr_child_is_null));
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
		rightIco = (ImageView) findViewById(R.id.right_image2);
		title.setText(getResources().getString(R.string.txtRecordSetting));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);

		TextView nvr_id_tv = (TextView) findViewById(R.id.nvr_id_tv);
		nvr_id_tv.setText("NVR ID:" + nvrUid);
		lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
		mNvrChildAdapter = new NvrChildAdapter(this);
		lv_deivce_list.setAdapter(mNvrChildAdapter);
		lv_deivce_list.setOnItemClickListener(this);

	}

	/**
	 * 设置录像数据
	 * 
	 * @param value
	 * @param type
	 * @param originalValue
	 */
	private void setRecordTypeParam(int value, int type, int originalValue) {
		// Choosing the channel's current type sends nothing and just closes the dialog; otherwise
		// the dialog stays open until code 102 dismisses it.
		if (type == originalValue) {
			mAlertDialog.dismiss();
		} else {
			MainCameraFragment.channelManagement.setNvrChildRecordType(nvrUid,
					value, type);
		}
	}

	/**
	 * 显示弹框
	 * 
	 * @param dev
	 */
	private void showRecordDialo(final DeviceInfo dev) {
		// The array is shared by every dialog, so it must be reset before the pre-check below
		// fills it again through the listeners.
		initArray();
		mAlertDialog = new AlertDialog.Builder(this).create();
		View dialogMain = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_setting_choose, (ViewGroup) null);

		mAlertDialog.setView(dialogMain);
		RelativeLayout select_all_rel = (RelativeLayout) dialogMain
				.findViewById(R.id.select_all_rel);
		// select_imgs is assigned before the listeners are attached, because onCheckedChanged
		// updates it.
		select_imgs = (ImageView) dialogMain.findViewById(R.id.select_imgs);
		Button c_btn = (Button) dialogMain.findViewById(R.id.comfirm);
		TextView title_tx = (TextView) dialogMain
				.findViewById(R.id.setting_title_tv);

		record_close = (CheckBox) dialogMain.findViewById(R.id.options01_tv);
		record_move = (CheckBox) dialogMain.findViewById(R.id.options02_tv);
		record_alarm = (CheckBox) dialogMain.findViewById(R.id.options03_tv);
		record_whole_day = (CheckBox) dialogMain
				.findViewById(R.id.options04_tv);

		// Listeners are attached before the boxes are pre-checked, so pre-checking also fills
		// select_record_arry and the select-all icon.
		record_close.setOnCheckedChangeListener(this);
		record_move.setOnCheckedChangeListener(this);
		record_alarm.setOnCheckedChangeListener(this);
		record_whole_day.setOnCheckedChangeListener(this);

		select_all_rel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking the three boxes fires onCheckedChanged for each, which unchecks "close"
				// and recomputes isSelectAll, so its final value comes from the box states rather
				// than this toggle.
				isSelectAll = !isSelectAll;
				if (isSelectAll) {
					if (record_close.isChecked()) {
						isSelectAll = false;
					}
					record_move.setChecked(true);
					record_alarm.setChecked(true);
					record_whole_day.setChecked(true);
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
				} else {
					record_move.setChecked(false);
					record_alarm.setChecked(false);
					record_whole_day.setChecked(false);
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose_un);
				}
			}
		});

		c_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getSum is mapped to record type codes: 1, 2, 3 stay as they are, 7 (motion +
				// whole day) becomes 4, 8 (alarm + whole day) becomes 5, and both 6 (whole day
				// only) and 9 (all three) become 6.
				if (getSum() == -1) {
					// -1 means "close" is checked, sent as type 0.
					setRecordTypeParam(dev.getiChannel(), 0,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 1) {
					setRecordTypeParam(dev.getiChannel(), 1,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 2) {
					setRecordTypeParam(dev.getiChannel(), 2,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 3) {
					setRecordTypeParam(dev.getiChannel(), 3,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 6) {
					setRecordTypeParam(dev.getiChannel(), 6,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 7) {
					setRecordTypeParam(dev.getiChannel(), 4,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 8) {
					setRecordTypeParam(dev.getiChannel(), 5,
							dev.getRecodeTypeForNvr());
				} else if (getSum() == 9) {
					setRecordTypeParam(dev.getiChannel(), 6,
							dev.getRecodeTypeForNvr());
				} else{
					ToastUtils.show(NvrChildRecordSettingActivity.this,getString(R.string.record_info3), 0);
				}
			}
		});

		title_tx.setText(getString(R.string.txtRecordSetting) + "("
				+ getString(R.string.setting_channel_tx) + dev.getiChannel()
				+ ")");
		record_close.setText(getString(R.string.close_record));
		record_close.setVisibility(View.VISIBLE);
		record_move.setText(getString(R.string.motion_detect));
		record_move.setVisibility(View.VISIBLE);
		record_alarm.setText(getString(R.string.alarm_record));
		record_alarm.setVisibility(View.VISIBLE);
		record_whole_day.setText(getString(R.string.whole_day));
		record_whole_day.setVisibility(View.VISIBLE);
		// Pre-checks the boxes that make up the channel's current type, the reverse of the confirm
		// mapping: 3 is motion + alarm, 4 motion + whole day, 5 alarm + whole day, 6 all three;
		// any other value leaves every box unchecked.
		if (dev.getRecodeTypeForNvr() == 0) {
			record_close.setChecked(true);
			record_close.setTextColor(getResources().getColor(
					R.color.blue_light));
		} else if (dev.getRecodeTypeForNvr() == 1) {
			record_move.setChecked(true);
			record_move.setTextColor(getResources().getColor(
					R.color.blue_light));
		} else if (dev.getRecodeTypeForNvr() == 2) {
			record_alarm.setChecked(true);
			record_alarm.setTextColor(getResources().getColor(
					R.color.blue_light));
		} else if (dev.getRecodeTypeForNvr() == 6) { // 移动、异常全天
			record_move.setChecked(true);
			record_alarm.setChecked(true);
			record_whole_day.setChecked(true);
			record_whole_day.setTextColor(getResources().getColor(
					R.color.blue_light));
			record_alarm.setTextColor(getResources().getColor(
					R.color.blue_light));
			record_move.setTextColor(getResources().getColor(
					R.color.blue_light));
		} else if (dev.getRecodeTypeForNvr() == 3) { // 移动、异常
			record_move.setChecked(true);
			record_alarm.setChecked(true);
			record_move.setTextColor(getResources().getColor(
					R.color.blue_light));
			record_alarm.setTextColor(getResources().getColor(
					R.color.blue_light));
		} else if (dev.getRecodeTypeForNvr() == 4) { // 移动、全天
			record_move.setChecked(true);
			record_whole_day.setChecked(true);
			record_whole_day.setTextColor(getResources().getColor(
					R.color.blue_light));
			record_move.setTextColor(getResources().getColor(
					R.color.blue_light));

		} else if (dev.getRecodeTypeForNvr() == 5) { // 异常、全天
			record_alarm.setChecked(true);
			record_whole_day.setChecked(true);
			record_whole_day.setTextColor(getResources().getColor(
					R.color.blue_light));
			record_alarm.setTextColor(getResources().getColor(
					R.color.blue_light));
		}

		mAlertDialog.show();
	}

	/**
	 * 关闭录像被选中时返回 -1，否则返回 1 加上数组中各选项的值
	 */
	public int getSum() {
		// Starting at 1 cancels the -1 that slot 0 holds whenever "close" is unchecked; e.g. {-1,
		// 1, 0, 6} gives 1 - 1 + 1 + 0 + 6 = 7.
		int sumInt = 1;
		for (int i = 0; i < select_record_arry.length; i++) {
			// Slot 0 is checked on every pass, so a 0 there returns -1 on the first pass without
			// summing anything.
			if (select_record_arry[0] != -1) {
				sumInt = -1;
				break;
			}
			sumInt += select_record_arry[i];
		}
		return sumInt;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.options01_tv:
			if (isChecked) {
				record_close.setTextColor(getResources().getColor(
						R.color.blue_light));
				// The loop clears the weights directly, since the setChecked(false) calls below
				// only fire listeners for boxes that were actually checked.
				select_record_arry[0] = 0; // 关闭录像被选中时该位置为0，getSum 返回 -1
				for (int k = 1; k < 4; k++) {
					select_record_arry[k] = 0; // 处理过之前所使用的控件倍选择之后的数据
				}
				record_move.setChecked(false);
				record_alarm.setChecked(false);
				record_whole_day.setChecked(false);
				record_move.setTextColor(getResources().getColor(
						R.color.gray_record));
				record_alarm.setTextColor(getResources().getColor(
						R.color.gray_record));
				record_whole_day.setTextColor(getResources().getColor(
						R.color.gray_record));
			} else {
				record_close.setTextColor(getResources().getColor(
						R.color.gray_record));
				select_record_arry[0] = -1;
			}
			break;

		case R.id.options02_tv:
			if (isChecked) {
				// Unchecking "close" here fires this listener again for options01_tv, which sets
				// slot 0 back to -1 and greys its text.
				if (record_close.isChecked()) {
					record_close.setChecked(false);
				}
				record_move.setTextColor(getResources().getColor(
						R.color.blue_light));
				record_close.setTextColor(getResources().getColor(
						R.color.gray_record));
				// Set directly as well, in case "close" was already unchecked and no listener
				// fires.
				select_record_arry[0] = -1;
				select_record_arry[1] = 1;
			} else {
				select_record_arry[1] = 0;
				record_move.setTextColor(getResources().getColor(
						R.color.gray_record));
			}
			break;

		case R.id.options03_tv:
			if (isChecked) {
				if (record_close.isChecked()) {
					record_close.setChecked(false);
				}
				record_alarm.setTextColor(getResources().getColor(
						R.color.blue_light));
				record_close.setTextColor(getResources().getColor(
						R.color.gray_record));
				select_record_arry[0] = -1;
				select_record_arry[2] = 2;
			} else {
				select_record_arry[2] = 0;
				record_alarm.setTextColor(getResources().getColor(
						R.color.gray_record));
			}

			break;

		case R.id.options04_tv:
			if (isChecked) {
				if (record_close.isChecked()) {
					record_close.setChecked(false);
				}
				record_whole_day.setTextColor(getResources().getColor(
						R.color.blue_light));
				record_close.setTextColor(getResources().getColor(
						R.color.gray_record));
				select_record_arry[0] = -1;
				select_record_arry[3] = 6;
			} else {
				select_record_arry[3] = 0;
				record_whole_day.setTextColor(getResources().getColor(
						R.color.gray_record));
			}
			break;

		default:
			break;
		}
		// Only a sum of 9 (all three options) shows the select-all icon as chosen.
		if (getSum() == -1) {
			isSelectAll = false;
			select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
		} else if (getSum() == 9) {
			isSelectAll = true;
			select_imgs.setImageResource(R.drawable.guide_btn_choose);
		} else {
			isSelectAll = false;
			select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			this.finish();
			break;
		case R.id.right_image2:
			// Ignored while a load is pending, so a second request is not sent before the first
			// answers.
			if (!isGettingData) {
				isGettingData = true;
				data_suggest_tv.setVisibility(View.VISIBLE);
				lv_deivce_list.setVisibility(View.GONE);
				data_suggest_tv.setText(getString(R.string.refleshlisttxt));
				MainCameraFragment.channelManagement
						.getNvrChildRecordType(mMainDev.UID);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nvr_child_recode_setting);
		getSupportActionBar().hide();
		nvrUid = getIntent().getStringExtra("dev_uid");
		// The NVR must match on both UUID and UID, ignoring case.
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			if (nvrUid.equalsIgnoreCase(dev.UUID)
					&& nvrUid.equalsIgnoreCase(dev.UID)) {
				mMainDev = dev;
				break;
			}
		}
		// Without a matching device there is nothing to show, so the activity closes before any
		// view is set up.
		if (mMainDev == null) {
			showToast(R.string.abnormal_data);
			finish();
			return;
		}
		initView();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is filled from this same child list in code 100, so the row position indexes
		// it directly.
		showRecordDialo((DeviceInfo) mMainDev.getNvrList().get(position));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume, so the manager's single callback points at this screen while it
		// is in front.
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {
			@Override
			public void setNvrChildRecordType(boolean result) {
				if (result) {
					nvrHandler.sendEmptyMessage(102);
				} else {
					nvrHandler.sendEmptyMessage(103);
				}
			}

			@Override
			public void searchEventList(String UUID, EventDeviceFragment.EventInfo v,
					boolean isFinished) {

			}

			@Override
			public void getNvrChildRecordType(int value_id, int iChannel,
					boolean isSuccess) {
				// Any answer, success or not, lets the refresh icon work again.
				isGettingData = false;
				if (isSuccess) {
					nvrHandler.sendEmptyMessage(100);
				} else {
					// Both arguments -1 signals the request failed; other non-success calls carry
					// one channel's value.
					if (value_id == -1 && iChannel == -1) {
						nvrHandler.sendEmptyMessage(101);
						return;
					}
					// Here value_id holds the channel number and iChannel holds that channel's
					// record type; the matching child stores it for the next list fill.
					for (int i = 0; i < mMainDev.getNvrList().size(); i++) {
						if (((DeviceInfo) mMainDev.getNvrList().get(i)).getiChannel() == value_id) {
							((DeviceInfo) mMainDev.getNvrList().get(i))
									.setRecodeTypeForNvr(iChannel);
							break;
						}
					}
				}
			}

			@Override
			public void setNvrTimeZone(boolean isSuccess) {
			}

			@Override
			public void setConversionNvrChannelResult(String call_id, boolean isSuccess) {
				
			}

			@Override
			public void getNvrTimeZone(int ret, int hour, int min) {
			}
		});
	}
}
