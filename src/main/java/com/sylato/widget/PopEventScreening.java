/*
 * Full-screen popup for filtering recorded events. The user picks a start and end time through a
 * wheel picker in a second popup, a camera from a list, a record source (NVR or SD card) and one
 * event type. goNext checks these and sends them to the caller's Handler as message 1001.
 * onCheckedChanged keeps each checkbox group single-choice, and setEventOrigin and setmEventType
 * map the constructor's initial origin and type back onto the boxes. The class also shows SD-card
 * status popups, asks before formatting a card, and reacts to the format result through the bridge
 * callback interface, whose other methods are empty.
 */
package com.sylato.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.BridgeService;
import com.sylato.EventDeviceShowUpActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

/**
 * The bridge callback interface lets a format result update this UI; the two listener interfaces
 * handle the buttons, both time fields and all six checkboxes.
 */
public class PopEventScreening extends PopupWindow implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {

	/**
	 * Codes put in the eventType extra. All (0xFF) and all-day (0) are the same for both sources,
	 * but motion and I/O alarm differ: NVR sends 2 and 1, while SD sends 1 and 4.
	 */
	public final static int EVENT_TYPE_ALL = 0XFF;
	public final static int EVENT_TYPE_ALLDAY = 0;
	public final static int EVENT_TYPE_ALARM = 1;
	public final static int EVENT_TYPE_MOTON = 2;
	public final static int EVENT_VIDEO_TWO_RECORD = 0X05;
	/**
	 * Values for the eventOrigin extra; goNext picks NVR when its box is ticked and otherwise
	 * falls back to SD.
	 */
	public final static int EVENT_ORIGIN_NVR = 0X01;
	public final static int EVENT_ORIGIN_SD = 0X02;

	private Context mContext;
	private Handler mHandler;
	private View conentView;
	private CheckBox ck_all_event, ck_day_event, ck_motion_event,
			io_alarm_event;
	private Button determine, cacel;
	private PopupWindow mPopupWindowDialog, popWindow;
	private ListView mLvDeviceList;
	private EditText etStartTime;
	private EditText etEndTime;
	/**
	 * Type passed in by the caller; initView applies it once to the boxes through setmEventType.
	 */
	private int mEventType = -1; // 事件类型
	private LinearLayout ll_device_list;
	private ScrollView sc_event_search;
	private LinearLayout ll_event_search; // 事件搜索区域
	private CheckBox nvr_file_checkbox; // NVR录像文件
	private CheckBox nvr_sd_card_checkbox; // SD卡录像文件
	/**
	 * Adapter position of the ticked camera row, -1 until a row is tapped; it is used to clear the
	 * previous row's radio button.
	 */
	private int selectPosition = -1; // 选中的设备列表
	/**
	 * Filled in by goNext from the ticked boxes just before the message is built.
	 */
	private int eventType = -1; // 事件类型
	private int eventOrigin = -1; // 事件来源
	/**
	 * When true, goNext runs its camera-selection branch; setIsShwoCameraList sets it.
	 */
	private boolean isShowCameraList = true; // 是否显示相机列表
	/**
	 * Origin passed in by the caller; setmEventType reads it to choose which type mapping to
	 * apply, so it must be set before initView runs.
	 */
	private int mEventOrigin = -1;
	private DeviceAdapter mAdapter;
	private List<DeviceInfo> deviceInfos;
	private WheelMain wheelMain;
	private View sd_nvr_divider;
	View popupView;
	/**
	 * Millisecond bounds of the current range, kept in step with the two edit texts; each picker
	 * opens at its own value.
	 */
	long starttime, endtime;
	LayoutInflater inflater;
	View parent;
	public String uid;

