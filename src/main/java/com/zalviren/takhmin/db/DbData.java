package com.zalviren.takhmin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public abstract class DbData {
	// this properties are used to access to the data
	public int id = -1;
	/**
	 * Stays true until setId receives an id of 0 or more. haveId and getId go by this flag, not by
	 * id.
	 */
	public Boolean newRow = true;

	protected Context context;

	// constructors
	public DbData(Context context, int id) {
		this.context = context;
		// This runs before subclass field initializers, so a subclass's handle field must have no
		// initializer, or it would be reset to null afterwards.
		this.setDbHandle();
		this.setId(id);
		this.fetch();
	}

	public DbData(Context context) {
		this.context = context;
		this.setDbHandle();

	}

	// this method sets dbHandle
	public abstract void setDbHandle();

	// this method returns object in form of ContentValues
	public abstract ContentValues makeList();

	// this method saves the list in the object
	public abstract void saveFromList(ContentValues list);

	// this method is used to make an array of objects from the
	// cursor received from database
	public abstract DbData[] explodeCursor(Cursor datas);

	// this method saves the object in the database
	public abstract void save();

	// this method will return the dbHandle
	public abstract MainSqliteHelper getDbHandle();

	// this method is used to understand if the object has id or not
	public boolean haveId() {
		return newRow ? false : true;
	}

	// this method will fetch an object from database and store it in the
	// object
	protected boolean getFromDb() {
		// Returns true whenever an id is set, even if the lookup found no row or several. In that
		// case the fields are left as they were.
		if (haveId()) {
			ContentValues information = new ContentValues();
			information.put("id", String.valueOf(getId()));
			DbData[] data = getDbHandle().get(information, this);
			if (data != null && data.length == 1) {
				saveFromList(data[0].makeList());

			}
			return true;
		} else
			return false;

	}

	// this method fetches the object informations from database
	public boolean fetch() {
		return haveId() ? getFromDb() : false;
	}

	// this method sets the id for the object
	public void setId(int id) {
		if (id >= 0) {
			this.id = id;
			this.newRow = false;
		}

	}

	// this method will return the id of the object
	public int getId() {
		return this.haveId() ? this.id : -1;
	}

}
