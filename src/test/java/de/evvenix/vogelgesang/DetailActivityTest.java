/*
 * Checks with Robolectric that DetailActivity shows the bird named by the "position" extra and
 * plays its recordings. Each recording file is first registered with ShadowMediaPlayer. Every tap
 * on the sound grid is followed by idling the main looper, and each cell's play or pause icon is
 * read back through its drawable's resource id. A second test checks that a start without a
 * position closes the screen.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A bird's detail screen and its recordings. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheBirdAndPlaysOneRecordingAtATime() {
		// ShadowMediaPlayer needs media info for a data source before it can play it; each of the
		// three recordings gets a 10000 ms duration and no preparation delay.
		for (int k = 1; k <= 3; k++) {
			ShadowMediaPlayer.addMediaInfo(recording(k), new ShadowMediaPlayer.MediaInfo(10000, 0));
		}
		// Position 2 is Buchfink, the third bird, which has 3 recordings, so the sound grid should
		// have three cells.
		Intent start = new Intent(app, DetailActivity.class).putExtra("position", 2);
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, start).setup();
		DetailActivity detail = controller.get();
		assertEquals("Buchfink", text(detail, R.id.namede));
		assertEquals("Fringilla coelebs", text(detail, R.id.latname));
		assertTrue(text(detail, R.id.texttv).startsWith("Der Buchfink"));
		GridView grid = (GridView) detail.findViewById(R.id.soundview);
		assertEquals(3, grid.getChildCount());
		assertEquals(R.drawable.ic_play, icon(grid, 0));

		// Tapping cell 0 plays recording 1, buchfink1.mp3, because recordings are numbered from 1.
		tap(grid, 0);
		assertEquals(R.drawable.ic_pause, icon(grid, 0));
		assertEquals(recording(1), shadowOf(detail.mp).getDataSource());
		assertTrue(detail.mp.isPlaying());

		// Tapping another cell switches the player to that recording and resets the first cell's
		// icon, so only one recording plays at a time.
		tap(grid, 1);
		assertEquals(R.drawable.ic_play, icon(grid, 0));
		assertEquals(R.drawable.ic_pause, icon(grid, 1));
		assertEquals(recording(2), shadowOf(detail.mp).getDataSource());
		assertTrue(detail.mp.isPlaying());

		// A second tap on the playing cell pauses it.
		tap(grid, 1);
		assertEquals(R.drawable.ic_play, icon(grid, 1));
		assertFalse(detail.mp.isPlaying());

		// Leaving the screen while a recording plays, coming back and tapping it plays it again.
		tap(grid, 0);
		// Runs the lifecycle through leaving the screen and returning; the idle lets posted work
		// finish before the icon is checked.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_play, icon(grid, 0));
		tap(grid, 0);
		assertEquals(R.drawable.ic_pause, icon(grid, 0));
		assertEquals(recording(1), shadowOf(detail.mp).getDataSource());
		assertTrue(detail.mp.isPlaying());
	}

	@Test
	public void missingPositionClosesTheScreen() {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
		assertTrue(detail.isFinishing());
	}

	/**
	 * Builds the expected path: for example, k = 2 gives <filesDir>/buchfink2.mp3, which is
	 * file_name plus the number plus .mp3.
	 */
	private DataSource recording(int k) {
		return DataSource.toDataSource(app.getFilesDir().getPath() + "/buchfink" + k + ".mp3");
	}

	/**
	 * Delivers the click through performItemClick, then idles the main looper so any work the
	 * click posted has run.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getCreatedFromResId returns the resource the drawable came from, so the icon state can be
	 * compared with R.drawable ids.
	 */
	private static int icon(GridView grid, int position) {
		ImageView image = (ImageView) grid.getChildAt(position).findViewById(R.id.soundimage);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String text(DetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
