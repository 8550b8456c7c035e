// Stand-in for the SeekArc widget library, not served by a registry: an arc from 0 to 100 whose
// progress part is drawn over a grey track. Touch on the arc sets the progress; touch inside the
// ring is ignored unless setTouchInSide(true).
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {
	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	/**
	 * Fixed at 100 here; the library reads its maximum from the max attribute.
	 */
	private static final int MAX = 100;
	// Angles in degrees, clockwise from the bottom of the circle.
	private int mRotation = 0, mStartAngle = 30, mSweepAngle = 300;
	private int mArcWidth = 4, mProgressWidth = 4, mProgress;
	private boolean mTouchInside = true;
	private OnSeekArcChangeListener mListener;
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	/**
	 * Ignores attrs, so XML progress, widths and angles never apply, unlike the library, which
	 * reads them.
	 */
	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(Color.LTGRAY);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setColor(Color.rgb(30, 136, 229));
	}

	/**
	 * Draws no thumb, unlike the library, which draws its thumb drawable at the progress end.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float inset = Math.max(mArcWidth, mProgressWidth);
		mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		float start = 90 + mRotation + mStartAngle;
		mArcPaint.setStrokeWidth(mArcWidth);
		mProgressPaint.setStrokeWidth(mProgressWidth);
		canvas.drawArc(mBounds, start, mSweepAngle, false, mArcPaint);
		canvas.drawArc(mBounds, start, (float) mSweepAngle * mProgress / MAX, false, mProgressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float ring = Math.min(getWidth(), getHeight()) / 2f - 2 * Math.max(mArcWidth, mProgressWidth);
		if (!mTouchInside && Math.hypot(dx, dy) < ring) return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) mListener.onStartTrackingTouch(this);
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - 90 - mRotation - mStartAngle;
		angle = (angle % 360 + 360) % 360;
		if (angle <= mSweepAngle) updateProgress((int) Math.round(angle * MAX / mSweepAngle), true);
		if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) mListener.onStopTrackingTouch(this);
		return true;
	}

	private void updateProgress(int progress, boolean fromUser) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		if (mListener != null) mListener.onProgressChanged(this, mProgress, fromUser);
		invalidate();
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public int getArcRotation() {
		return mRotation;
	}

	public int getStartAngle() {
		return mStartAngle;
	}

	public int getSweepAngle() {
		return mSweepAngle;
	}

	public int getProgressWidth() {
		return mProgressWidth;
	}

	public void setProgressWidth(int width) {
		mProgressWidth = width;
		invalidate();
	}

	public void setArcWidth(int width) {
		mArcWidth = width;
		invalidate();
	}

	public void setTouchInSide(boolean touchInside) {
		mTouchInside = touchInside;
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		mListener = listener;
	}
}
