/*
 * Adds or edits one CameraAlarm time window. If the "cameraAlarm" extra is missing, a new alarm
 * with type 0 and 00:00 on both pickers is prepared; otherwise the wheel and pickers show the
 * passed alarm. OK runs doSave, which copies the wheel and picker values into the alarm, refuses
 * an end time not later than the start, and returns the alarm and isAdd with RESULT_OK.
 */
package com.sylato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CameraAlarm;
import com.sylato.widget.CustomTimePicker;
import com.sylato.widget.MyArrayWheelAdapter;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelClickedListener;

/**
 * 新加一个报警设置
 */

public class AddAlarmSettingActivity extends BaseActivity  implements View.OnClickListener{
	private static final int MENU_SAVE = 0;
	
	private CustomTimePicker startTimePicker,endTimePicker;
	private WheelView wvAlarmTimeType;
	private CameraAlarm mCameraAlarm;
	/**
	 * Sent back with the result so the caller can tell a new alarm from an edited one.
	 */
	boolean isAdd=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alarm_setting);
		String[] array = this.getResources().getStringArray(R.array.alarm_time_type);
		wvAlarmTimeType = (WheelView) findViewById(R.id.wvAlarmTimeType);
		wvAlarmTimeType.setWheelBackground(R.drawable.wheel_bg_holo);
		wvAlarmTimeType.setWheelForeground(R.drawable.wheel_val_holo);
		wvAlarmTimeType.setShadowColor(0, 0, 0);
		wvAlarmTimeType.setViewAdapter(new MyArrayWheelAdapter<String>(this, array,16));
		wvAlarmTimeType.setVisibleItems(3);
		// Tapping a visible item scrolls the wheel to it with animation, in addition to dragging.
		wvAlarmTimeType.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		startTimePicker = (CustomTimePicker) findViewById(R.id.startTimePicker);
		endTimePicker = (CustomTimePicker) findViewById(R.id.endTimePicker);
		
		Intent intent = getIntent();
		mCameraAlarm = (CameraAlarm)intent.getSerializableExtra("cameraAlarm");
		if(mCameraAlarm==null){
			setTitle(R.string.add_alarm_setting);
			mCameraAlarm = new CameraAlarm();
			mCameraAlarm.setType(0);
			startTimePicker.setCurrentHour(0);
			startTimePicker.setCurrentMinute(0);
			endTimePicker.setCurrentHour(0);
			endTimePicker.setCurrentMinute(0);
			isAdd=true;
		}else{
			isAdd=false;
			setTitle(R.string.modify_alarm_setting);
			// Any stored type other than 0 selects wheel item 1.
			if(mCameraAlarm.getType()==0){
				wvAlarmTimeType.setCurrentItem(0);
			}else{
				wvAlarmTimeType.setCurrentItem(1);
			}
			startTimePicker.setCurrentHour(mCameraAlarm.getStartTime().getHour());
			startTimePicker.setCurrentMinute(mCameraAlarm.getStartTime().getMinute());
			endTimePicker.setCurrentHour(mCameraAlarm.getEndTime().getHour());
			endTimePicker.setCurrentMinute(mCameraAlarm.getEndTime().getMinute());
		}
		findViewById(R.id.btnOK).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			doSave();
			break;

		}
	}
	
	private void doSave(){
		int idx = wvAlarmTimeType.getCurrentItem();
		// Only indexes 0 and 1 change the type; any other index keeps the previous type.
		if(idx ==0){
			mCameraAlarm.setType(0);
		}else if(idx==1){
			mCameraAlarm.setType(1);
		}
		CameraAlarm.AlarmTime startTime = new CameraAlarm.AlarmTime(startTimePicker.getCurrentHour(),startTimePicker.getCurrentMinute());
		CameraAlarm.AlarmTime endTime = new CameraAlarm.AlarmTime(endTimePicker.getCurrentHour(),endTimePicker.getCurrentMinute());
		mCameraAlarm.setStartTime(startTime);
		mCameraAlarm.setEndTime(endTime);
		
		// The times are compared through toMinute. An end time earlier than the start and an equal
		// end time each get their own message, and the screen stays open.
		if(mCameraAlarm.getEndTime().toMinute()<mCameraAlarm.getStartTime().toMinute()){//结束时间不能小于开始时间
			getHelper().showMessage(R.string.endtime_cant_less_than_starttime);
			return;
		}
		if(mCameraAlarm.getEndTime().toMinute()==mCameraAlarm.getStartTime().toMinute()){//结束时间不能等于开始时间
			getHelper().showMessage(R.string.starttime_cant_equals_endtime);
			return;
		}
		
		// The edited object goes back under the same "cameraAlarm" key it was read from.
		Intent intent = new Intent();
		intent.putExtra("cameraAlarm", mCameraAlarm);
		intent.putExtra("isAdd", isAdd);
		setResult(Activity.RESULT_OK, intent);

		finish();
		
	}
}
