// Stand-in for the SlidingMenu library (not served by any registry): a menu beside the activity's content, opened by showMenu().
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu (hidden until showMenu) and, drawn over it, the activity's content. showMenu
 * slides the content right so the menu shows beside the behind offset that is left of it; a tap
 * on that part of the content closes the menu again. There is no dragging.
 */
public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private int menuWidth;
	private OnOpenListener onOpenListener;

	public interface OnOpenListener {
		void onOpen();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menu.setVisibility(GONE);
	}

	/**
	 * Puts this in place of the activity's content, holding that content after the menu, so that
	 * activity.findViewById reaches the menu's views. When a SlidingMenu is already there, its
	 * content is taken over and it is dropped, so one menu remains.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		if (content instanceof SlidingMenu) {
			SlidingMenu old = (SlidingMenu) content;
			content = old.content;
			old.removeView(content);
		}
		addView(menu);
		addView(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * offset: how much of the content stays in sight while the menu is open.
	 */
	public void setBehindOffset(int offset) {
		menuWidth = getResources().getDisplayMetrics().widthPixels - offset;
		menu.getLayoutParams().width = menuWidth;
		menu.requestLayout();
	}

	public void showMenu() {
		menu.setVisibility(VISIBLE);
		content.setTranslationX(menuWidth);
		if (onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && menu.getVisibility() == VISIBLE
				&& ev.getX() >= menuWidth) {
			menu.setVisibility(GONE);
			content.setTranslationX(0);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
