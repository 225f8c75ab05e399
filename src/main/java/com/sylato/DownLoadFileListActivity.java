/*
 * Lists the files held on a camera device and the files already saved in external storage, and
 * downloads a chosen device file while showing its progress. On resume the activity takes the
 * shared camera for the device named in the intent extras, registers itself as that camera's
 * listener and sends a list request. Camera callbacks only post messages to the handler, which
 * appends file entries, starts receiving on the channel that the download reply names, and updates
 * the progress popup as byte counts arrive. SFileInfoList is shared with the adapter, and
 * SFileInfothis holds the entry last chosen through showStartDown or showDel. The handler, the
 * delete popup and the progress popup all read SFileInfothis, so one of those two methods must set
 * it first.
 */
package com.sylato;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.IconContextMenu;
import com.sylato.fragment.MainCameraFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.DownloadFileAdapter;

public class DownLoadFileListActivity extends BaseActivity implements OnClickListener, OnItemClickListener,IRegisterIOTCListener {
	private ListView mListView;
	/**
	 * Created in onCreate over SFileInfoList. Its mode string, "Download" or "LocalFile", decides
	 * what a row click and the refresh item do.
	 */
	DownloadFileAdapter adapter;
	private ProgressBar mListprogressBar;
	private String mDevUID;
	private String mDevUUID;
	private String mDevNickname;
	private String mViewAcc;
	private String mViewPwd;
	private int mCameraChannel;
	private String mEvtUUID;
	/**
	 * Entry last chosen through showStartDown or showDel, and null until one of them runs. The
	 * handler reads it for the popup name and the completion check, and the delete confirm button
	 * reads it for the file to remove.
	 */
	AVIOCTRLDEFs.SFileInfo SFileInfothis;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mEvtType;
	private Button download_dev;
	private ProgressBar download_progressBar;
	private TextView movie_file_size;
	private TextView movie_name_item;
	private TextView current_progress;
	private ImageView delete_movie;
    /**
     * Last reply parsed in the 4867 case. The completion branch reads its channel, and
     * delete_movie takes the name of the partial file from it.
     */
    AVIOCTRLDEFs.SMsgFileIoctrlDownloadResp DownloadResp ;
	 final int ResultIndex = 24;
	 final int dataheadlength = AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize() + 20;
	private Button data_dev;
	private Button data_local;
	private PopupWindow popupWindow_group;
	private View popv_group;
	private Button btn_cancelsss;
	/**
	 * sfinfo[0] is the segment sent with each download request. issfinfo[0] and issfinfo[1] are
	 * set when a 4867 reply names channel 4 or 5, and cleared again when that download completes.
	 */
	AVIOCTRLDEFs.FileSegmentInfo[] sfinfo = new AVIOCTRLDEFs.FileSegmentInfo[2];
	boolean[] issfinfo = new boolean[2];
	private ImageView umeng_xp_new_tip;
	/**
	 * Size from the command-1 download reply. It is the progress bar's maximum and the denominator
	 * of the percentage, and stays 0 until such a reply arrives.
	 */
	int filelength = 0;
	private PopupWindow popupWindow_group_d;
	private View popv_group_d;
	private Button btn_createsss_d;
	private Button btn_cancelsss_d;
	
