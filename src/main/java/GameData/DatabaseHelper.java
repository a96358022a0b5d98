package GameData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the game's database and creates the Levels table that GameData reads and writes: one
 * row a level, its id the key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "clowning.db";
	private static final int DATABASE_VERSION = 1;

	public static final String[] TABLE_COLUMNS = { "id", "score", "arcadeScore", "timedScore", "stars" };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Levels (id INTEGER PRIMARY KEY, score INTEGER, arcadeScore INTEGER, timedScore INTEGER, stars INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
