/*
 * Checks the song slideshow in GesangActivity: which bird is shown, and that its first recording
 * plays. It also checks a header countdown that ticks every second and moves to the next bird
 * after six seconds. Further checks cover the next button, a tap on the picture opening the detail
 * screen, and pausing stopping both the timer and the sound. Time is advanced with the main
 * looper's idleFor, so no real waiting happens.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import de.evvenix.vogelgesang.database.Vogel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The song slideshow. */
@RunWith(RobolectricTestRunner.class)
public class GesangActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void slidesChangeEverySixSecondsWithACountdownAndStopOnPause() {
		// Registers the first recording of each of the five birds with ShadowMediaPlayer, since
		// the slideshow plays file_name plus 1.
		for (String file : new String[] { "amsel", "blaumeise", "buchfink", "kohlmeise", "rotkehlchen" }) {
			ShadowMediaPlayer.addMediaInfo(recording(file), new ShadowMediaPlayer.MediaInfo(10000, 0));
		}
		ActivityController<GesangActivity> controller = Robolectric.buildActivity(GesangActivity.class).setup();
		GesangActivity gesang = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		List<Vogel> birds = gesang.list;
		// The starting bird is read from the static GesangActivity.position rather than assumed,
		// so the checks hold for whichever bird the slideshow starts on.
		Vogel shown = birds.get(GesangActivity.position);
		assertEquals(shown.getName(), text(gesang, R.id.tv_name));
		assertEquals(recording(shown.getFile_name()), shadowOf(gesang.mp).getDataSource());

		List<String> countdown = new ArrayList<String>();
		// Reads the header seven times, one second apart; replaceAll("\\D", "") keeps only the
		// digits, so "Verbleibend: 5 Sekunden" becomes "5".
		for (int s = 0; s <= 6; s++) {
			countdown.add(text(gesang, R.id.headertv).replaceAll("\\D", ""));
			if (s < 6) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
		}
		// The count runs from 5 down to 0 and then shows 5 again as the next slide starts, so one
		// slide lasts six one-second ticks.
		assertEquals(Arrays.asList("5", "4", "3", "2", "1", "0", "5"), countdown);
		assertEquals("Verbleibend: 5 Sekunden", text(gesang, R.id.headertv));
		// The slideshow wraps around: with five birds, index 4 is followed by index 0.
		int next = (birds.indexOf(shown) + 1) % birds.size();
		assertEquals(next, GesangActivity.position);
		assertEquals(birds.get(next).getName(), text(gesang, R.id.tv_name));

		// The next button advances one more bird in the same way, without waiting for the
		// countdown.
		gesang.findViewById(R.id.btn_weiter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int after = (next + 1) % birds.size();
		assertEquals(after, GesangActivity.position);
		assertEquals(birds.get(after).getName(), text(gesang, R.id.tv_name));

		gesang.findViewById(R.id.background_image).performClick();
		Intent detail = shadowOf(gesang).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the current slide's index in the bird list.
		assertEquals(GesangActivity.position, detail.getIntExtra("position", -1));

		controller.pause();
		String paused = text(gesang, R.id.tv_name);
		// Twelve seconds would be two slide changes if the timer were still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(paused, text(gesang, R.id.tv_name));
		assertFalse(gesang.mp.isPlaying());

		// Coming back shows the next slide and releases the player stopped in onPause.
		MediaPlayer stopped = gesang.mp;
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertTrue(gesang.mp.isPlaying());
	}

	private DataSource recording(String file) {
		// For example, "amsel" gives <filesDir>/amsel1.mp3.
		return DataSource.toDataSource(app.getFilesDir().getPath() + "/" + file + "1.mp3");
	}

	private static String text(GesangActivity gesang, int id) {
		return ((TextView) gesang.findViewById(id)).getText().toString();
	}
}
