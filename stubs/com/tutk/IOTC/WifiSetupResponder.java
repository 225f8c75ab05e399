/*
 * Stand-in for the cameras' side of Wi-Fi setup, and the home router, on this machine (loopback).
 * A stand-in camera with no Wi-Fi yet (StandInDevice.ssid null) hears the home Wi-Fi's name and
 * key from the sender the app runs: WiFiDirectConfig ("ssid\nkey"), ElianNative ("ssid\nkey\n..."),
 * MultiCastSender (an SSID frame, then a key frame: the length in 2 hex digits, "08", the text, 8
 * hex digits, 0 in the SSID frame) or the sound wave VoicePlayer plays (the token below, in hex
 * digits). On its own hotspot it gets the token "<'0'+ssid length><ssid><'0'+key length><key>
 * <address>" that APHelper sends to its search port (LanSearchResponder hands it on). With WPS
 * (wps()) the router gives it the key. A camera joins when name and key are the router's; an NVR
 * listening for a new camera (StandInDevice.mCatching) then finds it, else the camera tells the
 * phone its UID on UDP port 24240 as UDPHelper reads it ('Z' at 0, the UID at 4), ten times a
 * second until the phone echoes the message to its port 24242 (or the camera is gone). Started
 * and stopped by the tests.
 */
package com.tutk.IOTC;

import com.mediatek.elian.ElianNative;
import com.multicast.sender.MultiCastSender;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.util.LogHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import voice.encoder.VoicePlayer;

public class WifiSetupResponder extends Thread {
	private static final List<WifiSetupResponder> sListening = new ArrayList<WifiSetupResponder>();
	/** The router's Wi-Fi. */
	private static String sSsid;
	private static String sKey;
	private final DatagramSocket mSocket;
	private final int mPort;

	private WifiSetupResponder(int port) throws IOException {
		super("Wi-Fi setup " + port);
		mSocket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		mPort = port;
		setDaemon(true);
		start();
	}

	/** The home router's Wi-Fi is ssid with key ("" for an open one); the cameras listen for it. */
	public static synchronized void listen(String ssid, String key) throws IOException {
		stopListening();
		sSsid = ssid;
		sKey = key;
		for (int port : new int[] { MultiCastSender.port, WiFiDirectConfig.port, ElianNative.port, VoicePlayer.port }) {
			sListening.add(new WifiSetupResponder(port));
		}
	}

	public static synchronized void stopListening() {
		for (WifiSetupResponder responder : sListening) {
			responder.mSocket.close();
		}
		sListening.clear();
	}

	public void run() {
		byte[] buf = new byte[1024];
		String multiCastSsid = null;
		while (!mSocket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				mSocket.receive(packet);
				String text = new String(buf, 0, packet.getLength(), "UTF-8");
				if (mPort == MultiCastSender.port) {
					String field = new String(buf, 4, Integer.parseInt(text.substring(0, 2), 16), "UTF-8");
					if (text.endsWith("00000000")) {
						multiCastSsid = field;
					} else if (multiCastSsid != null) {
						heard(multiCastSsid, field);
					}
				} else if (mPort == VoicePlayer.port) {
					byte[] token = new byte[text.length() / 2];
					for (int i = 0; i < token.length; i++) {
						token[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
					}
					token(new String(token, "UTF-8"));
				} else {
					String[] fields = text.split("\n", -1);
					heard(fields[0], fields[1]);
				}
			} catch (IOException e) {
				if (!mSocket.isClosed()) {
					LogHelper.e("WifiSetupResponder", e.getMessage());
				}
			}
		}
	}

	static void token(String token) {
		int ssidEnd = 1 + token.charAt(0) - '0';
		int keyEnd = ssidEnd + 1 + token.charAt(ssidEnd) - '0';
		heard(token.substring(1, ssidEnd), token.substring(ssidEnd + 1, keyEnd));
	}

	static void heard(String ssid, String key) {
		if (ssid.equals(sSsid) && key.equals(sKey)) {
			for (StandInDevice camera : StandInDevice.cameras()) {
				if (camera.ssid == null) {
					join(camera);
				}
			}
		}
	}

	/** WPS pressed on the router and on the camera: the router gives the camera its Wi-Fi. */
	public static void wps(StandInDevice camera) {
		join(camera);
	}

	private static void join(final StandInDevice camera) {
		camera.ssid = sSsid;
		camera.key = sKey;
		synchronized (Camera.DEVICES) {
			for (Camera.Device device : Camera.DEVICES.values()) {
				StandInDevice nvr = device instanceof StandInDevice ? (StandInDevice) device : null;
				if (nvr != null && nvr.mCatching) {
					// An NVR listening for a new camera finds it first and tells the app where it is (5).
					nvr.mCaught = camera;
					DeviceInfo found = new DeviceInfo();
					found.UID = nvr.uid;
					found.setNvrIp(0x7f000001);
					found.setNvrIpStr("127.0.0.1");
					Nvr_Manager.getInstance().nvrChildConectInfo(found, 5);
					return;
				}
			}
		}
		new Thread("joined " + camera.uid) {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 24242));
					socket.setSoTimeout(100);
					byte[] message = new byte[24];
					message[0] = 90;
					AVIOCTRLDEFs.putString(message, 4, camera.uid, 20);
					for (int n = 0; n < 1200 && Camera.DEVICES.get(camera.uid) == camera; n++) {
						socket.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), 24240));
						try {
							socket.receive(new DatagramPacket(new byte[1024], 1024));
							return;
						} catch (SocketTimeoutException e) {
						}
					}
				} catch (IOException e) {
					LogHelper.e("WifiSetupResponder", e.getMessage());
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}
}
