/*
 * Stand-in for WheelView of the android-wheel library (no registry serves it): a plain picker with
 * no scrolling. It draws the current item's text in the middle with its neighbours above and below
 * in grey; a tap on the upper third goes to the previous item, on the lower third to the next one.
 * Every change of the current item is told to the changing listeners with the old and new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/**
	 * Always three rows; the library's WheelView shows five items by default and lets
	 * setVisibleItems change that.
	 */
	private static final int ROWS = 3;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Only the text adapter is taken; the library's setViewAdapter takes any WheelViewAdapter.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Ignored for an index outside the adapter's items. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int rowHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return (fm.descent - fm.ascent) * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(ROWS * rowHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int top = getPaddingTop();
		int row = (getHeight() - top - getPaddingBottom()) / ROWS;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < ROWS; i++) {
			CharSequence text = viewAdapter.getItem(currentItem - 1 + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 1 ? Color.BLACK : Color.GRAY);
			float y = top + row * i + row / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(text.toString(), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float third = getHeight() / 3f;
			if (event.getY() < third) {
				setCurrentItem(currentItem - 1);
			} else if (event.getY() > 2 * third) {
				setCurrentItem(currentItem + 1);
			}
		}
		return true;
	}
}
