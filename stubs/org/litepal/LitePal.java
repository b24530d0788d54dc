// Stand-in for LitePal (org.litepal), which no registry serves: only the members this app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/** Opens the app's SQLite database; DataSupport creates each model's table on first use. */
public class LitePal {

	private static final String DATABASE_NAME = "cloudvideo.db";

	private static SQLiteDatabase database;
	private static final Set<String> createdTables = new HashSet<String>();

	public static void initialize(Context context) {
		if (database != null) {
			database.close();
		}
		database = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		createdTables.clear();
	}

	/** The database, with the table created from columnsSql if it isn't there yet. */
	public static SQLiteDatabase getDatabase(String table, String columnsSql) {
		if (database == null) {
			throw new IllegalStateException("LitePal.initialize(Context) has not been called");
		}
		if (createdTables.add(table)) {
			database.execSQL("CREATE TABLE IF NOT EXISTS " + table
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT" + columnsSql + ")");
		}
		return database;
	}
}
