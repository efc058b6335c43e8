/*
 * Tests the collection screen: three ViewPager tabs of found, market and experience items loaded
 * from the server, item clicks that open detail screens, result code 50 that carries the new count
 * back to the menu, refreshing after a new item is collected, and restoring the tabs after
 * recreation. The class comment says the lists are static, so every test presses back and destroys
 * its controller. post collects an item straight through HttpUtil and waits for a callback without
 * error.
 */
package com.quaribex.meiji.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.BaseActivity;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.activity.MyCollectionActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Each test leaves through the back button and destroys the screen: its lists and tab fragments are static. */
public class MyCollectionTest extends AppTestBase {

	@Test
	public void tabsShowWhatTheUserCollectedAndBackReturns50WithTheCountForTheMenu() {
		storeLogin();
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		found.findViewById(R.id.leftButton).performClick();
		TextView count = found.findViewById(R.id.tv_collection);
		// Waiting for "3" first means the later "4" shows that exactly one item was added.
		waitFor(() -> "3".equals(count.getText().toString()));
		found.findViewById(R.id.tv_mycollection).performClick();
		// The intent is kept because it is used twice: once to build the collection screen and
		// once as the request passed to receiveResult.
		Intent open = shadowOf(found).getNextStartedActivity();
		// Collecting item 103 on its detail screen before the collection screen is built is what
		// gives the found tab its second row.
		FoundDetailImageActivity detail = Robolectric.buildActivity(FoundDetailImageActivity.class,
				new Intent().putExtra("id", "103")).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
		detail.findViewById(R.id.tv_fav).performClick();
		waitFor(() -> "收藏成功".equals(toastText(detail)));

		ActivityController<MyCollectionActivity> c = Robolectric.buildActivity(MyCollectionActivity.class, open).setup();
		MyCollectionActivity a = c.get();
		ListView foundList = foundList(a);
		waitFor(() -> foundList.getChildCount() == 2);
		assertEquals("竹编灯罩", text(foundList, 0, R.id.tv_name));
		assertEquals("陶瓷茶具", text(foundList, 1, R.id.tv_name));
		// Row 1 is the newly collected item 103. Clicking it must open the image detail screen
		// with that id.
		assertOpens(a, foundList, 1, FoundDetailImageActivity.class, "103");

		ViewPager pager = a.findViewById(R.id.pager);
		// Each tab's list is looked up only after the tab is selected, and the test waits for that
		// tab's own load.
		pager.setCurrentItem(1);
		ListView market = a.findViewById(R.id.list);
		waitFor(() -> market.getChildCount() == 1);
		assertEquals("橡木餐桌", text(market, 0, R.id.tv_title));
		assertOpens(a, market, 0, ProductDetailActivity.class, "201");

		pager.setCurrentItem(2);
		ListView experience = a.findViewById(R.id.list_experience);
		waitFor(() -> experience.getChildCount() == 1);
		assertEquals("木勺手作课", text(experience, 0, R.id.tv_experience_title));
		assertOpens(a, experience, 0, ExperienceDetailsActivity.class, "301");

		// Back finishes the screen with result code 50. Passing that result and its intent to the
		// menu raises the count from 3 to 4.
		a.findViewById(R.id.leftButton).performClick();
		waitFor(a::isFinishing);
		assertEquals(50, shadowOf(a).getResultCode());
		shadowOf(found).receiveResult(open, 50, shadowOf(a).getResultIntent());
		assertEquals("4", count.getText().toString());
		c.pause().stop().destroy();
	}

	@Test
	public void pullDownAndOpeningAgainAfterBackFetchAnew() {
		storeLogin();
		ActivityController<MyCollectionActivity> c = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		ListView foundList = foundList(c.get());
		// The screen first shows a single found row.
		waitFor(() -> foundList.getChildCount() == 1);
		// The item is collected on the server behind the screen's back. The top pull, fired
		// through mListener, must fetch again and show two rows.
		post(c.get(), "mycollect/imgcollect", "id", "104");
		// The refresh layout is the grandparent of the wrapped list, because the
		// StickyListHeadersListView sits between them.
		SwipyRefreshLayout pull = (SwipyRefreshLayout) foundList.getParent().getParent();
		ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(pull, "mListener")
				.onRefresh(SwipyRefreshLayoutDirection.TOP);
		waitFor(() -> foundList.getChildCount() == 2);
		assertEquals("布艺沙发", text(foundList, 1, R.id.tv_name));

		// Item 202 is collected while the screen is open, and then the screen is closed and
		// destroyed. A new screen must fetch again and show two market rows.
		post(c.get(), "collect/likecollect", "blurbid", "202");
		c.get().findViewById(R.id.leftButton).performClick();
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1);
		ListView market = c.get().findViewById(R.id.list);
		waitFor(() -> market.getChildCount() == 2);
		assertEquals("藤编单椅", text(market, 1, R.id.tv_title));
		c.get().findViewById(R.id.leftButton).performClick();
		c.pause().stop().destroy();
	}

	@Test
	public void theTabsComeBackWhenTheScreenIsRecreated() {
		storeLogin();
		ActivityController<MyCollectionActivity> c = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		waitFor(() -> foundList(c.get()).getChildCount() == 1);
		// recreate creates a new activity instance, so the list is looked up again through c.get()
		// each time.
		c.recreate();
		waitFor(() -> foundList(c.get()).getChildCount() == 1);
		assertEquals("竹编灯罩", text(foundList(c.get()), 0, R.id.tv_name));
		c.get().findViewById(R.id.leftButton).performClick();
		c.pause().stop().destroy();
	}

	private static ListView foundList(Activity a) {
		// Rows and item clicks belong to the plain ListView that StickyListHeadersListView wraps,
		// not to the wrapper.
		return ((StickyListHeadersListView) a.findViewById(R.id.list_found)).getWrappedList();
	}

	private static void post(BaseActivity a, String path, String key, String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(key, id);
		params.addBodyParameter("userid", "1");
		// The flag sits in an array because the lambda can only capture effectively final locals.
		// It becomes true only on a callback without error, so a failed request leaves waitFor
		// waiting.
		boolean[] done = { false };
		new HttpUtil(a).getString("http://203.0.113.10/MeiJi/app/" + path, params, (e, d) -> done[0] = !e);
		waitFor(() -> done[0]);
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void assertOpens(Activity a, ListView list, int row, Class<?> screen, String id) {
		// The row index is passed as both the position and the id of the click.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
	}
}
