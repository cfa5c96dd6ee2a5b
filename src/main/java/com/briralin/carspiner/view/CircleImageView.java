/*
 * ImageView that draws its image as a circle. Whenever the image or the size changes, setup
 * recomputes a centred square, the border and image radii, and a BitmapShader matrix that crops
 * the bitmap to fill the circle. onDraw then paints the fill, image and border circles from those
 * values. Every image setter goes through initializeBitmap, which turns any Drawable into a
 * Bitmap, and mReady holds all of this back until the constructor has read the styled attributes.
 */
package com.briralin.carspiner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briralin.carspiner.R;

/**
 * 圆形图片（可带边框）
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
	private static final int DEFAULT_FILL_COLOR = Color.TRANSPARENT;
	private static final boolean DEFAULT_BORDER_OVERLAY = false;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	private int mFillColor = DEFAULT_FILL_COLOR;
	private boolean mBorderOverlay = DEFAULT_BORDER_OVERLAY;

	private Bitmap mBitmap;
	private float mDrawableRadius;
	private float mBorderRadius;
	// ImageView的构造方法里可能已经设置图片，此时本类的字段尚未初始化
	private boolean mReady;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color,
				DEFAULT_BORDER_COLOR);
		mBorderOverlay = a.getBoolean(
				R.styleable.CircleImageView_civ_border_overlay, DEFAULT_BORDER_OVERLAY);
		mFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color,
				DEFAULT_FILL_COLOR);
		a.recycle();
		// Fixed to CENTER_CROP, matching the centre-crop scaling that setup builds into the shader
		// matrix.
		super.setScaleType(ScaleType.CENTER_CROP);
		mReady = true;
		// Picks up any image set during ImageView's constructor, which initializeBitmap ignored
		// while mReady was still false.
		initializeBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill is drawn first so that a partly transparent bitmap shows it underneath, and the
		// border is painted last, on top of both.
		if (mFillColor != Color.TRANSPARENT) {
			canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(),
					mDrawableRadius, mFillPaint);
		}
		if (mBitmap != null) {
			canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(),
					mDrawableRadius, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(),
					mBorderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// setup skips while the view has no size, so this is where the first layout fills in the
		// geometry.
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		initializeBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		initializeBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		initializeBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		initializeBitmap();
	}

	private void initializeBitmap() {
		if (!mReady) {
			return;
		}
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A ColorDrawable, or a drawable without an intrinsic size, is rendered into a 2x2 bitmap,
		// which the shader then scales up to cover the whole circle.
		if (drawable instanceof ColorDrawable || width <= 0 || height <= 0) {
			width = 2;
			height = 2;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private void setup() {
		// && binds before ||, so this returns when the view is not ready or when width and height
		// are both 0.
		if (!mReady || getWidth() == 0 && getHeight() == 0) {
			return;
		}
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int side = Math.min(availableWidth, availableHeight);
		float left = getPaddingLeft() + (availableWidth - side) / 2f;
		float top = getPaddingTop() + (availableHeight - side) / 2f;
		mBorderRect.set(left, top, left + side, top + side);
		// The stroke is centred on the circle, so the radius is half of the side minus the width.
		// Side 100 and width 4 give 48, which puts the stroke's outer edge at 50.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2f,
				(mBorderRect.width() - mBorderWidth) / 2f);

		mDrawableRect.set(mBorderRect);
		if (!mBorderOverlay && mBorderWidth > 0) {
			// Insetting by one pixel less than the border lets the image run a pixel under the
			// stroke. Side 100 and width 4 give a 94-pixel square of radius 47.
			mDrawableRect.inset(mBorderWidth - 1f, mBorderWidth - 1f);
		}
		mDrawableRadius = Math.min(mDrawableRect.height() / 2f,
				mDrawableRect.width() / 2f);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(mFillColor);

		if (mBitmap != null) {
			BitmapShader shader = new BitmapShader(mBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// 按CENTER_CROP缩放并居中
			int bitmapWidth = mBitmap.getWidth();
			int bitmapHeight = mBitmap.getHeight();
			float scale;
			float dx = 0, dy = 0;
			// Compares aspect ratios by cross-multiplying. A bitmap wider than the square is
			// scaled to the square's height and shifted left by half the overflow: 200x100 into
			// 94x94 gives scale 0.94 and dx -47.
			if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
				scale = mDrawableRect.height() / bitmapHeight;
				dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
			} else {
				scale = mDrawableRect.width() / bitmapWidth;
				dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
			}
			mShaderMatrix.set(null);
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left,
					(int) (dy + 0.5f) + mDrawableRect.top);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
		}
		invalidate();
	}
}
