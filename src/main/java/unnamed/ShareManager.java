/*
 * Keeps one ShareTarget per display name and mirrors each account's user id, token and secret in
 * the SQLite table website, keyed by that name. loadAccounts must run first: it stores the
 * context, creates the database helper that saveAccount and removeAccount use, and pushes stored
 * credentials into the matching targets, marking them connected. Targets are reached three ways:
 * by name, by the bit ids 1, 2 and 8 used in request and result flag masks, and by the positions 0
 * to 2 in getTargetById.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public final class ShareManager
{
	private static ShareManager instance = null;
	private HashMap shareTargets;
	private ShareDatabaseHelper dbHelper;
	private Context context;
	private String currentName;

	/**
	 * Maps a single flag bit to its target's key; any other id, including a combined mask such as
	 * 3, yields "".
	 */
	public static String getNameById(int id)
	{
		String str = "";
		switch (id)
		{
			default:
				break;
			case 1:
				str = "新浪微博";
				break;
			case 2:
				str = "腾讯微博";
				break;
			case 8:
				str = "人人网";
		}
		return str;
	}

	/**
	 * Inverse of getNameById; an unknown name gives 0, which matches no flag test.
	 */
	public static int getIdByName(String name)
	{
		int i = 0;
		if (name.equals("新浪微博"))
			i = 1;
		else if (name.equals("腾讯微博"))
			i = 2;
		else if (name.equals("人人网"))
			i = 8;
		return i;
	}

	public static ShareManager getInstance()
	{
		if (instance == null)
			instance = new ShareManager();
		return instance;
	}

	private ShareManager()
	{
		this.shareTargets = new HashMap();
		this.shareTargets.put("新浪微博", new SinaShare());
		this.shareTargets.put("腾讯微博", new TencentShare());
		this.shareTargets.put("人人网", new RenrenShare());
	}

	public final void loadAccounts(Context context)
	{
		this.context = context;
		this.dbHelper = new ShareDatabaseHelper(this.context);
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from website", null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			while (true)
			{
				if (cursor.isAfterLast())
				{
					cursor.close();
					return;
				}
				// Each row's name must be one of the three constructor keys, otherwise get returns
				// null and the two calls below throw.
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String userId = cursor.getString(cursor.getColumnIndex("userid"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				String secret = cursor.getString(cursor.getColumnIndex("secret"));
				((ShareTarget) this.shareTargets.get(name)).setCredentials(userId, token, secret);
				((ShareTarget) this.shareTargets.get(name)).connected = true;
				cursor.moveToNext();
			}
		}
	}

	public final void saveAccount(String name)
	{
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String str = "select * from website where name=?";
		String[] arrayOfString1 = new String[1];
		arrayOfString1[0] = name;
		Cursor cursor = db.rawQuery(str, arrayOfString1);
		boolean bool = false;
		if (cursor != null)
		{
			bool = cursor.moveToFirst();
			cursor.close();
		}
		// The existence check uses the name argument, while both writes use the target's display
		// name; these agree because the constructor keys each target by its own display name.
		if ((bool))
		{
			ShareTarget target = getTargetByName(name);
			SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
			String sql = "update website set userid=?, token=?, secret=? where name=?";
			// a missing user id is stored as "userid"
			Object[] args = new Object[]{target.getUserId() != null && !target.getUserId().equals("") ? target.getUserId() : "userid", target.getToken(), target.getTokenSecret(), target.getDisplayName()};
			writableDb.execSQL(sql, args);
		}
		else
		{
			ShareTarget target = getTargetByName(name);
			SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
			String sql = "insert into website(name,userid,token,secret) values (?,?,?,?)";
			String userId = target.getUserId() != null && !target.getUserId().equals("") ? target.getUserId() : "userid";
			Object[] args = new Object[]{target.getDisplayName(), userId, target.getToken(), target.getTokenSecret()};
			writableDb.execSQL(sql, args);
		}
	}

	public final ShareTarget getTargetByName(String name)
	{
		return (ShareTarget) this.shareTargets.get(name);
	}

	/**
	 * Uses the positions 0, 1 and 2, not the flag bits from getIdByName; any other value throws
	 * IllegalArgumentException.
	 */
	public final ShareTarget getTargetById(int id)
	{
		ShareTarget target = null;
		if (id == 0)
		{
			target = getTargetByName("新浪微博");
		}
		else if (id == 1)
		{
			target = getTargetByName("腾讯微博");
		}
		else if	(id == 2)
		{
			target = getTargetByName("人人网");
		} else {
			throw new IllegalArgumentException();
		}
		return target;
	}

	public final void setCurrentName(String name)
	{
		this.currentName = name;
	}

	public final ShareTarget getCurrentTarget()
	{
		return (ShareTarget) this.shareTargets.get(this.currentName);
	}

	/**
	 * Clearing to empty strings makes isAuthorized return false; for targets using the base
	 * setCredentials, the empty strings also reach oauthService.
	 */
	public final void removeAccount(String name)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.execSQL("delete from website where name=?", new Object[]{name});
		((ShareTarget) this.shareTargets.get(name)).setCredentials("", "", "");
	}

	public final int getTargetCount()
	{
		return this.shareTargets.size();
	}
}
