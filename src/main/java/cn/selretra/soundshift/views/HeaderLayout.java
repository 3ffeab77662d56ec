/*
 * Builds a title bar with left, middle and right slots from the layout_action_bar layout and lets
 * callers fill the side slots with an image or a text option. Use has two steps. First,
 * initActionBarStyle or the style setters inflate the option views into the side containers and
 * store them in fields. Then a set...AndTitle method fills in the title, text or image, background
 * and listener. The fill methods check those fields for null, so calling them before the matching
 * style setup changes only the title and visibility.
 */
package cn.selretra.soundshift.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.enums.ActionBarStyle;
import cn.selretra.soundshift.interfaces.OnLeftOptionClickListener;
import cn.selretra.soundshift.interfaces.OnRightOptionClickListener;
import cn.selretra.soundshift.utils.PixelUtils;

public class HeaderLayout extends RelativeLayout {

	/**
	 * Kept for the dp conversions in the style and image setters.
	 */
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Root of the inflated layout; every slot is looked up inside it.
	 */
	private RelativeLayout mHeaderWholeViewLayout;

	private LinearLayout mLeftOptionLayout; // left view
	private LinearLayout mMiddleTitleLayout; // middle view
	private LinearLayout mRightOptionLayout; // right view
	private ImageView mLeftOptionImageView;// left image option
	private ImageView mRightOptionImageView;// right image option
	private ImageView mMiddleTitleImageView; // middle image title
	private TextView mLeftOptionTextView;// left text option
	private TextView mRightOptionTextView;// right text option
	private TextView mMiddleTitleTextView;// default title

	/**
	 * Read at click time, so replacing or nulling them takes effect without registering the
	 * container listeners again.
	 */
	private OnLeftOptionClickListener mLeftOptionClickListener;
	private OnRightOptionClickListener mRightOptionClickListener;

	public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeaderLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;

