/*
 * Exercises the found-item detail screens, for images and for videos, under Robolectric. `open`
 * builds a screen with the item id in the "id" extra and keeps its controller in `opened`, so that
 * `closeScreens` tears each one down after the test. It returns only once the name field has been
 * filled. The tests cover the two vertical pages and the comment tab, the intents for comment,
 * share and play, the fav toggle read back on reopening, and the login round trip when logged out.
 */
package com.quaribex.meiji.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.CommentActivity;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.activity.FoundDetailVideoActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.ShareDialogActivity;
import com.quaribex.meiji.activity.VideoPlayFullActivity;
import com.quaribex.meiji.view.DirectionalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FoundDetailTest extends AppTestBase {
	/**
	 * Holds the controllers of the screens `open` created. A test that closes one itself removes
	 * it from here first, so that `closeScreens` does not destroy it a second time.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/**
	 * The bound implies that FoundDetailVideoActivity extends FoundDetailImageActivity, which is
	 * how the video test can share this helper and `text`.
	 */
	private <T extends FoundDetailImageActivity> T open(Class<T> type, String id) {
		ActivityController<T> c = Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup();
		opened.add(c);
		// Waiting for tv_name to have text means the detail answer has been applied before any
		// test reads a field.
		waitFor(() -> text(c.get(), R.id.tv_name).length() > 0);
		return c.get();
	}

	private static String text(FoundDetailImageActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Swipes one finger upward. It goes down at y 300, makes five moves of 50 pixels each to reach
	 * y 50, and lifts there, 60 ms in all. Idling the main looper afterwards lets the pager
	 * settle, so getCurrentItem reads the final page.
	 */
	private static void dragUp(DirectionalViewPager pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 300, 0));
		for (int k = 1; k <= 5; k++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 160, 300 - k * 50, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imageDetailOnTwoVerticalPagesWithTabsCommentAndShare() {
		storeLogin();
		FoundDetailImageActivity a = open(FoundDetailImageActivity.class, "101");
		assertEquals("竹编灯罩", text(a, R.id.tv_name));
		assertEquals("#灯具\n\n手工竹编，光影柔和。", text(a, R.id.tv_detail));

		DirectionalViewPager pager = a.findViewById(R.id.pager);
		dragUp(pager);
		assertEquals(1, pager.getCurrentItem());
		WebView web = a.findViewById(R.id.webView);
		// The web view on the second page loads the item's page, with the item id at the end of
		// the path.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/MeiJi/page/img/101"));
		a.findViewById(R.id.rbtn_comments).performClick();
		// The comments list may not exist until its tab is shown, so the condition checks for null
		// before counting.
		waitFor(() -> a.findViewById(R.id.list) != null && ((ListView) a.findViewById(R.id.list)).getCount() == 2);
		ListView list = a.findViewById(R.id.list);
		shadowOf(list).populateItems();
		assertEquals("阿及", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("想要同款。", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

		a.findViewById(R.id.tv_comment).performClick();
		Intent comment = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("101", comment.getStringExtra("id"));
		a.findViewById(R.id.tv_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("101", share.getStringExtra("id"));
		// code 0 and type 0 go with the image screen; the video test below expects type 1.
		assertEquals(0, share.getIntExtra("code", -1));
		assertEquals(0, share.getIntExtra("type", -1));
		assertEquals("竹编灯罩", share.getStringExtra("imgname"));
		assertEquals("手工竹编，光影柔和。", share.getStringExtra("imgdepict"));
	}

	@Test
	public void favToggledAndReadBackOnReopening() {
		storeLogin();
		FoundDetailImageActivity a = open(FoundDetailImageActivity.class, "103");
		TextView fav = a.findViewById(R.id.tv_fav);
		assertFalse(fav.isSelected());
		fav.performClick();
		waitFor(() -> "收藏成功".equals(toastText(a)));
		assertTrue(fav.isSelected());
		// Closes the first screen by hand and drops its controller from `opened`. This way the
		// reopened screen has to read the fav state back, rather than keep it from the earlier
		// screen.
		opened.remove(0).pause().stop().destroy();

		FoundDetailImageActivity again = open(FoundDetailImageActivity.class, "103");
		assertTrue(again.findViewById(R.id.tv_fav).isSelected());
		again.findViewById(R.id.tv_fav).performClick();
		waitFor(() -> "已取消收藏".equals(toastText(again)));
		assertFalse(again.findViewById(R.id.tv_fav).isSelected());
	}

	@Test
	public void loggedOutFavAndCommentAskForLoginFirstThenTheDetailReloads() {
		FoundDetailImageActivity a = open(FoundDetailImageActivity.class, "101");
		TextView fav = a.findViewById(R.id.tv_fav);
		assertFalse(fav.isSelected());
		a.findViewById(R.id.tv_comment).performClick();
		// Comment starts LoginActivity plainly, while fav starts it for a result. Only fav's
		// result is handed back below.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		fav.performClick();
		IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		storeLogin();
		// Handing the result back after storeLogin makes the detail load again. Item 101 then
		// comes back marked as faved.
		shadowOf(a).receiveResult(login.intent, 11, new Intent());
		waitFor(fav::isSelected);
	}

	@Test
	public void videoDetailPlayOpensThePlayerWithUrlAndTitle() {
		FoundDetailVideoActivity a = open(FoundDetailVideoActivity.class, "102");
		assertEquals("木作工坊纪录", text(a, R.id.tv_name));
		a.findViewById(R.id.btn_play).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayFullActivity.class.getName(), play.getComponent().getClassName());
		// The url extra keeps the relative path. VideoPlayTest registers the full url the player
		// builds from it.
		assertEquals("video/102.mp4", play.getStringExtra("url"));
		assertEquals("木作工坊纪录", play.getStringExtra("title"));
		a.findViewById(R.id.tv_share).performClick();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
	}

	@Test
	public void leavingBeforeTheAnswerKeepsTheAppRunning() {
		leaveBeforeTheAnswer(FoundDetailImageActivity.class, "101");
	}
}
