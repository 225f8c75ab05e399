/*
 * Plain static flag, false at start; any class may set it.
 */
package object.p2pipcam.system;

/**
 * Process-wide state: running is true while the BridgeService runs.
 */
public class BridgeServiceState {
	public static boolean running = false;
}
