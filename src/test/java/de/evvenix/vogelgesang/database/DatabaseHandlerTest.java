/*
 * Checks the bundled database: the copy holds five birds in _id order with the expected fields. A
 * second createDatabase must keep the existing copy rather than copying the asset again. A second
 * test checks which exception type is thrown when opening before any copy exists.
 */
package de.evvenix.vogelgesang.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled bird database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void copiesTheBundledDatabaseOnceAndReadsEveryBird() throws Exception {
		DatabaseHandler db = new DatabaseHandler(app);
		db.createDatabase();
		db.openDataBase();
		List<Vogel> birds = db.getAllBirds();
		assertEquals(5, birds.size());
		// Index 0 is Amsel and index 2 is Buchfink because getAllBirds orders by _id.
		Vogel amsel = birds.get(0);
		assertEquals("Amsel", amsel.getName());
		assertEquals("Turdus merula", amsel.getLat_name());
		assertTrue(amsel.getText().startsWith("Die Amsel"));
		assertEquals("amsel", amsel.getFile_name());
		assertEquals(2, amsel.getAnzahl_gesang());
		assertEquals("Buchfink", birds.get(2).getName());
		assertEquals(3, birds.get(2).getAnzahl_gesang());

		// Opened read-write directly, not through the handler's read-only open, so the copy can be
		// changed.
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(app.getDatabasePath("vogelgesang.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		copy.delete("vogel", "file_name = ?", new String[] { "amsel" });
		copy.close();
		DatabaseHandler again = new DatabaseHandler(app);
		again.createDatabase();
		again.openDataBase();
		// Four birds means the deleted row stayed deleted, so createDatabase left the existing
		// file alone.
		assertEquals(4, again.getAllBirds().size());
	}

	@Test(expected = SQLException.class)
	public void openingBeforeTheCopyThrowsTheSqlExceptionTheScreensCatch() throws Exception {
		new DatabaseHandler(app).openDataBase();
	}
}
