package com.quaribex.meiji.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages left/right (orientation 0) or up/down (orientation 1). Vertical paging
 * moves each page into place with a transformer and hands the pager touch events with x and y
 * swapped, so a vertical drag drives the horizontal paging.
 */
public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (orientation == VERTICAL) {
			setOverScrollMode(OVER_SCROLL_NEVER);
			setPageTransformer(false, new PageTransformer() {

				@Override
				public void transformPage(View page, float position) {
					// Cancels the horizontal slide and shifts the page vertically instead.
					page.setTranslationX(page.getWidth() * -position);
					page.setTranslationY(page.getHeight() * position);
				}
			});
		} else {
			setPageTransformer(false, null);
		}
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The children get the event with its own coordinates back.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}
