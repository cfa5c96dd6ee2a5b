/*
 * HorizontalScrollView that watches touches before passing them on. Once the scroll reaches either
 * end, further dragging moves the first child by half the finger's travel. On release, the child
 * animates back to translation 0 over 300 ms.
 */
package com.briralin.carspiner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 有回弹效果的HorizontalScrollView：滑到两端后继续拖动，内容跟随移动，松手后弹回
 */
public class ElasticHScrollView extends HorizontalScrollView {

	private static final int BACK_DURATION = 300;

	private View inner;
	private float lastX;

	public ElasticHScrollView(Context context) {
		super(context);
	}

	public ElasticHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			// inner is only set here, after inflation, so without a child from XML the stretch is
			// never applied.
			inner = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (inner != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float dx = lastX - x;
				lastX = x;
				float t = inner.getTranslationX();
				int maxScroll = Math.max(0, inner.getWidth() - getWidth());
				if (t != 0 || getScrollX() <= 0 && dx < 0
						|| getScrollX() >= maxScroll && dx > 0) {
					// 拖动距离减半，回到原位时不越过
					float nt = t - dx / 2;
					// Example: t 20 and a 60-pixel reverse drag give nt -10, which is clamped to 0
					// so the child stops at its resting place.
					if (t > 0 && nt < 0 || t < 0 && nt > 0) {
						nt = 0;
					}
					inner.setTranslationX(nt);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (inner.getTranslationX() != 0) {
					inner.animate().translationX(0).setDuration(BACK_DURATION)
							.start();
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
