/*
 * Drives the add-to-cart screen for product 201 the way a user reaches it, from the product detail
 * screen's add button. It checks the title, price and spec headers, that each specification keeps
 * one selected value, the quantity stepper, and what the confirm button puts into the static cart
 * list. Every test starts through open(), which empties that list first. The tall h1000dp screen
 * lays out all spec rows at once so text lookups find every value, and the last test overrides it
 * with a short screen to make rows reuse views.
 */
package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.AddToShoppingCartActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.activity.ShoppingCartActivity;
import com.quaribex.meiji.entity.ShoppingCartItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Config(qualifiers = "h1000dp")
public class AddToCartTest extends ShopViews {
	/**
	 * Every value offered across colour, size and finish; assertSelected walks all of them, so a
	 * check also proves that nothing outside the expected set is selected.
	 */
	private static final List<String> VALUES = Arrays.asList("原木色", "胡桃色", "白色", "120cm", "140cm",
			"160cm", "180cm", "木蜡油", "清漆");

	private AddToShoppingCartActivity open() {
		// The cart list is static and outlives each test, so without clearing it an item left by
		// an earlier test would break the size check of 1 below.
		ShoppingCartActivity.items.clear();
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "201")).setup().get();
		detail.findViewById(R.id.btn_add_shopping_cart).performClick();
		// next checks that the click started the add-to-cart screen and builds it from that very
		// intent, so the product id arrives as the detail screen passed it.
		AddToShoppingCartActivity add = next(detail, AddToShoppingCartActivity.class);
		// Values appear only once the product's specs have loaded; waiting for the first colour
		// keeps the clicks that follow from finding null.
		waitFor(() -> text(add, "原木色") != null);
		return add;
	}

	private static void assertSelected(AddToShoppingCartActivity add, String... selected) {
		for (String value : VALUES) {
			// The value is the assertion message, so a failure names the value whose selection
			// state is wrong.
			assertEquals(value, Arrays.asList(selected).contains(value), text(add, value).isSelected());
		}
	}

	private static String quantity(AddToShoppingCartActivity add) {
		// The quantity row is the parent of the + button, so its texts read minus, count and plus
		// in screen order, e.g. "- 2 + ".
		return texts((View) text(add, "+").getParent());
	}

	@Test
	public void theChosenProductGoesIntoTheCart() {
		AddToShoppingCartActivity add = open();
		assertEquals("橡木餐桌", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("¥1280", ((TextView) add.findViewById(R.id.tv_price)).getText().toString());
		for (String header : new String[] { "颜色", "尺寸", "漆面", "数量" }) {
			assertNotNull(header, text(add, header));
		}
		assertSelected(add);
		click(add, "胡桃色");
		click(add, "180cm");
		assertSelected(add, "胡桃色", "180cm");
		click(add, "+");
		// One tap of + from the starting quantity of 1 gives 2.
		assertEquals("- 2 + ", quantity(add));

		add.findViewById(R.id.btn_confirm).performClick();
		assertEquals("已加入购物车", toastText(add));
		assertTrue(add.isFinishing());
		assertEquals(1, ShoppingCartActivity.items.size());
		ShoppingCartItem item = ShoppingCartActivity.items.get(0);
		// Joined into one string so a single assertion shows name, price, header id and header
		// title together; the header fields are what the cart groups its rows under.
		assertEquals("橡木餐桌 1280 1 木作工坊", item.getProductName() + " " + item.getProductPrice() + " "
				+ item.getHeaderId() + " " + item.getHeaderTitle());
	}

	@Test
	public void oneValueSelectedPerSpecificationAndQuantityNotBelowOne() {
		AddToShoppingCartActivity add = open();
		click(add, "原木色");
		click(add, "木蜡油");
		click(add, "白色");
		// Tapping 原木色 then 白色 leaves only 白色 selected, since a later tap in the same specification
		// replaces the earlier one, while 木蜡油 in another specification is untouched.
		assertSelected(add, "白色", "木蜡油");
		click(add, "清漆");
		click(add, "120cm");
		click(add, "160cm");
		assertSelected(add, "白色", "160cm", "清漆");

		// At the minimum of 1, minus leaves the count unchanged.
		click(add, "-");
		assertEquals("- 1 + ", quantity(add));
		click(add, "+");
		click(add, "+");
		click(add, "-");
		// 1 + 1 + 1 − 1 = 2.
		assertEquals("- 2 + ", quantity(add));
		click(add, "-");
		click(add, "-");
		// Two minuses from 2 stop at 1 rather than reaching 0.
		assertEquals("- 1 + ", quantity(add));
	}

	/** A short screen: one spec row at a time; a row shown again may get the view that showed another. */
	@Test
	@Config(qualifiers = "h240dp")
	public void aRowShownInAnotherRowsViewHasItsOwnValuesAndSelection() {
		AddToShoppingCartActivity add = open();
		// The sticky-header list wraps a plain ListView; scrolling and reading rows go through the
		// inner one.
		ListView list = ((StickyListHeadersListView) add.findViewById(R.id.list)).getWrappedList();
		click(add, "胡桃色");
		// With one row fitting on screen, stepping to row 1 and then 2 makes the list reuse the
		// view that showed the colour row, where 胡桃色 was selected.
		scrollTo(list, 1);
		scrollTo(list, 2);
		assertEquals("木蜡油 清漆 漆面 ", texts(list));
		// The finish row shown in that reused view must not carry over the colour row's selected
		// state.
		assertFalse(text(add, "清漆").isSelected());
		scrollTo(list, 0);
		assertEquals("原木色 胡桃色 白色 颜色 ", texts(list));
		// Back at row 0 the colour choice is still there, so it survived its view being used for
		// another row.
		assertTrue(text(add, "胡桃色").isSelected());
		scrollTo(list, 1);
		assertEquals("120cm 140cm 160cm 180cm 尺寸 ", texts(list));
	}

	private static void scrollTo(ListView list, int row) {
		list.setSelection(row);
		// setSelection only requests the scroll; idling the main looper runs the layout so the new
		// row's views exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