	public PopEventScreening(Activity context, View parent, Handler handler,
			long mStartTime, long mEndTime, int eventType, int eventOrigin) {
		// With a null context the constructor returns before any content is set, leaving an empty
		// window.
		if (context == null)
			return;
		mEventType = eventType;
		mEventOrigin = eventOrigin;
		starttime = mStartTime;
		endtime = mEndTime;
		// The times, origin, type, inflater and content view are all assigned before initView,
		// which reads every one of them.
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_screening_event,
				null);
		mContext = context;
		this.parent = parent;
		mHandler = handler;
		Calendar calendar = Calendar.getInstance();
		// Default picker values; onClick replaces them with the start or end time before each
		// picker opens.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		setContentView(conentView);
		// Match-parent width and height make the popup cover the whole parent screen.
		setWidth((int) ((LayoutParams.MATCH_PARENT)));
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false);
		update();
		// Later replaced by the BitmapDrawable set at the end of initView, since the last
		// background call wins.
		setBackgroundDrawable(new ColorDrawable(0x66000000));
		setAnimationStyle(R.style.AnimationPopEvent);
		initView();
		// Consuming ACTION_OUTSIDE means an outside touch neither passes through nor closes this
		// popup.
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Asks for confirmation, and on OK sends a format request for the current uid on channel 0
	 * through channel management; cancel does nothing. A result code of 0 in
	 * CallBack_SetFormatSDParamCallback is then reported as success.
	 */
	private void formatSDCard() {
		new AlertDialog.Builder(mContext)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(mContext.getText(R.string.tips_warning))
				.setMessage(
						mContext.getText(R.string.tips_format_sdcard_confirm))
				.setPositiveButton(mContext.getText(R.string.ok),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								MainCameraFragment.channelManagement.FormatSD(
										uid, 0);
							}
						})
				.setNegativeButton(mContext.getText(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
	}

	/**
	 * Looks up every child view, fills in defaults, then restores the caller's origin and type.
	 * The order matters: listeners are attached before setEventOrigin and setmEventType, so
	 * ticking a restored box clears the default ticks through onCheckedChanged.
	 */
	private void initView() {
		etStartTime = (EditText) conentView
				.findViewById(R.id.et_screening_starttime);
		sd_nvr_divider = conentView.findViewById(R.id.sd_nvr_divider);
		etStartTime.setOnClickListener(this);
		// A time below 1000 ms counts as unset. End becomes now, and start becomes one hour
		// earlier (now minus 3,600,000 ms).
		if (endtime < 1000) {
			endtime = System.currentTimeMillis();
		}

		if (starttime < 1000) {
			starttime = System.currentTimeMillis() - 3600 * 1000;
		}

		// goNext and bottomBtn parse the text back with this same pattern, so the text and the
		// longs round-trip at minute precision.
		String startTime=DateUtils.getStringTime(starttime, "yyyy-MM-dd HH:mm");
		String endTime = DateUtils.getStringTime(endtime, "yyyy-MM-dd HH:mm");
		etStartTime .setText(startTime);
		etEndTime = (EditText) conentView
				.findViewById(R.id.et_screening_endtime);
		etEndTime.setOnClickListener(this);
		etEndTime.setText(endTime);
		mLvDeviceList = (ListView) conentView
				.findViewById(R.id.lv_screening_device);
		// The adapter is handed the fragment's static device list itself, so it sees that list's
		// current contents.
		deviceInfos = MainCameraFragment.DeviceList;
		mAdapter = new DeviceAdapter(deviceInfos);
		mLvDeviceList.setAdapter(mAdapter);
		// Sizes the list to the summed height of its rows so every camera row is laid out at once.
		setListViewHeightBasedOnChildren(mLvDeviceList);
		
		ck_all_event = (CheckBox) conentView.findViewById(R.id.ck_all_event);
		ck_day_event = (CheckBox) conentView.findViewById(R.id.ck_day_event);
		ck_motion_event = (CheckBox) conentView
				.findViewById(R.id.ck_motion_event);
		io_alarm_event = (CheckBox) conentView
				.findViewById(R.id.io_alarm_event);
		// This box is ticked before its listener is attached, so no onCheckedChanged runs for this
		// default.
		ck_all_event.setChecked(true);
		ck_all_event.setOnCheckedChangeListener(this);
		ck_day_event.setOnCheckedChangeListener(this);
		ck_motion_event.setOnCheckedChangeListener(this);
		io_alarm_event.setOnCheckedChangeListener(this);

		conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		conentView.findViewById(R.id.tv_confirm).setOnClickListener(this);

		ll_device_list = (LinearLayout) conentView
				.findViewById(R.id.ll_device_list);
		sc_event_search = (ScrollView) conentView
				.findViewById(R.id.sc_event_search);
		ll_event_search = (LinearLayout) conentView
				.findViewById(R.id.ll_event_search);
		nvr_file_checkbox = (CheckBox) conentView
				.findViewById(R.id.nvr_file_checkbox);
		// The NVR source is the default; it is ticked before the listener exists, so no callback
		// fires.
		nvr_file_checkbox.setChecked(true);
		nvr_sd_card_checkbox = (CheckBox) conentView
				.findViewById(R.id.nvr_sd_card_checkbox);
		nvr_file_checkbox.setOnCheckedChangeListener(this);
		nvr_sd_card_checkbox.setOnCheckedChangeListener(this);

		// The time picker is a separate window, so closing the filter also closes any open picker.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (null != mPopupWindowDialog
						&& mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});

		// May tick the SD box, whose listener then unticks the NVR default.
		setEventOrigin(mEventOrigin);
		setmEventType(mEventType);

		setFocusable(true);
		// Final background; it replaces the translucent colour drawable set in the constructor.
		setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * 滚动至底部
	 * 
	 * @param scroll
	 * @param inner
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		// A Handler created here is bound to the calling thread's Looper, so that thread must have
		// one. The scroll runs later from that thread's queue, not inside the caller.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Distance that brings the bottom of inner to the bottom of scroll. For example,
				// 1200 px of content in an 800 px view gives 400, and content shorter than the
				// view clamps to 0.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Bridge callbacks this popup does not use are left empty; CallBack_SetFormatSDParamCallback
	 * is the one with a body.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String arg0, String arg1, String arg2,
			int arg3, int arg4, int arg5, int arg6, int arg7, int arg8,
			int arg9, int arg10, int arg11, int arg12, int arg13, int arg14,
			int arg15, int arg16, int arg17, int arg18, int arg19, int arg20,
			int arg21, int arg22, int arg23, int arg24, int arg25, int arg26,
			int arg27, int arg28, byte[] arg29,
			String arg30, String arg31, String arg32, String arg33,
			String arg34, int arg35) {
	}

	@Override
	public void CallBackGetWIFIList(String arg0, byte[] arg1, int arg2) {
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String arg0, String arg1,
			String arg2, int arg3, int arg4, int arg5, int arg6, int arg7,
			int arg8, int arg9, int arg10, int arg11, int arg12, int arg13,
			int arg14, int arg15, int arg16, int arg17, int arg18, int arg19,
			int arg20, int arg21, int arg22, int arg23, int arg24, int arg25,
			int arg26, int arg27, int arg28, int arg29) {
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean arg0) {
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String arg0, byte[] arg1,
			int arg2) {
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String arg0, UpdateType arg1) {
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String arg0, byte[] arg1,
			int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String arg0, int arg1,
			int arg2) {
	}

	/**
	 * Picker seed values, shared by both time fields; month uses Calendar's 0-based numbering.
	 */
	int year;
	int month;
	int day;
	int hour;
	int min;

	/**
	 * The work is posted to the UI thread because it shows toasts and calls into the fragment; the
	 * cast holds because the constructor takes an Activity. Result 0 sets the fragment's
	 * formatting flag and, when a uid is known, requests fresh advanced info; any other value
	 * shows the failure toast.
	 */
	@Override
	public void CallBack_SetFormatSDParamCallback(String arg0, final int result,
			int arg1) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (result == 0) {
					ToastUtils.showLong(mContext,
							mContext.getString(R.string.tips_format_sdcard_successing));
					MainCameraFragment.setFormattingSD(true);
					if (!StringUtils.isEmpty(uid)) {
						MainCameraFragment.channelManagement
								.PPPPGetDevAdvanceInfoCTL(uid, 0);
					}
				} else {
					ToastUtils
							.showLong(mContext,
									mContext.getString(R.string.tips_format_sdcard_failed));
				}
			}
		});
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetIRParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetMICParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetPIRParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean arg0) {
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String arg0, int arg1, int arg2) {
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String arg0, int arg1,
			int arg2) {
	}

	@Override
	public void CallBack_SetWifiParamCallback(String arg0, int arg1, int arg2) {
	}

	/**
	 * Binds the picker's OK and cancel buttons to the field that opened it. determine and cacel
	 * come from setPopupWindowDialog, so that must run first. OK copies the wheel text into the
	 * field, parses it into starttime or endtime by view id, and closes the picker; cancel just
	 * closes it.
	 */
	protected void bottomBtn(final EditText etTime) {
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etTime.setText(wheelMain.getTime());
				if (etTime.getId() == R.id.et_screening_starttime) {
					starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
							etStartTime.getText().toString());
				} else if (etTime.getId() == R.id.et_screening_endtime) {
					endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
							etEndTime.getText().toString());
				}
				if (null != mPopupWindowDialog
						&& mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
		cacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mPopupWindowDialog
						&& mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});

	}

	@Override
	public void callBack433Data(String arg0, byte[] arg1, int arg2, int arg3,
			int arg4, int arg5, int arg6, int arg7, int arg8) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo arg0) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean arg0) {
	}

	@Override
	public void callBack_PushEventData(String arg0, byte[] arg1, int arg2,
			int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
	}

	/**
	 * Hides the SD source option and its divider; the SD checkbox keeps its state, so goNext still
	 * reads it.
	 */
	public void disSdCardPlane() {
		sd_nvr_divider.setVisibility(View.GONE);
		conentView.findViewById(R.id.nvr_sd_card_ll).setVisibility(View.GONE);
	}

	/**
	 * Dismisses any popup that is not null and is still showing.
	 */
	public void dismissPopupWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void getNvrDeviceInfoCallback(String arg0, String arg1, String arg2,
			String arg3, String arg4, String arg5, String arg6, byte[] arg7) {
	}

	@Override
	public void getWifiState(String arg0, int arg1, int arg2) {

	}

	/**
	 * Each check shows a toast and stops at the first failure, in this order: empty start, empty
	 * end, end not after start, no source, no type. The type failure also scrolls the search area.
	 */
	public void goNext() {
		if (StringUtils.isEmpty(etStartTime.getText().toString())) {
			ToastUtils
					.showShort(
							mContext,
							mContext.getText(R.string.please_select_camera_alarm_starttime));
		} else if (StringUtils.isEmpty(etEndTime.getText().toString())) {
			ToastUtils
					.showShort(
							mContext,
							mContext.getText(R.string.please_select_camera_alarm_endtime));
		} else if (etEndTime.getText().toString()
				.compareTo(etStartTime.getText().toString()) > 0) {
			if (isShowCameraList) {
				if (((EventDeviceShowUpActivity) mContext).mSelected_ipc_list
						.size() >= 0) {

				} else {
					ToastUtils.showShort(mContext,
							mContext.getText(R.string.select_device_online));
					return;
				}
			}

			// The source boxes are kept exclusive, so at most one branch applies; NVR is tested
			// first.
			if (nvr_file_checkbox.isChecked()) {
				eventOrigin = EVENT_ORIGIN_NVR;
			} else if (nvr_sd_card_checkbox.isChecked()) {
				eventOrigin = EVENT_ORIGIN_SD;
			} else {
				ToastUtils
						.showShort(mContext,
								mContext.getText(R.string.select_device_eventorigin));
				return;
			}

			// The type is chosen after the source because the motion and I/O alarm codes depend on
			// it. For example, SD plus motion sends 1, while NVR plus motion sends 2.
			if (ck_all_event.isChecked()) {
				eventType = EVENT_TYPE_ALL;
			} else if (ck_day_event.isChecked()) {
				// ck_day_event is sent as EVENT_TYPE_ALLDAY on both sources. When the popup is
				// reopened, setmEventType ticks ck_day_event for that value.
				eventType = EVENT_TYPE_ALLDAY;
			} else if (ck_motion_event.isChecked()) {
				eventType = (eventOrigin == EVENT_ORIGIN_SD ? EVENT_TYPE_ALARM
						: EVENT_TYPE_MOTON);
			} else if (io_alarm_event.isChecked()) {
				// I/O alarm sends 4 for SD and EVENT_TYPE_ALARM (1) for NVR; setmEventType maps 4
				// back to the same box.
				eventType = (eventOrigin == EVENT_ORIGIN_SD ? 4
						: EVENT_TYPE_ALARM);
			} else {
				ToastUtils.showShort(mContext,
						mContext.getText(R.string.select_device_eventtype));
				scrollToBottom(sc_event_search, ll_event_search); // 滚动条到底部
				return;
			}

			// The handler receives what 1001 with both times parsed to milliseconds and the two
			// codes under the keys below; this method does not dismiss the popup.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putLong("startTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm",
					etStartTime.getText().toString()));
			b.putLong("endTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm",
					etEndTime.getText().toString()));
			b.putInt("eventType", eventType);
			b.putInt("eventOrigin", eventOrigin);
			msg.setData(b);
			msg.what = 1001;
			mHandler.sendMessage(msg);
		} else {
			ToastUtils
					.showShort(mContext,
							mContext.getText(R.string.endtime_cant_less_than_starttime));
		}
	}

	/**
	 * Keeps each group single-choice: ticking a type box unticks the other three, and ticking a
	 * source box unticks the other. Unticking is allowed, so a group can end up with nothing
	 * ticked, which goNext rejects. The setChecked(isChecked) at the end of each case sets the
	 * state the box already has, which CompoundButton ignores, so no callback loop starts.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_all_event:
			if (isChecked) {
				ck_day_event.setChecked(false);
				ck_motion_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_all_event.setChecked(isChecked);
			break;
		case R.id.nvr_file_checkbox:
			if (isChecked) {
				nvr_sd_card_checkbox.setChecked(false);
			}
			nvr_file_checkbox.setChecked(isChecked);
			break;
		case R.id.nvr_sd_card_checkbox:
			if (isChecked) {
				nvr_file_checkbox.setChecked(false);
			}
			nvr_sd_card_checkbox.setChecked(isChecked);
			break;
		case R.id.ck_day_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_motion_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_day_event.setChecked(isChecked);
			break;
		case R.id.ck_motion_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_day_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_motion_event.setChecked(isChecked);
			break;
		case R.id.io_alarm_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_day_event.setChecked(false);
				ck_motion_event.setChecked(false);
			}
			io_alarm_event.setChecked(isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel dismisses, confirm goes through goNext, and each time field opens a new picker
		// seeded from that field's current millis.
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:
			goNext();
			break;
		case R.id.et_screening_starttime:
			// A new picker view and window are built on every tap. setPopupWindowDialog must come
			// before bottomBtn because it assigns the buttons that bottomBtn binds.
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();// 获取屏幕信息
			Calendar calendar = Calendar.getInstance();
			// Seeds the wheels from starttime; for example, a value at 14:05 opens the hour wheel
			// at 14 and the minute wheel at 5.
			calendar.setTimeInMillis(starttime);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min); // 设置时间
			if (null != mPopupWindowDialog) {
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
			// v is the start field here, so OK writes its choice back to etStartTime.
			bottomBtn((EditText) v);
			// Runs right after the picker opens, before any choice is made, so it only re-parses
			// the text already shown; the OK handler in bottomBtn stores the chosen value.
			starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
					etStartTime.getText().toString());
			break;
		case R.id.et_screening_endtime:
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			ScreenInfo sc = new ScreenInfo((Activity) mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = sc.getHeight();// 获取屏幕信息
			Calendar calendar1 = Calendar.getInstance();
			// Same steps as the start field, but seeded from endtime and writing back to
			// etEndTime.
			calendar1.setTimeInMillis(endtime);
			year = calendar1.get(Calendar.YEAR);
			month = calendar1.get(Calendar.MONTH);
			day = calendar1.get(Calendar.DAY_OF_MONTH);
			hour = calendar1.get(Calendar.HOUR_OF_DAY);
			min = calendar1.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min); // 设置时间
			if (null != mPopupWindowDialog) {
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
			bottomBtn((EditText) v);
			endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
					etEndTime.getText().toString());
			break;
		}
	}
	
	/**
	 * Compares the argument with the origin codes and ticks the matching box; any other value
	 * leaves the default NVR tick.
	 */
	public void setEventOrigin(int mEventType) {
		switch (mEventType) {
		case EVENT_ORIGIN_NVR:
			nvr_file_checkbox.setChecked(true);
			break;
		case EVENT_ORIGIN_SD:
			nvr_sd_card_checkbox.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * false hides the camera list, and no branch shows it again; the flag is stored even when the
	 * list view has not been found.
	 */
	public void setIsShwoCameraList(boolean isShow) {
		isShowCameraList = isShow;
		if (null != mLvDeviceList) {
			if (!isShow) {
				ll_device_list.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Measures each row with unspecified specs (measure(0, 0)), sums the heights and adds one
	 * divider between each pair of rows. For example, three 60 px rows with 2 px dividers give 180
	 * + 2 × 2 = 184 px. Returns early when no adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Wraps popupView, which the caller must inflate first, in a new picker window that replaces
	 * any earlier reference; the dismiss listener from initView closes whichever picker is
	 * current. With a background set and outside touches enabled, a tap outside closes the picker.
	 */
	protected void setPopupWindowDialog() {
		determine = (Button) popupView
				.findViewById(R.id.textview_dialog_album);
		cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
		mPopupWindowDialog = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mPopupWindowDialog.setOutsideTouchable(true);
	}

	/**
	 * Reverses goNext's mapping, chosen by mEventOrigin rather than by the ticked source box. For
	 * any other origin no box changes and the default all-events tick stays. Ticking a box here
	 * runs onCheckedChanged, which clears the default.
	 */
	public void setmEventType(int mEventType) {
		if (mEventOrigin == EVENT_ORIGIN_NVR) {
			switch (mEventType) {
			case EVENT_TYPE_ALL:
				ck_all_event.setChecked(true);
				break;
			case EVENT_TYPE_ALLDAY:
				ck_day_event.setChecked(true);
				break;
			case EVENT_TYPE_ALARM:
				io_alarm_event.setChecked(true);
				break;
			case EVENT_TYPE_MOTON:
				ck_motion_event.setChecked(true);
				break;
			default:
				break;
			}
		} else if (mEventOrigin == EVENT_ORIGIN_SD) {
			switch (mEventType) {
			case EVENT_TYPE_ALL:
				ck_all_event.setChecked(true);
				break;
			case EVENT_TYPE_ALLDAY:
				ck_day_event.setChecked(true);
				break;
			case EVENT_TYPE_ALARM:
				ck_motion_event.setChecked(true);
				break;
			// (byte) 0x04 is simply 4, the SD code for I/O alarm.
			case (byte) 0x04:
				io_alarm_event.setChecked(true);
				break;
			default:
				break;
			}
		}

	}

	/*
	 * 显示popupWindow
	 */
	public void showPopupWindow(final View v) {
		// Toggles: shows the popup below v when hidden, otherwise dismisses it. The adapter keeps
		// the list it was built with, so the refresh re-reads that list; reassigning the outer
		// field does not reach the adapter.
		if (!isShowing()) {
			deviceInfos = MainCameraFragment.DeviceList;
			mAdapter.notifyDataSetChanged();
			// 以下拉的方式显示，并且可以设置显示的位置
			showAsDropDown(v, 0, 0);
		} else {
			this.dismiss();
		}

	}

	/**
	 * Shows one SD-card status popup, choosing by priority from index 2 through index 6, using the
	 * first entry greater than zero; when none is, the search goes straight to goNext. data needs
	 * at least seven entries, because the single OK button reads data[6].
	 */
	public void showSDCardInfoDialog(final int[] data, final View view) {

		final View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_device_del_sd, null);
		popWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		TextView text_title = (TextView) v.findViewById(R.id.text_title);
		TextView comfirm_del_device_content = (TextView) v
				.findViewById(R.id.comfirm_del_device_content);
		TextView comfirm_del_device_content2 = (TextView) v
				.findViewById(R.id.comfirm_del_device_content2);
		TextView comfirm_del_device_content3 = (TextView) v
				.findViewById(R.id.comfirm_del_device_content3);
		TextView comfirm_del_device_content4 = (TextView) v
				.findViewById(R.id.comfirm_del_device_content4);
		TextView sd_comfirm = (TextView) v.findViewById(R.id.sd_comfirm);
		ImageView image_vertical = (ImageView) v
				.findViewById(R.id.separator);
		TextView comfirm_del_device_cancel = (TextView) v
				.findViewById(R.id.comfirm_del_device_cancel);
		TextView comfirm_del_device_comfirm = (TextView) v
				.findViewById(R.id.comfirm_del_device_comfirm);
		comfirm_del_device_cancel
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		// Formatting is refused while the fragment's formatting flag is set; otherwise the confirm
		// dialog opens and this popup closes.
		comfirm_del_device_comfirm
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MainCameraFragment.FormattingSD) {
							ToastUtils
									.showShort(
											mContext,
											mContext.getString(R.string.tips_format_sdcard_successing));
						} else {
							formatSDCard();
							popWindow.dismiss();
						}
					}
				});
		// Single-button case: only the data[6] state goes on to the search before closing; the
		// other states just close.
		sd_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data[6] > 0) {
					goNext();
				}
				popWindow.dismiss();
			}
		});
		v.findViewById(R.id.tran_iv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		// The first outside touch only installs a second interceptor; after that, an outside touch
		// closes the popup, so two outside taps are needed to dismiss it. Returning false lets
		// each touch reach the window normally.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popWindow.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});

		popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.tran));

		// Index 2 shows the two-button format prompt and hides the single OK button.
		if (data[2] > 0) {
			comfirm_del_device_content3.setVisibility(View.VISIBLE);
			comfirm_del_device_content4.setVisibility(View.VISIBLE);
			comfirm_del_device_cancel.setVisibility(View.VISIBLE);
			comfirm_del_device_comfirm.setVisibility(View.VISIBLE);
			image_vertical.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (data[3] > 0) {
			comfirm_del_device_content2.setVisibility(View.GONE);
			text_title.setVisibility(View.GONE);
			comfirm_del_device_content3.setVisibility(View.GONE);
			comfirm_del_device_content4.setVisibility(View.GONE);
			comfirm_del_device_cancel.setVisibility(View.GONE);
			comfirm_del_device_comfirm.setVisibility(View.GONE);
			image_vertical.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setText(R.string.sd_write_error);
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (data[4] > 0) // 有读写错误
		{
			comfirm_del_device_content2.setVisibility(View.GONE);
			text_title.setVisibility(View.GONE);
			comfirm_del_device_content3.setVisibility(View.GONE);
			comfirm_del_device_content4.setVisibility(View.GONE);
			comfirm_del_device_cancel.setVisibility(View.GONE);
			comfirm_del_device_comfirm.setVisibility(View.GONE);
			image_vertical.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setText(R.string.sd_read_error);
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (data[5] > 0) // 未格式化
		{
			comfirm_del_device_content3.setVisibility(View.GONE);
			comfirm_del_device_content4.setVisibility(View.GONE);
			comfirm_del_device_cancel.setVisibility(View.GONE);
			comfirm_del_device_comfirm.setVisibility(View.GONE);
			image_vertical.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			text_title.setText(R.string.comfirm_del_device2);
			comfirm_del_device_content.setText(R.string.comfirm_del_device_content_1);
			comfirm_del_device_content2.setText(R.string.comfirm_del_device_content2_1);
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (data[6] > 0) {
			comfirm_del_device_content2.setVisibility(View.GONE);
			text_title.setVisibility(View.GONE);
			comfirm_del_device_content3.setVisibility(View.GONE);
			comfirm_del_device_content4.setVisibility(View.GONE);
			comfirm_del_device_cancel.setVisibility(View.GONE);
			comfirm_del_device_comfirm.setVisibility(View.GONE);
			image_vertical.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setVisibility(View.VISIBLE);
			comfirm_del_device_content.setText(R.string.sd_fgfull);
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			goNext();
		}
	}

	/**
	 * Lists cameras with an online or offline label and a radio button; tapping an online row
	 * moves the tick and records that row's position and UID.
	 */
	private class DeviceAdapter extends BaseAdapter {

		private List<DeviceInfo> deviceInfos;

		public DeviceAdapter(List<DeviceInfo> deviceInfos) {
			this.deviceInfos = deviceInfos;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows, so getView is never asked for a row then.
			return (deviceInfos != null && deviceInfos.size() > 0) ? deviceInfos
					.size() : 0;
		}

		@Override
		public DeviceInfo getItem(int position) {
			return (deviceInfos != null && deviceInfos.size() > 0) ? deviceInfos
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_devicelist_screening, null);
				vh = new ViewHolder();
				vh.deviceName = (TextView) convertView
						.findViewById(R.id.tv_device_name);
				vh.checkState = (RadioButton) convertView
						.findViewById(R.id.rb_state);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			final DeviceInfo device = getItem(position);
			if (device.online) {
				vh.deviceName.setText(device.nickName
						+ "\t("
						+ mContext.getString(R.string.camer_online)
						+ ")");
			} else {
				vh.deviceName.setText(device.nickName
						+ "\t("
						+ mContext.getString(R.string.camer_offline)
						+ ")");
			}
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap check reads device.offline, while the label above reads
					// device.online; these are separate fields.
					if (device.offline) {
						ToastUtils.showShort(mContext,
								mContext.getText(R.string.this_camera_offline));
					} else {
						RadioButton radioButton;
						// On the first tap getChildAt(-1) returns null, so nothing is cleared. The
						// lookup uses the list's child index, which lines up with the position
						// because the list is sized to lay out every row from the first.
						View previous = parent.getChildAt(selectPosition);
						if (previous != null) {
							radioButton = (RadioButton) previous.findViewById(
									R.id.rb_state);
							radioButton.setChecked(false);
						}
						radioButton = (RadioButton) v.findViewById(R.id.rb_state);
						radioButton.setChecked(true);
						selectPosition = position;
						// Sets the outer uid, which formatSDCard and the format callback read.
						uid = device.UID;
						notifyDataSetChanged();
					}

				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's views in the convertView tag, so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView deviceName;
		RadioButton checkState;
		View divider_iv;

	}

}
