/*
 * Covers app start: on first start DecisionMaker unpacks the pictures and recordings from the
 * vogelbilder.zip asset into the files directory, then opens HomeScreen. When the files are
 * already there it opens HomeScreen at once. Other tests check that a failed unpack leaves no
 * files and opens no home screen, that each home cell opens its screen, and Unzipper.unpackZip on
 * its own. assertZipUnpacked compares every zip entry byte for byte with the file written for it.
 */
package de.evvenix.vogelgesang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import de.evvenix.vogelgesang.util.Unzipper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start from DecisionMaker, the home grid and the unpack utility. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartUnpacksEveryPictureAndRecordingThenOpensHome() throws Exception {
		DecisionMaker gate = unpack(DecisionMaker.class);
		assertEquals(HomeScreen.class.getName(),
				shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
		assertZipUnpacked();
	}

	/** A disk that is full after the first entry. */
	public static class FullDiskGate extends DecisionMaker {
		int written;

		@Override
		public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
			// written counts the calls: the first call, at 0, goes through and every later call
			// throws, like a disk that fills up partway through.
			if (written++ > 0) {
				throw new FileNotFoundException("No space left on device");
			}
			return super.openFileOutput(name, mode);
		}
	}

	@Test
	public void failedUnpackLeavesNoFilesAndDoesNotOpenHome() throws Exception {
		DecisionMaker gate = unpack(FullDiskGate.class);
		assertNull(shadowOf(gate).getNextStartedActivity());
		assertEquals("Entpacken fehlgeschlagen", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getFilesDir().list().length);
	}

	/**
	 * The gate finishes only after setup has returned, so this polls up to 1000 times, 10 ms
	 * apart, idling the main looper each time so that posted results run.
	 */
	private static DecisionMaker unpack(Class<? extends DecisionMaker> gateClass) throws InterruptedException {
		DecisionMaker gate = Robolectric.buildActivity(gateClass).setup().get();
		for (int n = 0; n < 1000 && !gate.isFinishing(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(gate.isFinishing());
		return gate;
	}

	@Test
	public void laterStartOpensHomeAtOnce() throws Exception {
		// A single file named amsel.jpg is enough for the gate to finish right after setup without
		// unpacking.
		new File(app.getFilesDir(), "amsel.jpg").createNewFile();
		DecisionMaker gate = Robolectric.buildActivity(DecisionMaker.class).setup().get();
		assertTrue(gate.isFinishing());
		assertEquals(HomeScreen.class.getName(),
				shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeCellsOpenTheirScreens() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// Cells 0 to 3 open these screens, in this order.
		Class<?>[] screens = { FotoActivity.class, NameActivity.class, GesangActivity.class, InfoActivity.class };
		assertEquals(screens.length, grid.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, 0);
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// A cell recycled for another position shows that position's icon.
		View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		ImageView icon = (ImageView) recycled.findViewById(R.id.grid_item_image);
		assertEquals(R.drawable.ic_name, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unpackZipCopiesEveryEntry() throws Exception {
		assertTrue(Unzipper.unpackZip(app, app.getAssets()));
		assertEquals("finished unzipping", ShadowToast.getTextOfLatestToast());
		assertZipUnpacked();
	}

	@Test
	public void unpackZipReturnsFalseWhenAnEntryCannotBeWritten() {
		// A directory under an entry's file name makes writing that entry fail, so unpackZip must
		// return false.
		new File(app.getFilesDir(), "amsel.jpg").mkdirs();
		assertFalse(Unzipper.unpackZip(app, app.getAssets()));
	}

	private void assertZipUnpacked() throws Exception {
		InputStream in = app.getAssets().open("vogelbilder.zip");
		ZipInputStream zip = new ZipInputStream(in);
		int entries = 0;
		// transferTo copies only the current entry, because ZipInputStream reports end of stream
		// at the end of each entry.
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			zip.transferTo(bytes);
			File file = new File(app.getFilesDir(), entry.getName());
			assertArrayEquals(entry.getName(), bytes.toByteArray(), Files.readAllBytes(file.toPath()));
		}
		zip.close();
		// The bundled zip holds 14 entries, so exactly that many files are compared.
		assertEquals(14, entries);
	}
}
