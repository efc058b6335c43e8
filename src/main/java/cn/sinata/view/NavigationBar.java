/*
 * Title bar layout that wires its child views to text, drawables and click handlers. After
 * inflation, init() must run before any setter, because it fills the view fields by lookup and the
 * setters use them without null checks. rightToggleButton is looked up through the static
 * rightToggleButtonId, so that id must be assigned before init. The other children use resource
 * ids. The right side holds a plain button and a toggle button. The toggle setters hide the plain
 * button, and showRightTwoButton shows both.
 */
package cn.sinata.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sinata.CallBack;
import cn.sinata.util.DensityUtil;

import com.quaribex.meiji.R;

public class NavigationBar extends LinearLayout {
	public static int navTitleTextViewId;
	public static int leftButtonId;
	public static int headerViewGroupId;
	public static int rightButtonId;
	/**
	 * Read by init to find the toggle button, so it must hold that view's id beforehand.
	 */
	public static int rightToggleButtonId;

	TextView navTitleTextView;
	Button leftButton, rightButton;
	ToggleButton rightToggleButton;

	ViewGroup headerViewGroup;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NavigationBar init() {
		return init(false);
	}

	/**
	 * Unless mainActivityAsRoot is true, the left button gets empty text, keeps its default
	 * drawable, and finishes the host. This assumes the context is an Activity, otherwise the cast
	 * fails on click.
	 */
	public NavigationBar init(boolean mainActivityAsRoot) {
		headerViewGroup = (ViewGroup) this.findViewById(R.id.headerViewGroup);
		navTitleTextView = (TextView) this.findViewById(R.id.navTitleTextView);
		leftButton = (Button) this.findViewById(R.id.leftButton);
		rightButton = (Button) this.findViewById(R.id.rightButton);
		rightToggleButton = (ToggleButton) this.findViewById(rightToggleButtonId);
		if (!mainActivityAsRoot)
			setLeftButton("", new CallBack() {
				@Override
				public void run(boolean hasError, Object massage) {
					((Activity) NavigationBar.this.getContext()).finish();
				}
			}, true);

		return this;
	}

	public void setTitle(String title) {
		navTitleTextView.setText(title);
	}

	public void setTitleTopDrawable(Drawable drawable) {
		navTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	public void setTitleColor(int colorResId) {
		navTitleTextView.setTextColor(getResources().getColor(colorResId));
	}

	public void setHeader(ViewGroup view) {
		headerViewGroup.addView(view);
	}

	public void setLeftButtonText(String text) {
		leftButton.setVisibility(VISIBLE);
		// Adds 10dp of right padding to the title whenever left text is set. The click handler
		// always finishes the Activity.
		navTitleTextView.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
		leftButton.setText(text);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	public void setLeftButton(String text, CallBack callBack, boolean useDefaultLeftImg) {
		leftButton.setVisibility(VISIBLE);
		if(!useDefaultLeftImg) {
			// When false, clears all compound drawables, including any set in the layout, leaving
			// text only.
			leftButton.setCompoundDrawables(null, null, null, null);
		}
		leftButton.setText(text);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.run(false, null);
			}
		});
	}

	public void setLeftButton(String text, CallBack callBack, Drawable drawable) {
		leftButton.setVisibility(VISIBLE);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		leftButton.setText(text);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.run(false, null);
			}
		});
	}

	public void setRightButton(String text, Drawable left, Drawable right, Drawable top, Drawable bottom,
			final CallBack callBack) {
		rightButton.setVisibility(VISIBLE);
		rightButton.setText(text);
		// The method takes left, right, top, bottom, while the platform call expects left, top,
		// right, bottom. The arguments are reordered here to match. The callback receives the
		// clicked view as its second argument.
		rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.run(false, v);
			}
		});
	}

	public void setRightToggleButton(String ontext, String offtext, CompoundButton.OnCheckedChangeListener listener) {
		rightToggleButton.setVisibility(VISIBLE);
		rightButton.setVisibility(GONE);
		// Sets the current label to offtext so the text matches the unchecked state before the
		// first toggle.
		rightToggleButton.setText(offtext);
		rightToggleButton.setTextOn(ontext);
		rightToggleButton.setTextOff(offtext);
		rightToggleButton.setOnCheckedChangeListener(listener);
	}
	
	public void setRightToggleButton(String ontext, String offtext, final OnTouchListener listener) {
		rightToggleButton.setVisibility(VISIBLE);
		rightButton.setVisibility(GONE);
		rightToggleButton.setText(offtext);
		rightToggleButton.setTextOn(ontext);
		rightToggleButton.setTextOff(offtext);
		rightToggleButton.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener's return value is ignored. Returning true consumes every touch, so
				// the toggle's own tap handling never runs and it does not flip by itself.
				// toggleButton() can flip it.
				listener.onTouch(v, event);
				return true;
			}
		});
	}

	public void showRightTwoButton(Drawable left, Drawable right, 
			OnClickListener onClickListener1, OnClickListener onClickListener2) {
		rightToggleButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		// getWidth() is 0 if the toggle has not been laid out yet, and then the title gets no left
		// padding.
		navTitleTextView.setPadding(rightToggleButton.getWidth(), 0, 0, 0);
		rightToggleButton.setText("");
		rightToggleButton.setTextOn("");
		rightToggleButton.setTextOff("");
		rightButton.setText("");

		rightButton.setOnClickListener(onClickListener1);
		rightToggleButton.setOnClickListener(onClickListener2);
		
		// The cast assumes the button sits in a LinearLayout. LayoutParams here resolves to the
		// nested type inherited from LinearLayout.
		LinearLayout.LayoutParams lp = (LayoutParams) rightButton.getLayoutParams();
		lp.rightMargin = 0;
		lp.leftMargin = DensityUtil.dip2px(getContext(), 5);
		rightButton.setLayoutParams(lp);

		// With text cleared, each button shows only an icon at its end side. The plain button
		// shows the left drawable, and the toggle shows the right one.
		rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, left, null);
		rightToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}
	
	public void setTitlePadding(int left, int top, int right, int bottom) {
		navTitleTextView.setPadding(left, top, right, bottom);
	}

	public void showLeftButton() {
		// These null checks let the show, hide and enable helpers run before init without
		// crashing.
		if (leftButton != null)
			leftButton.setVisibility(VISIBLE);
	}

	public void showRightButton() {
		if (rightButton != null)
			rightButton.setVisibility(VISIBLE);
	}
	
	public void hideRightButton() {
		// INVISIBLE keeps the button's space in the layout, unlike the GONE used by the toggle
		// setters.
		if (rightButton != null)
			rightButton.setVisibility(INVISIBLE);
	}

	public void toggleButton() {
		if (rightToggleButton != null)
			rightToggleButton.toggle();
	}

	public void hideLeftButton() {
		if (leftButton != null)
			leftButton.setVisibility(INVISIBLE);
	}

	public ToggleButton getRightToggleButton() {
		return rightToggleButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	/**
	 * Enables or disables both right-side controls together.
	 */
	public void enableRightButton(boolean enable) {
		if (rightButton != null)
			rightButton.setEnabled(enable);
		if (rightToggleButton != null)
			rightToggleButton.setEnabled(enable);

	}
}
