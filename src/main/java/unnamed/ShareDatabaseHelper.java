/*
 * Opens version 1 of the share.db SQLite database, whose single table website has text columns
 * name, userid, token and secret.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ShareDatabaseHelper extends SQLiteOpenHelper {
    public ShareDatabaseHelper(final Context context) {
        super(context, "share.db", null, 1);
    }
    
    @Override
	public final void onCreate(final SQLiteDatabase db) {
        // Runs when the database file is first created.
        db.execSQL("CREATE TABLE IF NOT EXISTS website (name varchar(20), userid varchar(64), token varchar(64), secret varchar(64))");
    }
    
    @Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
      // An upgrade drops website and recreates it empty, so every stored row is lost.
      db.execSQL("DROP TABLE IF EXISTS website");
      db.execSQL("CREATE TABLE IF NOT EXISTS website (name varchar(20), userid varchar(64), token varchar(64), secret varchar(64))");
    }
}
