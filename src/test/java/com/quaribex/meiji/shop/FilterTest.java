/*
 * Checks the filter screen for category 1: its grid lists values under their sort headers, a tap
 * toggles a value's selection, 确定 finishes with RESULT_OK and 取消 finishes with RESULT_CANCELED.
 */
package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FilterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FilterTest extends ShopViews {
	/** Started as the manifest allows, with the category id (the extra it reads). */
	private FilterActivity open() {
		FilterActivity a = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("id", "1"))
				.setup().get();
		// Values appear only after the category's filters have loaded.
		waitFor(() -> text(a, "田园") != null);
		return a;
	}

	@Test
	public void valuesGroupedBySortTapSelectsConfirmReturnsOk() {
		FilterActivity a = open();
		// Headers are read through the tags of their filler cells, so each appears just once,
		// before its values, in grid order.
		assertEquals("价格 500元以下 500-1000元 1000元以上 风格 简约 复古 田园 ",
				texts(a.findViewById(R.id.gridView)));
		click(a, "简约");
		click(a, "500元以下");
		assertTrue(text(a, "简约").isSelected() && text(a, "500元以下").isSelected());
		// Values in the same sort as a selected one stay unselected unless tapped.
		assertEquals(false, text(a, "复古").isSelected());
		click(a, "确定");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void tapAgainUnselectsAndCancelClosesWithoutOk() {
		FilterActivity a = open();
		click(a, "复古");
		// A second tap on the same value clears its selection.
		click(a, "复古");
		assertEquals(false, text(a, "复古").isSelected());
		click(a, "取消");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
