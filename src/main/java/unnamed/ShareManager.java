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
		SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.rawQuery("select * from website", null);
		if (localCursor != null)
		{
			localCursor.moveToFirst();
			while (true)
			{
				if (localCursor.isAfterLast())
				{
					localCursor.close();
					return;
				}
				String name = localCursor.getString(localCursor.getColumnIndex("name"));
				String userId = localCursor.getString(localCursor.getColumnIndex("userid"));
				String token = localCursor.getString(localCursor.getColumnIndex("token"));
				String secret = localCursor.getString(localCursor.getColumnIndex("secret"));
				((ShareTarget) this.shareTargets.get(name)).setCredentials(userId, token, secret);
				((ShareTarget) this.shareTargets.get(name)).connected = true;
				localCursor.moveToNext();
			}
		}
	}

	public final void saveAccount(String name)
	{
		SQLiteDatabase localSQLiteDatabase1 = this.dbHelper.getReadableDatabase();
		String str = "select * from website where name=?";
		String[] arrayOfString1 = new String[1];
		arrayOfString1[0] = name;
		Cursor localCursor = localSQLiteDatabase1.rawQuery(str, arrayOfString1);
		boolean bool = false;
		if (localCursor != null)
		{
			bool = localCursor.moveToFirst();
			localCursor.close();
		}
		if ((bool))
		{
			ShareTarget localShareTarget = getTargetByName(name);
			SQLiteDatabase localSQLiteDatabase2 = this.dbHelper.getWritableDatabase();
			String str2 = "update website set userid=?, token=?, secret=? where name=?";
			// a missing user id is stored as "userid"
			Object[] arrayOfObject = new Object[]{localShareTarget.getUserId() != null && !localShareTarget.getUserId().equals("") ? localShareTarget.getUserId() : "userid", localShareTarget.getToken(), localShareTarget.getTokenSecret(), localShareTarget.getDisplayName()};
			localSQLiteDatabase2.execSQL(str2, arrayOfObject);
		}
		else
		{
			ShareTarget localShareTarget = getTargetByName(name);
			SQLiteDatabase localSQLiteDatabase3 = this.dbHelper.getWritableDatabase();
			String str3 = "insert into website(name,userid,token,secret) values (?,?,?,?)";
			String str4 = localShareTarget.getUserId() != null && !localShareTarget.getUserId().equals("") ? localShareTarget.getUserId() : "userid";
			Object[] localObject2 = new Object[]{localShareTarget.getDisplayName(), str4, localShareTarget.getToken(), localShareTarget.getTokenSecret()};
			localSQLiteDatabase3.execSQL(str3, localObject2);
		}
	}

	public final ShareTarget getTargetByName(String name)
	{
		return (ShareTarget) this.shareTargets.get(name);
	}

	public final ShareTarget getTargetById(int id)
	{
		ShareTarget localShareTarget = null;
		if (id == 0)
		{
			localShareTarget = getTargetByName("新浪微博");
		}
		else if (id == 1)
		{
			localShareTarget = getTargetByName("腾讯微博");
		}
		else if	(id == 2)
		{
			localShareTarget = getTargetByName("人人网");
		} else {
			throw new IllegalArgumentException();
		}
		return localShareTarget;
	}

	public final void setCurrentName(String name)
	{
		this.currentName = name;
	}

	public final ShareTarget getCurrentTarget()
	{
		return (ShareTarget) this.shareTargets.get(this.currentName);
	}

	public final void removeAccount(String name)
	{
		SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		localSQLiteDatabase.execSQL("delete from website where name=?", new Object[]{name});
		((ShareTarget) this.shareTargets.get(name)).setCredentials("", "", "");
	}

	public final int getTargetCount()
	{
		return this.shareTargets.size();
	}
}
