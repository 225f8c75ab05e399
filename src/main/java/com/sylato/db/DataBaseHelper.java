/*
 * Works on two tables in DatabaseManager's database: the device_group table this class creates,
 * and the device table it only reads. Building the one shared helper opens the database and runs
 * CREATE TABLE IF NOT EXISTS, so every later call finds the group table. Queries return open
 * cursors ordered by _id, and the caller closes them. Inserts and deletes run at once, and their
 * results are not checked.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylato.UbiaApplication;

/**
 * The device groups and the camera list, kept in DatabaseManager's database: one row per group
 * member (group name in column 1, device UID in column 2).
 */
public class DataBaseHelper {
	private static final String TABLE_GROUP = "device_group";
	private static final String SQLCMD_CREATE_TABLE_GROUP = "CREATE TABLE IF NOT EXISTS device_group("
			+ "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "group_name\t\t\tNVARCHAR(30), "
			+ "dev_uid\t\t\t\tVARCHAR(20));";

	private static DataBaseHelper instance;
	private DatabaseManager mDbManager;
	private final Context mApp;

	/**
	 * The helper of the running application (a screen's field initialiser asks before the screen
	 * has its context).
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		// The context argument is never read. The helper always binds to the application instance,
		// and it is rebuilt only when that instance differs from the one it holds, so it never
		// keeps an activity.
		Context app = UbiaApplication.getInstance();
		if (instance == null || instance.mApp != app) {
			instance = new DataBaseHelper(app);
		}
		return instance;
	}

	private DataBaseHelper(Context context) {
		mApp = context;
		mDbManager = new DatabaseManager(context);
		// IF NOT EXISTS makes this a no-op when the table is already there, so building the helper
		// again keeps the stored groups.
		getDatabase().execSQL(SQLCMD_CREATE_TABLE_GROUP);
	}

	private SQLiteDatabase getDatabase() {
		// The helper hands out its writable database here whenever the disk allows writing.
		return mDbManager.getReadableDatabase();
	}

	/** Columns: _id, name, UID, user, password. */
	public Cursor fetchAllCameras() {
		return getDatabase().query(DatabaseManager.TABLE_DEVICE, new String[] { "_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd" },
				null, null, null, null, "_id");
	}

	public Cursor queryAllGroup() {
		return getDatabase().query(TABLE_GROUP, null, null, null, null, null, "_id");
	}

	public Cursor queryAllGroupByName(String groupName) {
		return getDatabase().query(TABLE_GROUP, null, "group_name = ?", new String[] { groupName }, null, null, "_id");
	}

	public void insertGroupToDB(String groupName, String uid) {
		ContentValues values = new ContentValues();
		values.put("group_name", groupName);
		values.put("dev_uid", uid);
		getDatabase().insert(TABLE_GROUP, null, values);
	}

	public void delGroup(String groupName) {
		// Removes every row with that name, so the group and all its members go at once. An
		// unknown name deletes nothing.
		getDatabase().delete(TABLE_GROUP, "group_name = ?", new String[] { groupName });
	}
}
