/*
 * Drives the launch path and the three tabs of FoundActivity under Robolectric. `found` goes
 * through WelcomActivity and builds FoundActivity from the intent the splash started, as the
 * launcher path does. The `row`, `text` and `assertOpens` helpers read rows straight from adapters
 * and check the class and "id" extra of the screen that an item click starts. `pull` calls the
 * refresh layout's listener by reflection instead of touching it, and `search` types a keyword
 * into a search screen and taps search. The default time zone is saved when the instance is built
 * and restored after each test, because the found-tab test changes it.
 */
package com.quaribex.meiji.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.BaseActivity;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.activity.FoundDetailVideoActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.activity.ProductsListActivity;
import com.quaribex.meiji.activity.SearchExperienceActivity;
import com.quaribex.meiji.activity.SearchFoundActivity;
import com.quaribex.meiji.activity.SearchMarketActivity;
import com.quaribex.meiji.activity.WelcomActivity;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs 1-5: the splash, the three tabs of FoundActivity and the search behind its right title button. */
public class MainTabsTest extends AppTestBase {
	/**
	 * Captured when the test instance is created, before any test changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void splashOpensFoundAfterThreeSecondsUnlessLeft() {
		// The splash's delayed start runs on the main looper's clock, which `idle` advances.
		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		// After 2000 ms nothing has been started yet; the next 1000 ms reach the 3 s mark.
		idle(2000);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		idle(1000);
		assertEquals(FoundActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// A splash that is left with back and destroyed before 3 s must start nothing when its
		// delay comes due.
		ActivityController<WelcomActivity> left = Robolectric.buildActivity(WelcomActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		idle(3000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void foundTabShowsDayHeadersAndOpensImageOrVideoDetail() {
		// Dates are formatted in the default zone, so the day headers read 2015-06-20 and
		// 2015-06-19 only with this zone fixed.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		FoundActivity found = found();
		ListView list = foundList(found);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("竹编灯罩", text(row(list, 0), R.id.tv_name));
		assertEquals("灯具", text(row(list, 0), R.id.tv_tag));
		assertEquals("2015-06-20", text(row(list, 0), R.id.tv_date));
		// Row 1 has no date view while row 2 does, so only a row that starts a new day carries the
		// header date.
		assertNull(row(list, 1).findViewById(R.id.tv_date));
		assertEquals("2015-06-19", text(row(list, 2), R.id.tv_date));

		assertOpens(found, list, 0, FoundDetailImageActivity.class, "101");
		assertOpens(found, list, 1, FoundDetailVideoActivity.class, "102");
	}

	@Test
	public void foundTabPullUpAppendsNextPagePullDownReloadsPageOne() {
		FoundActivity found = found();
		ListView list = foundList(found);
		// A bottom pull appends page 2, which holds two items. The count goes from 10 to 12, and
		// page 1 stays in front.
		pull(found, SwipyRefreshLayoutDirection.BOTTOM);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("竹编灯罩", text(row(list, 0), R.id.tv_name));
		assertEquals("胡桃木餐椅", text(row(list, 11), R.id.tv_name));

		// A top pull reloads page 1 and drops the appended rows.
		pull(found, SwipyRefreshLayoutDirection.TOP);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("竹编灯罩", text(row(list, 0), R.id.tv_name));
	}

	@Test
	public void marketTabShowsCategoriesAndOpensTheirProducts() {
		FoundActivity found = found();
		found.findViewById(R.id.radio1).performClick();
		// idle(0) runs whatever the tab switch posted without moving the clock.
		idle(0);
		AbsListView grid = found.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("#灯具", text(row(grid, 1), R.id.tv_title));
		// The row shows the category name behind a #. The click passes the category id and the
		// bare name as "title".
		Intent products = assertOpens(found, grid, 1, ProductsListActivity.class, "2");
		assertEquals("灯具", products.getStringExtra("title"));
	}

	@Test
	public void experiencesTabPagesAndOpensDetail() {
		FoundActivity found = found();
		found.findViewById(R.id.radio2).performClick();
		idle(0);
		ListView list = found.findViewById(R.id.list_experience);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("木勺手作课", text(row(list, 0), R.id.tv_experience_title));
		assertEquals("2015-06-27", text(row(list, 0), R.id.tv_experience_date));
		pull(found, SwipyRefreshLayoutDirection.BOTTOM);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("木刻版画", text(row(list, 11), R.id.tv_experience_title));
		pull(found, SwipyRefreshLayoutDirection.TOP);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertOpens(found, list, 2, ExperienceDetailsActivity.class, "303");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void searchOfEachTabFindsByKeywordAndOpensDetail() {
		FoundActivity found = found();
		// Each row holds the tab's radio id, the search screen class, the keyword, the view id of
		// the result title, the expected first title, and the detail class with its id.
		Object[][] tabs = {
				{ R.id.radio0, SearchFoundActivity.class, "灯", R.id.tv_name, "竹编灯罩", FoundDetailImageActivity.class, "101" },
				{ R.id.radio1, SearchMarketActivity.class, "灯", R.id.tv_title, "竹编吊灯", ProductDetailActivity.class, "221" },
				{ R.id.radio2, SearchExperienceActivity.class, "竹", R.id.tv_experience_title, "竹编灯罩体验", ExperienceDetailsActivity.class, "302" } };
		for (Object[] tab : tabs) {
			// Selecting the tab decides which search screen the right title button starts.
			found.findViewById((Integer) tab[0]).performClick();
			found.findViewById(R.id.rightButton).performClick();
			Class<? extends BaseActivity> screen = (Class<? extends BaseActivity>) tab[1];
			Intent intent = shadowOf(found).getNextStartedActivity();
			assertEquals(screen.getName(), intent.getComponent().getClassName());
			BaseActivity search = search(screen, intent, (String) tab[2]);
			ListView list = search.findViewById(R.id.list);
			waitFor(() -> list.getAdapter().getCount() > 0);
			assertEquals(tab[4], text(row(list, 0), (Integer) tab[3]));
			assertOpens(search, list, 0, (Class<?>) tab[5], (String) tab[6]);
		}
	}

	@Test
	public void searchRefusesEmptyKeywordAndClearsResultsWhenNothingFound() {
		// Built with a null intent, since no extras are passed. The blank keyword is answered with
		// a toast.
		SearchFoundActivity search = search(SearchFoundActivity.class, null, "  ");
		assertEquals("不能搜索空字符！", toastText(search));

		ListView list = search.findViewById(R.id.list);
		search(search, "灯");
		waitFor(() -> list.getAdapter().getCount() == 2);
		// A keyword with no hits has to clear the two earlier results as well as show the toast.
		search(search, "不存在");
		waitFor(() -> "没有搜到相关内容！".equals(toastText(search)));
		assertEquals(0, list.getAdapter().getCount());
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The launcher's way in: the splash, then the FoundActivity it starts. */
	private static FoundActivity found() {
		// idle(3000) lets the splash start FoundActivity, and that started intent is what the
		// screen is built from.
		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		idle(3000);
		return Robolectric.buildActivity(FoundActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	private static ListView foundList(FoundActivity found) {
		// The rows come from the plain ListView wrapped by the sticky-headers view. Its adapter's
		// rows contain the date view where a day starts.
		ListView list = ((StickyListHeadersListView) found.findViewById(R.id.list_found)).getWrappedList();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static void pull(FoundActivity found, SwipyRefreshLayoutDirection direction) {
		// Invokes the listener held in the layout's mListener field directly, so the direction set
		// in the layout file plays no part.
		ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener> getField(
				found.findViewById(R.id.swipyrefreshlayout), "mListener").onRefresh(direction);
	}

	private static <T extends BaseActivity> T search(Class<T> screen, Intent intent, String keyword) {
		return search(Robolectric.buildActivity(screen, intent).setup().get(), keyword);
	}

	private static <T extends BaseActivity> T search(T search, String keyword) {
		((EditText) search.findViewById(R.id.et_content)).setText(keyword);
		search.findViewById(R.id.tv_search).performClick();
		return search;
	}

	private static View row(AbsListView list, int position) {
		// Builds a fresh row with no recycled view, so any position can be read without the list
		// being laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent assertOpens(Activity from, AbsListView list, int position, Class<?> screen, String id) {
		// The click passes the row view, its position, and the position again as the id.
		list.performItemClick(row(list, position), position, position);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
		return next;
	}
}
