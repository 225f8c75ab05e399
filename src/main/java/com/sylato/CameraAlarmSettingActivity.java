/*
 * Edits a camera's alarm switch and its alarm time windows. On creation it registers a listener on
 * the camera found by UID and requests the current schedule with ioctl 786. The 787 reply comes
 * back through the handler and is parsed into alarmList, which AlarmAdapter shows. Entries are
 * added or edited in AddAlarmSettingActivity and merged back in onActivityResult. Saving stores
 * the switch state locally, adds or removes the UID's notification tag, and sends up to four
 * windows per type as a 76-byte ioctl 784 payload. A 785 reply closes the activity.
 */
package com.sylato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CameraAlarm;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.MySwitch;

import java.util.ArrayList;
import java.util.List;

public class CameraAlarmSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MyProgressBar mProgressBar;
	private DeviceInfo mDevice;
	
	private MyCamera myCamera;
	private MySwitch swhAlarm;
	private ListView mListView;
	private Button btnNewAlarm;
	
	private static final int MENU_SAVE = 0;
	
	private static final int NEW_ALARM_SETTING_REQUEST = 101;	
	private List<CameraAlarm> alarmList = new ArrayList<CameraAlarm>();
	private AlarmAdapter mAlarmAdapter;
	private static final int FAILED_TO_GET_INFO_MESSAGE = -1999;
	
	/**
	 * Runs on the thread that built it, so camera replies forwarded by mListener can update views
	 * here; an exception while handling one is printed and dropped.
	 */
	private Handler handler = new Handler()
	{
		
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			try {
				switch(msg.what)
				{
				// alarm time settings received from the camera
				case 787:
					mProgressBar.dismiss();
					btnNewAlarm.setVisibility(View.VISIBLE);
					// dataLen counts 4-byte ints; 19 of them (76 bytes) are needed because the
					// last pair read ends at byte 75.
					int dataLen=data.length / 4;
					if(dataLen >= 19) {
						
						// Reads 8 start/end pairs of little-endian ints from byte 12 on. For
						// example, i=0 reads bytes 12 and 16, and i=8 reads 44 and 48. The first
						// four pairs become type 0 and the last four type 1.
						for(int i = 0; i < 8 * 2 ; i+=2) {
							
							int start = Packet.byteArrayToInt_Little(data, 12 + 4 * i);
							int end = Packet.byteArrayToInt_Little(data, 12 + 4 * (i+1));
							// A zero at either end marks an empty slot, so no alarm is listed for
							// it.
							if(start == 0 || end == 0) {
								
								continue;
							}
							CameraAlarm alarm = new CameraAlarm();
							alarm.setStartTime(new CameraAlarm.AlarmTime(start));
							alarm.setEndTime(new CameraAlarm.AlarmTime(end));
							
							if(i < 8) {
								alarm.setType(0);
							} else {
								alarm.setType(1);
							}
							
							alarmList.add(alarm);
						}
						
						mAlarmAdapter.notifyDataSetChanged();
						
					}
					break;
				// camera accepted the settings
				case 785:
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.op_success);
					
					finish();
					break;
				// Shows a connection failure and leaves the activity open.
				case FAILED_TO_GET_INFO_MESSAGE:
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.failed_to_connect_camera);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	/** The camera's replies go to the handler as their type, with their bytes as "data". */
	private IRegisterIOTCListener mListener = new IRegisterIOTCListener() {
		public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
			Message msg = handler.obtainMessage(avIOCtrlMsgType);
			msg.getData().putByteArray("data", data);
			handler.sendMessage(msg);
		}
	};

	/**
	 * One time window holding the two values from AlarmTime.toMinute, packed by alarmDataToByte.
	 */
	private static class AlarmData {
		int start;
		int end;
		public AlarmData(int start, int end) {
			this.start = start;
			this.end   = end;
		}
	}
	
	/**
	 * Lays out data[2][4] as little-endian ints: row i starts at byte i*32 and slot j at j*8
	 * within it, start then end. For example, data[1][2] goes to bytes 48 and 52. Null slots are
	 * written as zeros.
	 */
	private byte[] alarmDataToByte(AlarmData data[][]) {
		byte repeatUnit[] = new byte[76];
		
		for(int i = 0; i < 2 ; i++) {
			for(int j = 0 ; j < 4; j++) {
				int start = 0;
				int end   = 0;
				if(data[i][j] != null) {
					start = data[i][j].start;
					end = data[i][j].end;
				}
				
				byte[] value1 = Packet.intToByteArray_Little(start);
				byte[] value2 = Packet.intToByteArray_Little(end);
				
				System.arraycopy(value1, 0, repeatUnit, i*32 + (j * 8), 4);
				System.arraycopy(value2, 0, repeatUnit, i*32 + (j * 8 + 4), 4);
			}
		}
		
		// Bytes 64 to 67 stay zero, and the fixed ints 2 and 0 fill bytes 68 and 72 to complete
		// the 76 bytes.
		System.arraycopy(Packet.intToByteArray_Little(2), 0, repeatUnit, 68, 4);
		System.arraycopy(Packet.intToByteArray_Little(0), 0, repeatUnit, 72, 4);
		
		return repeatUnit;
	}
	
	/**
	 * Starts the editor with no alarm extra; its result is handled in onActivityResult.
	 */
	private void doNewAlarm() {
		Intent intent = new Intent(this, AddAlarmSettingActivity.class);
		startActivityForResult(intent, NEW_ALARM_SETTING_REQUEST);
	}
	
	/**
	 * The switch state, tag and database row are updated locally first; the progress bar then
	 * stays up until the handler dismisses it on the camera's reply.
	 */
	private void doSaveAlarm() {
		
		mDevice.isAlarm = swhAlarm.isChecked();
		if(mDevice.isAlarm) {
			NotificationTagManager.getInstance().addTag(mDevice.UID);
		} else {
			NotificationTagManager.getInstance().removeTag(mDevice.UID);
		}
		
		updateDevice(mDevice);
		
	
		
		mProgressBar.show();
		
		saveAlarmTimeSetting();
	}
	
	private void saveAlarmTimeSetting() {
		List<CameraAlarm> workdayAlarm = new ArrayList<CameraAlarm>();
		List<CameraAlarm> weekendAlarm = new ArrayList<CameraAlarm>();
		
		// Alarms with a type other than 0 or 1 are not sent.
		for(CameraAlarm alarm : alarmList) {
			if(alarm.getType() == 0) {
				workdayAlarm.add(alarm);
			} else if(alarm.getType() == 1) {
				weekendAlarm.add(alarm);
			}
		}
		
		// Each row has only 4 slots, so alarms beyond the fourth of one type are not sent.
		AlarmData data[][] = new AlarmData[2][4];
		
		for(int i = 0; i < workdayAlarm.size() && i < 4; i++) {
			CameraAlarm alarm = workdayAlarm.get(i);
			
			data[0][i] = new AlarmData(alarm.getStartTime().toMinute(), alarm.getEndTime().toMinute());
		}
		
		for(int i = 0; i < weekendAlarm.size() && i < 4; i++) {
			CameraAlarm alarm = weekendAlarm.get(i);
			
			data[1][i] = new AlarmData(alarm.getStartTime().toMinute(), alarm.getEndTime().toMinute());
		}
		
		// Sent on channel 0; the handler's 785 case dismisses the progress bar and finishes the
		// activity.
		myCamera.sendIOCtrl(0, 784, alarmDataToByte(data));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == NEW_ALARM_SETTING_REQUEST && resultCode == Activity.RESULT_OK) {
			CameraAlarm alarm = (CameraAlarm) data.getSerializableExtra("cameraAlarm");
			
			// A result without "isAdd" is treated as a new alarm.
			boolean isAdd = data.getBooleanExtra("isAdd", true);
			
			if(isAdd) {
				alarmList.add(alarm);
			} else {
				
				// An edit replaces the fields of the first entry equal to the returned alarm; if
				// none is equal, the list is left unchanged.
				for(CameraAlarm a : alarmList) {
					if(a.equals(alarm)) {
						a.copyFrom(alarm);
						break;
					}
				}
			}
			
			mAlarmAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnNewAlarm:
			doNewAlarm();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.device_alarm_setting);
		setContentView(R.layout.camera_alarm_setting);
		
		mProgressBar = new MyProgressBar(this);
		mDevice = (DeviceInfo) getIntent().getSerializableExtra("device");
		myCamera=MainCameraFragment.channelIpcManagement.getexistCamera(mDevice.UID);
		// The listener is registered before the 786 request so that its reply is caught.
		myCamera.registerIOTCListener(mListener);
		myCamera.sendIOCtrl(0, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
		swhAlarm=(MySwitch)this.findViewById(R.id.swhAlarm);
		swhAlarm.setChecked(mDevice.isAlarm);
		btnNewAlarm = (Button) this.findViewById(R.id.btnNewAlarm);
		btnNewAlarm.setOnClickListener(this);
		
		mListView = (ListView) this.findViewById(R.id.list);
		mAlarmAdapter = new AlarmAdapter();
		
		mListView.setAdapter(mAlarmAdapter);
		mListView.setOnItemClickListener(this);
		
		// Stays up until the handler dismisses it when a reply or failure message is handled.
		mProgressBar.show();
	}
	
	private void updateDevice(DeviceInfo device) {
		// The alarm flag is stored as 1 or 0.
		new DatabaseManager(this).updateIsHarassment(device.UID, device.isAlarm ? 1 : 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SAVE, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case MENU_SAVE:
			doSaveAlarm();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	}

	/**
	 * Reads alarmList directly, so each change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	private class AlarmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null) {
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(CameraAlarmSettingActivity.this)
						.inflate(R.layout.alarm_list_item, null);
				
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CameraAlarm alarm = alarmList.get(position);
			// The time text joins the string forms of the two AlarmTime values with a dash; any
			// type other than 0 is labelled as weekends.
			holder.tvTime.setText(alarm.getStartTime() + "-" + alarm.getEndTime());
			
			if(alarm.getType() == 0) {
				holder.tvType.setText(R.string.type_workday);
			} else {
				holder.tvType.setText(R.string.type_weekends);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			public TextView tvType;
			public TextView tvTime;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CameraAlarm alarm = alarmList.get(position);
		
		Intent intent = new Intent(this, AddAlarmSettingActivity.class);
		intent.putExtra("cameraAlarm", alarm);
		startActivityForResult(intent,  NEW_ALARM_SETTING_REQUEST);
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops this camera from delivering replies to the handler of a destroyed
		// activity.
		if(myCamera != null) {
			myCamera.unregisterIOTCListener(mListener);
		}
		super.onDestroy();
	}

	
}
