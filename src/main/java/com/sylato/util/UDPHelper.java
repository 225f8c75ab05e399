/*
 * Listens for UDP datagrams on a background thread. On the first packet whose leading byte is 90,
 * it echoes the packet back to the sender on port 24242 and posts the packet's 20-byte UID to a
 * Handler. StartListen owns the socket for the thread's lifetime. StopListen sets the stop flag
 * and closes that socket to unblock receive. Matching packets that arrive while no handler is set
 * are ignored, and listening continues.
 */
package com.sylato.util;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPHelper {
	public static final int HANDLER_MESSAGE_BIND_ERROR=1;
	public static final int HANDLER_MESSAGE_RECEIVE_MSG=2;

	public int port;
	InetAddress mInetAddress;
	public Boolean IsThreadDisable = false;//指示监听线程是否终止
	/**
	 * Static, so each new instance replaces the lock that every instance acquires; it lets the app
	 * receive broadcast and multicast Wi-Fi packets.
	 */
	private static WifiManager.MulticastLock lock;
	public Handler mHandler;
	DatagramSocket datagramSocket=null;
	public UDPHelper(int port, WifiManager manager)
	{
		this.port = port;
		UDPHelper.lock = manager.createMulticastLock("UDPwifi");
	}


	public void StartListen()
	{
		new Thread(new Runnable() {
			public void run() {
				byte[] message = new byte[1024];
				try {
					// 建立Socket连接，绑定失败时改用备用端口
					try {
						// Creating the socket unbound lets SO_REUSEADDR be set before bind, so a
						// port recently held by another socket can be rebound.
						datagramSocket = new DatagramSocket(null);
						datagramSocket.setReuseAddress(true);
						datagramSocket.bind(new InetSocketAddress(port));
						Log.e("test","准备接收数据 port="+port);
					}catch (Exception e){
						// On fallback the field becomes 24240 but the socket binds 24244 (port+4),
						// so later logs report 24240.
						port=24240;
						datagramSocket = new DatagramSocket(port+4);
						Log.e("test","准备接收数据="+port+e.getLocalizedMessage());
					}

					datagramSocket.setBroadcast(true);
					// 准备接收数据
					DatagramPacket datagramPacket = null;                             //生成一个数据报，用它保存接收到的数据
					datagramPacket = new DatagramPacket(message, message.length);
					Log.v("test", "准备接收数据.....1..");
					while (!IsThreadDisable) {
						Log.v("test", "准备接收数据....111.2..");
						// The lock is held only while blocked in receive, and the finally block
						// releases it even if receive throws.
						lock.acquire();
						try {
							datagramSocket.receive(datagramPacket);
						} finally {
							lock.release();
						}
						byte[] datas = datagramPacket.getData();
						Log.v("test", "准备接收数据.....2..");
						if ((datas[0] == 90)) {
							Log.v("test", "准备接收数据....3..."+"data[0]="+datas[0]+"====="+mHandler);
							if (mHandler != null) {
								//声明一个封装返回数据dp对象

								DatagramPacket  dp = new DatagramPacket(datas,datas.length,datagramPacket.getAddress(), 24242);
								// The echo goes to the sender's address on fixed port 24242 and
								// carries the whole 1024-byte buffer, not just the received
								// length.
								datagramSocket.send(dp);
								byte[] bo11=new byte[20];
								// Bytes at offsets 4 through 23 become the UID string, whatever
								// the packet's actual length.
								System.arraycopy(datas, 4, bo11, 0, 20);
								Bundle bundle11 = new Bundle();                            //数据存储箱，吧地址传给handle
								Message msg11 = new Message();                             //handle 消息对象
								msg11.what = HANDLER_MESSAGE_RECEIVE_MSG;                  //设置 handle 为接收成功地址的消息
								bundle11.putString("UID", StringUtils.getStringFromByte(bo11));   //设置数据
								// The ability value is always reported as 0xFFFF (65535) here.
								bundle11.putInt("ablitity", 0xFFFF);   //设置数据
								msg11.setData(bundle11);
								mHandler.sendMessage(msg11);
								// Listening ends after the first handled packet: the thread exits
								// and finally closes the socket, so another packet needs a new
								// StartListen.
								break;
							}
						}


					}
				} catch (SocketException e) {
					Log.e("test", "2222eeeeport=" + port + e.getLocalizedMessage());
					// Closing the socket makes a blocked receive throw SocketException; the flag
					// check stops that intended shutdown from being reported as a bind error.
					if (mHandler != null && !IsThreadDisable) {
						mHandler.sendEmptyMessage(1);
					}
				}catch (Exception e1)
				{
					e1.printStackTrace();
					// The flag stays true, so a later StartListen thread skips its loop unless the
					// flag is reset.
					IsThreadDisable =true;
					Log.e("test", "333eeeeport="+port+e1.getLocalizedMessage());
				}finally {
					if (datagramSocket != null) {
						datagramSocket.close();
						Log.e("test", "4444444eeeeport=" + port);
						datagramSocket=null;
					}
				}
			}
		}).start();
	}

	public void StopListen() {
		// Setting the flag before close lets the listener treat the resulting SocketException as a
		// stop, not an error.
		IsThreadDisable = true;
	if(datagramSocket!=null)
		datagramSocket.close();
		LogHelper.v("test", "停止接收接收数据.....<<<<======..");
	};
	//设置回调handle
	public void setCallBack(Handler mhandle) {
		this.mHandler = mhandle;
	}

}
