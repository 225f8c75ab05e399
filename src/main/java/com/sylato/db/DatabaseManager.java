/*
 * Stores camera devices and related records in a local SQLite database and converts bitmaps to and
 * from stored bytes. A private SQLiteOpenHelper subclass owns the schema: it creates four tables
 * on a fresh install and walks older files forward through onUpgrade. Every public data method
 * follows the same pattern: get a writable database from the helper, run one insert, update or
 * delete, then close it. The next call reopens the database through the helper. Device rows are
 * mostly addressed by the dev_uid text column. The _id primary key is used only by
 * updateDeviceInfoByDBID.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

public class DatabaseManager {
    public static final String TABLE_DEVICE = "device";
    public static final String TABLE_REMOVE_LIST = "remove_list";
    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final String TABLE_SNAPSHOT = "snapshot";
    public static final String s_Package_name = "com.tutk.p2pcamlive.2(Android)";
    public static final String s_GCM_sender = "YOUR_GCM_SENDER_ID";
    public static final String s_GCM_PHP_URL = "http://push.iotcplatform.com/apns/apns.php";
    public static final String s_GCM_SYNC_PHP_URL = "http://push.iotcplatform.com/apns/sync.php";
    public static int n_mainActivity_Status = 0;
    public static String s_GCM_token = null;
    public static String s_GCM_IMEI = "";

    /**
     * Decodes with a sample size of 2, so each dimension is halved. A 640x480 image comes back as
     * 320x240, a quarter of the pixels.
     */
    public static Bitmap getBitmapFromByteArray(byte[] src) {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(src), (Rect) null, getBitmapOptions(2));
    }


    /**
     * Returns null for a null or recycled bitmap instead of throwing.
     * updateDeviceSnapshotByUID(String, Bitmap) then stores that null, which clears the snapshot
     * column.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored and the full image is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        data = baos.toByteArray();
        return data;
    }

    /**
     * Builds the options used by getBitmapFromByteArray. Any exception from the reflective step is
     * printed, and the options are still returned with the other three settings applied.
     */
    public static BitmapFactory.Options getBitmapOptions(int inSampleSize){
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inPurgeable=true;
        bfOptions.inInputShareable=true;
        bfOptions.inSampleSize = inSampleSize;
        // inNativeAlloc is a hidden field, so it is set via reflection where it exists
        try {
            Field f_deprecated=BitmapFactory.Options.class.getField("inNativeAlloc");
            f_deprecated.setBoolean(bfOptions, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return bfOptions;
    }

    private static boolean isSDCardValid() {
        // True only for MEDIA_MOUNTED. A read-only mount or a missing card returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * SQLiteOpenHelper calls onCreate when the database file does not exist yet. It calls
     * onUpgrade when the file's stored version is lower than DB_VERSION.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_FILE = "UBIAcamViewer.db";
        private static final int DB_VERSION = 23;

        /**
         * The tab characters in these definitions are only whitespace to SQLite. Each column list
         * must match what onUpgrade adds, so that fresh and upgraded databases end up with the
         * same device columns.
         */
        private static final String SQLCMD_CREATE_TABLE_DEVICE = "CREATE TABLE device(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "dev_nickname\t\t\tNVARCHAR(30) NULL, " + "dev_uid\t\t\t\tVARCHAR(20) NULL, "
                + "dev_name\t\t\t\tVARCHAR(30) NULL, " + "dev_pwd\t\t\t\tVARCHAR(30) NULL, "
                + "view_acc\t\t\t\tVARCHAR(30) NULL, " + "view_pwd\t\t\t\tVARCHAR(30) NULL, "
                + "event_notification \tINTEGER, " + "ask_format_sdcard\t\tINTEGER,"
                + "camera_channel\t\t\tINTEGER, " + "snapshot\t\t\t\tBLOB,"
                + "camera_public\t\t\tINTEGER,"
                + "is_harassment\t\t\tINTEGER, "
                + "maxChannel\t\t\tINTEGER,"
                + "fgSupportApMode\t\t\tINTEGER,"
                + "onePageShowNvrSum\t\t\tINTEGER,"
                + "is_nvrhost\t\t\tINTEGER, "
                + "putmode\t\t\tINTEGER, "
                + "vrmode\t\t\tINTEGER, "
                + "capability100\t\t\tINTEGER, "
                + "capability106\t\t\tINTEGER);";
        private static final String SQLCMD_DROP_TABLE_DEVICE = "drop table if exists device;";

        private static final String SQLCMD_CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE search_history("
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "dev_uid\t\t\tVARCHAR(20) NULL, "
                + "search_event_type\tINTEGER, " + "search_start_time\tINTEGER, "
                + "search_stop_time\tINTEGER);";
        private static final String SQLCMD_DROP_TABLE_SEARCH_HISTORY = "drop table if exists search_history;";

        private static final String SQLCMD_CREATE_TABLE_REMOVE_LIST = "CREATE TABLE remove_list(uid VARCHAR(20) NOT NULL PRIMARY KEY )";
        private static final String SQLCMD_DROP_TABLE_REMOVE_LIST = "drop table if exists remove_list;";

        private static final String SQLCMD_CREATE_TABLE_SNAPSHOT = "CREATE TABLE snapshot("
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "dev_uid\t\t\tVARCHAR(20) NULL, "
                + "file_path\t\t\tVARCHAR(80), " + "time\t\t\t\tINTEGER);";
        private static final String SQLCMD_DROP_TABLE_SNAPSHOT = "drop table if exists snapshot;";

        private static final String CREATE_LAUNCH_AND_PRODUCT_VERSION_TABLE = "create table versionmanager ("
                + "VersionLaunch\t\t\t\tINTEGER, " + "VersionProduct\t\t\t\tINTEGER" + ");";

        /**
         * Opening is lazy: nothing touches the file until getReadableDatabase or
         * getWritableDatabase is first called.
         */
        public DatabaseHelper(Context ctx) {
            super(ctx, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQLCMD_CREATE_TABLE_DEVICE);
            db.execSQL(SQLCMD_CREATE_TABLE_SEARCH_HISTORY);
            db.execSQL(SQLCMD_CREATE_TABLE_SNAPSHOT);
            db.execSQL(SQLCMD_CREATE_TABLE_REMOVE_LIST);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogHelper.d("onUpgrade"," onUpgrade   oldVersion:" + oldVersion+   "     newVersion:" + newVersion);
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // No break here, so versions 1 to 6 continue into the block for 7 to 10.
                    db.execSQL(SQLCMD_CREATE_TABLE_REMOVE_LIST);
                case 7:
                case 8:
                case 9:
                case 10:
                    Cursor cur = null;
                    try {
                        // LIMIT 0 returns no rows but still reports the column names. That lets
                        // getColumnIndex tell whether is_harassment already exists.
                        String sql_query = "SELECT * FROM device LIMIT 0";
                        cur = db.rawQuery(sql_query,null);
                        int index = cur.getColumnIndex("is_harassment");
                        if(index == -1){
                            db.execSQL("ALTER TABLE device ADD is_harassment INTEGER");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (cur != null&&!cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }
                    db.execSQL("ALTER TABLE device ADD maxChannel INTEGER");
                    db.execSQL("ALTER TABLE device ADD fgSupportApMode INTEGER");
                    db.execSQL("ALTER TABLE device ADD onePageShowNvrSum INTEGER");
                    // Existing rows get a page size of 4, because ALTER TABLE leaves the new
                    // column NULL.
                    db.execSQL("UPDATE  device set onePageShowNvrSum=4");
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    db.execSQL("ALTER TABLE device ADD maxChannel INTEGER");
                    db.execSQL("ALTER TABLE device ADD fgSupportApMode INTEGER");
                    db.execSQL("ALTER TABLE device ADD onePageShowNvrSum INTEGER");
                    db.execSQL("UPDATE  device set onePageShowNvrSum=4");
                    break;
                // Versions 17 to 19 already have maxChannel and fgSupportApMode, so only the
                // page-size column is added.
                case 17:
                case 18:
                case 19:
                    db.execSQL("ALTER TABLE device ADD onePageShowNvrSum INTEGER");
                    db.execSQL("UPDATE  device set onePageShowNvrSum=4");
                    break;
                // Versions 20 to 22 need no switch work and rely only on the checks below.
                case 20:
                case 21:
                case 22:
                    break;
                default:
                    // Any version outside 1 to 22 returns here, so none of the column additions
                    // below run for it.
                    return;
            }
            // Columns added in later schema versions, applied to every older version
            if (oldVersion <= 20) {
                // Rows upgraded from version 10 get is_nvrhost = 1, because the nested oldVersion
                // <= 16 check holds for 10. Rows from every other version up to 20 get 0.
                if (oldVersion != 10) {
                    db.execSQL("ALTER TABLE device ADD is_nvrhost INTEGER");
                    db.execSQL("UPDATE device set is_nvrhost = 0");
                } else {
                    if (oldVersion <= 16) {
                        db.execSQL("ALTER TABLE device ADD is_nvrhost INTEGER");
                        db.execSQL("UPDATE device set is_nvrhost = 1");
                    }
                }
            }
            // Version 21 lacks putmode and vrmode, and version 22 already has them.
            if (oldVersion <= 21) {
                db.execSQL("ALTER TABLE device ADD putmode INTEGER");
                db.execSQL("ALTER TABLE device ADD vrmode INTEGER");
            }
            // Runs for every version that reached this point (1 to 22). It fills existing rows
            // with -1, the same value addDevice inserts.
            db.execSQL("ALTER TABLE device ADD capability100 INTEGER");
            db.execSQL("UPDATE  device set capability100=-1");
            db.execSQL("ALTER TABLE device ADD capability106 INTEGER");
            db.execSQL("UPDATE  device set capability106=-1");
        }
    }

    /**
     * Hands out the helper's database. The write methods in this class close that same database
     * after each call.
     */
    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    private DatabaseHelper mDbHelper;

    public DatabaseManager(Context ctx) {
        mDbHelper = new DatabaseHelper(ctx);
    }

    /**
     * Inserts one device row and returns its new _id. insertOrThrow throws SQLException on failure
     * instead of returning -1. ask_format_sdcard, snapshot and camera_public are left NULL, and
     * both capability columns start at -1.
     */
    public long addDevice(String dev_nickname, String dev_uid, String dev_name, String dev_pwd, String view_acc,
                          String view_pwd, int event_notification, int camera_channel, int is_harassment, int maxChannel,int fgSupportApMode,int onePageShowNvrSum, int is_nvrhost, int putmode, int vrmode) {
        LogHelper.e("addDevice", "addDevice  Activity" + MainCameraFragment.getRunningActivityName("123"));
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_nickname", dev_nickname);
        values.put("dev_uid", dev_uid);
        values.put("dev_name", dev_name);
        values.put("dev_pwd", dev_pwd);
        values.put("view_acc", view_acc);
        values.put("view_pwd", view_pwd);
        values.put("event_notification", event_notification);
        values.put("camera_channel", camera_channel);
        values.put("is_harassment", is_harassment);
        values.put("maxChannel", maxChannel);
        values.put("fgSupportApMode",fgSupportApMode);
        values.put("onePageShowNvrSum",onePageShowNvrSum);
        values.put("is_nvrhost", is_nvrhost);
        values.put("putmode", putmode);
        values.put("vrmode", vrmode);
        values.put("capability100", -1);
        values.put("capability106", -1);
        long d = db.insertOrThrow(table, null, values);
        db.close();
        return d;
    }
    /**
     * The null where clause applies the value to every device row. The return value is the number
     * of rows changed.
     */
    public long upDataOnePageShowNvrSum(int num) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("onePageShowNvrSum",num);
        long d = db.update(table, values, null, null);
        db.close();
        return d;
    }


    /**
     * Returns the new row id. Rows are keyed only by dev_uid and are removed together with their
     * device in removeDeviceByUID.
     */
    public long addSearchHistory(String dev_uid, int search_event_type, long search_start_time, long search_stop_time) {
        String table = "search_history";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("search_event_type", search_event_type);
        values.put("search_start_time", search_start_time);
        values.put("search_stop_time", search_stop_time);
        long d = db.insertOrThrow(table, null, values);
        db.close();
        return d;
    }

    /**
     * Only the path and time are stored here. The image file itself lives outside the database.
     */
    public long addSnapshot(String dev_uid, String file_path, long time) {
        String table = "snapshot";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("file_path", file_path);
        values.put("time", time);
        long d = db.insertOrThrow(table, null, values);
        db.close();
        return d;
    }

    /**
     * uid is the primary key and NOT NULL. Adding a uid twice, or adding null, makes insertOrThrow
     * throw a constraint exception.
     */
    public long add_remove_list(String uid) {
        String table = "remove_list";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        long d = db.insertOrThrow(table, null, values);
        db.close();
        return d;
    }

    public void delete_remove_list(String uid) {
        String table = "remove_list";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // String.valueOf on a null String gives the text "null", so a null uid only matches a row
        // whose uid is literally that text.
        db.delete(table, "uid = ?", new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * The device and search_history deletes run as two separate open/close steps with no shared
     * transaction. The returned count covers device rows only: 0 means no device had that uid.
     */
    public int removeDeviceByUID(String dev_uid) {
        String table_dev = "device";
        String table_sh = "search_history";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int ret = db.delete(table_dev, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();

        db = mDbHelper.getWritableDatabase();
        db.delete(table_sh, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();

        // Called even when no device row matched, so the tag removal does not depend on ret.
        NotificationTagManager.getInstance().removeTag(dev_uid);

        return ret;
    }

    /**
     * Deletes every snapshot row for the uid. The only file removed is the single last-snapshot
     * JPEG at <external storage>/LastSnapshot/<uid>/<uid>.jpg. Other files named in file_path are
     * left on disk.
     */
    public void removeSnapshotByUID(String dev_uid) {
        String table = "snapshot";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(table, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();
        // Skipped when external storage is not mounted read/write, so the database rows can be
        // gone while the file stays.
        if (isSDCardValid()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/"
                    + dev_uid + "/" + dev_uid + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void updateDeviceAskFormatSDCardByUID(String dev_uid, boolean bAsk) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stored as an integer: true becomes 1 and false becomes 0.
        values.put("ask_format_sdcard", bAsk ? 1 : 0);
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();
    }

    public void updateDeviceChannelByUID(String dev_uid, int channel) {

        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("camera_channel", channel);
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();
    }

    /**
     * Matches by row _id rather than dev_uid, so this can also change a device's uid. maxChannel,
     * page size, mode and capability columns are not touched.
     */
    public void updateDeviceInfoByDBID(long deviceID, String dev_uid, String dev_nickname, String dev_name, String dev_pwd,
                                       String view_acc, String view_pwd, int event_notification, int camera_chanel, boolean isPublic) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("dev_nickname", dev_nickname);
        values.put("dev_name", dev_name);
        values.put("dev_pwd", dev_pwd);
        values.put("view_acc", view_acc);
        values.put("view_pwd", view_pwd);
        values.put("event_notification", event_notification);
        values.put("camera_channel", camera_chanel);
        values.put("camera_public", isPublic ? 1 : 0);
        // The id is quoted as text, but the _id column has integer affinity, so _id = '42' still
        // matches row 42.
        db.update(table, values, "_id = '" + deviceID + "'", null);
        db.close();
    }

    /**
     * Returns the number of rows updated. 0 means no device has that uid, and the value is also
     * written to the log.
     */
    public int updateDeviceInfoOnePageNum(int sum, String dev_uid) {

        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("onePageShowNvrSum", sum);
        int isControl = db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();
        Log.i("df", isControl + "===");
        return isControl;
    }


    public void updateDeviceMaxNsAndApModeByUid(String dev_uid,int maxChannel,int fgSupportApMode) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("maxChannel",maxChannel);
        values.put("fgSupportApMode",fgSupportApMode);
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(dev_uid)});
        db.close();
    }

    /**
     * Compresses to PNG via getByteArrayFromBitmap. A null or recycled bitmap stores NULL.
     */
    public void updateDeviceSnapshotByUID(String deviceUID, Bitmap bmp) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("snapshot", getByteArrayFromBitmap(bmp));
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(deviceUID)});
        db.close();
    }

    /**
     * Stores the bytes exactly as given, with no decoding or compression.
     */
    public void updateDeviceSnapshotByUID(String deviceUID, byte[] data) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("snapshot", data);
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(deviceUID)});
        db.close();
    }

    /**
     * Wraps one statement in a transaction. endTransaction rolls back unless
     * setTransactionSuccessful was reached. Exceptions are printed and swallowed, so the caller
     * cannot tell whether the update happened. A uid with no matching row changes nothing.
     */
    public void updateIsHarassment(String did, int isHarassment) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = "update device set is_harassment=? where dev_uid=?";
            Object[] bindArgs = {
                    isHarassment, did};
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void updatePutmode(String did, int putmode) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A null or empty uid returns without running the update.
        if (did == null || did.equalsIgnoreCase("")) {
            return;
        }
        try {
            db.beginTransaction();
            String sql = "update device set putmode=? where dev_uid=?";
            Object[] bindArgs = {putmode, did};
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same pattern as updatePutmode: a null or empty uid writes nothing, and failures are printed,
     * not thrown.
     */
    public void updateVrmode(String did, int vrmode) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (did == null || did.equalsIgnoreCase("")) {
            return;
        }
        try {
            db.beginTransaction();
            String sql = "update device set vrmode=? where dev_uid=?";
            Object[] bindArgs = {
                    vrmode, did};
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Overwrites both capability columns for every row with this uid. Passing -1 restores the
     * value used for new and upgraded rows.
     */
    public void upDateCameraCapabilityInfo(String uid , int capability100,int capability106) {
        String table = "device";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("capability100", capability100);
        values.put("capability106", capability106);
        db.update(table, values, "dev_uid = ?", new String[]{String.valueOf(uid)});
        db.close();
    }

}
