/*
 * Set account, password, ipString and ipAddress before startWork, because the send thread reads
 * them once when it starts. The thread owns its socket, and mSocket marks which run is current.
 * stopListen clears the field and closes the socket, which ends the loop. A second startWork
 * replaces the field, so the first run stops after its next one-second wait. The handler is read
 * only when an answer arrives, so it may be set after starting.
 */
package com.sylato.util;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Hands the home Wi-Fi to a camera in AP mode (the phone on the camera's hotspot): the token
 * "<'0'+ssid length><ssid><'0'+key length><key><phone address, 8 hex digits in network order>"
 * goes by UDP to the camera at ipString, port 24220 (where the LAN search found it), once a
 * second until the camera answers; its answer is posted to the handler as 1111.
 */
public class APHelper {
	private static final int PORT = 24220;
	private static final int GET_MESSAGE_SUCCESS = 1111;
	public String account;
	public String password;
	public String ipString;
	public int ipAddress;
	private Handler mHandler;
	private volatile DatagramSocket mSocket;

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	public void startWork() {
		new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					// The one-second receive timeout paces the resends, because each loop sends
					// once and then waits up to a second.
					socket.setSoTimeout(1000);
					mSocket = socket;
					// Length prefixes are single characters: a length of 4 gives '4', and 10 or
					// more gives characters past '9', such as ':' for 10. ipAddress is swapped to
					// network order before printing, so 0x04030201 prints as 01020304.
					byte[] token = String.format("%c%s%c%s%08x", (char) ('0' + account.length()), account,
							(char) ('0' + password.length()), password, ByteUtil.htonl(ipAddress)).getBytes("UTF-8");
					InetAddress to = InetAddress.getByName(ipString);
					byte[] buf = new byte[64];
					while (mSocket == socket) {
						socket.send(new DatagramPacket(token, token.length, to, PORT));
						try {
							socket.receive(new DatagramPacket(buf, buf.length));
						} catch (SocketTimeoutException e) {
							continue;
						}
						LogHelper.i("APHelper", "the camera took the Wi-Fi settings");
						// Checked again after the wait so that a run replaced meanwhile posts
						// nothing.
						if (mSocket == socket && mHandler != null) {
							mHandler.sendEmptyMessage(GET_MESSAGE_SUCCESS);
						}
						// One answer ends the run; the finally block closes the socket.
						break;
					}
				} catch (IOException e) {
					LogHelper.e("APHelper", "send failed: " + e.getMessage());
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}

	public void stopListen() {
		DatagramSocket socket = mSocket;
		mSocket = null;
		if (socket != null) {
			socket.close();
		}
	}
}
