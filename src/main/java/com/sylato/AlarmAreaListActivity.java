/*
 * Shows and edits the alarm zones of one camera device, with a list filled from byte replies
 * posted to a Handler. onCreate builds the views, the two popups and the context menu, wires an
 * empty list to the adapter, and then finds the device that matches the intent extras. The handler
 * uses each reply's msg.what and header fields to decide what to do: it either appends a zone
 * record parsed from offset 24 or, when the end flag is 1, reads a result code there and closes
 * the progress UI. Row actions store the chosen zone in AlarmBeanthis, which the popup buttons,
 * the context menu and ChangeDelList read later. onResume empties the list and creates the spinner
 * dialog that the handler's end-flag branches cancel.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.IconContextMenu;
import com.sylato.fragment.MainCameraFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.AlarmZoneAdapter;

/**
 * The adapter is constructed with this activity as well as the list. The public showEdit,
 * showLiandong and showDel methods each take a zone record and are the entry points for row
 * actions.
 */
public class AlarmAreaListActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IRegisterIOTCListener {

	private ListView mListView;
	private ProgressDialog progressDialog;
	
	/**
	 * These are the zone records handed to the adapter. The code follows each add, remove or clear
	 * with notifyDataSetChanged so the rows redraw.
	 */
	private	List<SMsgAVIoctrlAlarmZoneInfoStruct> AlarmList;
	private ProgressBar mListprogressBar;

	AlarmZoneAdapter adapter;

	private View popv_group; //添加提示
	private PopupWindow popupWindow_group;

	private Button btn_createsss;
	private Button btn_cancelsss;
	private Button date_clear;
	private Button btn_createsss_d;
	private Button btn_cancelsss_d;
	
	private View popv_group_d; //删除提示
	private PopupWindow popupWindow_group_d;

	
	private EditText editText_GroupName;
	/**
	 * Created on the first initContextMenu call and reused after that.
	 */
	private IconContextMenu iconContextMenu = null;
	
	/**
	 * Set when the clear button opens the delete popup, so that its confirm button empties the
	 * whole list instead of only closing. Every confirm resets it.
	 */
	private boolean date_clearall = false;
	/**
	 * True after showEdit, so that a confirmed name from the create popup is written into
	 * AlarmBeanthis. The add menu item and every non-blank confirm set it back to false.
	 */
	private boolean editstatus = false;
	/**
	 * Holds the zone the user last acted on through showEdit, showLiandong or showDel. It stays
	 * null until one of those runs, and ChangeDelList, the rename confirm and the context menu all
	 * read it.
	 */
	SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis ;
	
    private DeviceInfo mDevice;

    private boolean isOver = false;

	private long lasttime = 0;
	private long nowtime = 0;
	
	/**
	 * Byte offset past the reply header. The result code of an end-flagged reply and the payload
	 * of a record reply both start here.
	 */
	final int ResultIndex = 24;
	final int dataheadlength = SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize() + 20;
	
