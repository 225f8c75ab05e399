/*
 * One background thread owns the search socket from opening to close, and mSocket tells it whether
 * it is still the current search. StopListen clears the field and closes the socket, which ends
 * the wait without a failure being reported. Research sends a fresh request on that same socket
 * from a short-lived thread, so its replies arrive in the running loop. Replies are parsed by the
 * port given to the constructor, and messages go to whatever handler mHandler holds when they are
 * posted.
 */
package com.sylato.util;

import android.os.Handler;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.LanSerchNVRResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * LAN search: a 4-byte request (all zero) is broadcast by UDP to the devices' search port (24220
 * cameras, 34228 NVRs) at the lan_search_address setting. Each device answers the sender with its
 * search reply (LanSearchResult's layout, 36 bytes; LanSerchNVRResult's, 64 bytes), which goes to
 * mHandler as message 17 with the result in obj. Message 18 tells that the socket failed or that
 * nothing answered within 3 seconds of a request.
 */
public class DeviceSerachHelper {
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	private static final int NVR_PORT = 34228;
	public Handler mHandler;
	/** The address of the device that answered last. */
	public String ipString;
	private int mPort;
	private volatile DatagramSocket mSocket;
	private volatile boolean mAnswered;

	public DeviceSerachHelper(int port) {
		mPort = port;
	}

	public void setCallBackAndStartListenSearch(Handler handler) {
		mHandler = handler;
		new Thread() {
			public void run() {
				DatagramSocket socket = null;
				// The reply layout follows the port alone: any port other than 34228 is read as a
				// camera search.
				boolean nvr = mPort == NVR_PORT;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					// Three seconds of silence raise a timeout, which only reports and then keeps
					// listening.
					socket.setSoTimeout(3000);
					mSocket = socket;
					send(socket);
					byte[] buf = new byte[1024];
					while (mSocket == socket) {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						try {
							socket.receive(packet);
						} catch (SocketTimeoutException e) {
							// mAnswered makes the error fire once per request, and later timeouts
							// stay quiet until send clears it again.
							if (!mAnswered) {
								mAnswered = true;
								post(SEARCHLAN_ERROR, null);
							}
							continue;
						}
						// Short replies are skipped and do not count as an answer.
						if (packet.getLength() < (nvr ? 64 : 36)) {
							continue;
						}
						// Copied because the next receive reuses buf while the parsed result may
						// still be in use.
						byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
						mAnswered = true;
						if (nvr) {
							LanSerchNVRResult result = new LanSerchNVRResult(data);
							ipString = result.IP;
							post(SEARCHLAN_SUCCESS, result);
						} else {
							LanSearchResult result = new LanSearchResult(data);
							ipString = result.IP;
							post(SEARCHLAN_SUCCESS, result);
						}
					}
				} catch (IOException e) {
					// The closed socket after StopListen also lands here; since mSocket no longer
					// matches, nothing is posted.
					if (mSocket == socket) {
						LogHelper.e("DeviceSerachHelper", "search failed: " + e.getMessage());
						post(SEARCHLAN_ERROR, null);
					}
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}

	private void send(DatagramSocket socket) throws IOException {
		// Cleared before each request so that a silent round reports again.
		mAnswered = false;
		InetAddress to = InetAddress.getByName(UbiaApplication.getInstance().getString(R.string.lan_search_address));
		socket.send(new DatagramPacket(new byte[4], 4, to, mPort));
	}

	private void post(int what, Object obj) {
		Handler handler = mHandler;
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	/** Asks the devices again. */
	public void Research() {
		// Does nothing when no search is running.
		final DatagramSocket socket = mSocket;
		if (socket == null) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					send(socket);
				} catch (IOException e) {
					LogHelper.e("DeviceSerachHelper", "search failed: " + e.getMessage());
				}
			}
		}.start();
	}

	public void StopListen() {
		DatagramSocket socket = mSocket;
		mSocket = null;
		if (socket != null) {
			socket.close();
		}
	}
}