		// In edit mode nothing is inflated and all view fields stay null; only setTitleColor
		// guards against that.
		if (!isInEditMode()) {
			mInflater = LayoutInflater.from(context);
			// With a null parent, the root's layout_ attributes from XML are not applied; addView
			// then gives it default layout params.
			mHeaderWholeViewLayout = (RelativeLayout) mInflater.inflate(R.layout.layout_action_bar, null);
			addView(mHeaderWholeViewLayout);
			mLeftOptionLayout = mHeaderWholeViewLayout.findViewById(R.id.common_header_leftview_container);
			mMiddleTitleLayout = mHeaderWholeViewLayout.findViewById(R.id.common_header_middleview_container);
			mRightOptionLayout = mHeaderWholeViewLayout.findViewById(R.id.common_header_rightview_container);
			mMiddleTitleTextView = mHeaderWholeViewLayout.findViewById(R.id.common_header_middle_title);
		}
	}

	public void setHeaderBackground(int resId) {
		// The argument goes straight to setBackgroundColor, so it is used as an ARGB colour value,
		// not looked up as a resource.
		setBackgroundColor(resId);
	}

	public void setTitleColor(int titleColor) {
		if (mMiddleTitleTextView != null) {
			mMiddleTitleTextView.setTextColor(titleColor);
		}
	}

	public void initActionBarStyle(ActionBarStyle actionBarStyle, int leftOptionStyle, int rightOptionStyle) {
		// A null style makes this switch throw NullPointerException. Every case starts by clearing
		// both side containers, so running it again does not stack option views.
		switch (actionBarStyle) {
			case DEFAULT_TITLE:
				setDefaultTitleStyle();
				break;
			case TITLE_LEFT_VIEW:
				setDefaultTitleStyle();
				setLeftOptionAndTitleStyle(leftOptionStyle);
				break;
			case TITLE_RIGHT_VIEW:
				setDefaultTitleStyle();
				setRightOptionAndTitleStyle(rightOptionStyle);
				break;
			case TITLE_BOTH_VIEW:
				setDefaultTitleStyle();
				setBothOptionAndTitleStyle(leftOptionStyle, rightOptionStyle);
				break;
			default:
				break;
		}
	}

	// only title
	public void setDefaultTitleStyle() {
		// Only the child views are removed; the width, click listener and stored option view
		// fields from an earlier setup stay as they were.
		mLeftOptionLayout.removeAllViews();
		mRightOptionLayout.removeAllViews();
	}

	// for left option; style 1 is an image, style 2 is a text
	public void setLeftOptionAndTitleStyle(int LeftOptionStyleIndex) {
		// Sets the slot to 50 dp; passing the same params back to setLayoutParams makes the view
		// pick up the new width.
		mLeftOptionLayout.getLayoutParams().width = PixelUtils.dp2px(50, mContext);
		mLeftOptionLayout.setLayoutParams(mLeftOptionLayout.getLayoutParams());
		// Any index other than 1 or 2 inflates nothing and leaves only the width change; calling
		// this again without clearing first adds a second option view.
		if (LeftOptionStyleIndex == 1) {
			View leftOption1View = mInflater.inflate(R.layout.common_left_option_image, null);
			mLeftOptionLayout.addView(leftOption1View);
			mLeftOptionImageView = leftOption1View.findViewById(R.id.common_left_option_image);
			// The listener sits on the whole container, so a touch anywhere in the 50 dp slot, not
			// just on the image, triggers it.
			mLeftOptionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLeftOptionClickListener != null) {
						mLeftOptionClickListener.onClick();
					}
				}
			});
		} else if (LeftOptionStyleIndex == 2) {
			View leftOption2View = mInflater.inflate(R.layout.common_left_option_text, null);
			mLeftOptionLayout.addView(leftOption2View);
			mLeftOptionTextView = leftOption2View.findViewById(R.id.common_left_option_textview);
			mLeftOptionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLeftOptionClickListener != null) {
						mLeftOptionClickListener.onClick();
					}
				}
			});
		}
	}

	// for right option; style 1 is an image, style 2 is a text
	public void setRightOptionAndTitleStyle(int RightOptionStyleIndex) {
		// Mirrors the left side: 50 dp width, index 1 inflates an image view, index 2 a text view,
		// and any other index nothing.
		mRightOptionLayout.getLayoutParams().width = PixelUtils.dp2px(50, mContext);
		mRightOptionLayout.setLayoutParams(mRightOptionLayout.getLayoutParams());
		if (RightOptionStyleIndex == 1) {
			View rightOption1View = mInflater.inflate(R.layout.common_right_option_image, null);
			mRightOptionLayout.addView(rightOption1View);
			mRightOptionImageView = rightOption1View.findViewById(R.id.common_right_option_image);
			mRightOptionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightOptionClickListener != null) {
						mRightOptionClickListener.onClick();
					}
				}
			});
		} else if (RightOptionStyleIndex == 2) {
			View rightOption2View = mInflater.inflate(R.layout.common_right_option_text, null);
			mRightOptionLayout.addView(rightOption2View);
			mRightOptionTextView = rightOption2View.findViewById(R.id.common_right_option_text);
			mRightOptionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightOptionClickListener != null) {
						mRightOptionClickListener.onClick();
					}
				}
			});
		}
	}

	// for two option
	public void setBothOptionAndTitleStyle(int LeftOptionStyleIndex, int RightOptionStyleIndex) {
		setLeftOptionAndTitleStyle(LeftOptionStyleIndex);
		setRightOptionAndTitleStyle(RightOptionStyleIndex);
	}

	// set action bar default title
	public void setDefaultTitle(CharSequence title) {
		// A null title hides the title view with GONE; a later non-null title sets the text but
		// does not make it visible again.
		if (title != null) {
			mMiddleTitleTextView.setText(title);
		} else {
			mMiddleTitleTextView.setVisibility(View.GONE);
		}
	}

	// set title only
	public void setTitleOnly(CharSequence title) {
		setDefaultTitle(title);
		// INVISIBLE keeps the space of both side slots in the layout, unlike GONE.
		mLeftOptionLayout.setVisibility(View.INVISIBLE);
		mRightOptionLayout.setVisibility(View.INVISIBLE);
	}

	// set left text option and title
	public void setLeftTextOptionAndTitle(CharSequence title, String leftOptionTxt, int leftOptionSelector,
										  OnLeftOptionClickListener onLeftOptionExecutor) {
		setDefaultTitle(title);
		// All three checks must pass, including a positive selector resource; otherwise the text,
		// background and listener stay unchanged, while the title and the hidden right slot still
		// apply.
		if ((mLeftOptionTextView != null) && (leftOptionTxt != null) && (leftOptionSelector > 0)) {
			mLeftOptionTextView.setText(leftOptionTxt);
			mLeftOptionLayout.setBackgroundResource(leftOptionSelector);
			setOnLeftOptionClickListener(onLeftOptionExecutor);
		}
		mRightOptionLayout.setVisibility(View.INVISIBLE);
	}

	// set left image option and title
	public void setLeftImageOptionAndTitle(CharSequence title, int leftOptionImageId, int leftOptionSelector,
										   OnLeftOptionClickListener onLeftOptionExecutor) {
		setDefaultTitle(title);
		// Here the selector is optional: a value of 0 or less keeps the current background. The
		// image is capped at 50 dp each way.
		if ((mLeftOptionImageView != null) && (leftOptionImageId > 0)) {
			if (leftOptionSelector > 0) {
				mLeftOptionLayout.setBackgroundResource(leftOptionSelector);
			}
			mLeftOptionImageView.setMaxWidth(PixelUtils.dp2px(50, mContext));
			mLeftOptionImageView.setMaxHeight(PixelUtils.dp2px(50, mContext));
			mLeftOptionImageView.setImageResource(leftOptionImageId);
			setOnLeftOptionClickListener(onLeftOptionExecutor);
		}
		mRightOptionLayout.setVisibility(View.INVISIBLE);
	}

	// set right text option and title
	public void setRightTextOptionAndTitle(CharSequence title, String rightOptionTxt, int rightOptionSelector,
										   OnRightOptionClickListener onRightOptionExecutor) {
		setDefaultTitle(title);
		// Unlike the left text variant, the selector is optional here.
		if ((mRightOptionTextView != null) && (rightOptionTxt != null)) {
			mRightOptionTextView.setText(rightOptionTxt);
			if (rightOptionSelector > 0) {
				mRightOptionLayout.setBackgroundResource(rightOptionSelector);
			}
			setOnRightOptionClickListener(onRightOptionExecutor);
		}
		mLeftOptionLayout.setVisibility(View.INVISIBLE);
	}

	// set right image option and title
	public void setRightImageOptionAndTitle(CharSequence title, int rightOptionImageId,
											OnRightOptionClickListener onRightOptionExecutor) {
		// The right image variant takes no selector, so the container background is not touched.
		setDefaultTitle(title);
		if ((mRightOptionImageView != null) && (rightOptionImageId > 0)) {
			mRightOptionImageView.setMaxWidth(PixelUtils.dp2px(50, mContext));
			mRightOptionImageView.setMaxHeight(PixelUtils.dp2px(50, mContext));
			mRightOptionImageView.setImageResource(rightOptionImageId);
			setOnRightOptionClickListener(onRightOptionExecutor);
		}
		mLeftOptionLayout.setVisibility(View.INVISIBLE);
	}

	// set both text option and title
	public void setBothTextOptionAndTitle(CharSequence title, String leftOptionTxt, String rightOptionTxt,
										  int leftOptionSelector, int rightOptionSelector,
										  OnLeftOptionClickListener onLeftOptionExecutor,
										  OnRightOptionClickListener onRightOptionExecutor) {
		// Each single-side setter hides the opposite slot. So the slot hidden by the first call is
		// shown again before the second call, and the one hidden by the second call is shown
		// afterwards. Dropping either setVisibility leaves one side invisible. The title is set
		// twice with the same value.
		setLeftTextOptionAndTitle(title, leftOptionTxt, leftOptionSelector, onLeftOptionExecutor);
		mRightOptionLayout.setVisibility(View.VISIBLE);
		setRightTextOptionAndTitle(title, rightOptionTxt, rightOptionSelector, onRightOptionExecutor);
		mLeftOptionLayout.setVisibility(View.VISIBLE);
	}

	// set both image option and title
	public void setBothImageOptionAndTitle(CharSequence title, int leftOptionImageId, int leftOptionSelector,
										   int rightOptionImageId, OnLeftOptionClickListener onLeftOptionExecutor,
										   OnRightOptionClickListener onRightOptionExecutor) {
		// Same visibility sequence as setBothTextOptionAndTitle, using the image setters.
		setLeftImageOptionAndTitle(title, leftOptionImageId, leftOptionSelector, onLeftOptionExecutor);
		mRightOptionLayout.setVisibility(View.VISIBLE);
		setRightImageOptionAndTitle(title, rightOptionImageId, onRightOptionExecutor);
		mLeftOptionLayout.setVisibility(View.VISIBLE);
	}

	// set left text option and right image option and title
	public void setLeftTextRightImageOptionAndTitle(CharSequence title, String leftOptionTxt, int leftOptionSelector,
													int rightOptionImageId, OnLeftOptionClickListener onLeftOptionExecutor,
													OnRightOptionClickListener onRightOptionExecutor) {
		// Same sequence, mixing the left text setter and the right image setter.
		setLeftTextOptionAndTitle(title, leftOptionTxt, leftOptionSelector, onLeftOptionExecutor);
		mRightOptionLayout.setVisibility(View.VISIBLE);
		setRightImageOptionAndTitle(title, rightOptionImageId, onRightOptionExecutor);
		mLeftOptionLayout.setVisibility(View.VISIBLE);
	}

	// set left image option and right text option and title
	public void setLeftImageRightTextOptionAndTitle(CharSequence title, int leftOptionImageId, int leftOptionSelector,
													String rightOptionTxt, int rightOptionSelector,
													OnLeftOptionClickListener onLeftOptionExecutor,
													OnRightOptionClickListener onRightOptionExecutor) {
		// Same sequence, mixing the left image setter and the right text setter.
		setLeftImageOptionAndTitle(title, leftOptionImageId, leftOptionSelector, onLeftOptionExecutor);
		mRightOptionLayout.setVisibility(View.VISIBLE);
		setRightTextOptionAndTitle(title, rightOptionTxt, rightOptionSelector, onRightOptionExecutor);
		mLeftOptionLayout.setVisibility(View.VISIBLE);
	}

	// set right option listener
	public void setOnRightOptionClickListener(OnRightOptionClickListener mOnRightOptionExecutor) {
		// Null is accepted; clicks on the right container then do nothing.
		this.mRightOptionClickListener = mOnRightOptionExecutor;
	}

	// set left option listener
	public void setOnLeftOptionClickListener(OnLeftOptionClickListener mOnLeftOptionExecutor) {
		// Null is accepted; clicks on the left container then do nothing.
		this.mLeftOptionClickListener = mOnLeftOptionExecutor;
	}

}
