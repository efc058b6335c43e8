package cn.sinata;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class String_ {

	/**
	 * The text with the chars from start to end - 1 in the colour of colorResId.
	 */
	public static SpannableString getSpannableString(Context context, String text, int start,
			int end, int colorResId) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), start,
				end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
