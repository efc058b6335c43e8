/*
 * Walks from the menu to settings and then into feedback and about, building each screen from the
 * intent its parent started. Feedback's send button stays disabled until text is entered, and
 * sending finishes the screen with a thank-you toast. The about screen must show the version and
 * an introduction containing "非遗".
 */
package com.quaribex.meiji.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.AboutUsActivity;
import com.quaribex.meiji.activity.FeedBackActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.InstalltActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {
	@Test
	public void feedbackIsSentAndAboutUsShowsTheVersion() {
		storeLogin();
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		found.findViewById(R.id.leftButton).performClick();
		found.findViewById(R.id.tv_comment).performClick();
		InstalltActivity settings = Robolectric.buildActivity(InstalltActivity.class,
				shadowOf(found).getNextStartedActivity()).setup().get();
		assertEquals("设置", ((TextView) settings.findViewById(R.id.navTitleTextView)).getText().toString());

		settings.findViewById(R.id.tv_feedback).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// With empty content the send button is disabled. Typing text enables it.
		assertFalse(feedback.findViewById(R.id.rightButton).isEnabled());
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望多些灯具");
		assertTrue(feedback.findViewById(R.id.rightButton).isEnabled());
		feedback.findViewById(R.id.rightButton).performClick();
		// Sending is asynchronous, and the screen finishing marks that it is done.
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toastText(feedback));

		settings.findViewById(R.id.tv_about).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("版本1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.tv_introduce)).getText().toString().contains("非遗"));
	}
}
