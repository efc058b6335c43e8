package com.quaribex.meiji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.github.johnpersano.supertoasts.SuperToast;
import com.quaribex.meiji.activity.BaseActivity;
import com.quaribex.meiji.fragment.ExperiencesDetailFragment;
import com.quaribex.meiji.fragment.ExperiencesDetailFragment2;
import com.quaribex.meiji.fragment.FoundDetailFragment;
import com.quaribex.meiji.fragment.FoundDetailFragment2;
import com.quaribex.meiji.fragment.ProductDetailFragment;
import com.quaribex.meiji.fragment.ProductDetailFragment2;
import com.quaribex.meiji.server.MeijiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a fresh server stand-in that the app reaches through app.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MeijiServer server;

	@Before
	public void startServer() {
		// The detail screens keep their pages in static fields that a screen left open by another test holds.
		for (Class<?> page : new Class<?>[] { FoundDetailFragment.class, ProductDetailFragment.class,
				ExperiencesDetailFragment.class }) {
			ReflectionHelpers.setStaticField(page, "fragment", null);
		}
		for (Class<?> page : new Class<?>[] { FoundDetailFragment2.class, ProductDetailFragment2.class,
				ExperiencesDetailFragment2.class }) {
			ReflectionHelpers.setStaticField(page, "fragment2", null);
		}
		server = MeijiServer.start(0);
		System.setProperty("app.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds (answers arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Opens the screen for the id and leaves it (back) before its answer, which then arrives at the left screen. */
	protected void leaveBeforeTheAnswer(Class<? extends BaseActivity> screen, String id) {
		ActivityController<? extends BaseActivity> c;
		synchronized (server) { // the stand-in answers under this lock
			c = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup();
			c.get().onBackPressed();
			c.pause().stop().destroy();
		}
		Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "httpUtil"), "stringHandler");
		waitFor(() -> ReflectionHelpers.<Boolean>getField(request, "finished"));
	}

	/** Stores the seeded user 1 (13800000000) as logged in, as LoginActivity does. */
	protected static void storeLogin() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("meiji_sp", 0);
		sp.edit().putBoolean("isLogin", true).putString("userId", "1").putString("userName", "小美")
				.putString("signature", "喜欢好设计").putString("headUrl", "pic/head/1.png").commit();
	}

	/** The text of the screen's last showToast, or null when it showed none. */
	protected static String toastText(BaseActivity activity) {
		SuperToast toast = ReflectionHelpers.getField(activity, "superToast");
		return toast == null ? null : toast.getText().toString();
	}
}
