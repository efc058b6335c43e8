/*
 * A quantity picker built in code from a "-" button, a number and a "+" button laid out in a row.
 * onClick changes num, shows it, and reports the new value to the listener with "add" or "sub".
 * The count starts at 1 and the minus button cannot take it below 1; there is no upper limit.
 */
package com.quaribex.meiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件："-" 按钮、数量、"+" 按钮。数量从 1 开始，不小于 1，每次改变都通知监听器。
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {
	private Button btn_sub;
	private Button btn_add;
	private TextView tv_num;
	/**
	 * The only copy of the count; tv_num is rewritten from it after each change.
	 */
	private int num = 1;
	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context) {
		super(context);
		init(context);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		btn_sub = new Button(context);
		btn_sub.setText("-");
		tv_num = new TextView(context);
		tv_num.setGravity(Gravity.CENTER);
		// Keeps the number at least two ems wide.
		tv_num.setMinEms(2);
		tv_num.setText(String.valueOf(num));
		btn_add = new Button(context);
		btn_add.setText("+");
		addView(btn_sub);
		addView(tv_num);
		addView(btn_add);
		btn_sub.setOnClickListener(this);
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String flag;
		// Any click that is not on btn_add is treated as minus.
		if (v == btn_add) {
			num++;
			flag = "add";
		} else if (num > 1) {
			num--;
			flag = "sub";
		} else {
			// At 1 a minus click changes nothing and does not call the listener, e.g. a count of 1
			// stays 1 with no callback, while "+" from 1 reports (this, 2, "add").
			return;
		}
		tv_num.setText(String.valueOf(num));
		// The listener is optional; changes still show on screen without one.
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, num, flag);
		}
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	public interface OnNumChangeListener {
		/**
		 * @param flag "add" 或 "sub"
		 */
		void onNumChange(View view, int num, String flag);
	}
}
