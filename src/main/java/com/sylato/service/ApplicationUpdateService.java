/*
 * Downloads an update package from a URL given in the start intent into FileUtils.updateFile,
 * shows progress in a custom notification, then opens the package installer. onStartCommand reads
 * the app name and URL extras, creates the target file, builds the notification and starts the one
 * DownLoadThread. The thread reports DOWN_OK or DOWN_ERROR to the handler, which runs on the
 * thread that created the service. The handler then rewrites the notification and stops the
 * service. isloading marks a download in progress, so a repeated start only shows a toast.
 */
package com.sylato.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新安装包并安装
 */

public class ApplicationUpdateService extends Service
{
	public final static String Install_Apk = "Install_Apk";
	/**
	 * Message codes the download thread sends to the handler.
	 */
	private static final int DOWN_ERROR = 0;
	private static final int DOWN_OK = 1;

	/**
	 * Applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Static, so it is shared across instances; onStartCommand sets it before the thread starts
	 * and reads it.
	 */
	private static String down_url;

	private NotificationManager notificationManager;
	private Notification notification;

	private RemoteViews contentView;
	private PendingIntent pendingIntent;

	private String app_name;
	/**
	 * Set by the download thread and read by onStartCommand to reject a second start during a
	 * download.
	 */
	private boolean isloading = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	/**
	 * A Thread can be started only once, so createThread can run at most once per service
	 * instance.
	 */
	private DownLoadThread mDownLoadThread = new DownLoadThread();


	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
				// Makes the notification tap open the downloaded file as an APK, and also launches
				// the installer right away.
				case DOWN_OK:
					Uri uri = Uri.fromFile(FileUtils.updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					
					pendingIntent = PendingIntent.getActivity(ApplicationUpdateService.this, 0, intent, 0);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(ApplicationUpdateService.this, app_name, getString(R.string.app_down_sucess), pendingIntent);
					// Uses the layout id as the notification id, the same id as the progress
					// notification, so this replaces it.
					notificationManager.notify(R.layout.item_uptate_notification, notification);
					
					installApk();
					stopSelf();
					break;
				case DOWN_ERROR:
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// A null content intent means tapping the failure notification opens nothing.
					notification.setLatestEventInfo(ApplicationUpdateService.this, app_name, getString( R.string.app_down_fail), null);
					notificationManager.notify(R.layout.item_uptate_notification, notification);
					stopSelf();
					break;
			}
		};
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		Uri uri = Uri.fromFile(FileUtils.updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a Service context, which has no task of its
		// own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void createNotification() {

		notification = new Notification(UbiaApplication.APP_ICON, app_name + getString( R.string.downloading_name), System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The same layout id also serves as the notification id everywhere in this class.
		contentView = new RemoteViews(getPackageName(), R.layout.item_uptate_notification);
		
		contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.downloading_name));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// Maximum 100, so the progress value is a whole percentage; false makes the bar
		// determinate.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

		notification.contentView = contentView;
		// notificationManager is only assigned here, so this method must run before the handler or
		// downloadUpdateFile use it.
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.item_uptate_notification, notification);
	}
	public void createThread() {
		// Must follow createNotification, because the thread updates contentView and notification.
		mDownLoadThread.start();
	}

	/**
	 * 异步下载更新文件
	 */
	private class DownLoadThread extends Thread {
		
		@Override
		public void run() {
			Message message = new Message();
			isloading = true;
			try {
				// Any exception, including the 404 exception thrown in downloadUpdateFile, becomes
				// DOWN_ERROR. A zero-byte result is also DOWN_ERROR.
				long downloadSize = downloadUpdateFile(down_url, FileUtils.updateFile.toString());
				if (downloadSize > 0) {
					// 下载成功
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param down_url
	 * @return 已下载的字节数
	 * @throws Exception
	 */
	public long downloadUpdateFile(String down_url, String file) throws Exception {
		int down_step = 3;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 上次提示的进度百分比

		InputStream inputStream;
		OutputStream os;

		HttpURLConnection httpConnection = (HttpURLConnection) new URL(down_url).openConnection();
		httpConnection.setConnectTimeout(TIMEOUT);
		httpConnection.setReadTimeout(TIMEOUT);
		// The Content-Length header value, used below as the divisor when computing the
		// percentage.
		totalSize = httpConnection.getContentLength();
		// Only 404 is handled here; other error statuses surface when getInputStream throws.
		if (httpConnection.getResponseCode() == 404) {
			stopForeground(true);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(ApplicationUpdateService.this, app_name, getString( R.string.app_down_fail), null);
			throw new Exception("fail!");
		}
		inputStream = httpConnection.getInputStream();
		// false truncates any existing file instead of appending to it.
		os = new FileOutputStream(file, false);
		byte buffer[] = new byte[1024];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {

			os.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小

			/**
			 * 每次增张3%
			 */
			if (updateCount == 0 || downloadCount * 100 / totalSize - down_step >= updateCount) {
				updateCount = downloadCount * 100 / totalSize;
				contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
				contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);

				notification.contentView = contentView;
				notificationManager.notify(R.layout.item_uptate_notification, notification);
			}
		}
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
		inputStream.close();
		os.close();
		// Cleared once the stream has ended and both streams are closed.
		isloading = false;
		// Total bytes written; the thread treats 0 as a failure.
		return downloadCount;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// super.onStartCommand returns a sticky mode, so a start during a download changes nothing
		// but the toast.
		if(isloading)
		{
			Toast.makeText(this, getString( R.string.auto_app_updateing), Toast.LENGTH_SHORT).show();
			return super.onStartCommand(intent, flags, startId);
		}

		
		// A sticky service may be restarted by the system with a null intent.
		if (intent == null) {
			Toast.makeText(this, getString( R.string.check_sd_card), Toast.LENGTH_SHORT).show();
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		app_name = intent.getStringExtra("Key_App_Name");
		down_url = intent.getStringExtra("Key_Down_Url");
		// createFile reports through FileUtils.isCreateFileSucess, which is checked next.
		FileUtils.createFile(app_name);
		if (FileUtils.isCreateFileSucess == true)// 创建文件成功：可以写文件(image)
		{
			createNotification();// 显示notification
			createThread();// 开启线程下载
		} else {
			Toast.makeText(this, getString( R.string.check_sd_card), Toast.LENGTH_SHORT).show();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		stopForeground(true);
		// 未创建通知就停止服务时 notification 为空
		if (notification != null) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}
		super.onDestroy();
	}
}
