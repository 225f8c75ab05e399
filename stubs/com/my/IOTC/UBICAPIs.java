/*
 * Stand-in for the camera SDK's IOTC API (renamed by the vendor); only the LAN search is used.
 * The stand-in devices all sit on this machine, so the search finds each of them at the loopback
 * address.
 */
package com.my.IOTC;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class UBICAPIs {
	/** The devices' LAN port. */
	public static final int LAN_PORT = 32761;

	/** Finds the devices answering within timeoutMs; result[0] gets their number. */
	public static st_LanSearchInfo[] IOTC_Lan_Search(int[] result, int timeoutMs) {
		List<st_LanSearchInfo> found = search();
		if (found.isEmpty()) {
			try {
				Thread.sleep(timeoutMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			found = search();
		}
		result[0] = found.size();
		return found.toArray(new st_LanSearchInfo[found.size()]);
	}

	private static List<st_LanSearchInfo> search() {
		List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
		synchronized (Camera.DEVICES) {
			for (String uid : Camera.DEVICES.keySet()) {
				found.add(new st_LanSearchInfo(uid.getBytes(), "127.0.0.1".getBytes(), LAN_PORT));
			}
		}
		return found;
	}
}
