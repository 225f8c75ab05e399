/*
 * Shows bitmaps on queued ImageViews, one at a time. A background DisplayThread looks at the head
 * of the queue, posts a 30-second timeout and waits on the FINISHED lock. The handler wakes the
 * thread when a control message arrives, and puts each received bitmap on the head view before
 * dequeuing it. If the timeout fires first, mStopRunnable drops the head view and wakes the
 * thread, so one missing bitmap does not stall the queue. FINISHED is static, so all instances
 * share it.
 */
package com.sylato.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.MyCamera;
import com.sylato.util.DateUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class P2PBitmapDownloader implements IRegisterIOTCListener{
	private static final String TAG = "P2PBitmapDownloader";
	private Queue<ImageView> imageViews = new LinkedBlockingQueue<ImageView>();//定义一个ImageView队列，用于图片下载完成后手动显示图片
	protected static final int RECEVIER_BITMAP_MESSAGE=0x270F;
	private DisplayThread mDisplayThread;
	private MyCamera camera;
	private int mPlaybackChannel;
	private P2PBitmapDownloader() {
	}

	/**
	 * Builds a new instance on every call; instances share only the static FINISHED lock.
	 */
	public static P2PBitmapDownloader getInstance(){
		return new P2PBitmapDownloader();
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the instance.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg){
			if (msg.what == 797) {
				Bundle bd = msg.getData();
				byte[] data = bd.getByteArray("data");
				// The payload holds little-endian ints. The one at offset 0 picks the case below,
				// and the one at offset 4 is read as avIndex.
				int avIndex = Packet.byteArrayToInt_Little(data, 4);
				switch (Packet.byteArrayToInt_Little(data, 0)) {
				case 1: {
					// Wakes the waiting thread without removing the head view. On its next pass
					// the thread waits on the same view again, unless a bitmap or the timeout has
					// removed it.
					synchronized (FINISHED) {
						FINISHED.notify();
					}
					break;
				}
				case 16:{
					// a valid channel only updates the playback channel; otherwise release the waiting thread
					if(avIndex>=0&&avIndex<=31){
						mPlaybackChannel = avIndex;
						return;
					}
					synchronized (FINISHED) {
						FINISHED.notify();
					}
					break;
				}
					
				}
			} else if(msg.what == RECEVIER_BITMAP_MESSAGE){
				Bitmap bitmap = (Bitmap) msg.obj;
				// The bitmap always goes to the head view, and nothing is shown when the queue is
				// empty. A null or recycled bitmap leaves the view queued until the timeout.
				ImageView imageView = imageViews.peek();
				if(imageView != null){
					AVIOCTRLDEFs.STimeDay imagetag = (AVIOCTRLDEFs.STimeDay) imageView.getTag();
					String uri = camera.getUID()+imagetag.getTimeInMillis();
					if(bitmap != null && !bitmap.isRecycled()){
						// The bitmap arrived in time, so the pending timeout is cancelled before
						// the view is dequeued.
						handler.removeCallbacks(mStopRunnable);

						imageView.setImageBitmap(bitmap);
						
						imageViews.poll();
					}
				}
			}
		}

	};


	
	/**
	 * Starts at most one thread at a time; after stopBitmapDisplayThread, a later call starts a
	 * new one.
	 */
	public void startBitmapDisplayThread(){
		if(mDisplayThread == null){
			mDisplayThread = new DisplayThread();
			mDisplayThread.start();
		}
	}
	
	/**
	 * The interrupt ends the thread whether it is waiting or sleeping, because both paths return
	 * on InterruptedException.
	 */
	public void stopBitmapDisplayThread(){
    	if(mDisplayThread != null){
        mDisplayThread.interrupt();
        mDisplayThread = null;
    	}
	}
	
	class DisplayThread extends Thread{

		@Override
		public void run() {
			// With the queue empty, the thread checks once a second. With a view queued, it blocks
			// until the handler, the timeout or an interrupt wakes it.
			while(true){
				if(!imageViews.isEmpty()){
					ImageView imageView = imageViews.peek();
					AVIOCTRLDEFs.STimeDay imagetag = (AVIOCTRLDEFs.STimeDay) imageView.getTag();
					Log.d("evtTime", DateUtils.formatToNormalStyle(imagetag.getTimeInMillis()));
					handler.postDelayed(mStopRunnable, 30*1000);
					synchronized (FINISHED) {
						try {
							FINISHED.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Without this, the timeout would still fire and drop a view after the
							// thread has stopped.
							handler.removeCallbacks(mStopRunnable);
							return;
						}
					}
				}else{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}
		
	}
	private static Object FINISHED = new Object();
	
	/**
	 * Timeout action: discards the head view and wakes the thread so it moves on to the next view.
	 */
	Runnable mStopRunnable = new Runnable() {
		@Override
		public void run() {
			imageViews.poll();
			synchronized (FINISHED) {
				FINISHED.notify();
			}
		}
	};
}
