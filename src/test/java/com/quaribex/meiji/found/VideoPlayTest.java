/*
 * Plays a video through VideoPlayFullActivity under Robolectric's ShadowMediaPlayer and walks its
 * controls in one test. The registered media info gives the source a duration of 125000 ms and a
 * preparation delay of 500 ms, so nothing plays until `pass` advances the main looper. The test
 * then checks the length label, that pausing and resuming keep the position, the surface being
 * destroyed and recreated, the tap that hides and shows both bars, and that destroying the screen
 * ends the player.
 */
package com.quaribex.meiji.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.VideoPlayFullActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class VideoPlayTest extends AppTestBase {

	/**
	 * Advances the main looper's clock. ShadowMediaPlayer's preparation delay and playback
	 * position move with that clock.
	 */
	private static void pass(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void playsShowsLengthPauseKeepsPositionAlsoThroughTheBackgroundTapTogglesBarsBackCloses() {
		// The data source has to match the full url the screen sets on the player, built from the
		// relative "url" extra.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("http://203.0.113.1/MeiJi/video/102.mp4")), new ShadowMediaPlayer.MediaInfo(125000, 500));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayFullActivity.class)
				.putExtra("url", "video/102.mp4").putExtra("title", "木作工坊纪录");
		ActivityController<VideoPlayFullActivity> c = Robolectric.buildActivity(VideoPlayFullActivity.class, intent).setup();
		VideoPlayFullActivity a = c.get();
		// The private player field is read by reflection so its state can be checked directly.
		MediaPlayer player = ReflectionHelpers.getField(a, "player");
		ToggleButton pause = a.findViewById(R.id.btn_pause);
		assertEquals("木作工坊纪录", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(player.isPlaying());

		pass(1);
		// 125000 ms is 2 min 5 s, shown as 02:05 once preparation completes after the 500 ms
		// delay.
		assertEquals("02:05", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
		assertTrue(player.isPlaying());
		assertEquals("暂停", pause.getText().toString());
		pass(3);
		pause.performClick();
		// The position is at least 3000 ms, since three seconds were passed while playing.
		int at = player.getCurrentPosition();
		assertTrue(at >= 3000);
		pass(3);
		assertFalse(player.isPlaying());
		assertEquals("播放", pause.getText().toString());
		assertEquals(at, player.getCurrentPosition());
		pause.performClick();
		assertTrue(player.isPlaying());
		assertEquals(at, player.getCurrentPosition());

		// The screen goes to the background (its surface goes) and comes back; play goes on from there.
		SurfaceHolder holder = ((SurfaceView) a.findViewById(R.id.video_surface)).getHolder();
		pass(2);
		// Calling the SurfaceHolder callbacks by hand makes the surface go away and come back.
		// Play has to stop and keep its position across this.
		a.surfaceDestroyed(holder);
		int left = player.getCurrentPosition();
		assertFalse(player.isPlaying());
		a.surfaceCreated(holder);
		// Play does not resume by itself when the surface returns; the pause toggle starts it from
		// the same position.
		pause.performClick();
		assertTrue(player.isPlaying());
		assertEquals(left, player.getCurrentPosition());

		View title = a.findViewById(R.id.ll_title), bottom = a.findViewById(R.id.ll_bottom);
		// Each tap on the video surface flips both the title bar and the bottom bar between GONE
		// and VISIBLE.
		a.findViewById(R.id.video_surface).performClick();
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		a.findViewById(R.id.video_surface).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());

		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		// END is ShadowMediaPlayer's state after release, so tearing down the activity must
		// release the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
