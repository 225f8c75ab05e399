/*
 * Stand-in for MediaTek's native Elian smart-connection sender: while a connection runs (until
 * StopSmartConnection) it sends the SSID, key and custom data as UDP datagrams to the stand-in
 * devices on this machine (loopback).
 */
package com.mediatek.elian;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ElianNative {
	public static int port = 18268;
	private volatile Thread mSender;

	public static void LoadLib() {
	}

	public static void a() {
		LoadLib();
	}

	public void InitSmartConnection(String target, int authMode, int version) {
	}

	public void StartSmartConnection(final String ssid, final String key, final String custom, byte type) {
		mSender = new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					InetAddress to = InetAddress.getLoopbackAddress();
					byte[] frame = (ssid + "\n" + key + "\n" + custom).getBytes("UTF-8");
					while (mSender == this) {
						socket.send(new DatagramPacket(frame, frame.length, to, port));
						sleep(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		};
		mSender.start();
	}

	public void StopSmartConnection() {
		mSender = null;
	}
}
