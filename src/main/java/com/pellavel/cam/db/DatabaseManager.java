/*
 * Stores devices in the "device" table of camera.db through an SQLiteOpenHelper created at version
 * 1. Each public method opens the database, does one insert or query, and closes the helper before
 * returning. As a result no connection stays open between calls. Only the nickname, UID, view
 * login and channel are read back into DeviceInfo; addDevice also writes columns that nothing here
 * reads.
 */
package com.pellavel.cam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellavel.cam.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved devices, in the SQLite table "device".
 */
public class DatabaseManager {

	private static final String DB_NAME = "camera.db";
	private static final String TABLE_DEVICE = "device";

	private final SQLiteOpenHelper helper;

	public DatabaseManager(Context context) {
		// At version 1, onCreate builds the table on first open; onUpgrade does nothing, so
		// raising the version would keep the old table as it is.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "dev_nickname TEXT, dev_uid TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, "
						+ "view_pwd TEXT, event_notification INTEGER, camera_channel INTEGER, "
						+ "function INTEGER, function_list TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Returns the new row's id, or -1 when the row was not stored. */
	public long addDevice(String nickname, String uid, String name, String pwd, String viewAcc,
			String viewPwd, int eventNotification, int channel, long function, String functionList) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("dev_name", name);
		values.put("dev_pwd", pwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		values.put("function", function);
		values.put("function_list", functionList);
		try {
			// insert returns -1 on failure instead of throwing; the finally closes the helper
			// either way.
			return helper.getWritableDatabase().insert(TABLE_DEVICE, null, values);
		} finally {
			helper.close();
		}
	}

	/** True when a saved device has this UID; false for null. */
	public boolean query(String uid) {
		if (uid == null) {
			return false;
		}
		// Only _id is fetched, since the answer is just whether any row matches.
		Cursor cursor = helper.getReadableDatabase().query(TABLE_DEVICE, new String[] { "_id" },
				"dev_uid = ?", new String[] { uid }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
			helper.close();
		}
	}

	/** Every saved device, in the order they were added. */
	public List<DeviceInfo> getDevices() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE_DEVICE, new String[] {
				"dev_nickname", "dev_uid", "view_acc", "view_pwd", "camera_channel" }, null, null,
				null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// Indexes 0 to 4 follow the column array above; changing that array means changing
				// these.
				devices.add(new DeviceInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return devices;
	}
}
