/*
 * Exercises the order list screen, whose five tabs each show a ViewPager page of orders. A pull in
 * either direction is handed to the page's refresh listener, and tapping a row opens the details
 * screen that matches the order's status. tab() switches pages by tapping the tab label and finds
 * the page through the fragment tag that FragmentPagerAdapter gives its items. details() reads the
 * status line from the screen that a row opens.
 */
package com.quaribex.meiji.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.MyOrderActivity;
import com.quaribex.meiji.activity.MyOrderCommentDetails;
import com.quaribex.meiji.activity.MyOrderDeliverDetails;
import com.quaribex.meiji.activity.MyOrderPayDetails;
import com.quaribex.meiji.activity.MyOrderReceiverDetails;
import com.quaribex.meiji.activity.MyOrderSuccessDetails;
import com.quaribex.meiji.activity.MyOrderTotalSuccessDetails;
import com.quaribex.meiji.activity.TitleBarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class MyOrderTest extends ShopViews {
	private static final String[] TABS = { "全部", "待付款", "待发货", "待收货", "待评价" };

	/** Opens the tab as a user taps it and returns its page. */
	private static View tab(MyOrderActivity a, int i) {
		click(a, TABS[i]);
		// Checks that the tap moved the pager, so a wrong label fails here rather than in the
		// fragment lookup below.
		assertEquals(i, ((ViewPager) a.findViewById(R.id.viewpager_content)).getCurrentItem());
		return a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + i).getView();
	}

	/** Taps the row and returns the status that the details screen it opens shows. */
	private static String details(MyOrderActivity a, ListView list, int row, Class<?> type) {
		// performItemClick with the row's view, position and id acts as a tap on that row.
		list.performItemClick(list.getChildAt(row), row, row);
		TitleBarActivity d = next(a, type.asSubclass(TitleBarActivity.class));
		assertNotNull(text(d, "订单详情"));
		// The regex keeps only "订单状态：" and the non-space run after it from the joined texts, e.g.
		// "… 订单状态：待付款 …" becomes "订单状态：待付款".
		return texts(d.findViewById(R.id.rootView)).replaceAll(".*(订单状态：\\S+).*", "$1");
	}

	@Test
	public void fiveTabsOfOrdersPullAddsRowsRowOpensItsDetails() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertEquals("全部 待付款 待发货 待收货 待评价 ", texts(a.findViewById(R.id.tabs)));
		// The first tab's statuses end in the row index, hence "待发货0" for its row 0; the other
		// tabs show a bare status.
		String[] status = { "待发货0", "待付款", "待发货", "待收货", "待评价" };
		Class<?>[] screens = { MyOrderDeliverDetails.class, MyOrderPayDetails.class, MyOrderDeliverDetails.class,
				MyOrderReceiverDetails.class, MyOrderCommentDetails.class };
		for (int i = 0; i < 5; i++) {
			View page = tab(a, i);
			ListView list = page.findViewById(R.id.list_ordertotal);
			View row = list.getChildAt(0);
			assertEquals(status[i], texts(row.findViewById(R.id.text_status)).trim());
			// Tab 0's type text has no index while the other tabs' has one, e.g. "简约装0".
			assertEquals(i == 0 ? "简约装 x0 0 " : "简约装0 x0 0 ", texts(row.findViewById(R.id.tvType))
					+ texts(row.findViewById(R.id.text_count)) + texts(row.findViewById(R.id.text_total_count)));
			assertEquals(10, list.getCount());
			// A test can't drag the layout, so the page's listener is read from its mListener
			// field; renaming that field breaks this line.
			SwipyRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page, "mListener");
			pull.onRefresh(SwipyRefreshLayoutDirection.TOP);
			shadowOf(Looper.getMainLooper()).idle();
			// A top pull adds ten rows once the main looper runs its queued work, taking the count
			// from 10 to 20.
			assertEquals(20, list.getCount());
			pull.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
			// A bottom pull, checked without idling, leaves the count at 20.
			assertEquals(20, list.getCount());
			// The details screen shows the status without the index, so the 0 is removed, e.g.
			// "待发货0" becomes "待发货".
			assertEquals("订单状态：" + status[i].replace("0", ""),
					details(a, list, 0, screens[i]));
		}
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void eachKindOfOrderInTheFirstTabOpensItsOwnDetails() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = tab(a, 0).findViewById(R.id.list_ordertotal);
		Class<?>[] screens = { MyOrderDeliverDetails.class, MyOrderPayDetails.class, MyOrderCommentDetails.class,
				MyOrderReceiverDetails.class, MyOrderSuccessDetails.class, MyOrderTotalSuccessDetails.class };
		// The last two kinds both read 交易成功 but open different details screens.
		String[] status = { "待发货", "待付款", "待评价", "待收货", "交易成功", "交易成功" };
		for (int i = 0; i < 6; i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertEquals(status[i] + i, texts(row.findViewById(R.id.text_status)).trim());
			assertEquals("订单状态：" + status[i], details(a, list, i, screens[i]));
		}
	}
}
