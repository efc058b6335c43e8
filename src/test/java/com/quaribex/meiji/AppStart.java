/*
 * Launches the app in Robolectric from WelcomActivity against the server AppTestBase starts, and
 * prints the items the FoundActivity list shows. It prints rather than asserts; it fails only when
 * the list stays empty past waitFor's ten seconds or when no activity was started after the
 * splash.
 */
package com.quaribex.meiji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.WelcomActivity;
import com.quaribex.meiji.entity.FoundItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the app in its host, Robolectric, from the launcher against the server's
 * stand-in, and prints what the first tab shows. Not a test of any job.
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() {
		System.out.println("server stand-in at " + server.baseUrl());
		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		// Moves the main looper's clock forward three seconds so work WelcomActivity posted with a
		// delay runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The Intent the splash started; a null here means it started nothing and the next line
		// throws.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("splash finished: " + welcome.isFinishing() + ", next: " + next.getComponent().getClassName());
		// Built from the splash's own Intent, so FoundActivity gets the same extras it would in
		// the app.
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class, next).setup().get();
		// The adapter that holds the items is on the inner ListView, not on the sticky wrapper.
		ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) found
				.findViewById(R.id.list_found)).getWrappedList();
		// The list fills only after the server's answer arrives on another thread, so this keeps
		// running the main looper until rows appear.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		System.out.println("发现 tab shows " + adapter.getCount() + " items:");
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each position is cast to FoundItem, which the adapter for this list returns as its
			// items.
			FoundItem item = (FoundItem) adapter.getItem(i);
			System.out.println("  " + item.getTextviewButtom() + " [" + item.getTextviewTop() + "]");
		}
	}
}
