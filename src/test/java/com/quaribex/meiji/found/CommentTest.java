/*
 * Drives CommentActivity under Robolectric against the `server` shared through AppTestBase. One
 * test logs in and waits for the two stored comments. It then sends a comment padded with spaces
 * and checks that it shows up trimmed as the third row after the list reloads. The other test
 * checks the send button's enabled state for blank text, and that a logged-out send keeps the text
 * and adds no row. Both tests open the screen through `open`, which passes the post id as the "id"
 * extra, and read rows through `row`.
 */
package com.quaribex.meiji.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.CommentActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class CommentTest extends AppTestBase {

	/**
	 * Populates the list's child views before reading, because the list is not laid out otherwise.
	 * `position` indexes the laid-out children, not the adapter.
	 */
	private static String row(ListView list, int position, int id) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static CommentActivity open(String id) {
		return Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void listsTheCommentsAndASentCommentIsListedAfterTheReload() throws InterruptedException {
		storeLogin();
		CommentActivity a = open("101");
		ListView list = a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("阿及", row(list, 0, R.id.tv_name));
		assertEquals("灯光很温柔。", row(list, 0, R.id.tv_content));

		EditText input = a.findViewById(R.id.et_content);
		View send = a.findViewById(R.id.tv_send);
		input.setText("  好看  ");
		assertTrue(send.isEnabled());
		send.performClick();
		// Reads the server's comment list by reflection. The loop below waits while it still holds
		// 4 entries, that is, until the post has been stored.
		List<?> stored = ReflectionHelpers.getField(server, "comments");
		synchronized (server) { // the stand-in answers under this lock; wait lets the post through, not the reload
			// While the test waits on the server's monitor, the post can be answered. Once the
			// monitor is taken back, the reload is held up, so the cleared input and the emptied
			// list can be seen mid-reload.
			while (stored.size() == 4) {
				server.wait(10);
			}
			waitFor(() -> input.getText().length() == 0);
			shadowOf(list).populateItems(); // laid out while the reload is under way
			assertEquals(0, list.getChildCount());
		}
		// Releasing the monitor lets the reload finish. The new comment becomes the third row,
		// with the spaces around it trimmed.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("小美", row(list, 2, R.id.tv_name));
		assertEquals("好看", row(list, 2, R.id.tv_content));
		assertEquals("", input.getText().toString());
		assertFalse(send.isEnabled());

		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sendIsDisabledForBlankTextAndRefusedWhenLoggedOut() {
		// There is no storeLogin here, so the screen runs logged out.
		CommentActivity a = open("103");
		EditText input = a.findViewById(R.id.et_content);
		View send = a.findViewById(R.id.tv_send);
		assertFalse(send.isEnabled());
		input.setText(" \n ");
		assertFalse(send.isEnabled());

		input.setText("好看");
		send.performClick();
		// A logged-out send shows this toast and leaves both the typed text and the empty list as
		// they were.
		waitFor(() -> "请先登录".equals(toastText(a)));
		assertEquals("好看", input.getText().toString());
		assertEquals(0, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
	}
}
