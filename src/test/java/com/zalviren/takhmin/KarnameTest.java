package com.zalviren.takhmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zalviren.takhmin.db.DbData;
import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.db.KarnameDbHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KarnameTest {
	@Before
	public void setUp() throws Exception {
		AppState.reset();
	}

	@Test
	public void savedKarnameIsUpdatedReadBackAndDeleted() {
		Context context = RuntimeEnvironment.getApplication();
		KarnameDbHandle handle = new KarnameDbHandle(context);
		int bundled = handle.get(null, new Karname(context)).length;
		assertEquals(378, bundled);

		Karname kar = new Karname(context);
		kar.reshte = 3;
		kar.sahmie = 2;
		kar.rank = 1234;
		kar.tarikh = -12.5f;
		kar.save();
		int id = kar.getId();
		assertTrue(id > 0);

		kar.rank = 1300;
		kar.save();
		assertEquals(id, kar.getId());
		assertEquals(bundled + 1, handle.get(null, new Karname(context)).length);

		Karname read = new Karname(context, id);
		assertEquals(1300f, read.rank, 0);
		assertEquals(-12.5f, read.tarikh, 0);
		assertEquals(3f, read.reshte, 0);

		handle.delete(read, id);
		ContentValues byId = new ContentValues();
		byId.put("id", "" + id);
		assertEquals(0, handle.get(byId, new Karname(context)).length);
	}

	@Test
	public void customConditionKeepsOrderAndLimit() {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues riazi = new ContentValues();
		riazi.put("reshte", "2");
		riazi.put("sahmie", "1");
		DbData[] best = new KarnameDbHandle(context).getWithCustomCondition(riazi, new String[] { "=", "=" }, "rank", "1", new Karname(context));
		assertEquals(1, best.length);
		float lowest = Float.MAX_VALUE;
		for (DbData kar : new KarnameDbHandle(context).get(riazi, new Karname(context)))
			lowest = Math.min(lowest, ((Karname) kar).rank);
		assertEquals(lowest, ((Karname) best[0]).rank, 0);
	}
}
