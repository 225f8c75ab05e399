/*
 * Stand-in for the vendor's smart-config multicast sender: while `sending` is set it sends the
 * SSID and key frames as UDP datagrams to the stand-in devices on this machine (loopback).
 */
package com.multicast.sender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class MultiCastSender {
	public static volatile boolean sending = false;
	public static int port = 18266;

	public void send(final String ssid, final String key) {
		new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					InetAddress to = InetAddress.getLoopbackAddress();
					byte[] ssidFrame = ssid.getBytes("UTF-8");
					byte[] keyFrame = key.getBytes("UTF-8");
					while (sending) {
						socket.send(new DatagramPacket(ssidFrame, ssidFrame.length, to, port));
						socket.send(new DatagramPacket(keyFrame, keyFrame.length, to, port));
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
		}.start();
	}
}
