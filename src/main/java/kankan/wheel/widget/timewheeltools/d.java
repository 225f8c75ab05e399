package kankan.wheel.widget.timewheeltools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen facts for the date-time wheel popup: a() is the screen height in pixels.
 */
public class d {
	private Activity activity;

	public d(Activity activity) {
		this.activity = activity;
	}

	public int a() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
