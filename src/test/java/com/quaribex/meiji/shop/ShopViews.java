package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;

import org.robolectric.Robolectric;

/** Finding what a screen shows (sticky grid headers are the tags of their filler cells). */
abstract class ShopViews extends AppTestBase {
	static TextView text(View v, String text) {
		if (v.getTag() instanceof View) {
			return text((View) v.getTag(), text);
		}
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			return text.equals(((TextView) v).getText().toString()) ? (TextView) v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static TextView text(Activity a, String text) {
		return text(a.getWindow().getDecorView(), text);
	}

	/** The visible texts under v in screen order, each followed by a space. */
	static String texts(View v) {
		if (v.getTag() instanceof View) {
			return texts((View) v.getTag());
		}
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	static void click(Activity a, String text) {
		text(a, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that from asked for last, checking that it is of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
