package com.torlabex.dgnotifyservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * The service's SQLite store: the alarms (fudi id, channel, mobile context) and the
 * resource array, row by row, so both can be read back after a reboot.
 */
public class DGPollServiceDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dgpollservice.sqlite";
	private static final int VERSION = 1;

	private static final String TABLE_ALARM = "alarm";
	private static final String COLUMN_ALARM_FUDI_ID = "fudi_id";
	private static final String COLUMN_ALARM_CHANNEL = "channel";
	private static final String COLUMN_ALARM_MOBILE_CONTEXT = "mobile_context";

	private static final String TABLE_RESOURCE = "resource";
	private static final String COLUMN_RESOURCE_INDEX = "resource_index";
	private static final String COLUMN_RESOURCE_VALUE = "resource_value";

	public DGPollServiceDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id grows with each insert, so ordering by it gives alarms oldest first.
		db.execSQL("create table " + TABLE_ALARM + " (_id integer primary key autoincrement, "
				+ COLUMN_ALARM_FUDI_ID + " text, " + COLUMN_ALARM_CHANNEL + " text, " + COLUMN_ALARM_MOBILE_CONTEXT + " text)");
		// One row per slot: resource_index is the slot and resource_value is the resource id held
		// there.
		db.execSQL("create table " + TABLE_RESOURCE + " (_id integer primary key autoincrement, "
				+ COLUMN_RESOURCE_INDEX + " integer, " + COLUMN_RESOURCE_VALUE + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertAlarm(DGPollServiceAlarm alarm) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_ALARM_FUDI_ID, alarm.getFudiId());
		cv.put(COLUMN_ALARM_CHANNEL, alarm.getChannel());
		cv.put(COLUMN_ALARM_MOBILE_CONTEXT, alarm.getMobileContext());
		// Gives the new row id, or -1 if the insert fails. Nothing here stops a second row with
		// the same values.
		return getWritableDatabase().insert(TABLE_ALARM, null, cv);
	}

	public DGPollServiceAlarmCursor queryAlarms() {
		// Oldest first. The caller owns the cursor and closes it.
		return new DGPollServiceAlarmCursor(getReadableDatabase().query(TABLE_ALARM, null, null, null, null, null, "_id asc"));
	}

	/*
	 * The stored alarms whose fudi id, channel and mobile context all match the given one.
	 */
	public DGPollServiceAlarmCursor querySpecificAlarm(DGPollServiceAlarm alarm) {
		// The values are bound as arguments, not pasted into the SQL. No sort order is given.
		return new DGPollServiceAlarmCursor(getReadableDatabase().query(TABLE_ALARM, null,
				COLUMN_ALARM_FUDI_ID + " = ? and " + COLUMN_ALARM_CHANNEL + " = ? and " + COLUMN_ALARM_MOBILE_CONTEXT + " = ?",
				new String[] { alarm.getFudiId(), alarm.getChannel(), alarm.getMobileContext() }, null, null, null));
	}

	/*
	 * Deletes everything: the alarms and the stored resources.
	 */
	public void deleteAlarms() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_ALARM, null, null);
		db.delete(TABLE_RESOURCE, null, null);
	}

	public long insertResource(int index, int value) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_RESOURCE_INDEX, index);
		cv.put(COLUMN_RESOURCE_VALUE, value);
		// An existing row for the same index is not replaced. Storing the array twice would give
		// two rows per slot.
		return getWritableDatabase().insert(TABLE_RESOURCE, null, cv);
	}

	public DGPollServiceResourceCursor queryResources() {
		// Sorted by slot, so the array can be rebuilt in its original order.
		return new DGPollServiceResourceCursor(getReadableDatabase().query(TABLE_RESOURCE, null, null, null, null, null, COLUMN_RESOURCE_INDEX + " asc"));
	}

	public static class DGPollServiceAlarmCursor extends CursorWrapper {

		public DGPollServiceAlarmCursor(Cursor cursor) {
			super(cursor);
		}

		/*
		 * The alarm in the row under the cursor, or null when the cursor is on no row.
		 */
		public DGPollServiceAlarm getAlarm() {
			// Reading a column while off the rows throws, so this case returns null instead.
			if (isBeforeFirst() || isAfterLast())
				return null;

			DGPollServiceAlarm alarm = new DGPollServiceAlarm();
			// Columns are found by name, which works because the query selected every column.
			alarm.setFudiId(getString(getColumnIndex(COLUMN_ALARM_FUDI_ID)));
			alarm.setChannel(getString(getColumnIndex(COLUMN_ALARM_CHANNEL)));
			alarm.setMobileContext(getString(getColumnIndex(COLUMN_ALARM_MOBILE_CONTEXT)));
			return alarm;
		}
	}

	public static class DGPollServiceResourceCursor extends CursorWrapper {

		public DGPollServiceResourceCursor(Cursor cursor) {
			super(cursor);
		}

		/*
		 * The resource in the row under the cursor, or null when the cursor is on no row.
		 */
		public DGPollServiceResource getResource() {
			if (isBeforeFirst() || isAfterLast())
				return null;

			// The slot index goes into the resource's id, not the row's _id.
			return new DGPollServiceResource(getInt(getColumnIndex(COLUMN_RESOURCE_INDEX)), getInt(getColumnIndex(COLUMN_RESOURCE_VALUE)));
		}
	}
}
