// Stand-in for the SlidingMenu library: a behind (menu) view under an above (content) view that slides right to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Builds only a left menu, with no setMode, shadow or right-hand menu, all of which the library
 * also offers.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final Layer mBehind;
	private final Layer mAbove;
	private final int mMargin;
	private final int mTouchSlop;
	private boolean mSlidingEnabled = true;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private boolean mFadeEnabled = true;
	private float mFadeDegree = 0.33f;
	private float mScrollScale = 0.33f;
	private float mPercent;
	private boolean mShowing;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mDownPercent;
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new Layer(context);
		mAbove = new Layer(context);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mAbove.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setPercent(0);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean b) {
		mSlidingEnabled = b;
	}

	public void setTouchModeAbove(int i) {
		mTouchMode = i;
	}

	// The part of the content that stays in view while the menu is open.
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		mBehind.setPadding(0, 0, mBehindOffset, 0);
		setPercent(mPercent);
	}

	public void setFadeEnabled(boolean b) {
		mFadeEnabled = b;
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setBehindScrollScale(float f) {
		mScrollScale = f;
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		mBehind.transformer = t;
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
		mAbove.transformer = t;
	}

	public void toggle() {
		if (mShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		slideTo(true);
	}

	public void showContent() {
		slideTo(false);
	}

	private void slideTo(boolean open) {
		mShowing = open;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mPercent, open ? 1 : 0);
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercent((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private int menuWidth() {
		return getWidth() - mBehindOffset;
	}

	// The content moves by the menu width; the menu follows at the scroll scale.
	private void setPercent(float percent) {
		mPercent = percent;
		mAbove.setTranslationX(menuWidth() * percent);
		mBehind.setTranslationX(-menuWidth() * mScrollScale * (1 - percent));
		mBehind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		mBehind.invalidate();
		mAbove.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setPercent(mPercent);
	}

	// Closed: a swipe to the right from the left margin opens. Open: a touch on the content is taken (tap closes, drag slides).
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPercent = mPercent;
			mDragging = false;
			if (mShowing) {
				mTracking = ev.getX() >= menuWidth() * mPercent;
				return mTracking;
			}
			// Any mode but the margin one stops a swipe from opening the menu; the library's
			// full-screen mode (1), not defined here, lets a drag start anywhere.
			mTracking = mTouchMode == TOUCHMODE_MARGIN && ev.getX() < mMargin;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
			}
			return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled || !mTracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging && menuWidth() > 0) {
				setPercent(Math.max(0, Math.min(1, mDownPercent + dx / menuWidth())));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The choice rests on position alone, and past half opens; the library also weighs
			// fling speed and distance.
			slideTo(mDragging ? mPercent > 0.5f : false);
			mTracking = false;
			mDragging = false;
			break;
		}
		return true;
	}

	private class Layer extends FrameLayout {

		CanvasTransformer transformer;

		Layer(Context context) {
			super(context);
		}

		@Override
		public void draw(Canvas canvas) {
			int count = canvas.save();
			if (transformer != null) {
				transformer.transformCanvas(canvas, mPercent);
			}
			super.draw(canvas);
			canvas.restoreToCount(count);
			if (this == mBehind && mFadeEnabled) {
				canvas.drawARGB((int) (mFadeDegree * (1 - mPercent) * 255), 0, 0, 0);
			}
		}
	}
}
