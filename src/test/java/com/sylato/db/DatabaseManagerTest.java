/*
 * Stores one camera through DatabaseManager, then checks that the schema holds the four tables
 * named by its constants and that the row reads back with the values given. It also checks that
 * the DataBaseHelper singleton sees the same row, so both classes must open one database file.
 */
package com.sylato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void storesADeviceAndReadsItBack() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseManager manager = new DatabaseManager(context);
		// As the add-camera screen stores a new camera.
		long id = manager.addDevice("Door", "ABCD1234EFGH5678", "", "", "admin", "secret", 3, 0, 0, 0, 0, 4, 0, 1, 0);

		SQLiteDatabase db = manager.getReadableDatabase();
		Set<String> tables = new HashSet<String>();
		// sqlite_master lists every table SQLite holds, so the check also covers tables the insert
		// never wrote to.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		assertTrue(tables.contains(DatabaseManager.TABLE_DEVICE));
		assertTrue(tables.contains(DatabaseManager.TABLE_SEARCH_HISTORY));
		assertTrue(tables.contains(DatabaseManager.TABLE_SNAPSHOT));
		assertTrue(tables.contains(DatabaseManager.TABLE_REMOVE_LIST));

		// Columns are read by position, so the asserts below follow this array's order, from _id
		// at 0 to capability100 at 7.
		c = db.query("device", new String[] { "_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd", "onePageShowNvrSum", "putmode", "capability100" },
				null, null, null, null, "_id");
		assertTrue(c.moveToNext());
		assertEquals(id, c.getLong(0));
		assertEquals("Door", c.getString(1));
		assertEquals("ABCD1234EFGH5678", c.getString(2));
		assertEquals("admin", c.getString(3));
		assertEquals("secret", c.getString(4));
		assertEquals(4, c.getInt(5));
		assertEquals(1, c.getInt(6));
		assertEquals(-1, c.getInt(7));
		c.close();
		db.close();

		// The push service finds the camera in the same database.
		c = DataBaseHelper.getInstance(context).fetchAllCameras();
		// Columns 1 and 2 must be the nickname and the UID here too, so the helper's cursor has to
		// lay out its first columns as the device table does.
		assertTrue(c.moveToNext());
		assertEquals("Door", c.getString(1));
		assertEquals("ABCD1234EFGH5678", c.getString(2));
		c.close();
	}
}
