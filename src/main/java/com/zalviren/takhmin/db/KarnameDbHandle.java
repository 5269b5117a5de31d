package com.zalviren.takhmin.db;

import android.content.Context;

public class KarnameDbHandle extends MainSqliteHelper {
	private final String TABLE = "makedb_karname";
	// columns read from the table
	private String[] columns = { "id", "reshte", "sal", "sahmie","rank",
			"adabiat", "arabi", "dini", "zaban", "zaminshenasi", "riaziat",
			"zist", "fiziktaj", "shimitaj", "riazi", "fizik", "shimi", "amar","eghtesad",
			"adabiattakhas","arabitakhas","tarikh", "ejtemae", "falsafe", "ravanshenasi"};

	public KarnameDbHandle(Context context) {
		super(context);

	}

	public String tableName() {
		return TABLE;
	}

	public String[] getColumnNames() {
		return columns;
	}

	// updates the row when the record already has an id, inserts it otherwise;
	// returns the row id or -1 on failure
	public int save(Karname karname) {
		int id = -1;
		if (karname.haveId()) {
			// Only exactly one changed row counts as success. Zero or several rows give -1.
			if (this.update(karname) == 1) {
				id = karname.getId();
			}
		} else {
			id = this.insert(karname);
		}
		return id;
	}

}