	String[] dots = { "", ".", "..", "...", "....", ".....", "......", "......." };;
	/**
	 * Each progress message applies dot % 6 and then adds one, so the value cycles 2, 3, 4, 5, 6,
	 * 1.
	 */
	int dot=1;
    /**
     * onCreate sets two minimum fraction digits, so 0.25 is formatted as 25.00% in the default
     * locale's style.
     */
    NumberFormat  format = NumberFormat.getPercentInstance();  
	/**
	 * The handler is created while the activity is constructed, so it runs on that thread and may
	 * touch views. Messages carry either a "data" byte array (ioctrl replies, where what is the
	 * ioctrl type) or a "value" long (download progress, where what is 1001).
	 */
	private Handler handler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) { 
			Bundle data = msg.getData();
			long v=0;
			// This is null for progress messages, and only the ioctrl cases read it.
			byte[] t = data.getByteArray("data");
			try{	
				switch (msg.what) {
				// Types 6 and 8 are handled the same way: a connection-failed toast, then quit
				// sets the result and finishes.
				case 6:
					Toast.makeText(DownLoadFileListActivity.this,getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
					quit();
					break;

				case 8:
					Toast.makeText(DownLoadFileListActivity.this,getText(R.string.connstus_connection_failed), Toast.LENGTH_SHORT).show();
					quit();
					break;
					
				case 1001://下载判断是否完成
					
					// This is the byte count that receiveDownLoadData passed in.
					v = data.getLong("value");
					Log.e("main", "   var1.what == 1001 datalength ="+(v)+"   filelength ="+filelength);
					// Completion compares against the size stored in the chosen list entry, while
					// the progress display divides by filelength from the download reply. The
					// download counts as done only on an exact match.
					if (v == (SFileInfothis.getFilesize())) {
						Toast.makeText(DownLoadFileListActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
						popupWindow_group.dismiss();
						// Clears the busy flag for the replying channel (4 maps to index 0, 5 to
						// index 1). With the flag cleared, showStartDown builds a fresh segment
						// for channel 4 next time.
						if(DownloadResp.getFileSegment().getUbicChannel()==4)
						issfinfo[0]=false;
						else if(DownloadResp.getFileSegment().getUbicChannel()==5)
						issfinfo[1]=false;
						if (mDevice!=null) {
							// Stops the channel that was started for this download;
							// mPlaybackChannel was taken from the reply.
							mCamera.stop(mPlaybackChannel);
						}
						
						setNewsetVisibility();
						break;
					} else {
						
						// Example: with filelength 10000 and v 2500, the bar moves to 2500 of
						// 10000 and the label reads 25.00%. Float division means a filelength of 0
						// yields infinity or NaN rather than an exception.
						dot = dot % 6;
						String progressText = format.format((float)v/ (float)( filelength));
						download_progressBar.setProgress((int)v);
						current_progress.setText(progressText);
						movie_file_size.setText(filelength+"(byte)");
						movie_name_item.setText(new String(SFileInfothis.getFilename()));
						setNewsetVisibility();
						dot++;
						break;
					}
					
				case 4865:
					// The log names this reply IOTYPE_USER_FILE_LIST_RSP. It may arrive as several
					// packets, and each packet is appended to SFileInfoList.
					Log.e("main"," IOTYPE_USER_FILE_LIST_RSP="+new String(t,"utf-8")+" var4.length = "+t.length);
					AVIOCTRLDEFs.SMsgFileIoctrlListFileResp filedatahead = new AVIOCTRLDEFs.SMsgFileIoctrlListFileResp(t);
             		Log.e("main"," IOTYPE_USER_FILE_LIST_RSP----filedatahead.getCount() ="+filedatahead.getCount() 
             				+"    filedatahead.getChannel() =" +filedatahead.getChannel() 
             				+"    filedatahead.getEndflag() ="+filedatahead.getEndflag() 
             				+"    filedatahead.getIndex() ="+filedatahead.getIndex() 
             				+"    filedatahead.getTotal() ="+filedatahead.getTotal() 
             				);
             		
					// 16-byte header followed by 48-byte file entries
					byte[] tagFileInfo = new byte[48];
					// The loop stops at the declared count or at the end of the buffer, whichever
					// comes first. With 112 bytes and a count of 3, entries at offsets 16 and 64
					// fit (64 ≤ 112 and 112 ≤ 112), but the third would need 160 bytes and is
					// skipped.
					for (int i = 0; i < filedatahead.getCount() && 16 + (i + 1) * 48 <= t.length; i++) {
						System.arraycopy(t, 16 + i * 48, tagFileInfo, 0, 48);
						AVIOCTRLDEFs.SFileInfo info = new AVIOCTRLDEFs.SFileInfo(tagFileInfo);
						SFileInfoList.add(info);
					}

					// The adapter refresh and hiding the spinner happen only on the final packet;
					// earlier packets only add entries.
					if (filedatahead.getEndflag() == 1) {//结束标志,0：文件列表没有结束，还有后继包；1：文件列表已结束，无后继包。
						// An empty list returns here, before the notify and super.handleMessage,
						// so the spinner stays visible.
						if(SFileInfoList.size() ==0)
						return;
						adapter.notifyDataSetChanged();
						
						mListprogressBar.setVisibility(View.GONE);
					}
					break;
					
				// The log names this type IOTYPE_USER_FILE_DOWNLOAD_RSP, and the bytes are parsed
				// as a download reply.
				case 4867:

					Log.e("main"," IOTYPE_USER_FILE_DOWNLOAD_RSP =  var3.length=  "+t.length);
					DownloadResp = new AVIOCTRLDEFs.SMsgFileIoctrlDownloadResp(t);
					Log.e("main"," IOTYPE_USER_FILE_DOWNLOAD_RSP =     DownloadResp.getCommand ="+DownloadResp.getCommand() 
							+"   DownloadResp.getFilenamesize ="+DownloadResp.getFilenamesize() 
							+"   DownloadResp.getFilesize ="+ DownloadResp.getFilesize() 
							+"    DownloadResp.getStatus ="+DownloadResp.getStatus()
							+"   DownloadResp.getFileSegment().getUbicChannel ="+DownloadResp.getFileSegment().getUbicChannel()
							+ "    DownloadResp.getFileSegment().getSegmentindex ="+DownloadResp.getFileSegment().getSegmentindex()
							+ "   DownloadResp.getFileSegment().getSegmentoffset ="+DownloadResp.getFileSegment().getSegmentoffset()
							+"   DownloadResp.getFileSegment().getStatus ="+DownloadResp.getFileSegment().getStatus());
					if(DownloadResp.getFileSegment().getUbicChannel()==4)
						issfinfo[0]=true;
						else if(DownloadResp.getFileSegment().getUbicChannel()==5)
						issfinfo[1]=true;
					// Command 1 starts receiving, in this order: take the channel from the reply
					// segment, give the camera the file name and size, start that channel with the
					// device's view credentials, then begin the download. Command 5 only resets
					// mPlaybackChannel.
					if(DownloadResp.getCommand()==1)
					{
						String filename = new String(DownloadResp.getFilename());
						// The name buffer is zero-padded, so cutting at the first zero char leaves
						// only the name; for example "a.mp4" followed by zero bytes becomes
						// "a.mp4". The code expects at least one zero byte after the name.
						filename = filename.substring(0, filename.indexOf(0));
						try {  
							// Both one-second pauses run on the handler's thread, one before the
							// channel is started and one after.
							Thread.sleep(1000);  
						} catch (InterruptedException ex) {  
							ex.printStackTrace();  
						}  
						mPlaybackChannel = DownloadResp.getFileSegment().getUbicChannel();
						if(mDevice!=null){
							// The reply's size is cast to int here, and this value becomes the bar
							// maximum and the percentage denominator.
							filelength = (int)DownloadResp.getFilesize();
							mCamera.setIsDownLoading(filename, true);
							mCamera.setDownLoadfilesize(filelength);
							mCamera.start(mPlaybackChannel, mDevice.viewAccount, mDevice.viewPassword);
							mCamera.startDownLoad(mPlaybackChannel, true);
		               		Log.e("main"," ------------ IOTYPE_USER_IPCAM_START +DownloadActivity.this.mPlaybackChannel ="+mPlaybackChannel+"start(DownLoadFileListActivity.this.mPlaybackChannel ");
		                   		
						}
						try {  
							Thread.sleep(1000);  
						} catch (InterruptedException ex) {  
							ex.printStackTrace();  
						}  
		                	Log.e("main"," ------------ IOTYPE_USER_IPCAM_START  1"  );
                    	// The bar is rescaled from 100 to the byte count so that the 1001 case can
                    	// pass raw byte counts to setProgress.
                    	download_progressBar.setMax(filelength);
                    	download_progressBar.setProgress(0);
        				current_progress.setText("0%");
        				movie_file_size.setText(""+filelength);
        				movie_name_item.setText(new String(SFileInfothis.getFilename()));
                    	popupWindow_group.dismiss();
						setNewsetVisibility();
					} else if(DownloadResp.getCommand()==5){
                    	Log.e("main"," ------------ FILE_TRANS_CMD_STOP +DownloadActivity.this.mPlaybackChannel ="+mPlaybackChannel);
                    	Log.v("deviceinfo", " DownLoadFileListActivity.this.quit(sendIOCtrl)");
                    	{
                    		// -1 means no channel is in use; quit and delete_movie reset it the
                    		// same way.
                    		mPlaybackChannel = -1;
                    	}
					}

					break;

				}
			
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}

		
			super.handleMessage(msg);  
		}  
	};
	
	/**
	 * Finds the device in MainCameraFragment.DeviceList whose UUID and UID both match the
	 * "dev_uuid" and "dev_uid" extras, ignoring case; the first match wins. If nothing matches,
	 * mDevice stays null and every camera call guarded by a null check on it is skipped.
	 */
	private void getDataFromFather() {
		Bundle bundle = this.getIntent().getExtras();
		String dev_uuid = bundle.getString("dev_uuid");
		String dev_uid = bundle.getString("dev_uid");
		for (DeviceInfo deviceinfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(deviceinfo.UUID) && dev_uid.equalsIgnoreCase(deviceinfo.UID)){
				mDevice = deviceinfo;
				break;
			}
		}
	}
	/**
	 * Hands the file to any app that handles ACTION_VIEW for its URI, using the type from
	 * getMIMEType. NEW_TASK is added to the intent.
	 */
	private void openFile(File f) { 
        Intent intent = new Intent(); 
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(android.content.Intent.ACTION_VIEW);   
 
        String type = getMIMEType(f); 
        //设置intent的data和Type属性。   
        intent.setDataAndType(Uri.fromFile(f), type); 
        //跳转    
        startActivity(intent);    
        
   } 
	//判断文件MimeType的方法   
	private String getMIMEType(File f) {   
		 String type = "";   
		 String fName = f.getName();
		 //取得扩展名  
		 String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		 //按扩展名的类型决定MimeType   
		 if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||   
		 end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {   
		  type = "audio";   
		 } else if (end.equals("3gp") || end.equals("mp4")) {   
		 type = "video";  
		 } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||   
		 end.equals("jpeg") || end.equals("bmp")) {   
			 type = "image";  
		 }  else if(end.equals("apk")) {
			type = "application/vnd.android.package-archive";   
		 }else{   
		 type = "*";   
		 }   
		 if(end.equals("apk")) {
			 
		 } else {
			type += "/*";   
		 }   
		 
		 return type;   
		} 
	IconContextMenu iconContextMenu = null;
	/**
	 * The menu is built once and reused; clearItems keeps repeated calls from adding duplicate
	 * entries. The one item added has id 1 and shows the download popup with the edit title.
	 */
	private void initContextMenu(){
		Resources res = getResources();
		if(iconContextMenu == null)
			iconContextMenu = new IconContextMenu(DownLoadFileListActivity.this, 1);
		iconContextMenu.clearItems();
		iconContextMenu.addItem(res, getText(R.string.editsensorname), R.drawable.guide_connect_welcome_top_refresh_press, 1);
		iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
			
			@Override
			public void onClick(int menuId) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				switch (menuId) {
				case 1:
					popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
					TextView temp_title = (TextView) popv_group.findViewById(R.id.addalarmtxtid);
					temp_title.setText(getText(R.string.alarmarea_edit));
					break;

				// Passes the device's fields and the chosen entry to SensorListActivity.
				// putSerializable requires SFileInfo to be Serializable.
				case 2:
					bundle.putString("Activity", "AlarmAreaListActivity");
					bundle.putLong("db_id", mDevice.DBID);
					bundle.putString("dev_uuid",mDevice.UUID);
					bundle.putString("dev_uid",mDevice.UID);
					bundle.putString("view_acc",mDevice.viewAccount);
					bundle.putString("view_pwd",mDevice.viewPassword);
					bundle.putString("dev_nickName",mDevice.nickName);
					bundle.putInt("camera_channel", mDevice.channelIndex);
					bundle.putInt("camera_public", mDevice.isPublic ? 1:0);
					bundle.putSerializable("SFileInfo", SFileInfothis); 
					intent.putExtras(bundle);
					intent.setClass(DownLoadFileListActivity.this,SensorListActivity.class);
					startActivity(intent);
					break;
				}
			}

		});
	}
	private long lasttime=0;
	private long nowtime=0;
	private DeviceInfo mDevice = null;
	private MyCamera mCamera;
	private int mMediaState = 0;
	private int mPlaybackChannel = -1;
	private Monitor monitor = null;
	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	/**
	 * Resets the playback channel, returns RESULT_OK with an "event_uuid" extra taken from
	 * mEvtUUID, and finishes. nowtime and lasttime are both set to the current time.
	 */
	private void quit(){
		DownLoadFileListActivity.this.nowtime = System.currentTimeMillis();
		DownLoadFileListActivity.this.lasttime = DownLoadFileListActivity.this.nowtime;
		
		Log.v("deviceinfo", " PlaybackActivity.this.quit(1)");
		Log.v("deviceinfo", " PlaybackActivity.this.quit(2)");
		if (mDevice != null) {
			if (mPlaybackChannel >= 0) {
				mPlaybackChannel = -1;
			}
		}
		 
		Bundle bundle = new Bundle();
		bundle.putString("event_uuid", mEvtUUID);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		this.setResult(RESULT_OK,intent);
   		finish();
        Log.v("deviceinfo", " DownLoadFileListActivity.this.finish()");
	}
	private boolean isOver = false;
	private List<AVIOCTRLDEFs.SFileInfo>SFileInfoList;
	private boolean date_clearall = false;
	private boolean editstatus = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        	Log.i("IOTCamera","main>>>>>>>>>>>>>quit");
		// The back key runs quit and returns false. Every other key returns true without calling
		// super, so the activity consumes it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
	        	quit();
	        	finish();
	            return false;
		}
		return true;
	}

	
    /**
     * Must run before onCreate creates the adapter, because it sets the layout that mListView
     * comes from. It also builds the download progress popup and the delete popup.
     */
    private void setupView(){
    	
		// The screen stays on while this window is shown, including through long downloads.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
    	setContentView(R.layout.devfile_list);
    	
		data_dev = (Button) this.findViewById(R.id.data_dev);
		data_dev.setOnClickListener(this);
		data_local = (Button) this.findViewById(R.id.data_local);
		data_local.setOnClickListener(this);
		download_dev = (Button) this.findViewById(R.id.download_dev);
		download_dev.setOnClickListener(this);
		download_dev.setVisibility(View.GONE);
		umeng_xp_new_tip = (ImageView) this.findViewById(R.id.umeng_xp_new_tip);
		umeng_xp_new_tip.setOnClickListener(this);
		umeng_xp_new_tip.setVisibility(View.GONE);
		mListView = (ListView) this.findViewById(R.id.list);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		
		popv_group = LayoutInflater.from(this).inflate(R.layout.popup_download, null);
		download_progressBar = (ProgressBar) popv_group.findViewById(R.id.download_progressBar);
		// 100 is only a starting maximum; a command-1 download reply replaces it with the file
		// size.
		download_progressBar.setMax(100);
		movie_file_size = (TextView) popv_group.findViewById(R.id.movie_file_size);
		movie_name_item = (TextView) popv_group.findViewById(R.id.movie_name_item);
		current_progress = (TextView) popv_group.findViewById(R.id.current_progress);
		delete_movie = (ImageView) popv_group.findViewById(R.id.delete_movie);
		delete_movie.setOnClickListener(this);
		btn_cancelsss = (Button) popv_group.findViewById(R.id.popup_download_d);
		btn_cancelsss.setOnClickListener(this);
		popupWindow_group = new PopupWindow(popv_group, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);
		// Giving the popup a non-null background lets it react to outside touches and the back key
		// on older platform versions.
		popupWindow_group.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_group.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group.dismiss();
			}
		});
		// An outside touch dismisses the popup; returning false leaves the event to the default
		// handling.
		popupWindow_group.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group.dismiss();
					return false;
				}
				return false;
			}
		});
		
		initExitPopupWindow_Group_d();
		initContextMenu();
    }

	/**
	 * Same window setup as the download popup, but used for delete confirmation. Its confirm
	 * button deletes SFileInfothis's local file in onClick.
	 */
	public void initExitPopupWindow_Group_d() {
		popv_group_d = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
		btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
		TextView temp_title = (TextView) popv_group_d.findViewById(R.id.delsonsertxt);
		temp_title.setText(getText(R.string.delete));
		btn_createsss_d.setOnClickListener(this);
		btn_cancelsss_d.setOnClickListener(this);

		popupWindow_group_d = new PopupWindow(popv_group_d, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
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
					return false;
				}
				return false;
			}
		});
	}
    @Override    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {        
            super.onActivityResult(requestCode, resultCode, data);
            data.getExtras().getString("dev_uid");
   }
	@Override
	public void onDestroy() {
        Log.i("IOTCamera","public>>>>>>>>>>>>>onDestroy");
		if (mDevice != null) {
			quit();
		}
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {

		// Every resume empties the list and asks the device again, so the screen returns to device
		// mode with fresh entries.
		SFileInfoList.clear();
		adapter.notifyDataSetChanged();
		if (mDevice!=null) {
			// The camera is an existing shared instance from channelIpcManagement, keyed by the
			// device UID, rather than one this activity creates.
			mCamera = MainCameraFragment.channelIpcManagement.getexistCamera(mDevice.UID);
			mCamera.registerIOTCListener(this);
			// Sends type 4864 on channel 0 with four little-endian zero bytes. The list was just
			// emptied, so any 4865 entries that follow start from empty.
			mCamera.sendIOCtrl(0, 4864, Packet.intToByteArray_Little(0));
		}
		adapter.setMode("Download");
		setTitle(getText(R.string.devicefile));
		super.onResume();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.alarmarea_setting);
        // setupView must come before the adapter, since mListView is found there.
        setupView();
        format.setMinimumFractionDigits(2);
        setTitle(getText(R.string.devicefile));
        
        SFileInfoList = new ArrayList<AVIOCTRLDEFs.SFileInfo>();
        SFileInfoList.clear();
    	// The adapter holds this same list object, so entries added later appear after
    	// notifyDataSetChanged.
    	adapter = new DownloadFileAdapter(getApplicationContext(), this, SFileInfoList);
        mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
        // This runs after the adapter is set, and onResume follows onCreate, so mDevice is
        // resolved before the first list request.
        getDataFromFather();
        mListView.setOnItemClickListener(new OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			// Row clicks open a file only in LocalFile mode, using the same
    			// downloadfile/<UID>/ folder that the local listing reads, so each name maps to a
    			// file on disk.
    			if((adapter.getMode()).equals("LocalFile")){
    				
    				AVIOCTRLDEFs.SFileInfo it = SFileInfoList.get(position);
    				Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/" + new String(it.getFilename()));
    				File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/" + new String(it.getFilename()));
    				openFile(f);
    			}
    			
    		}

    	});
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt on each call with a single refresh action that is always shown.
        menu.clear();
       com.actionbarsherlock.view.MenuItem item = menu.addSubMenu("").getItem();
			item.setTitle(R.string.refresh);
			item.setIcon(R.drawable.guide_connect_welcome_top_refresh_press);
			item.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener(){

				@SuppressWarnings("deprecation")
				@Override
				public boolean onMenuItemClick(
						com.actionbarsherlock.view.MenuItem item) {
					// Refresh keeps the current mode: LocalFile rescans the folder, and Download
					// empties the list and asks the device again.
					SFileInfoList.clear();
					if((adapter.getMode()).equals("LocalFile"))
					{
						SFileInfoList.clear();
						String []str = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/").list();
						Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/");
						// list() returns null when the folder is missing or unreadable, which
						// leaves the list empty.
						if(str != null)
	    				for (String s : str) {
	    					AVIOCTRLDEFs.SFileInfo info = new AVIOCTRLDEFs.SFileInfo();
	    					info.setFilename(s.getBytes());
	    					SFileInfoList.add(info); 
	    				}
						adapter.setMode("LocalFile");
						adapter.notifyDataSetChanged();
						setTitle(getText(R.string.localfile));
					} 
					else if((adapter.getMode()).equals("Download"))
					{
						adapter.setMode("Download");
						setTitle(getText(R.string.devicefile));
						SFileInfoList.clear();
						adapter.notifyDataSetChanged();
						if (mDevice!=null) {
							mCamera.sendIOCtrl(0, 4864, Packet.intToByteArray_Little(0));
						}
				
					}
				return false;
				}
				
			});

		
        return super.onPrepareOptionsMenu(menu);
    }
    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id across the screen's buttons and both popups.
		int id = v.getId();
		switch (id) {
		// Deletes the local copy of the entry chosen in showDel, then rescans the folder and
		// switches to LocalFile so the list reflects the deletion.
		case R.id.popup_create_group_create_d:
		{
			SFileInfothis.getFilename();
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/" + new String(SFileInfothis.getFilename()));
			Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/" + new String(SFileInfothis.getFilename()));
			file.delete();
			SFileInfoList.clear();
			String [] str = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/").list();
			if(str != null)
			for (String s : str) {
				AVIOCTRLDEFs.SFileInfo info = new AVIOCTRLDEFs.SFileInfo();
				info.setFilename(s.getBytes());
				SFileInfoList.add(info); 
			}
			adapter.setMode("LocalFile");
			adapter.notifyDataSetChanged();
			setTitle(getText(R.string.localfile));
			popupWindow_group_d.dismiss();
		}
			break;
		case R.id.popup_download_d:
			popupWindow_group.dismiss();
			break;
		case R.id.delete_movie:
		{
			// Removes the partial file named in the last download reply, resets the channel and
			// closes the progress popup. It needs DownloadResp to have been set by a 4867 reply.
			String filename = new String(DownloadResp.getFilename());
			removefailfile(filename.substring(0, filename.indexOf(0)));
			Toast.makeText(this, getText(R.string.tips_deldownload), Toast.LENGTH_SHORT).show();
        	Log.v("deviceinfo", " DownLoadFileListActivity.this.quit(stopListening)");
        		mPlaybackChannel = -1;
        			setNewsetVisibility();
			popupWindow_group.dismiss();
		}
			break;
		// Switches to device mode and re-sends the list request, the same way onResume does.
		case R.id.data_dev:
			adapter.setMode("Download");
			setTitle(getText(R.string.devicefile));
			SFileInfoList.clear();
			adapter.notifyDataSetChanged();
			if (mDevice!=null) {
				mCamera.sendIOCtrl(0, 4864, Packet.intToByteArray_Little(0));
			}
			break;
			// Lists the names in the device's download folder as entries that carry only a
			// filename.
			case R.id.data_local:
			{
				SFileInfoList.clear();
				String [] str = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/").list();
				Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/");
				if(str != null)
				for (String s : str) {
					AVIOCTRLDEFs.SFileInfo info = new AVIOCTRLDEFs.SFileInfo();
					info.setFilename(s.getBytes());
					SFileInfoList.add(info); 
				}
				adapter.setMode("LocalFile");
				adapter.notifyDataSetChanged();
				setTitle(getText(R.string.localfile));
			}
				break;
			case R.id.download_dev:
				popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
			break;
		case R.id.popup_create_group_cancel_d:
			popupWindow_group_d.dismiss();
			break;
		case R.id.popup_create_group_create:
			
		adapter.notifyDataSetChanged();
		popupWindow_group.dismiss();
			break;
		case R.id.popup_create_group_cancel:
			popupWindow_group.dismiss();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void removefailfile(String FileName){
		File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/" +FileName);
		Log.e("main"," removefailfile----getFilename ="+Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID  + "/" +FileName);
		if (file.exists()) {
			file.delete();
		}
	}
	public void setNewsetVisibility(){
		
	}
	/**
	 * Stores the entry and, for a flag of 1, shows the downloaddirectory toast without sending
	 * anything. Otherwise it sends type 4866 with command 1, segment sfinfo[0] and the raw name
	 * buffer. A fresh segment (index 0, offset 0, size 0, channel 4, status 0) is built only while
	 * issfinfo[0] is false; otherwise the previous sfinfo[0] is sent again.
	 */
	public void showStartDown(
			AVIOCTRLDEFs.SFileInfo item) {
		SFileInfothis=item;
		
		if(SFileInfothis.getFlag()==1){
			Toast.makeText(this, getText(R.string.downloaddirectory), Toast.LENGTH_SHORT).show();
		}else{
			if(issfinfo[0]==false)
			{
	       		sfinfo[0]=new AVIOCTRLDEFs.FileSegmentInfo();
	       		sfinfo[0].setSegmentindex((byte) 0);
	       		sfinfo[0].setSegmentoffset(0);
	       		sfinfo[0].setSegmentsize(0);
	       		sfinfo[0].setUbicChannel((byte) 4);
	       		sfinfo[0].setStatus((byte) 0);
			}

       		try {
				Log.e("main"," IOTYPE_USER_FILE_LIST_RSP----getFilename ="+new String(SFileInfothis.getFilename(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (mDevice!=null) {
				mCamera.sendIOCtrl(0, 4866, AVIOCTRLDEFs.SMsgFileIoctrlDownloadReq.parseContent(1, sfinfo[0], SFileInfothis.getFilename()));
			}
			
    		handler.postDelayed(new Runnable() {
    			public void run() {
    			}
    		}, 8000);
		}
	
		
	}
	public void showstopClick(
			AVIOCTRLDEFs.SFileInfo item) {
		
	 
	}
	/** The device's replies (file list, download), as the handler takes them. */
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// The ioctrl type becomes the message's what, so the handler's switch matches type numbers
		// directly; the camera and avChannel are not passed on.
		Message msg = handler.obtainMessage(avIOCtrlMsgType);
		msg.getData().putByteArray("data", data);
		handler.sendMessage(msg);
	}

	/**
	 * Posts the running byte count as message 1001, which the handler compares with the chosen
	 * entry's file size.
	 */
	public void receiveDownLoadData(Camera camera, int avChannel, long size) {
		Message msg = handler.obtainMessage(1001);
		msg.getData().putLong("value", size);
		handler.sendMessage(msg);
	}

	/**
	 * Stores the entry for the confirm button and shows the delete popup.
	 */
	public void showDel(final AVIOCTRLDEFs.SFileInfo item){
		SFileInfothis=item;
		popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
	} 


}
