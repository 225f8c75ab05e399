/*
 * Plain static int, 0 at start; any class may change it.
 */
package object.p2pipcam.system;

/**
 * The app's run state; 0 when the app has been reset.
 */
public class SystemState {
	public static int status = 0;
}
