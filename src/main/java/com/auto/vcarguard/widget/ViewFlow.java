/*
 * Lays every page side by side, each as wide as the container, and shows one page at a time by
 * scrolling horizontally. setAdapter creates all pages up front. A drag moves the scroll offset,
 * and on release snapToScreen picks a page from the fling speed or the nearest position, then
 * starts the Scroller, which computeScroll steps frame by frame. currentScreen is the single
 * record of the visible page: onLayout scrolls to it, and a linked CircleFlowIndicator reads it
 * whenever it redraws.
 */
package com.auto.vcarguard.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 横向翻页的容器: 页面由Adapter一次全部生成, 手指左右滑动翻页, 松手后对齐到整页
 *
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, compared with the tracker's velocity computed over
	 * 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int currentScreen = 0;
	private CircleFlowIndicator indicator;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// 一次加入所有页面, 从position页开始显示
	public void setAdapter(Adapter adapter, int position) {
		// Clearing first lets a second call replace the pages instead of appending to them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		// Stored as given; the next onLayout scrolls to this page.
		currentScreen = position;
		requestLayout();
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The link runs both ways, because the indicator reads the page count and current screen
		// from this view when it draws.
		indicator.setViewFlow(this);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	// 屏幕旋转后宽度改变, 重新对齐到当前页
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Stopping any snap animation lets onLayout, which repositions only when the scroller is
		// finished, jump straight to the current page at the new width.
		scroller.forceFinished(true);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// Every child gets exactly the container's width, and the container is as tall as its
		// tallest child.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0,
					child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Repositions only while idle, so a layout pass during a drag or a snap leaves the scroll
		// position where it is.
		if (scroller.isFinished() && touchState == TOUCH_STATE_REST) {
			scrollTo(currentScreen * getWidth(), 0);
		}
	}

	// 横向移动超过touchSlop时由本容器接管触摸, 否则交给页面里的按钮
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands while a snap is still animating is taken over at once.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent; returning false leaves
		// taps to the buttons inside the pages.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls towards later pages.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			touchState = TOUCH_STATE_SCROLLING;
			int maxX = (getChildCount() - 1) * getWidth();
			// Clamped to the range 0 to (pages-1)*width, so a drag past the first or last page
			// stops at the edge.
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity is a rightward fling, which goes back one page. A fling never
			// moves more than one page.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				// Otherwise rounds to the nearest page. With width 480, scrollX 250 gives
				// (250+240)/480 = 1 and scrollX 230 gives 0. The max guards against a zero width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(currentScreen);
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Runs after every UP or CANCEL; onTouchEvent creates a new tracker on the next event.
	 */
	private void endDrag() {
		velocityTracker.recycle();
		velocityTracker = null;
		touchState = TOUCH_STATE_REST;
	}

	private void snapToScreen(int whichScreen) {
		// Clamps the target to the valid page range.
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = currentScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a full 480 px page takes 960 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing. Each step scrolls to the scroller's position and
		// asks for another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
