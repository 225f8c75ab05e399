/*
 * Processes queued cut tasks from CutTaskManager one at a time on a background thread, and stops
 * the service when none are left or none exist at start. For each task it finds the matching
 * device by UID in MainCameraFragment.DeviceList, gets and opens that camera through
 * CameraManager, and records the task and its start time in fields. The worker then blocks on the
 * shared REC monitor until notify is called on it, for example by notifyEndRecord. After that it
 * removes the task and moves on.
 */
package com.sylato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.CameraManager;
import com.sylato.service.CutTaskManager.CutTask;
import com.sylato.util.ActivityHelper;
import com.sylato.util.DateUtils;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ShareTaskService extends Service implements IRegisterIOTCListener {
	private ActivityHelper mhelper;
	private int mPlaybackChannel;
	private MyCamera mCamera; 
	
	/**
	 * The task now being handled, set in doRecord; mEvtTime holds that task's start time cut to
	 * the minute.
	 */
	private CutTask mCurTask;
	private STimeDay mEvtTime;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mhelper= new ActivityHelper(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (CutTaskManager.hasTask()) {//有剪进任务
			startCutTask();
		}else{
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private void startCutTask() {
		// A single worker thread takes tasks in turn, so a new task is only fetched after the
		// previous wait on REC has returned.
		new Thread(){
			public void run() {
				super.run();
				while (true) {
					CutTask task = CutTaskManager.getTask();
					doRecord(task);
					// Holding REC is required before calling wait; the thread sleeps here until
					// another thread calls notify on REC.
					synchronized (REC) {
						try {
							REC.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The task is done: the next one, if any, comes first.
					CutTaskManager.removeTask(task);
					// Ends both the thread and the service once the manager reports no remaining
					// task.
					if (CutTaskManager.isEmpty()) {
						stopSelf();
						break;
					}
					
				}
			}
		}.start();
	}
	private void doRecord(CutTask task) {
		DeviceInfo devInfo = findDeviceInfo(task.UID);
		if (devInfo == null) {
			notifyEndRecord();
		}
		mCamera = CameraManager.getCamera(devInfo);  
		CameraManager.OpenCamera(mCamera);
		mCurTask = task;
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(task.startTime);
		// Calendar months count from 0, hence the +1; seconds are fixed at 0, so a start of
		// 10:15:42 becomes 10:15:00.
		mEvtTime = new STimeDay(STimeDay.parseContent(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0));
		Log.d("evtTime", DateUtils.formatToNormalStyle(mEvtTime.getTimeInMillis()));
	}
	private DeviceInfo findDeviceInfo(String UID) {
		DeviceInfo devInfo = null;
        // Returns the first entry whose UID equals the argument, or null if none matches; devInfo
        // is reset on each miss so a failed search does not return the last entry checked.
        for (int i = 0, size = MainCameraFragment.DeviceList.size(); i < size; i++) {
        	 devInfo = MainCameraFragment.DeviceList.get(i);
        	 if (UID.equals(devInfo.UID)) {
				break;
			 }else{
				 devInfo = null;
			 }
		}
        return devInfo;
	}
	
	
	/**
	 * Builds <external storage>/.ubia/home/video/cuttask/<task id>, creating both folders if
	 * absent; returns null when mhelper reports the SD card as not valid.
	 */
	private String getFilePath(CutTask task) {
		String path = null;
		if (mhelper.isSDCardValid()) {
			File videoPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ubia/home/video/");
			File cutTaskPath = new File(videoPath.getAbsolutePath()+"/cuttask");
			if (!videoPath.exists()) {
				videoPath.mkdirs();
			}
			if (!cutTaskPath.exists()) {
				cutTaskPath.mkdirs();
			}
			try {
				String videoName = task.id ;
				StringBuffer sb = new StringBuffer();
				sb.append(cutTaskPath.getAbsoluteFile());
				sb.append("/");
				sb.append(videoName);
				path= sb.toString();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
        }
        
    };  
    private Runnable stopRecordRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Static, so every instance of this service shares one lock for the wait in the worker and the
	 * notify in notifyEndRecord.
	 */
	public static Object REC = new Object();
	private void notifyEndRecord() {
		synchronized (REC) {
			REC.notify();
		}
	}
}
