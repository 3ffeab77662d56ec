/*
 * A custom view paints a stack of concentric filled discs, from a base disc at the full outer
 * radius down to smaller ones. Each disc is drawn over the previous one, so the visible result is
 * a set of rings. The constructor reads the centre and the outer and inner diameters from
 * custom_circle_ring_attrs and derives the radius step. onDraw walks a shared index through the
 * discs and computes each radius from that step.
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

public class SmallCustomRingView extends View {
	private float view_width = 0;
	private float view_height = 0;
	/**
	 * Outer radius, from max_circle_diameter. The inner radius only feeds the step size.
	 */
	private float maxRadius; // 大圆半径
	private float minRadius; // 小圆半径
	// 底盘
	private float mRingX;
	private float mRingY;
	/**
	 * The radius step divides the span into circleNum - 1 equal intervals.
	 */
	private int circleNum; // 一共22个圈
	private float mRadiusGap; // 圆半径之间的间距
	/**
	 * This counter lives across draws. onDraw resets it to 0 before use, so each redraw computes
	 * the same radii.
	 */
	private int circleIndex; // 下标
	private Paint mPaint = new Paint();

	public SmallCustomRingView(Context context) {
		this(context, null);
	}

	public SmallCustomRingView(Context context, AttributeSet set) {
		super(context, set);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		TypedArray ta = context.obtainStyledAttributes(set,
				R.styleable.custom_circle_ring_attrs);
		view_width = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_custom_width, 0);
		view_height = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_custom_height, 0);
		maxRadius = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_max_circle_diameter, 0) / 2;
		minRadius = ta.getDimension(
				R.styleable.custom_circle_ring_attrs_min_circle_diameter, 0) / 2;

		circleNum = 22;
		// Spreads the radii evenly over 21 steps. Example: max_circle_diameter 200 and
		// min_circle_diameter 32 give maxRadius 100, minRadius 16 and a gap of 84 / 21 = 4.
		mRadiusGap = (maxRadius - minRadius) / (circleNum - 1);
		circleIndex = 0;
		// The centre comes from the custom_width and custom_height attributes, not from the
		// measured size.
		mRingX = view_width / 2;
		mRingY = view_height / 2;
		// Recycling must follow the last attribute read.
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画圆底
		circleIndex = 0;
		// Index 0 is the base disc at the full maxRadius in dark grey. Every later disc is drawn
		// over it.
		mPaint.setColor(Color.rgb(51, 51, 51));
		canvas.drawCircle(mRingX, mRingY, maxRadius, mPaint);

		// Each step increments circleIndex before drawing, so disc k has radius maxRadius - k *
		// mRadiusGap. With the constructor's example step of 4, disc 1 is 96 and disc 20 is 20.
		circleIndex++;
		// Going inward, each colour raises the green and blue components while red changes little.
		// The stacked rings therefore form a gradient toward the centre.
		mPaint.setColor(Color.rgb(52, 57, 56));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(53, 63, 60));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(54, 69, 65));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(54, 75, 69));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(55, 81, 74));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(56, 87, 79));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(57, 93, 83));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(58, 99, 88));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(59, 105, 93));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(60, 111, 97));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(60, 118, 102));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(61, 124, 106));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(62, 130, 111));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(63, 136, 116));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(64, 142, 120));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(65, 148, 125));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(66, 154, 130));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(66, 160, 134));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(67, 166, 139));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		mPaint.setColor(Color.rgb(68, 172, 143));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);
		circleIndex++;
		// This is the last disc drawn, at index 20.
		mPaint.setColor(Color.rgb(69, 178, 148));
		canvas.drawCircle(mRingX, mRingY, maxRadius - circleIndex * mRadiusGap,
				mPaint);

		// The parent draw runs after the discs, so anything it paints lands on top.
		super.onDraw(canvas);
	}

}
