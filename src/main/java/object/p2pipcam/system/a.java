package object.p2pipcam.system;

/**
 * Process-wide state: h is true while the BridgeService runs.
 */
public class a {
	public static boolean h = false;
}
