/*
 * Shares one static SQLiteDatabase across every subclass and instance. The first time the helper
 * creates its database, it copies the bundled db.sqlite3 asset into the app's files directory, and
 * it then opens that copy read-write. Subclasses supply the table name and columns. The generic
 * insert, update, delete and query methods turn DbData objects to and from rows through makeList
 * and explodeCursor.
 */
package com.zalviren.takhmin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

public abstract class MainSqliteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "db.sqlite3";
	private static String DB_PATH = "";

	protected static SQLiteDatabase db;
	protected Context myContext;

	public MainSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// DB_PATH must be set before getWritableDatabase, because that call can trigger onCreate,
		// which copies to DB_PATH.
		DB_PATH = myContext.getFilesDir().getPath() + "/";
		if (db == null) {
			db = this.getWritableDatabase();
			openDataBase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
			copyDataBase();
		} catch (IOException e) {
			throw new Error("Error createDataBase().");
		}

	}

	private void copyDataBase() throws IOException {
		try {
			InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

			String outFileName = DB_PATH + DATABASE_NAME;

			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);

			}
			myOutput.flush();

			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			// Throwing Error instead of IOException means onCreate's catch block does not handle
			// it, so it propagates.
			throw new Error("Error copyDataBase().");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	protected void openDataBase() {
		try {
			if (db != null && db.isOpen())
				db.close();
			// Replaces the helper's database with the copied file, so every query afterwards goes
			// to the copy.
			db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}

	}

	@Override
	public synchronized void close() {
		if (db != null && db.isOpen())
			db.close();
		super.close();

	}

	public int insert(DbData data) {
		ContentValues list = data.makeList();
		// Dropping an id of -1 leaves the id to the table's default instead of storing -1.
		// db.insert returns -1 on failure.
		if (list.containsKey("id") && list.getAsInteger("id") == -1)
			list.remove("id");
		return (int) db.insert(tableName(), null, list);

	}

	public void delete(DbData data, int id) {
		db.delete(tableName(), "id = " + id, null);
	}

	/**
	 * Returns the number of rows changed; it is 0 when the record has no id.
	 */
	public int update(DbData data) {
		int i = 0;
		if (data.haveId()) {
			String where = "id=?";
			String[] whereArgs = { String.valueOf(data.getId()) };
			i = db.update(tableName(), data.makeList(), where, whereArgs);
		}
		return i;
	}

	public DbData[] getWithCustomCondition(ContentValues list,
			String[] condition, String orderBy, String limit, DbData example) {

		// Returns null when the operators and values differ in count. A null or empty list means
		// no WHERE clause, so every row is returned.
		if (list != null && condition != null
				&& condition.length != list.size())
			return null;
		String selection = null;
		String[] selectionArgs = null;
		if (list != null && list.size() > 0) {
			selection = "";
			Set<Map.Entry<String, Object>> keys = list.valueSet();
			int i = 0;
			selectionArgs = new String[list.size()];
			for (Map.Entry<String, Object> select : keys) {
				if (i != 0)
					selection += " and ";
				// Keys go into the SQL text while values are bound as arguments, with operators
				// paired to keys in valueSet order. Example: reshte=1 and sahmie=2 with "=" give
				// "reshte=? and sahmie=?" in some order.
				selection += select.getKey() + condition[i] + "?";
				selectionArgs[i++] = list.getAsString(select.getKey());
			}
		}
		Cursor data = db.query(tableName(), getColumnNames(), selection,
				selectionArgs, null, null, orderBy, limit);
		DbData[] datas = example.explodeCursor(data);
		// The cursor can be closed here because explodeCursor has already read every row.
		data.close();
		return datas;

	}

	public DbData[] get(ContentValues list, DbData sample) {
		// Uses "=" for every key. For example, {id: "3"} becomes "id=?" with the argument "3".
		String[] condition = null;
		if (list == null)
			condition = null;
		else if (list.size() > 0) {
			condition = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				condition[i] = "=";
			}
		}
		return getWithCustomCondition(list, condition, null, null, sample);
	}

	public abstract String tableName();

	public abstract String[] getColumnNames();

	public void deleteAll() {
		db.delete(tableName(), null, null);

	}

}
