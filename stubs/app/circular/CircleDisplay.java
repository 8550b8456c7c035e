// Stand-in for the circle display widget library, not served by a registry: a dimmed disc with a
// ring for the value, clockwise from the top, and the value with its unit in the middle, animated
// up over the set duration. When touch is on, dragging selects a value under the finger, in steps,
// and a tap reaches the click listener.
package app.circular;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CircleDisplay extends View {
	public interface SelectionListener {
		void onSelectionUpdate(float val, float maxval);

		void onValueSelected(float val, float maxval);
	}

	private float mValue, mTotal = 100f, mPhase = 1f, mValueWidthPercent = 50f, mStepSize = 1f;
	private int mAnimDuration = 1000, mFormatDigits = 0, mDimAlpha = 80;
	private String mUnit = "";
	private boolean mTouchEnabled;
	private SelectionListener mListener;
	private float mDownX, mDownY;
	private boolean mMoved;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public CircleDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.rgb(33, 33, 33));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
	}

	public void showValue(float toShow, float total, boolean animated) {
		mValue = toShow;
		mTotal = total;
		if (!animated) {
			setPhase(1f);
			return;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(mAnimDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPhase((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setPhase(float phase) {
		mPhase = phase;
		// The drawn text is also the view's description, for screen readers.
		setContentDescription(getText());
		invalidate();
	}

	private String getText() {
		return String.format("%." + mFormatDigits + "f", mValue * mPhase) + mUnit;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float ring = Math.max(2f, radius * mValueWidthPercent / 100f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(30, 136, 229));
		mPaint.setAlpha(mDimAlpha);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setAlpha(255);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ring);
		mBounds.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
		canvas.drawArc(mBounds, -90, 360f * mValue * mPhase / mTotal, false, mPaint);
		canvas.drawText(getText(), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled) return super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mMoved = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					mMoved = true;
				}
				if (mMoved) {
					double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
					float value = (float) ((angle + 360) % 360 / 360 * mTotal);
					mValue = Math.round(value / mStepSize) * mStepSize;
					setPhase(1f);
					if (mListener != null) mListener.onSelectionUpdate(mValue, mTotal);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!mMoved) performClick();
				else if (mListener != null) mListener.onValueSelected(mValue, mTotal);
				return true;
			default:
				return true;
		}
	}

	public void setAnimDuration(int duration) {
		mAnimDuration = duration;
	}

	public void setValueWidthPercent(float percent) {
		mValueWidthPercent = percent;
	}

	public void setFormatDigits(int digits) {
		mFormatDigits = digits;
	}

	public void setDimAlpha(int alpha) {
		mDimAlpha = alpha;
	}

	public void setSelectionListener(SelectionListener listener) {
		mListener = listener;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setUnit(String unit) {
		mUnit = unit;
	}

	public void setStepSize(float stepSize) {
		mStepSize = stepSize;
	}
}
