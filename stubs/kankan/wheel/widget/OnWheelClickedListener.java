/*
 * Stand-in for the android-wheel library (kankan.wheel): told when a row of a WheelView is tapped.
 */
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