	/**
	 * Picks the device whose UUID and UID both match the extras, ignoring case. If nothing
	 * matches, mDevice stays null, which the clear-all confirm checks for. The extras and both
	 * strings must be present, because they are used without checks.
	 */
	private void getDataFromFather() {
		Bundle bunde = this.getIntent().getExtras();

		String uuid = bunde.getString("dev_uuid");
		String uid = bunde.getString("dev_uid");
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (uuid.equalsIgnoreCase(device.UUID) && uid.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				break;
			}
		}
	
	}
	
	
	/**
	 * Dispatches replies on msg.what. Handler() binds to the looper of the thread that builds the
	 * activity, so these branches touch the views on that thread.
	 */
	private Handler handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			String requestDevice = bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");
			
			if (data != null) {

				switch (msg.what) {

				case 8451:
				{
				
					SMsgAVIoctrlSensorDataInfoStruct	AlarmAreaData;
					// The header parsed from the start of the buffer supplies the command, end
					// flag and save index used below.
					SMsgAVIoctrl_ReturnDataHead	AlarmAreaHead = new SMsgAVIoctrl_ReturnDataHead(data);
					
					switch (AlarmAreaHead.getCmd()) {
					case 2:
								// An end flag of 1 closes the sequence: the list spinner hides,
								// the result code at offset 24 is logged, and the dialog is
								// cancelled.
								if(AlarmAreaHead.getEngFlag()==1)
								{
									mListprogressBar.setVisibility(View.GONE);
									
									int ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
									Log.v("R", "alarm get   cmd operation resrut = \t"+ResultCode);
									if (progressDialog.isShowing())
									{
					        			progressDialog.cancel();
					        		}
								}
								else
								{
									// sensor record payload following the header
									byte[] AlarmAreaBytes = new byte[40];
									// The buffer must be at least 64 bytes long here (24 + 40), or
									// arraycopy throws IndexOutOfBoundsException.
									System.arraycopy(data, ResultIndex, AlarmAreaBytes, 0, AlarmAreaBytes.length);
									AlarmAreaData = new SMsgAVIoctrlSensorDataInfoStruct(AlarmAreaBytes);
									AlarmAreaData.setSaveIndex(AlarmAreaHead.getSaveIndex());
								}

								
						break;
					default:
						break;
					}

					break;
				}		
					
				case 8455:	
				{
					int ResultCode;
					SMsgAVIoctrl_ReturnDataHead	ZoneChanged= new SMsgAVIoctrl_ReturnDataHead(data);
					// Commands 6, 3 and 2 stream zone records until a reply arrives with end flag
					// 1. Commands 0, 1, 4 and 5 act only on the end-flagged result.
					switch (ZoneChanged.getCmd()) {
					case 6:
							if(ZoneChanged.getEngFlag() == 1)
							{
								ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
								Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);
								if (progressDialog.isShowing()) 
								{
				        			progressDialog.cancel();
				        		}
								// This end branch cancels the dialog but leaves the list spinner
								// as it is; the record branch below hides the spinner.
								adapter.notifyDataSetChanged();
							}
							else
							{
								// The record length comes from the struct, so data must hold at
								// least 24 plus that size.
								byte[] AlarmAreaBytes = new byte[SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()];
								System.arraycopy(data, ResultIndex, AlarmAreaBytes, 0, AlarmAreaBytes.length);
						
								SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaData = new SMsgAVIoctrlAlarmZoneInfoStruct(AlarmAreaBytes);
								try {						
									Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "utf-8"));
								} catch (UnsupportedEncodingException e) {
									
									e.printStackTrace();
									
								}
								// The header's save index identifies the zone, and ChangeDelList
								// matches on it later.
								AlarmAreaData.setSaveIndex(ZoneChanged.getSaveIndex());
								AlarmList.add(AlarmAreaData);
								adapter.notifyDataSetChanged();
							    mListprogressBar.setVisibility(View.GONE);								
							}

					
						break;
					case 0:
								if(ZoneChanged.getEngFlag()==1)
									{
										// A confirmed delete removes the entry that matches
										// AlarmBeanthis's save index, and only then logs the
										// result. This is the only place a single zone leaves the
										// list.
										ChangeDelList();
										
										ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
										Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);
										adapter.notifyDataSetChanged();	
									}
								
								

						break;
					case 3:
								if(ZoneChanged.getEngFlag()==1)
								{
									ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
									Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);									
									adapter.notifyDataSetChanged();
								}
								else
								{
									byte[] AlarmAreaBytes = new byte[SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()];
									System.arraycopy(data, ResultIndex, AlarmAreaBytes, 0, AlarmAreaBytes.length);
							
									SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaData = new SMsgAVIoctrlAlarmZoneInfoStruct(AlarmAreaBytes);
									try {						
										Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "utf-8"));
									} catch (UnsupportedEncodingException e) {
										
										e.printStackTrace();
										
									}
									AlarmAreaData.setSaveIndex(ZoneChanged.getSaveIndex());
									AlarmList.add(AlarmAreaData);
									adapter.notifyDataSetChanged();
									mListprogressBar.setVisibility(View.GONE);								

								}
								

						break;
					case 1:
								if(ZoneChanged.getEngFlag()==1)
								{
									ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
									Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);
									adapter.notifyDataSetChanged();
								}
							

						break;
					case 4:
								if(ZoneChanged.getEngFlag()==1)
								{
									ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
									Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);
									adapter.notifyDataSetChanged();
								}
								
						break;
					case 5:
								if(ZoneChanged.getEngFlag()==1)
								{
									ResultCode = Packet.byteArrayToInt_Little(data,ResultIndex);
									Log.v("R", "alarm get cmd operation resrut = \t"+ResultCode);
									adapter.notifyDataSetChanged();
								}
								
						break;
					// Here the end flag hides both the spinner and the dialog. Unlike the other
					// end branches, it reads no result code.
					case 2:
								if(ZoneChanged.getEngFlag()==1)
										{
											if (progressDialog.isShowing()) 
											{
							        			progressDialog.cancel();
							        		}
											mListprogressBar.setVisibility(View.GONE);
											
											adapter.notifyDataSetChanged();

										}
								else
								{
							
									
									byte[] AlarmAreaBytes = new byte[SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()];
									System.arraycopy(data, ResultIndex, AlarmAreaBytes, 0, AlarmAreaBytes.length);
									
									SMsgAVIoctrlAlarmZoneInfoStruct	AlarmAreaData = new SMsgAVIoctrlAlarmZoneInfoStruct(AlarmAreaBytes);
								
									try {
										Log.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "utf-8"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									
									AlarmAreaData.setSaveIndex(ZoneChanged.getSaveIndex());
									AlarmList.add(AlarmAreaData);
									// Like the other record branches, this one refreshes the
									// adapter for every zone, so rows appear while the sequence is
									// still arriving.
									adapter.notifyDataSetChanged();
									
									mListprogressBar.setVisibility(View.GONE);

								}
								break;
					default:
						break;
					}
					break;	

				}
				
				case 8460:
				{			
					SMsgAVIoCtrlSensorAlarmEvent AVIoCtrlGeneralAlarmInfo= new SMsgAVIoCtrlSensorAlarmEvent(data);

					break;
				}	

				case 8459:
				{
					int StyleTps;
					// Only a 28-byte reply is read, which is the 24-byte header plus one int. That
					// int picks the title: 3, 4 and 5 map to the three setting strings, and any
					// other value leaves the title unchanged.
					if(data.length == 28)
					{
						StyleTps = Packet.byteArrayToInt_Little(data, 24);
						switch(StyleTps)
						{
							case 3:
								AlarmAreaListActivity.this.setTitle(R.string.setting_allalarm);
								
								break;
							case 4:
								AlarmAreaListActivity.this.setTitle(R.string.setting_alarmdis);
								
								break;
								
							case 5:
								AlarmAreaListActivity.this.setTitle(R.string.setting_partalarm);
								
								break;
							default:
								break;									
						}
					}					
					break;		

				}
				default:
					break;
				}
				// Reached only for non-null data; the message then goes to Handler's default
				// handling.
				super.handleMessage(msg);
			}
			else
			{
				Log.v("R", "-AlarmAreaListActivity-"+"\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588"+"get data var"	+ 4	+ " is null");
			}
		}
	};
	/**
	 * Removes the first entry whose save index equals AlarmBeanthis's. The break right after
	 * remove keeps the for-each iterator from advancing over the changed list, which would throw
	 * ConcurrentModificationException. AlarmBeanthis must already be set, as showDel does.
	 */
	private void ChangeDelList() {
		for(SMsgAVIoctrlAlarmZoneInfoStruct  item: AlarmList)
		{
			if(item.getSaveIndex() == AlarmBeanthis.getSaveIndex())
			{
				AlarmList.remove(item);
				adapter.notifyDataSetChanged();
				
				break;
			}
		}
	}

	/**
	 * Must run before onCreate builds the adapter, because it sets the content view and finds
	 * mListView. It inflates both popups and the context menu once, and they are reused for every
	 * show.
	 */
	private void setupView() {
		
		// 保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.sonser_list);
		
		date_clear = (Button)findViewById(R.id.date_clear);
		date_clear.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

		LayoutInflater inflater = LayoutInflater.from(this);
		popv_group = inflater.inflate(R.layout.popup_create_group_aarea, null);
		btn_createsss = (Button) popv_group.findViewById(R.id.popup_create_group_create);
		btn_cancelsss = (Button) popv_group.findViewById(R.id.popup_create_group_cancel);
		editText_GroupName = (EditText) popv_group.findViewById(R.id.popup_create_group_edittext);
		btn_createsss.setOnClickListener(this);
		btn_cancelsss.setOnClickListener(this);

		// The popup is full screen and focusable so the name field can take input, and the soft
		// keyboard resizes it instead of covering the field.
		popupWindow_group = new PopupWindow(popv_group, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);
		popupWindow_group.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_group.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow_group.dismiss();
			}
		});
		// A touch outside the popup dismisses it. Returning false lets the popup go on handling
		// the event as usual.
		popupWindow_group.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group.dismiss();
				}
				return false;
			}
		});
		//删除提示 对话框
		initExitPopupWindow_Group_d();
		initContextMenu();
	}
	/**
	 * Builds the delete confirmation popup. Its confirm button serves both clear-all and
	 * single-zone delete, told apart by date_clearall.
	 */
	public void  initExitPopupWindow_Group_d()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		popv_group_d = inflater.inflate(R.layout.popup_create_group_d, null);
		btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
		TextView Addorde = (TextView)popv_group_d.findViewById(R.id.delsonsertxt);
		Addorde.setText(getText(R.string.delalarmtxt));
		btn_createsss_d.setOnClickListener(this);
		btn_cancelsss_d.setOnClickListener(this);

		popupWindow_group_d = new PopupWindow(popv_group_d, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_group_d.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow_group_d.dismiss();
			}
		});
		popupWindow_group_d.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_d.dismiss();
				}
				return false;
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bunde = data.getExtras();
		String device_uid = bunde.getString("dev_uid");
	}

	/**
	 * Item 1 reopens the name popup with the edit title. Item 2 starts SensorListActivity with the
	 * device fields and the selected zone. Items are cleared each time this runs.
	 */
	private void initContextMenu() {

		getResources();
		
		if(iconContextMenu == null)
		{
			iconContextMenu  = new IconContextMenu(this, 1);
		}
		iconContextMenu.clearItems();

		iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {

			@Override
			public void onClick(int menuId) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				switch (menuId) {
				case 1:
					popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
					
					TextView addorde = (TextView)popv_group.findViewById(R.id.addalarmtxtid);
					addorde.setText(getText(R.string.alarmarea_edit));
					
					break;

				case 2:

					   bundle = new Bundle();
					   intent = new Intent();
					
						// The extras mirror the device record, and the chosen zone travels as a
						// Serializable extra. mDevice must be non-null here.
						bundle.putString("Activity", "AlarmAreaListActivity");
	                    bundle.putLong("db_id", mDevice.DBID);
	                    bundle.putString("dev_uuid", mDevice.UUID);
	                    bundle.putString("dev_uid", mDevice.UID);
	                    bundle.putString("view_acc", mDevice.viewAccount);
	                    bundle.putString("view_pwd", mDevice.viewPassword);
	                    bundle.putString("dev_nickName", mDevice.nickName);
	                    bundle.putInt("camera_channel", mDevice.channelIndex );
	                    bundle.putInt("camera_public", mDevice.isPublic ? 1 : 0);		
	                    bundle.putSerializable("AlarmBean", AlarmBeanthis);					
	                    
	                    intent.putExtras(bundle);
	                    intent.setClass(AlarmAreaListActivity.this, SensorListActivity.class);
	                    startActivity(intent);

					break;
				default:
					break;
				}
			}
		});
	
	}

	/**
	 * Order matters here: setupView creates mListView before the adapter is set on it. The device
	 * lookup runs last, so mDevice is still null while the views are built.
	 */
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitle(R.string.alarmarea_setting);
		setupView();
    	AlarmList = new ArrayList<SMsgAVIoctrlAlarmZoneInfoStruct>();
		AlarmList.clear();	
		adapter = new AlarmZoneAdapter(getApplicationContext(), this, this.AlarmList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDataFromFather();
	}

	/**
	 * A single listener serves every button and dispatches on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) 	{
		
		case R.id.date_clear:
			date_clearall = true;
			popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
			break;		
		case R.id.popup_create_group_cancel:
			popupWindow_group.dismiss();
			break;
		case R.id.popup_create_group_cancel_d:
			popupWindow_group_d.dismiss();
			break;
		// With date_clearall set and a device found, the list is emptied locally and the popup
		// closes. A single-zone confirm only closes the popup, because that entry is removed when
		// the command 0 end reply arrives.
		case R.id.popup_create_group_create_d:
			if(date_clearall)
			{
				if(mDevice != null)  
				{
					AlarmList.clear();
					adapter.notifyDataSetChanged();
					
					popupWindow_group_d.dismiss();
				}				
			}
			else
			{				
				popupWindow_group_d.dismiss();
			}
			date_clearall = false;
			break;
		// Input is trimmed, and a blank name shows a toast and returns early with editstatus
		// unchanged. A name is stored only when editstatus is set, as bytes in the platform
		// default charset; otherwise confirming just refreshes the list.
		case R.id.popup_create_group_create:
			popupWindow_group.dismiss();
			String nameStr = editText_GroupName.getText().toString().trim();
			if (nameStr.length() <= 0)
			{
				String areaStr = getText(R.string.areanametxt).toString();
				Toast.makeText(this, areaStr, Toast.LENGTH_SHORT).show();
				break;

			}
			if(editstatus) //编辑已有布撤防名字
			{
				AlarmBeanthis.setName(nameStr.getBytes());					
			}
			editstatus = false;
			
			adapter.notifyDataSetChanged();
			popupWindow_group.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


		}
	};

	/**
	 * Back finishes the activity and returns false. Every other key returns true, so it counts as
	 * handled and is not passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			ret = false;
			this.finish();
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * Two always-visible items are rebuilt on each call. Refresh opens the spinner dialog and
	 * empties the list, and the second item opens the name popup in add mode with editstatus
	 * cleared.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.clear();

		MenuItem flush = menu.addSubMenu("").getItem();
		flush.setTitle(R.string.refresh);
		flush.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		flush.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				showDialog();
				AlarmList.clear();
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		
	
		MenuItem Alarmsetting = menu.addSubMenu("").getItem();
		Alarmsetting.setTitle(R.string.alarmarea_setting);
		Alarmsetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		Alarmsetting.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				TextView addorde = (TextView)popv_group.findViewById(R.id.addalarmtxtid);
				addorde.setText(getText(R.string.addalarmtxt));
				popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
				editstatus = false;
				return false;
			}
		});
		
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Each resume empties the list and opens a new spinner dialog, replacing the reference that
	 * the handler's end branches cancel.
	 */
	@Override
	protected void onResume() {
		AlarmList.clear();
		adapter.notifyDataSetChanged();
		if(mDevice != null)
		{

		}
		showDialog();
		super.onResume();
	}

	@Override
	public void onDestroy() {

		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		
		if(mDevice != null)
		{

		}

		super.onDestroy();
	}

	/**
	 * Stores the zone and shows the context menu. editstatus is set so that a later name confirm
	 * renames this zone.
	 */
	public void showEdit(SMsgAVIoctrlAlarmZoneInfoStruct AlarmInfo)
	{	
		AlarmBeanthis = AlarmInfo;
	    iconContextMenu.createMenu("").show();
	    iconContextMenu.createMenu("").setCanceledOnTouchOutside(true);
	    editstatus = true;
    }

	/**
	 * Flips the enable flag between 1 and 0, and any value other than 1 becomes 1: 1 gives 0, 0
	 * gives 1, 2 gives 1. Only the record in memory changes, and the list is not refreshed here.
	 */
	public void showLiandong(SMsgAVIoctrlAlarmZoneInfoStruct AlarmInfo) 
	{
		AlarmBeanthis = AlarmInfo;
		// toggle the zone's alarm enable flag
		boolean layrun = AlarmBeanthis.getZoneAlarmEnabe() == 1?  false:true;  
		AlarmBeanthis.setZoneAlarmEnabe((byte)(layrun?1:0));								
	}
	/**
	 * Selects the zone and opens the delete popup. date_clearall stays false, so confirming only
	 * closes the popup.
	 */
	public void showDel(SMsgAVIoctrlAlarmZoneInfoStruct AlarmInfo) 
	{
		AlarmBeanthis = AlarmInfo;
		
		popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
	}

	/**
	 * Each call makes a new dialog that outside touches cannot dismiss. It stays open until an
	 * end-flagged reply cancels it or back closes it, since the dialog stays cancelable.
	 */
	public void showDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.refleshlisttxt).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

}
