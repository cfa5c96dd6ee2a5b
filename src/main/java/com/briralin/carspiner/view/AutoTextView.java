/*
 * TextSwitcher whose factory builds single-line, vertically centred TextViews sized from the
 * auto3d textSize attribute, which defaults to 14 scaled pixels.
 */
package com.briralin.carspiner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.briralin.carspiner.R;

/**
 * 切换文字的TextSwitcher（公告用），字号取自auto3d_textSize
 */
public class AutoTextView extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	private float mTextSize;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		// getDimension returns pixels, and the fallback multiplies by scaledDensity to match, so
		// makeView applies the size with COMPLEX_UNIT_PX.
		mTextSize = a.getDimension(R.styleable.auto3d_textSize, 14 * getResources()
				.getDisplayMetrics().scaledDensity);
		a.recycle();
		// setFactory asks makeView for the switcher's two child views at once, so mTextSize has to
		// be read before this call.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		tv.setSingleLine();
		return tv;
	}
}
