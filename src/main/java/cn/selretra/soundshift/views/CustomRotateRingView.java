/*
 * Draws a ring face from stacked filled circles: a grey background disc, then a disc with a
 * vertical two-colour gradient, then a grey disc that hollows it into a ring. Inside that come a
 * faint copy of the gradient, a grey disc that hollows it into a thin inner ring, and four grey
 * bars that break the inner ring at top, bottom, left and right. All geometry and the shader come
 * from attributes read once in the constructor. onDraw reuses one Paint and resets its shader,
 * colour and alpha between steps.
 */
package cn.selretra.soundshift.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.utils.PixelUtils;

public class CustomRotateRingView extends View {

	private float view_width;
	private float view_height;

	private float maxRadius;
	private float minRadius;
	private float insideMaxRadius;
	private float insideMinRadius;
	private float coverRectWidth;
	private float mBgRadius;

	private float mRingX;
	private float mRingY;

	private Shader mShader;

	private Paint mPaint = new Paint();

	public CustomRotateRingView(Context context) {
		this(context, null);
	}

	public CustomRotateRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.custom_circle_ring_attrs);
		view_width = ta.getDimension(R.styleable.custom_circle_ring_attrs_custom_width, 0);
		view_height = ta.getDimension(R.styleable.custom_circle_ring_attrs_custom_height, 0);
		mBgRadius = ta.getDimension(R.styleable.custom_circle_ring_attrs_bg_circle_diameter, 0) / 2;
		maxRadius = ta.getDimension(R.styleable.custom_circle_ring_attrs_max_circle_diameter, 0) / 2;
		minRadius = ta.getDimension(R.styleable.custom_circle_ring_attrs_min_circle_diameter, 0) / 2;
		// The inner ring edges are fixed pixel offsets, not dp: a min diameter of 200 px gives
		// minRadius 100, insideMaxRadius 94 and insideMinRadius 82, a 12 px band lying 6 px inside
		// the outer ring.
		insideMaxRadius = minRadius - 6;
		insideMinRadius = insideMaxRadius - 12;
		coverRectWidth = PixelUtils.dp2px(5, context);
		mRingX = view_width / 2;
		mRingY = view_height / 2;
		// The gradient runs from the bottom edge of the outer ring to its top edge; its
		// coordinates are fixed here, so the shader does not follow later size changes.
		mShader = new LinearGradient(mRingX, mRingY + maxRadius, mRingX, mRingY - maxRadius, Color.rgb(0, 204, 255), Color.rgb(255, 0, 0), Shader.TileMode.REPEAT);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.rgb(51, 51, 51));
		canvas.drawCircle(mRingX, mRingY, mBgRadius, mPaint);

		mPaint.setShader(mShader);
		canvas.drawCircle(mRingX, mRingY, maxRadius, mPaint);
		// setColor also sets alpha to opaque, and the shader has to be cleared or it would paint
		// over the colour.
		mPaint.setColor(Color.rgb(51, 51, 51));
		mPaint.setShader(null);
		canvas.drawCircle(mRingX, mRingY, minRadius, mPaint);

		mPaint.setShader(mShader);
		// With the shader active, this alpha draws the inner gradient disc at 102/255 over the
		// grey beneath it.
		mPaint.setAlpha(102);
		canvas.drawCircle(mRingX, mRingY, insideMaxRadius, mPaint);

		mPaint.setColor(Color.rgb(51, 51, 51));
		mPaint.setShader(null);
		mPaint.setAlpha(255);
		canvas.drawCircle(mRingX, mRingY, insideMinRadius, mPaint);

		// The bars use the grey paint left from the previous step, matching the background so they
		// show as gaps. Each one spans insideMinRadius to insideMaxRadius and is coverRectWidth
		// wide.
		canvas.drawRect(mRingX - coverRectWidth / 2, mRingY - insideMaxRadius, mRingX + coverRectWidth / 2, mRingY - insideMinRadius, mPaint);
		canvas.drawRect(mRingX - coverRectWidth / 2, mRingY + insideMinRadius, mRingX + coverRectWidth / 2, mRingY + insideMaxRadius, mPaint);
		canvas.drawRect(mRingX - insideMaxRadius, mRingY - coverRectWidth / 2, mRingX - insideMinRadius, mRingY + coverRectWidth / 2, mPaint);
		canvas.drawRect(mRingX + insideMinRadius, mRingY - coverRectWidth / 2, mRingX + insideMaxRadius, mRingY + coverRectWidth / 2, mPaint);

		super.onDraw(canvas);
	}

}
