/*
 * Stand-in for the devices' side of the LAN search (DeviceSerachHelper): cameras answer a search
 * on UDP port 24220 and NVRs on 34228. Each stand-in device of the kind asked sends the asker its
 * reply, in the layout LanSearchResult / LanSerchNVRResult read. The devices sit on this machine,
 * so they listen and answer on 127.0.0.1. Started and stopped by the tests that search.
 */
package com.tutk.IOTC;

import com.sylato.util.LogHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LanSearchResponder extends Thread {
	private static final int LOOPBACK = 0x7f000001;
	private static LanSearchResponder sCameras;
	private static LanSearchResponder sNvrs;
	private final DatagramSocket mSocket;
	private final boolean mNvr;

	private LanSearchResponder(int port, boolean nvr) throws IOException {
		super("LAN search " + port);
		mSocket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		mNvr = nvr;
		setDaemon(true);
		start();
	}

	public static synchronized void listen() throws IOException {
		stopListening();
		sCameras = new LanSearchResponder(24220, false);
		sNvrs = new LanSearchResponder(34228, true);
	}

	public static synchronized void stopListening() {
		if (sCameras != null) {
			sCameras.mSocket.close();
			sCameras = null;
		}
		if (sNvrs != null) {
			sNvrs.mSocket.close();
			sNvrs = null;
		}
	}

	public void run() {
		byte[] buf = new byte[256];
		while (!mSocket.isClosed()) {
			DatagramPacket request = new DatagramPacket(buf, buf.length);
			try {
				mSocket.receive(request);
				if (request.getLength() > 4) {
					// On its hotspot a camera is given the home Wi-Fi (APHelper's token): it says it got it.
					WifiSetupResponder.token(new String(buf, 0, request.getLength(), "UTF-8"));
					mSocket.send(new DatagramPacket(buf, request.getLength(), request.getSocketAddress()));
					continue;
				}
				Camera.Device[] devices;
				synchronized (Camera.DEVICES) {
					devices = Camera.DEVICES.values().toArray(new Camera.Device[0]);
				}
				for (Camera.Device device : devices) {
					if (device instanceof StandInDevice && ((StandInDevice) device).nvr == mNvr) {
						byte[] reply = reply((StandInDevice) device);
						mSocket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
					}
				}
			} catch (IOException e) {
				if (!mSocket.isClosed()) {
					LogHelper.e("LanSearchResponder", e.getMessage());
				}
			}
		}
	}

	/**
	 * A camera: 4:capability (bit 31 a camera) 12:IP 16:UID[20]. An NVR: 0:MAC[24] 24:IP 28:UID[32]
	 * 60:capability (its channels, AP mode at bit 8).
	 */
	private byte[] reply(StandInDevice device) {
		byte[] b;
		if (mNvr) {
			// The first 24 bytes, the MAC, stay zero, where a real NVR's reply carries its own
			// MAC.
			b = new byte[64];
			AVIOCTRLDEFs.putInt(b, 24, LOOPBACK);
			AVIOCTRLDEFs.putString(b, 28, device.uid, 32);
			AVIOCTRLDEFs.putInt(b, 60, StandInDevice.NVR_CHANNELS);
		} else {
			b = new byte[36];
			AVIOCTRLDEFs.putInt(b, 4, 1 << 31);
			AVIOCTRLDEFs.putInt(b, 12, LOOPBACK);
			AVIOCTRLDEFs.putString(b, 16, device.uid, 20);
		}
		return b;
	}
}
