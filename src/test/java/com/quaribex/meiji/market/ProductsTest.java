package com.quaribex.meiji.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.AddToShoppingCartActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.activity.ProductsListActivity;
import com.quaribex.meiji.activity.ShoppingCartActivity;
import com.quaribex.meiji.activity.WebViewActivity;
import com.quaribex.meiji.fragment.ProductDetailFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class ProductsTest extends AppTestBase {
	/**
	 * Builds a fresh row from the adapter and joins its title and price with a space, for example
	 * 橡木餐桌 ¥1280.
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.tv_title)).getText() + " " + ((TextView) v.findViewById(R.id.tv_price)).getText();
	}

	/**
	 * A finger drags over the layout, down (1) or up (-1), and lifts; the layout takes the pull only in
	 * the directions its layout file gives it. Robolectric runs the spinner's animation without telling
	 * the spinner that it ended, as drawing would; the test does that.
	 */
	private static void drag(SwipyRefreshLayout layout, int way) {
		long t = SystemClock.uptimeMillis();
		// The finger starts at half the layout's height. Ten moves of 40 pixels each carry it 400
		// pixels in the given direction, and it lifts at 110 ms.
		int y = layout.getHeight() / 2;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int k = 1; k <= 10; k++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, y + way * k * 40, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y + way * 400, 0));
		// One second of looper time lets the spinner's animation and the refresh call run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(layout, "mCircleView"), "onAnimationEnd");
	}

	@Test
	public void categoryListsPricesPagesAndOpensProduct() {
		Intent in = new Intent().putExtra("id", "1").putExtra("title", "家具");
		ProductsListActivity a = Robolectric.buildActivity(ProductsListActivity.class, in).setup().get();
		assertEquals("家具", ((TextView) a.findViewById(R.id.navTitleTextView)).getText().toString());
		ListView list = a.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 10);
		assertEquals("橡木餐桌 ¥1280", row(list, 0));
		SwipyRefreshLayout layout = a.findViewById(R.id.swipyrefreshlayout);
		// Selecting the tenth row scrolls the list to its end, so an upward drag reaches the
		// layout as a pull for more.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// A way of -1 drags up, which appends page 2 with two more products.
		drag(layout, -1);
		waitFor(() -> list.getCount() == 12);
		assertEquals("实木书桌 ¥1500", row(list, 11));
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Holding the server's monitor keeps page 1 from being answered while the list is scrolled
		// by a full height. Once the monitor is released, the reload must still end with the 10
		// rows of page 1.
		synchronized (server) { // the stand-in answers under this lock: the user scrolls before page 1 comes
			drag(layout, 1);
			list.scrollListBy(list.getHeight());
		}
		waitFor(() -> list.getCount() == 10);

		// The click uses the laid-out child at position 1; on page 1 that is product 202.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("id"));
	}

	/** 200dp wide: two avatars fit in the likers' row. */
	@Test
	@Config(qualifiers = "w200dp")
	public void productDetailLikersLikeBuyAndCart() {
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "201")).setup();
		ProductDetailActivity d = c.get();
		TextView fav = d.findViewById(R.id.tv_fav);
		LinearLayout likers = d.findViewById(R.id.ll_fav);
		// Product 201 has 3 likes. Only 2 avatars fit in the 200dp row.
		waitFor(() -> "3".equals(fav.getText().toString()));
		assertEquals("橡木餐桌", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("¥1280", ((TextView) d.findViewById(R.id.tv_price)).getText().toString());
		assertEquals(2, likers.getChildCount());
		assertEquals("http://203.0.113.10/MeiJi/page/blurb/201", shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());

		fav.performClick();
		Intent login = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		storeLogin();
		// Handing the result back after storeLogin reloads the detail, which now shows 201 as
		// liked by the stored user.
		shadowOf(d).receiveResult(login, 11, new Intent());
		waitFor(fav::isSelected);
		fav.performClick();
		// Unliking drops the count from 3 to 2, while the avatar row still shows two.
		waitFor(() -> "2".equals(fav.getText().toString()));
		assertEquals("已取消收藏", toastText(d));
		assertFalse(fav.isSelected());
		assertEquals(2, likers.getChildCount());
		fav.performClick();
		waitFor(() -> "3".equals(fav.getText().toString()));
		assertEquals("收藏成功", toastText(d));
		assertTrue(fav.isSelected());

		d.findViewById(R.id.btn_buy_now).performClick();
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(server.baseUrl() + "MeiJi/page/blurb/201", buy.getStringExtra("url"));
		d.findViewById(R.id.btn_add_shopping_cart).performClick();
		Intent add = shadowOf(d).getNextStartedActivity();
		assertEquals(AddToShoppingCartActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("201", add.getStringExtra("id"));
		d.findViewById(R.id.btn_shopping_cart).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().destroy();
	}

	@Test
	public void aProductOpenedAfterAnotherWasClosedGetsAPageOfItsOwn() {
		ActivityController<ProductDetailActivity> first = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "201")).setup();
		waitFor(() -> "橡木餐桌".equals(((TextView) first.get().findViewById(R.id.tv_name)).getText().toString()));
		// getInstance is a static call. The fragment taken while the first screen is open is
		// compared with the one after the second screen has loaded.
		ProductDetailFragment closed = ProductDetailFragment.getInstance();
		first.pause().stop().destroy();
		ActivityController<ProductDetailActivity> second = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", "202")).setup();
		TextView name = second.get().findViewById(R.id.tv_name);
		waitFor(() -> "藤编单椅".equals(name.getText().toString()));
		// The second screen must not be showing the fragment of the destroyed screen.
		assertNotSame(closed, ProductDetailFragment.getInstance());
		second.pause().stop().destroy();
	}

	@Test
	public void leavingTheProductBeforeTheAnswerKeepsTheAppRunning() {
		leaveBeforeTheAnswer(ProductDetailActivity.class, "201");
	}
}
