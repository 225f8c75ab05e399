/*
 * Stand-in for the vendor's native Wi-Fi config sender: while a configuration runs (until
 * StopConfig or its time is up) it sends the SSID and key as UDP datagrams to the stand-in devices
 * on this machine (loopback).
 */
package com.sylato.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WiFiDirectConfig {
	public static int port = 18267;
	private static volatile Thread sSender;
	private static IRegisterUBIAListener sListener;

	public static void StartnetConfig(String reserved, final String ssid, final String key, final int timeoutMs) {
		StopConfig();
		sSender = new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					InetAddress to = InetAddress.getLoopbackAddress();
					byte[] frame = (ssid + "\n" + key).getBytes("UTF-8");
					long end = System.currentTimeMillis() + timeoutMs;
					while (sSender == this && System.currentTimeMillis() < end) {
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
		sSender.start();
	}

	public static void StopConfig() {
		sSender = null;
	}

	/** The address the configuration is sent from, first octet in the low byte. */
	public static int GetSocketSrcIPAddr() {
		byte[] ip = InetAddress.getLoopbackAddress().getAddress();
		return (ip[0] & 0xff) | (ip[1] & 0xff) << 8 | (ip[2] & 0xff) << 16 | (ip[3] & 0xff) << 24;
	}

	public static synchronized void unregisterUBICListener(IRegisterUBIAListener listener) {
		if (sListener == listener) {
			sListener = null;
		}
	}
}
