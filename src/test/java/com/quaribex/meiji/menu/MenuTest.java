/*
 * Drives the side menu of FoundActivity under Robolectric and follows it into the screens it
 * opens. openMenu builds the screen and clicks its left button, and the tests then read TextViews
 * and check the intents that the shadow activity recorded. Two tests compare the logged-in and
 * logged-out menus, including request codes and the login result that sets the collection count.
 * The points and message tests build the started screen from the menu's intent, put rows straight
 * into the list that backs its adapter, notify the adapter and populate the ListView so each row
 * view can be checked.
 */
package com.quaribex.meiji.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.InstalltActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.MessageCenterActivity;
import com.quaribex.meiji.activity.MyCollectionActivity;
import com.quaribex.meiji.activity.MyInformationActivity;
import com.quaribex.meiji.activity.MyIntegralActivity;
import com.quaribex.meiji.activity.MyOrderActivity;
import com.quaribex.meiji.entity.MessageCenterItem;
import com.quaribex.meiji.entity.MyIntergral;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends AppTestBase {
	/**
	 * Casts the view to TextView, so the id must name a TextView in that activity's layout, or the
	 * cast or the null view makes the test fail.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Entries inside the menu are clicked on the same activity after the left button opens the
	 * menu, so callers reuse the returned FoundActivity.
	 */
	private static FoundActivity openMenu() {
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		found.findViewById(R.id.leftButton).performClick();
		return found;
	}

	@Test
	public void loggedInMenuShowsTheUserAndOpensEntries() {
		storeLogin();
		FoundActivity found = openMenu();
		assertEquals("小美", text(found, R.id.tv_username));
		assertEquals("喜欢好设计", text(found, R.id.tv_userqianming));
		// The count loads after setup, so the test waits for it instead of asserting at once.
		waitFor(() -> text(found, R.id.tv_collection).equals("3"));

		// The two arrays are parallel: entry i must start screens[i]. getNextStartedActivity
		// removes each intent as it reads it, so every pass sees only the intent that its own
		// click started.
		int[] entries = { R.id.tv_myorder, R.id.tv_mycollection, R.id.tv_myintergral, R.id.tv_messagecenter, R.id.tv_comment };
		Class<?>[] screens = { MyOrderActivity.class, MyCollectionActivity.class, MyIntegralActivity.class,
				MessageCenterActivity.class, InstalltActivity.class };
		for (int i = 0; i < entries.length; i++) {
			found.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
		}
		// With a login, the avatar opens MyInformationActivity for a result with request code 2
		// and passes the shown name as the "username" extra.
		found.findViewById(R.id.image_user).performClick();
		IntentForResult info = shadowOf(found).getNextStartedActivityForResult();
		assertEquals(2, info.requestCode);
		assertEquals(MyInformationActivity.class.getName(), info.intent.getComponent().getClassName());
		assertEquals("小美", info.intent.getStringExtra("username"));
	}

	@Test
	public void loggedOutMenuLogsInBeforeCollection() {
		FoundActivity found = openMenu();
		// Without a stored login the menu shows a placeholder name and a count of "0", and the
		// avatar uses request code 1 instead of 2.
		assertEquals("未登录", text(found, R.id.tv_username));
		assertEquals("0", text(found, R.id.tv_collection));
		found.findViewById(R.id.image_user).performClick();
		assertEquals(1, shadowOf(found).getNextStartedActivityForResult().requestCode);

		// While logged out, the collection entry starts LoginActivity with request code 3 instead
		// of opening the collection.
		found.findViewById(R.id.tv_mycollection).performClick();
		IntentForResult login = shadowOf(found).getNextStartedActivityForResult();
		assertEquals(3, login.requestCode);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// A cancelled result leaves the count at "0". Result code 11 with a "collect" extra of 3
		// sets it to "3", so the menu reads the count from that extra.
		shadowOf(found).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals("0", text(found, R.id.tv_collection));
		shadowOf(found).receiveResult(login.intent, 11, new Intent().putExtra("collect", 3));
		assertEquals("3", text(found, R.id.tv_collection));
	}

	@Test
	public void pointsScreenListsItsRows() {
		FoundActivity found = openMenu();
		found.findViewById(R.id.tv_myintergral).performClick();
		MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class,
				shadowOf(found).getNextStartedActivity()).setup().get();
		assertEquals("我的积分", text(points, R.id.navTitleTextView));
		ListView list = points.findViewById(R.id.list_intergral);
		// The list is empty until the test adds rows itself.
		assertEquals(0, list.getCount());
		SwipyRefreshLayout swipy = points.findViewById(R.id.swipyrefreshlayout);
		// Robolectric does not perform the pull gesture, so the test calls the listener stored in
		// mListener directly. A bottom pull must then clear the refreshing state.
		swipy.setRefreshing(true);
		ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(swipy, "mListener")
				.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		assertEquals(false, swipy.isRefreshing());

		// The rows live in the fragment at intergralcontent, in its listitem field. Adding to that
		// list and notifying the adapter feeds a row without any server call.
		List<MyIntergral> rows = ReflectionHelpers.getField(points.getSupportFragmentManager()
				.findFragmentById(R.id.intergralcontent), "listitem");
		rows.add(new MyIntergral("120", "2015-06-20", "+20"));
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// populateItems makes the ListView create its child views, so getChildAt(0) returns the
		// new row.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		// The three constructor arguments must appear in tv_total, tv_date and tv_points, in that
		// order. Joining them with spaces lets one assertion check all three.
		assertEquals("120 2015-06-20 +20", ((TextView) row.findViewById(R.id.tv_total)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_date)).getText() + " " + ((TextView) row.findViewById(R.id.tv_points)).getText());
	}

	@Test
	public void messagesScreenShowsTwoRowKinds() {
		FoundActivity found = openMenu();
		found.findViewById(R.id.tv_messagecenter).performClick();
		MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class,
				shadowOf(found).getNextStartedActivity()).setup().get();
		assertEquals("消息中心", text(messages, R.id.navTitleTextView));
		ListView list = messages.findViewById(R.id.list_meessage);
		assertEquals(0, list.getCount());

		// The activity's field "list" is the list that backs the message adapter.
		List<MessageCenterItem> items = ReflectionHelpers.getField(messages, "list");
		// Type "0" gets content "消息0" and a date ending in 0, and type "1" gets matching values
		// ending in 1, so row i can be checked against i.
		for (String type : new String[] { "0", "1" }) {
			MessageCenterItem item = new MessageCenterItem();
			item.setType(type);
			item.setContent("消息" + type);
			item.setDate("2015-06-2" + type);
			items.add(item);
		}
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		shadowOf(list).populateItems();
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals("消息" + i, ((TextView) row.findViewById(R.id.text_content)).getText().toString());
			assertEquals("2015-06-2" + i, ((TextView) row.findViewById(R.id.text_message_data)).getText().toString());
			// Only the type "0" row shows its date. The type "1" row uses the layout that hides
			// the date view (GONE).
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.text_message_data).getVisibility());
		}
	}
}
