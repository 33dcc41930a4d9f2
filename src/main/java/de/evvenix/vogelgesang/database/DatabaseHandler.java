/*
 * Gives screens read access to the bird table of a SQLite database shipped in the assets. Callers
 * create a handler, then call createDatabase to copy the asset file to the app's database path if
 * it is absent. Next comes openDataBase, which opens that copy read-only. Only after that may
 * getAllBirds run, because it needs the opened db field.
 */
package de.evvenix.vogelgesang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the birds from the SQLite database bundled in the assets, which is copied to the app's
 * database path on first use.
 */
public class DatabaseHandler {
	private static final String DB_NAME = "vogelgesang.db";
	private Context context;
	private SQLiteDatabase db;

	public DatabaseHandler(Context context) {
		this.context = context;
	}

	/**
	 * Copies the bundled database unless a copy is already there.
	 */
	public void createDatabase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		// An existing copy is kept as it is, even if the asset differs, so changes made to the
		// copy persist across later calls.
		if (file.exists()) {
			return;
		}
		// FileOutputStream fails if the parent directory is missing, so the databases directory is
		// created first.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int count;
		// Copies in chunks of up to 1024 bytes; read returns -1 only at the end of the asset.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		try {
			db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (android.database.SQLException e) {
			// Android's unchecked SQLException is wrapped in the checked java.sql.SQLException
			// declared here, which forces callers to catch it.
			throw new SQLException(e);
		}
	}

	/**
	 * Every bird in the order of the table. Screens pass positions in this list to each other.
	 */
	public ArrayList<Vogel> getAllBirds() {
		ArrayList<Vogel> list = new ArrayList<Vogel>();
		// Ordering by _id keeps the list order, and with it the positions passed between screens,
		// the same on every read.
		Cursor cursor = db.rawQuery(
				"SELECT name, lat_name, text, file_name, anzahl_gesang FROM vogel ORDER BY _id", null);
		while (cursor.moveToNext()) {
			// Column indexes follow the SELECT list: 0 name, 1 lat_name, 2 text, 3 file_name, 4
			// anzahl_gesang.
			list.add(new Vogel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4)));
		}
		cursor.close();
		return list;
	}
}
