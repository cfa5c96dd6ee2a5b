package kankan.wheel.widget;

/*
 * Stand-in for OnWheelChangedListener of the android-wheel library (no registry serves it): told by
 * WheelView each time its current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
