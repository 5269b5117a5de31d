package com.zalviren.takhmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.util.ObservableScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowKarnameHaTest {
	@Before
	public void setUp() throws Exception {
		AppState.reset();
	}

	private static Karname save(float rank) {
		Karname kar = new Karname(RuntimeEnvironment.getApplication());
		kar.reshte = 2;
		kar.sahmie = 1;
		kar.sal = 0;
		kar.rank = rank;
		kar.adabiat = 61.5f;
		kar.riazi = 40;
		kar.save();
		return kar;
	}

	private static ShowKarnameHa openRiaziSahmie1Sal90Rank100to500() {
		RequestForShowKarname request = Robolectric.buildActivity(RequestForShowKarname.class).setup().get();
		((RadioGroup) request.findViewById(R.id.reqsahmie)).check(R.id.reqsahmie1);
		((RadioGroup) request.findViewById(R.id.reqreshte)).check(R.id.reqreshteriazi);
		((RadioGroup) request.findViewById(R.id.reqsal)).check(R.id.reqsal90);
		((RadioGroup) request.findViewById(R.id.reqrank)).check(R.id.reqrank100500);
		request.findViewById(R.id.requestforshowkarnamesubmit).performClick();
		Intent next = shadowOf(request).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("reshte", 0));
		assertEquals(1, next.getIntExtra("sahmie", 0));
		assertEquals(0, next.getIntExtra("sal", -1));
		assertEquals(1, next.getIntExtra("rank", 0));
		return Robolectric.buildActivity(ShowKarnameHa.class, next).setup().get();
	}

	private static String rank(LinearLayout list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.karnamelayoutrank)).getText().toString();
	}

	@Test
	public void bandListsSortedDistinctRanksTwentyAtATime() {
		// the bundled records of this band have ranks 357 and 468
		for (int rank = 219; rank >= 200; rank--)
			save(rank);
		save(468);
		save(600);
		ShowKarnameHa page = openRiaziSahmie1Sal90Rank100to500();
		assertEquals("22", ((TextView) page.findViewById(R.id.showkarnamehacnt)).getText().toString());
		LinearLayout list = (LinearLayout) page.findViewById(R.id.karnamehall);
		assertEquals(20, list.getChildCount());
		assertEquals("200", rank(list, 0));
		assertEquals("219", rank(list, 19));

		ObservableScrollView scroll = (ObservableScrollView) page.findViewById(R.id.showkarnamehascroll);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		assertEquals(22, list.getChildCount());
		assertEquals("357", rank(list, 20));
		assertEquals("468", rank(list, 21));
	}

	@Test
	public void rowOpensItsReportCard() {
		Karname saved = save(150);
		ShowKarnameHa page = openRiaziSahmie1Sal90Rank100to500();
		LinearLayout list = (LinearLayout) page.findViewById(R.id.karnamehall);
		list.getChildAt(0).findViewById(R.id.karnamelayoutshow).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(saved.getId(), next.getIntExtra("karnameId", -1));

		ShowKarname card = Robolectric.buildActivity(ShowKarname.class, next).setup().get();
		assertEquals("150", ((TextView) card.findViewById(R.id.showkarnamerank)).getText().toString());
		LinearLayout subjects = (LinearLayout) card.findViewById(R.id.darshall);
		assertEquals(7, subjects.getChildCount());
		assertEquals("61.5", ((TextView) subjects.getChildAt(0).findViewById(R.id.darslayoutdarsad)).getText().toString());
		assertEquals("ریاضی", ((TextView) subjects.getChildAt(4).findViewById(R.id.darslayoutname)).getText().toString());
		assertEquals("40.0", ((TextView) subjects.getChildAt(4).findViewById(R.id.darslayoutdarsad)).getText().toString());
	}
}
