/*
 * Checks ExperienceDetailsActivity under Robolectric: the filled detail, the likers' avatar row,
 * and the like toggle with its count and toasts. The first test starts logged out, so the first
 * like click starts LoginActivity for a result. It then writes a login for user 3 into the
 * meiji_sp preferences and hands the result back, after which the next click counts. The second
 * test logs in with storeLogin and watches the likers' row grow and shrink with its only liker.
 * The third passes the screen and id to leaveBeforeTheAnswer.
 */
package com.quaribex.meiji.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ExperienceDetailTest extends AppTestBase {
	/** 200dp wide: two avatars fit in the likers' row; 301 is liked by users 1 and 2. */
	@Test
	@Config(qualifiers = "w200dp")
	public void detailLikersLikeAndApply() {
		ActivityController<ExperienceDetailsActivity> c = Robolectric.buildActivity(ExperienceDetailsActivity.class,
				new Intent().putExtra("id", "301")).setup();
		ExperienceDetailsActivity d = c.get();
		TextView fav = d.findViewById(R.id.tv_fav);
		LinearLayout likers = d.findViewById(R.id.ll_fav);
		// tv_fav shows the like count, so waiting for "2" means the detail answer has been
		// applied.
		waitFor(() -> "2".equals(fav.getText().toString()));
		assertEquals("木勺手作课", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("¥199", ((TextView) d.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("主办方:木作工坊", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		// Two likers and room for two avatars give two child views.
		assertEquals(2, likers.getChildCount());
		assertEquals("http://203.0.113.10/MeiJi/page/movable/301", shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());

		fav.performClick();
		Intent login = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logs in as user 3, who is not among the likers, so liking raises the count to 3. commit
		// writes synchronously, so the value is stored before the result is handed back.
		RuntimeEnvironment.getApplication().getSharedPreferences("meiji_sp", 0).edit()
				.putBoolean("isLogin", true).putString("userId", "3").commit();
		shadowOf(d).receiveResult(login, 11, new Intent());
		fav.performClick();
		waitFor(() -> "3".equals(fav.getText().toString()));
		assertEquals("收藏成功", toastText(d));
		assertEquals("感兴趣3", ((TextView) d.findViewById(R.id.tv_fav_number)).getText().toString());
		// The row stays at two avatars although three users now like the item, because only two
		// fit at 200dp.
		assertEquals(2, likers.getChildCount());
		fav.performClick();
		waitFor(() -> "2".equals(fav.getText().toString()));
		assertEquals("已取消收藏", toastText(d));
		assertFalse(fav.isSelected());

		d.findViewById(R.id.tv_apply).performClick();
		Intent apply = shadowOf(d).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), apply.getComponent().getClassName());
		// Apply starts the same page the web view shows, joined to the server's base url.
		assertEquals(server.baseUrl() + "MeiJi/page/movable/301", apply.getStringExtra("url"));
		c.pause().stop().destroy();
	}

	/** Nobody likes 303 until user 1 does; taking the like back empties the row. */
	@Test
	public void theLikersRowEmptiesWhenItsOnlyLikerLeaves() {
		storeLogin();
		ActivityController<ExperienceDetailsActivity> c = Robolectric.buildActivity(ExperienceDetailsActivity.class,
				new Intent().putExtra("id", "303")).setup();
		TextView fav = c.get().findViewById(R.id.tv_fav);
		LinearLayout likers = c.get().findViewById(R.id.ll_fav);
		waitFor(() -> "陶艺拉坯".equals(((TextView) c.get().findViewById(R.id.tv_name)).getText().toString()));
		fav.performClick();
		waitFor(() -> "1".equals(fav.getText().toString()));
		assertEquals(1, likers.getChildCount());
		fav.performClick();
		waitFor(() -> "0".equals(fav.getText().toString()));
		assertEquals(0, likers.getChildCount());
		c.pause().stop().destroy();
	}

	@Test
	public void leavingBeforeTheAnswerKeepsTheAppRunning() {
		leaveBeforeTheAnswer(ExperienceDetailsActivity.class, "301");
	}
}
