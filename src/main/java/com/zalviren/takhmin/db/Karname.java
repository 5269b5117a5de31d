/*
 * One exam-record row, with every column held as a float, including reshte, sal and rank. Rows
 * move between a Cursor, a ContentValues and these fields. A KarnameDbHandle does the reads and
 * writes; it is created when DbData's constructor calls setDbHandle.
 */
package com.zalviren.takhmin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class Karname extends DbData {
	public float reshte, sal, sahmie, rank, adabiat, arabi, dini, zaban,
			zaminshenasi, riaziat, zist, fiziktaj, shimitaj, riazi, shimi,
			fizik, amar, eghtesad, adabiattakhas, arabitakhas, tarikh, ejtemae,
			falsafe, ravanshenasi;

	/**
	 * DbData's constructor sets the handle and records the id. When id is non-negative, it also
	 * loads the row with that id into these fields.
	 */
	public Karname(Context context, int id) {
		super(context, id);

	}

	public Karname(Context context) {
		super(context);
	}

	/**
	 * This field must keep no initializer. setDbHandle assigns it inside the DbData constructor,
	 * before Karname's field initializers run, and an explicit "= null" would then clear it.
	 */
	private KarnameDbHandle dbHandle;

	@Override
	public DbData[] explodeCursor(Cursor data) {
		// Builds one Karname per row, so each one also creates its own handle. The shared static
		// connection in MainSqliteHelper is opened only once.
		Karname[] toBeReturn = new Karname[data.getCount()];
		for (int i = 0; i < data.getCount(); i++) {
			data.moveToPosition(i);

			toBeReturn[i] = new Karname(context);
			
			toBeReturn[i].reshte = data.getFloat(data.getColumnIndex("reshte"));
			toBeReturn[i].sal = data.getFloat(data.getColumnIndex("sal"));
			toBeReturn[i].sahmie = data.getFloat(data.getColumnIndex("sahmie"));
			toBeReturn[i].rank = data.getFloat(data.getColumnIndex("rank"));
			toBeReturn[i].adabiat = data.getFloat(data.getColumnIndex("adabiat"));
			toBeReturn[i].arabi = data.getFloat(data.getColumnIndex("arabi"));
			toBeReturn[i].dini = data.getFloat(data.getColumnIndex("dini"));
			toBeReturn[i].zaban = data.getFloat(data.getColumnIndex("zaban"));
			toBeReturn[i].zaminshenasi = data.getFloat(data.getColumnIndex("zaminshenasi"));
			toBeReturn[i].riaziat = data.getFloat(data.getColumnIndex("riaziat"));
			toBeReturn[i].zist = data.getFloat(data.getColumnIndex("zist"));
			toBeReturn[i].fiziktaj = data.getFloat(data.getColumnIndex("fiziktaj"));
			toBeReturn[i].shimitaj = data.getFloat(data.getColumnIndex("shimitaj"));
			toBeReturn[i].riazi = data.getFloat(data.getColumnIndex("riazi"));
			toBeReturn[i].fizik = data.getFloat(data.getColumnIndex("fizik"));
			toBeReturn[i].shimi = data.getFloat(data.getColumnIndex("shimi"));
			toBeReturn[i].amar = data.getFloat(data.getColumnIndex("amar"));
			toBeReturn[i].eghtesad = data.getFloat(data.getColumnIndex("eghtesad"));
			toBeReturn[i].adabiattakhas = data.getFloat(data.getColumnIndex("adabiattakhas"));
			toBeReturn[i].arabitakhas = data.getFloat(data.getColumnIndex("arabitakhas"));
			toBeReturn[i].tarikh = data.getFloat(data.getColumnIndex("tarikh"));
			toBeReturn[i].ejtemae = data.getFloat(data.getColumnIndex("ejtemae"));
			toBeReturn[i].falsafe = data.getFloat(data.getColumnIndex("falsafe"));
			toBeReturn[i].ravanshenasi = data.getFloat(data.getColumnIndex("ravanshenasi"));
			// setId ignores negative values, so only a non-negative id marks the record as an
			// existing row.
			toBeReturn[i].setId(data.getInt(data.getColumnIndex("id")));
		}
		return toBeReturn;
	}

	@Override
	public void save() {
		// If the handle fails, it returns -1, and setId ignores that. A failed insert therefore
		// leaves the record marked as new.
		setId(this.dbHandle.save(this));
	}

	@Override
	public void setDbHandle() {
		dbHandle = new KarnameDbHandle(context);
	}

	@Override
	public MainSqliteHelper getDbHandle() {
		return dbHandle;
	}

	@Override
	public ContentValues makeList() {
		ContentValues list = new ContentValues();
		// When there is no id, "id" is sent as -1, and MainSqliteHelper.insert drops that key
		// before inserting.
		int id = -1;
		if (haveId())
			id = getId();
		list.put("reshte", reshte);
		list.put("sal", sal);
		list.put("sahmie", sahmie);
		list.put("rank", rank);
		list.put("adabiat", adabiat);
		list.put("arabi", arabi);
		list.put("dini", dini);
		list.put("zaban", zaban);
		list.put("zaminshenasi", zaminshenasi);
		list.put("riaziat", riaziat);
		list.put("zist", zist);
		list.put("fiziktaj", fiziktaj);
		list.put("shimitaj", shimitaj);
		list.put("riazi", riazi);
		list.put("fizik", fizik);
		list.put("shimi",shimi);
		list.put("amar", amar);
		list.put("eghtesad", eghtesad);
		list.put("adabiattakhas", adabiattakhas);
		list.put("arabitakhas",arabitakhas);
		list.put("tarikh", tarikh);
		list.put("ejtemae", ejtemae);
		list.put("falsafe", falsafe);
		list.put("ravanshenasi", ravanshenasi);
		list.put("id", id);
		return list;
	}

	@Override
	public void saveFromList(ContentValues list) {
		// Every key must be present, since getAsFloat returns null for a missing key and unboxing
		// that into a float throws.
		reshte = list.getAsFloat("reshte");
		sal = list.getAsFloat("sal");
		sahmie = list.getAsFloat("sahmie");
		rank = list.getAsFloat("rank");
		adabiat = list.getAsFloat("adabiat");
		arabi = list.getAsFloat("arabi");
		dini = list.getAsFloat("dini");
		zaban = list.getAsFloat("zaban");
		zaminshenasi = list.getAsFloat("zaminshenasi");
		riaziat = list.getAsFloat("riaziat");
		zist = list.getAsFloat("zist");
		fiziktaj = list.getAsFloat("fiziktaj");
		shimitaj = list.getAsFloat("shimitaj");
		riazi = list.getAsFloat("riazi");
		fizik = list.getAsFloat("fizik");
		shimi = list.getAsFloat("shimi");
		amar = list.getAsFloat("amar");
		eghtesad = list.getAsFloat("eghtesad");
		adabiattakhas = list.getAsFloat("adabiattakhas");
		arabitakhas = list.getAsFloat("arabitakhas");
		tarikh = list.getAsFloat("tarikh");
		ejtemae = list.getAsFloat("ejtemae");
		falsafe = list.getAsFloat("falsafe");
		ravanshenasi = list.getAsFloat("ravanshenasi");		
		setId(list.getAsInteger("id"));
	}
}
