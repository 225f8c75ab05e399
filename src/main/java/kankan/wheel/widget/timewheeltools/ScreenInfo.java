/*
 * Reads the default display's metrics from the activity's window manager on every getHeight call.
 * Nothing is cached, and the activity reference is held for the object's whole life.
 */
package kankan.wheel.widget.timewheeltools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen facts for the date-time wheel popup: getHeight() is the screen height in pixels.
 */
public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
