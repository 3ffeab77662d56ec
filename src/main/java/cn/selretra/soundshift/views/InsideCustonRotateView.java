/*
 * A custom view reads a centre point and disc diameters once, in its constructor, from the
 * custom_circle_ring_attrs attributes. onDraw then paints two filled, concentric discs at that
 * point. Because these values are never read again, later layout size changes do not move or
 * resize the drawing.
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

/**
 * Draws a background disc and a smaller inner disc, both centred on the point given by the
 * custom_width and custom_height attributes, not on the measured size.
 */
public class InsideCustonRotateView extends View {
	private float view_width = 0;
	private float view_height = 0;
	private float mMaxRadius; // 大圆半径
	private float mMinRadius; // 小圆半径
	private float mBgRadius;
	private float mRadiusX;
	private float mRadiusY;
	private Paint mPaint = new Paint();
	public InsideCustonRotateView(Context context) {
		this(context, null);
	}

	public InsideCustonRotateView(Context context, AttributeSet set) {
		super(context, set);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		TypedArray ta = context.obtainStyledAttributes(set,
				R.styleable.custom_circle_ring_attrs);
		// A missing attribute falls back to 0. Each diameter is halved into a radius.
		view_width = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_custom_width, 0);
		view_height = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_custom_height, 0);
		mBgRadius =  ta.getDimension(
				R.styleable.custom_circle_ring_attrs_bg_circle_diameter, 0)/2;
		mMaxRadius = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_max_circle_diameter, 0) / 2;
		mMinRadius = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_min_circle_diameter, 0) / 2;
		// The centre is half of custom_width and custom_height. For example, 300 by 200 puts it at
		// (150, 100).
		mRadiusX = view_width / 2;
		mRadiusY = view_height / 2;
		// Recycling must follow the last read from the TypedArray.
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background disc is drawn before the inner disc, so the inner one paints over it.
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		canvas.drawCircle(mRadiusX, mRadiusY, mBgRadius, mPaint);
		mPaint.setColor(Color.rgb(0x33,0x33,0x33));
		// Clearing the shader makes the fill use the plain colour just set.
		mPaint.setShader(null);
		canvas.drawCircle(mRadiusX, mRadiusY, mMinRadius, mPaint);
		super.onDraw(canvas);
	}

}
