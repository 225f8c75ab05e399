/*
 * Lets the user register a camera by typing its UID, security code and nickname, with two optional
 * ways to fill the UID: a barcode scan in CaptureActivity or a pick from a LAN search dialog. The
 * launching intent can prefill the UID and password, and its "string" extra chooses which of the
 * two helper buttons is shown. The OK handler checks the fields and the shared
 * MainCameraFragment.DeviceList for duplicates, then stores the device through DatabaseManager. It
 * returns the new row id to the caller. The search dialog and its adapter share the list field.
 */
package com.sylato;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.widget.MyProgressBar;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddDeviceActivity extends BaseActivity {
	private EditText edtName;
	private EditText edtUID;
	private EditText edtSecurityCode;
	private Button btnCancel;
	private Button btnOK;
	private Button btnSearch, btnScan;
	private IntentFilter filter;
	private ResultStateReceiver resultStateReceiver;
	
	/**
	 * Request code that onActivityResult matches to know the result came from the scan started by
	 * btnScanClickListener.
	 */
	private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;
	private static final String zxing_downLoad_url = "http://push.iotcplatform.com/release/BarcodeScanner.apk";
	private MyProgressBar mProgressBar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GETUID_BY_SCAN_BARCODE) {
            if (resultCode == RESULT_OK) {
                String uid = data.getStringExtra("SCAN_RESULT");

				if (uid == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						uid = bundle.getString("result");
					}
				}
                if(uid!=null)
                {
                	// Only a UID longer than 20 characters is cleaned. Each character that is not
                	// an uppercase letter or digit is dropped, e.g. "AB12-CD34-EF56-GH78-JK90" (24
                	// chars) becomes "AB12CD34EF56GH78JK90" (20). Shorter input is kept as is and
                	// is length-checked later by the OK handler.
                	if(uid.length()>20)
                	{
                		String temp = "";
            			for(int i=0;i<uid.length();i++)
            			{
            				if((uid.substring(i, i+1)).matches("[A-Z0-9]{1}"))
            				{
            					temp+=uid.substring(i, i+1);            					
            				}
            			}            		
            			uid = temp;
                	}
                	
                	edtUID.setText(uid);
                	edtSecurityCode.setText("admin");
					edtSecurityCode.requestFocus();
                }
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitle(getText(R.string.dialog_AddCamera));
		setContentView(R.layout.add_device);
		
		Intent intent = getIntent();
        String selectUID = intent.getStringExtra("selectUID");
        String selectPWD = intent.getStringExtra("selectPWD");
		// Extra that chooses the add mode: "scan" shows only the scan button, "lan" only the
		// search button. Null or any other value leaves both buttons as the layout defines them.
		String connect_key = intent.getStringExtra("string");
		Log.v("main","bundle.getString ="+connect_key);
		mProgressBar = new MyProgressBar(this);
		
		filter = new IntentFilter();
		filter.addAction(AddDeviceActivity.class.getName());
		resultStateReceiver = new ResultStateReceiver();
		// Registered for the action equal to this class's name. It is unregistered in onDestroy,
		// so the two must stay paired.
		registerReceiver(resultStateReceiver, filter);
		
		edtUID = (EditText) findViewById(R.id.edtUID);
		edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);
	    // A caller-supplied UID prefills both the UID and the security code. The code comes from
	    // "selectPWD", which may itself be null.
	    if(selectUID != null) {
            edtSecurityCode.setText(selectPWD);
            edtUID.setText(selectUID);
        }
		edtName = (EditText) findViewById(R.id.edtNickName);

		btnScan = (Button) findViewById(R.id.btnScan);
		btnScan.setOnClickListener(btnScanClickListener);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(btnSearchOnClickListener);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(btnOKOnClickListener);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(btnCancelOnClickListener);

		//隐藏相应按钮
		if(connect_key!=null)
		{
			if(connect_key.equals("scan"))
			{
				btnSearch.setVisibility(View.GONE);
				btnScan.setVisibility(View.VISIBLE);
				
			}else if(connect_key.equals("lan")){
				btnScan.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
			}
		}	
		// The field initializer at its declaration runs at construction, before onCreate, so this
		// assignment is the one that sticks.
		progressdlg = new ProgressDialog(this);
		progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdlg.setMessage(getString(R.string.camera_add));
		
		this.getWindow().setSoftInputMode(	
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(resultStateReceiver);
	}
	
    View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
	};
	
	private ProgressDialog progressdlg = null;
	
	@Override
	protected void onResume() {
		// Closes the non-cancelable dialog shown when the scan started, once this activity returns
		// to the foreground after the scanner.
		if (progressdlg != null && progressdlg.isShowing()) {
			progressdlg.cancel();
		}

		super.onResume();
		mProgressBar.dismiss();
	}
	
	View.OnClickListener btnOKOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String strName = edtName.getText().toString();
			String strUID = edtUID.getText().toString().trim();
			String strSecurityCode = edtSecurityCode.getText().toString()
					.trim();
			if (strName.length() == 0) {
				getHelper().showMessage(R.string.tips_camera_name);
			} else if (strUID.length() == 0) {
				getHelper().showMessage(R.string.tips_dev_uid);
			} else if (strUID.length() != 20) {
				getHelper().showMessage(R.string.tips_dev_uid_character);
			} else if (strSecurityCode.length() == 0) {
				getHelper().showMessage(R.string.tips_dev_security_code);
			} else {
				boolean isReplicated = false;
				// The duplicate test is case-insensitive, so "abc…" clashes with a stored "ABC…".
				Iterator<DeviceInfo> iterator=MainCameraFragment.DeviceList.iterator();
				Log.i("mycamera", "camera:"+MainCameraFragment.DeviceList.size());
				while(iterator.hasNext()){
					String tempuid =iterator.next().UID;
					if (strUID.equalsIgnoreCase(tempuid)) {
						isReplicated = true;
						break;
					}
				}
				if (isReplicated) {
					getHelper().showMessage(R.string.tips_add_camera_duplicated);
				} else {
					DatabaseManager manager = new DatabaseManager(
							AddDeviceActivity.this);
					// The user field is always stored as "admin"; the returned row id is passed
					// back to the caller as "db_id".
					long insert_index = manager.addDevice(strName, strUID,
							"", "", "admin", strSecurityCode,
							3, 0, 0, 0, 0, 4, 1, 0, 0);
					Toast.makeText(
							AddDeviceActivity.this,
							getText(R.string.tips_add_camera_ok).toString(),
							Toast.LENGTH_SHORT).show();
					// Application-wide flag raised so other screens can tell that a camera was
					// just added.
					UbiaApplication.add_mycamera = true;
					Intent intent = new Intent();
					intent.putExtra("db_id", insert_index);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	};
	View.OnClickListener btnScanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog cannot be cancelled by the user. It stays up until onResume cancels it
			// after the scanner activity returns.
			progressdlg.setMessage(getResources().getString(
					R.string.add_device));
			progressdlg.setCancelable(false);
			progressdlg.show();
            
			Intent intent = new Intent(getApplicationContext(),
	 				CaptureActivity.class);
	        startActivityForResult(intent,REQUEST_CODE_GETUID_BY_SCAN_BARCODE);			
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	};

	View.OnClickListener btnSearchOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			final ContextThemeWrapper wrapper=new ContextThemeWrapper(AddDeviceActivity.this, R.style.HoloAlertDialog);
			
			final AlertDialog dialog = new AlertDialog.Builder(wrapper).create();
			
			dialog.setTitle(getText(R.string.dialog_LanSearch));
			dialog.setIcon(android.R.drawable.ic_menu_more);
			final View view = dialog.getLayoutInflater().inflate(R.layout.search_device, null); 	
			dialog.setView(view);

			final ListView listView = (ListView) view.findViewById(R.id.lstSearchResult);
			Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
			
			// The shared list is emptied before each search, so the dialog shows only this
			// search's results.
			list.clear();

			int nReturn[] = new int[1];
			nReturn[0] = 0;
			// nReturn is a one-element array passed in for the search call to fill. The second
			// argument 3000 is passed unchanged. A null or empty result leaves the list empty and
			// only logs.
			st_LanSearchInfo[] LSInfo = UBICAPIs.IOTC_Lan_Search(nReturn, 3000);
			if (LSInfo != null && LSInfo.length > 0) {

				for (st_LanSearchInfo info : LSInfo) {
					list.add(new SearchResult(new String(info.UID).trim(), new String(info.IP).trim(), info.port));
				}
			}
			else
			{
				Log.i("adddevice","IOTC_Lan_Search is null");
			}

			final LayoutInflater inflater = dialog.getLayoutInflater();   			 
			final SearchResultListAdapter adapter = new SearchResultListAdapter(inflater);
			listView.setAdapter(adapter);			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {					
											
					// Picking a result fills the form: its UID, the "admin" security code, and a
					// nickname built from the current device count. For example, with 2 devices
					// already listed the name is "Camera2".
					SearchResult info = (SearchResult) list.get(arg2);
					edtUID.setText(info.UID);
					edtSecurityCode.setText("admin");
					edtName.setText("Camera"+MainCameraFragment.DeviceList.size());
					dialog.dismiss();
				}				
			});
			
			//刷新搜索
			btnRefresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					
					// Refresh repeats the same search. Unlike the first search, an empty result is
					// not logged. notifyDataSetChanged makes the adapter re-read the cleared and
					// refilled list.
					list.clear();

					int nReturn[] = new int[1];
					nReturn[0] = 0;
					st_LanSearchInfo[] LSInfo = UBICAPIs.IOTC_Lan_Search(nReturn, 3000);
					if (LSInfo != null && LSInfo.length > 0) {

						for (st_LanSearchInfo info : LSInfo) {
							list.add(new SearchResult(new String(info.UID).trim(), new String(info.IP).trim(), info.port));
						}
					}
					
					adapter.notifyDataSetChanged();
				}
			});
			
			dialog.show();
		}
	};
	
	private class ResultStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	}

	/**
	 * Caches a result row's two TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView uid;
		public TextView ip;
	}

	/**
	 * Reads the outer list directly on every call. After the list changes, notifyDataSetChanged
	 * must be called for the ListView to show it.
	 */
	private class SearchResultListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater = null;
		public SearchResultListAdapter(LayoutInflater inflater)
		{
			mInflater = inflater;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the item id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SearchResult info = (SearchResult) getItem(position);
			ViewHolder holder=null;
			// A new row is inflated only when no recycled view is offered; otherwise its cached
			// holder is reused.
			if (convertView ==null)
			{
				convertView = mInflater.inflate(R.layout.search_device_result, null);
				holder=new ViewHolder();
				holder.uid = (TextView) convertView.findViewById(R.id.uid);
				holder.ip = (TextView) convertView.findViewById(R.id.ip);								
				convertView.setTag(holder);
			}else{
				holder= (ViewHolder)convertView.getTag();
			}
			holder.uid.setText(info.UID);
			holder.ip.setText(info.IP);
			return convertView;
		}
	}

	private class SearchResult
	{
		public String UID;
		public String IP;

		/**
		 * Only the UID and IP are kept; the port argument is not stored.
		 */
		public SearchResult(String uid, String ip, int port){
			UID = uid;
			IP = ip;
		}
	}

	/**
	 * Raw list of SearchResult entries, filled by the search handlers and read by the adapter and
	 * the item-click handler.
	 */
	private List list = new ArrayList();
}
