/*
 * Single static field shared by the whole process; null until assigned.
 */
package object.p2pipcam.a;

/**
 * The SSID of the Wi-Fi network last chosen for a device.
 */
public class ChosenWifi {
	public static String ssid;
}
