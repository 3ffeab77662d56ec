/*
 * Paints a stack of concentric filled discs, largest first, so each smaller disc covers the middle
 * of the one before it and leaves a thin band of its own colour showing. The constructor reads
 * width, height and the outer and inner diameters from the custom_circle_ring_attrs attributes
 * once, then works out the centre and the radius step. onDraw uses only those stored values, so
 * the picture ignores the view's measured size. The colours brighten slightly from band to band,
 * and the innermost disc takes the outermost colour again.
 */
package cn.selretra.soundshift.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.selretra.soundshift.R;

public class BigCustomRingView extends View {

	private float view_width;
	private float view_height;
	private float maxRadius;
	private float minRadius;
	/**
	 * Number of discs from the outer radius to the inner radius, both included; with circleNum
	 * discs there are circleNum - 1 gaps between them.
	 */
	private int circleNum;
	private float mRadiusGap;
	/**
	 * Position of the disc being drawn in onDraw, 0 for the outermost; its radius is maxRadius -
	 * circleIndex * mRadiusGap.
	 */
	private int circleIndex;
	/**
	 * Centre in pixels, truncated to int and taken from the attribute size rather than
	 * getWidth/getHeight.
	 */
	private int mRingX;
	private int mRingY;

	private Paint mPaint = new Paint();

	public BigCustomRingView(Context context) {
		this(context, null);
	}

	public BigCustomRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.custom_circle_ring_attrs);
		view_width = ta.getDimension(R.styleable.custom_circle_ring_attrs_custom_width, 0);
		view_height = ta.getDimension(R.styleable.custom_circle_ring_attrs_custom_height, 0);
		// Diameters come back in pixels and are halved to radii; a missing attribute gives 0,
		// which puts the centre at 0,0 and draws nothing visible.
		maxRadius = ta.getDimension(R.styleable.custom_circle_ring_attrs_max_circle_diameter, 0) / 2;
		minRadius = ta.getDimension(R.styleable.custom_circle_ring_attrs_min_circle_diameter, 0) / 2;
		circleNum = 22;
		// Example: max diameter 220 and min diameter 10 give radii 110 and 5, so the gap is (110 -
		// 5) / 21 = 5 and the discs have radii 110, 105, ..., 5.
		mRadiusGap = (maxRadius - minRadius) / (circleNum - 1);
		circleIndex = 0;
		mRingX = (int) (view_width / 2);
		mRingY = (int) (view_height / 2);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The field keeps its last value between draws, so it must start from 0 here or every
		// redraw would shrink the radii further.
		circleIndex = 0;
		mPaint.setColor(Color.rgb(69, 178, 148));
		canvas.drawCircle(mRingX, mRingY, maxRadius, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(70, 180, 150));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(71, 183, 152));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(72, 185, 154));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(72, 188, 156));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(73, 190, 158));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(74, 193, 160));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(75, 195, 162));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(76, 198, 164));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(77, 200, 166));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(78, 203, 168));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(78, 205, 170));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(79, 208, 172));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(80, 210, 174));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(81, 213, 176));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(82, 215, 178));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(83, 218, 180));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(84, 220, 182));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(84, 223, 184));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(85, 225, 186));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		circleIndex++;
		mPaint.setColor(Color.rgb(86, 228, 188));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		// After this increment circleIndex is 21, so the radius is maxRadius - 21 * gap, which
		// equals minRadius; this is the 22nd disc.
		circleIndex++;
		mPaint.setColor(Color.rgb(87, 230, 190));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap, mPaint);

		// Paints the inner disc again in the outermost colour, over the lightest band, so the
		// centre shows the base colour.
		mPaint.setColor(Color.rgb(69, 178, 148));
		canvas.drawCircle(mRingX, mRingY, minRadius, mPaint);

		super.onDraw(canvas);
	}

}
