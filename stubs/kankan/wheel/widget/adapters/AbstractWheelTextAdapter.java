package kankan.wheel.widget.adapters;

import android.content.Context;

/*
 * Stand-in for AbstractWheelTextAdapter of the android-wheel library (no registry serves it): a
 * subclass gives the number of items and the text of each, which WheelView draws.
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The text of an item, or null for an index outside the items. */
	public CharSequence getItem(int index) {
		// The library's getItem instead builds a View from this text for the wheel to show.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return getItemText(index);
	}
}
