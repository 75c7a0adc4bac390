/*
 * Keeps two SQLite tables. The downloadrecord table holds one row per downloaded wallpaper, with
 * its file uids and paths. The imagedatas table caches listing entries keyed by data source and
 * position. Both tables are created with IF NOT EXISTS in the constructor and again in onCreate,
 * so either path leaves them in place. On the normal path each method opens the database itself,
 * so callers need no open step. The two imagedatas read and write methods are synchronized on the
 * helper, so a save and a read of the cache cannot interleave.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class DownloadDbHelper extends SQLiteOpenHelper {
	/**
	 * Format template with positional arguments: %1$s is the table name and %2$s to %8$s are the
	 * seven column names, in the order the constructor and onCreate pass them.
	 */
	private final String createTableSql;
	private final String dropRecordTable;
	private final String clearRecordsSql;
	private final String selectRecordsSql;
	private final String deleteRecordSql;
	private final String countRecordsSql;

	public DownloadDbHelper(Context context) {
		super(context, "BaiduWallpaperDownload.db", null, 1);
		this.createTableSql = "CREATE TABLE IF NOT EXISTS %1$s (%2$s varchar(20), %3$s nvarchar(256), %4$s varchar(20), %5$s varchar(256), %6$s varchar(20), %7$s varchar(256), %8$s varchar(256))";
		this.dropRecordTable = "DROP TABLE IF EXISTS downloadrecord";
		this.clearRecordsSql = "DELETE FROM downloadrecord";
		this.selectRecordsSql = "SELECT * FROM downloadrecord";
		this.deleteRecordSql = "DELETE FROM downloadrecord WHERE %1$s='%2$s'";
		this.countRecordsSql = "SELECT COUNT(*) FROM downloadrecord";
		try {
			// Opening here runs onCreate on a fresh database, so the statements below may repeat
			// it; IF NOT EXISTS makes that harmless. A SQLiteException is printed and swallowed,
			// so construction still succeeds.
			SQLiteDatabase readableDatabase = getReadableDatabase();
			readableDatabase
					.execSQL(String
							.format(this.createTableSql, new Object[] { "downloadrecord", "thumbuid", "thumbsavepath", "largeuid", "largesavepath",
									"sourceuid", "sourcepath", "objfromurl" }));
			readableDatabase.execSQL("CREATE TABLE IF NOT EXISTS imagedatas ( pos integer, datasource integer, t1url varchar(256), t1uid varchar(256), t2url varchar(256), fromurl varchar(256), objurl varchar(256), filesize integer , PRIMARY KEY (datasource,pos) )");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL(String.format(this.createTableSql, new Object[] { "downloadrecord", "thumbuid", "thumbsavepath", "largeuid", "largesavepath",
						"sourceuid", "sourcepath", "objfromurl" }));
		database.execSQL("CREATE TABLE IF NOT EXISTS imagedatas ( pos integer, datasource integer, t1url varchar(256), t1uid varchar(256), t2url varchar(256), fromurl varchar(256), objurl varchar(256), filesize integer , PRIMARY KEY (datasource,pos) )");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Only downloadrecord is dropped. onCreate then rebuilds it empty and leaves existing
		// imagedatas rows in place, because that table is created with IF NOT EXISTS.
		database.execSQL(this.dropRecordTable);
		onCreate(database);
	}

	/**
	 * Returns one WallpaperItem per downloadrecord row. An empty table gives an empty list,
	 * because moveToFirst leaves the cursor after the last row. On SQLException the items read so
	 * far are returned.
	 */
	public final ArrayList getAllRecords() {
		ArrayList list = new ArrayList();
		try {
			SQLiteDatabase readableDatabase = getReadableDatabase();
			Cursor rawQuery = readableDatabase.rawQuery(this.selectRecordsSql, null);
			if (rawQuery != null) {
				rawQuery.moveToFirst();
				while (!rawQuery.isAfterLast()) {
					WallpaperItem wallpaperItem = new WallpaperItem();
					wallpaperItem.thumbUid = rawQuery.getString(rawQuery.getColumnIndex("thumbuid"));
					wallpaperItem.thumbSavePath = rawQuery.getString(rawQuery.getColumnIndex("thumbsavepath"));
					wallpaperItem.largeUid = rawQuery.getString(rawQuery.getColumnIndex("largeuid"));
					wallpaperItem.largeSavePath = rawQuery.getString(rawQuery.getColumnIndex("largesavepath"));
					wallpaperItem.sourceUid = rawQuery.getString(rawQuery.getColumnIndex("sourceuid"));
					wallpaperItem.sourcePath = rawQuery.getString(rawQuery.getColumnIndex("sourcepath"));
					wallpaperItem.objFromUrl = rawQuery.getString(rawQuery.getColumnIndex("objfromurl"));
					list.add(wallpaperItem);
					rawQuery.moveToNext();
				}
				rawQuery.close();
				readableDatabase.close();
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes every row whose sourceuid matches, using a bound argument. A null uid becomes the
	 * text "null" through String.valueOf, so it matches only rows that hold that text.
	 */
	public final void deleteRecord(String sourceUid) {
		try {
			SQLiteDatabase writableDatabase = getWritableDatabase();
			writableDatabase.execSQL("DELETE FROM downloadrecord WHERE sourceuid=?", new Object[] { String.valueOf(sourceUid) });
			writableDatabase.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public final void insertRecord(WallpaperItem wallpaperItem) {
		try {
			SQLiteDatabase writableDatabase = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("thumbuid", wallpaperItem.thumbUid);
			contentValues.put("thumbsavepath", wallpaperItem.thumbSavePath);
			contentValues.put("largeuid", wallpaperItem.largeUid);
			contentValues.put("largesavepath", wallpaperItem.largeSavePath);
			contentValues.put("sourceuid", wallpaperItem.sourceUid);
			// The stored source path is the fixed value "/Pictures/", not the item's sourcePath
			// field.
			contentValues.put("sourcepath", "/Pictures/");
			contentValues.put("objfromurl", wallpaperItem.objFromUrl);
			writableDatabase.insert("downloadrecord", null, contentValues);
			writableDatabase.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one downloadrecord row has this sourceuid; the check looks for a first
	 * row rather than counting rows. A null uid is matched as the text "null".
	 */
	public final boolean hasRecord(String sourceUid) {
		boolean b = false;
		final String s = "SELECT * FROM downloadrecord WHERE sourceuid =?";
		try {
			final SQLiteDatabase writableDatabase = this.getWritableDatabase();
			final Cursor rawQuery = writableDatabase.rawQuery(s, new String[] { String.valueOf(sourceUid) });
			if (rawQuery != null) {
				rawQuery.moveToFirst();
				if (!rawQuery.isAfterLast()) {
					b = true;
				} else {
					b = false;
				}
			}
			writableDatabase.close();
			rawQuery.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return b;
	}

    /**
     * Inserts the list at consecutive positions starting from pos, so pos 20 with three items
     * writes positions 20, 21 and 22. Height goes to t1url and width to t2url as text, the title
     * to fromurl and the url to objurl. Returns false on SQLException and true otherwise,
     * including for an empty list.
     */
    public final synchronized boolean saveImageDatas(int datasource, int pos, ArrayList list) {
        Logger.notice("ImageDatas", String.format("insertImageDatas dataSource:%d, startPos:%d", new Object[] { Integer.valueOf(datasource), Integer.valueOf(pos)}));
        try {
            SQLiteDatabase db = getWritableDatabase();
            SQLiteStatement stm = db.compileStatement("INSERT INTO imagedatas (pos,datasource,t1url,t2url,fromurl,objurl,filesize,t1uid) VALUES(?,?,?,?,?,?,?,?)");
            // All rows of this call commit together. If any insert throws,
            // setTransactionSuccessful is never reached and endTransaction rolls back the whole
            // batch.
            db.beginTransaction();
            try
            {
                for (int i = 0; i < list.size(); i++) {
                    stm.clearBindings();
                    WallpaperInfo wi = (WallpaperInfo)list.get(i);
                    // The (datasource,pos) primary key keeps positions unique per data source.
                    // Reusing a position throws a constraint exception, which is an SQLException,
                    // so the batch is rolled back and false is returned.
                    stm.bindLong(1, pos++);
                    stm.bindLong(2, datasource);
                    stm.bindString(3, wi.getHeight() + "");
                    stm.bindString(4, wi.getWidth() + "");
                    // bindString throws on null, so a missing title, url or thumb uid is stored as
                    // a single space.
                    stm.bindString(5, wi.getTitle() == null ? " " : wi.getTitle());
                    stm.bindString(6, wi.getUrl() == null ? " " : wi.getUrl());
                    stm.bindLong(7, wi.fileSize);
                    stm.bindString(8, wi.thumbUid == null ? " " : wi.thumbUid);
                    stm.execute();
                }

                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
                stm.close();
            }
            db.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
            Logger.notice("ImageDatas", "insertImageDatas failed");
            return false;
        }
        Logger.notice("ImageDatas", "out");
        return true;
    }

    /**
     * Reads the imagedatas rows of one data source whose pos lies in the inclusive range from pos
     * to endPos, so 0 to 19 yields up to 20 items. The query has no ORDER BY. Returns an empty
     * list when nothing matches and null on SQLException.
     */
    public final synchronized ArrayList getImageDatas(int datasource, int pos, int endPos) {
        Logger.notice("ImageDatas", String.format("getImageDatas dataSource:%d, startPos:%d, endPos:%d", new Object[] {Integer.valueOf(datasource), Integer.valueOf(pos), Integer.valueOf(endPos)}));
        try{
            SQLiteDatabase db = getReadableDatabase();
            ArrayList list = new ArrayList();
            Cursor c = db.rawQuery(String.format("select * from imagedatas where datasource = %d and pos >= %d and pos <= %d", new Object[] {
                    Integer.valueOf(datasource), Integer.valueOf(pos), Integer.valueOf(endPos)
                }), null);
            if(c != null){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    WallpaperInfo wi = new WallpaperInfo();
                    wi.setTitle(c.getString(c.getColumnIndex("fromurl")));
                    wi.setUrl(c.getString(c.getColumnIndex("objurl")));
                    wi.fileSize = c.getInt(c.getColumnIndex("filesize"));
                    wi.thumbUid = c.getString(c.getColumnIndex("t1uid"));
                    // The thumbnail value is not stored; it is derived again from the image url on
                    // each read.
                    wi.thumbnailUrl = UrlBuilder.getNameFromUrl(wi.getUrl());
                    // Height and width come back from text columns. A value that fails to parse is
                    // printed and skipped, the field keeps WallpaperInfo's initial value, and the
                    // row is still added.
                    try{
                        wi.setHeight(Integer.valueOf(c.getString(c.getColumnIndex("t1url"))).intValue());
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        wi.setWidth(Integer.valueOf(c.getString(c.getColumnIndex("t2url"))).intValue());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    list.add(wi);
                    c.moveToNext();
                }
                c.close();
                db.close();
                return list;
            }
        }catch(SQLException e){
            e.printStackTrace();
            Logger.notice("ImageDatas", "getImageDatas failed");
        }
        Logger.notice("ImageDatas", "read out");
        return null;
    }

	/**
	 * Deletes every cached row for one data source; returns true unless an SQLException is thrown.
	 */
	public final boolean clearImageDatas(int datasource) {
		boolean b = false;
		Logger.notice("ImageDatas", "clearImageDatas");
		try {
			getReadableDatabase().execSQL("delete from imagedatas where datasource = " + datasource);
			b = true;
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.notice("ImageDatas", "clearImageDatas failed");
		}
		return b;
	}

    /**
     * Drops the cache table and lets exceptions reach the caller. saveImageDatas and getImageDatas
     * then fail until a new helper's constructor or onCreate creates the table again.
     */
    public final void dropImageDatasTable()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS imagedatas");
        db.close();
    }
}
