/*
 * Fills the cart with three products through the add-to-cart screen, then checks that the cart and
 * the order confirmation screen both list them under shop headers. It also checks that the
 * confirmation screen leads to adding an address and to choosing payment. rows() turns the visible
 * list into one string, putting a row's header text in brackets before its item when the row
 * carries one, so grouping can be compared in a single assertion.
 */
package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.AddAddressActivity;
import com.quaribex.meiji.activity.AddToShoppingCartActivity;
import com.quaribex.meiji.activity.ChoosePayTypeActivity;
import com.quaribex.meiji.activity.ConfirmOrderActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.activity.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class CartOrderTest extends ShopViews {
	/** Each shop's header, then its products. */
	private static String rows(Activity a) {
		ListView list = ((StickyListHeadersListView) a.findViewById(R.id.list)).getWrappedList();
		StringBuilder s = new StringBuilder();
		// Each child of the wrapped list is a WrapperView; only a row that opens a shop's group
		// has a header, so the brackets appear once per shop.
		for (int i = 0; i < list.getChildCount(); i++) {
			WrapperView row = (WrapperView) list.getChildAt(i);
			s.append(row.hasHeader() ? "[" + texts(row.getHeader()) + "] " : "").append(texts(row.getItem()));
		}
		return s.toString();
	}

	@Test
	public void cartGroupedByShopThenConfirmOrderAddressAndPayment() {
		ShoppingCartActivity.items.clear();
		// Each product is added by opening the add screen directly with its id and confirming with
		// nothing tapped, so no spec value is chosen and the quantity is the starting one.
		for (String id : new String[] { "201", "204", "202" }) {
			AddToShoppingCartActivity add = Robolectric.buildActivity(AddToShoppingCartActivity.class,
					new Intent().putExtra("id", id)).setup().get();
			// Confirm is pressed only after the price has loaded, so the item is added with the
			// product's data in place.
			waitFor(() -> ((TextView) add.findViewById(R.id.tv_price)).length() > 0);
			add.findViewById(R.id.btn_confirm).performClick();
		}
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "201")).setup().get();
		// The cart is reached from a product detail screen's cart button, as a user would reach
		// it.
		detail.findViewById(R.id.btn_shopping_cart).performClick();
		ShoppingCartActivity cart = next(detail, ShoppingCartActivity.class);
		String grouped = "[木作工坊 ] 橡木餐桌 ¥1280 藤编单椅 ¥680 [素居 ] 布艺三人沙发 ¥3200 ";
		assertEquals(grouped, rows(cart));

		cart.findViewById(R.id.btn_settle).performClick();
		ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
		// The confirmation screen must show exactly the grouping of the cart it was started from.
		assertEquals(grouped, rows(confirm));
		click(confirm, "还没有收货地址，点击添加");
		assertNotNull(text(next(confirm, AddAddressActivity.class), "添加地址"));
		// Submitting without adding an address still starts the payment choice screen.
		confirm.findViewById(R.id.btn_submint).performClick();
		assertNotNull(text(next(confirm, ChoosePayTypeActivity.class), "选择支付方式"));
	}
}
