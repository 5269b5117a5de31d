package com.zalviren.takhmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.db.KarnameDbHandle;
import com.zalviren.takhmin.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakhminTest {
	// bundled record 45: riazi, sahmie 1, rank 357
	private static final String[] RECORD45 = { "73", "75", "76", "75", "71", "77", "69" };

	private IInAppBillingService.Stub store = new IInAppBillingService.Stub();

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"),
				new ComponentName("com.farsitel.bazaar", "BillingService"), store);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GetKarname openGetKarname(int reshteButton) {
		RequestForTakhmin request = Robolectric.buildActivity(RequestForTakhmin.class).setup().get();
		((RadioGroup) request.findViewById(R.id.treqsahmie)).check(R.id.treqsahmie1);
		((RadioGroup) request.findViewById(R.id.treqreshte)).check(reshteButton);
		request.findViewById(R.id.requestfortakhminsubmit).performClick();
		Intent next = shadowOf(request).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("sahmie", 0));
		return Robolectric.buildActivity(GetKarname.class, next).setup().get();
	}

	private static LinearLayout fields(GetKarname form) {
		return (LinearLayout) form.findViewById(R.id.getkarnamehall);
	}

	// fills the fields, submits and answers the dialog that comes with the given button
	private static AlertDialog submit(GetKarname form, int button, String... percents) {
		for (int i = 0; i < percents.length; i++)
			((EditText) fields(form).getChildAt(i).findViewById(R.id.darslayoutdarsad)).setText(percents[i]);
		form.findViewById(R.id.getkarnamesubmit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	private static int remaining(Context context) {
		return context.getSharedPreferences(Util.purchasePrefs, Context.MODE_PRIVATE).getInt(Util.remainingTakhmins, -1);
	}

	private static Intent takhminStarted(GetKarname form) {
		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals(Takhmin.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String[] rows(Takhmin takhmin) {
		LinearLayout list = (LinearLayout) takhmin.findViewById(R.id.takhminkarnamehall);
		String[] ranks = new String[list.getChildCount()];
		for (int i = 0; i < ranks.length; i++)
			ranks[i] = ((TextView) list.getChildAt(i).findViewById(R.id.karnamelayoutrank)).getText().toString();
		return ranks;
	}

	@Test
	public void fieldsFollowReshte() {
		int[] reshte = { R.id.treqreshtetajrobi, R.id.treqreshteriazi, R.id.treqreshteensani };
		int[] count = { 9, 7, 12 };
		for (int i = 0; i < reshte.length; i++)
			assertEquals(count[i], fields(openGetKarname(reshte[i])).getChildCount());
	}

	@Test
	public void estimateGivesRankRangeFromNearestRecords() {
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		AlertDialog dialog = submit(form, DialogInterface.BUTTON_POSITIVE, RECORD45);
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("2 "));
		assertEquals(1, remaining(form));
		Takhmin takhmin = Robolectric.buildActivity(Takhmin.class, takhminStarted(form)).setup().get();
		String[] ranks = rows(takhmin);
		assertTrue(ranks.length > 0 && ranks.length <= 5);
		for (int i = 1; i < ranks.length; i++)
			assertTrue(Integer.parseInt(ranks[i - 1]) < Integer.parseInt(ranks[i]));
		assertTrue(Arrays.asList(ranks).contains("357"));
		assertEquals("رتبه تخمینی: " + ranks[0] + "تا" + ranks[ranks.length - 1],
				((TextView) takhmin.findViewById(R.id.takhminrank)).getText().toString());
	}

	@Test
	public void inputFarFromEveryRecordStillGetsFiveRows() {
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		submit(form, DialogInterface.BUTTON_POSITIVE, "100", "100", "100", "100", "-33", "-33", "-33");
		assertEquals(5, rows(Robolectric.buildActivity(Takhmin.class, takhminStarted(form)).setup().get()).length);
	}

	// riazi, sahmie 1, every subject 50 but adabiat and arabi
	private static void saveRiazi(float rank, float adabiat, float arabi) {
		Karname kar = new Karname(RuntimeEnvironment.getApplication());
		kar.reshte = 2;
		kar.sahmie = 1;
		kar.rank = rank;
		kar.adabiat = adabiat;
		kar.arabi = arabi;
		kar.dini = kar.zaban = kar.riazi = kar.fizik = kar.shimi = 50;
		kar.save();
	}

	private Takhmin estimateAllFifty() {
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		submit(form, DialogInterface.BUTTON_POSITIVE, "50", "50", "50", "50", "50", "50", "50");
		return Robolectric.buildActivity(Takhmin.class, takhminStarted(form)).setup().get();
	}

	@Test
	public void oppositeDifferencesDoNotCancel() {
		new KarnameDbHandle(RuntimeEnvironment.getApplication()).deleteAll();
		for (int rank = 100; rank <= 500; rank += 100)
			saveRiazi(rank, 55, 50);
		saveRiazi(9000, 65, 35);
		assertEquals(Arrays.asList("100", "200", "300", "400", "500"), Arrays.asList(rows(estimateAllFifty())));
	}

	@Test
	public void fewerThanFiveRecordsStillGiveAnEstimate() {
		new KarnameDbHandle(RuntimeEnvironment.getApplication()).deleteAll();
		for (int rank = 100; rank <= 300; rank += 100)
			saveRiazi(rank, 55, 50);
		Takhmin takhmin = estimateAllFifty();
		assertEquals(Arrays.asList("100", "200", "300"), Arrays.asList(rows(takhmin)));
		assertEquals("رتبه تخمینی: 100تا300", ((TextView) takhmin.findViewById(R.id.takhminrank)).getText().toString());
	}

	@Test
	public void badPercentShowsToastAndUsesNoChance() {
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		for (String bad : new String[] { "", "12.", "101", "-33.5", "1-2" }) {
			ShadowToast.reset();
			submit(form, DialogInterface.BUTTON_POSITIVE, "50", "50", "50", "50", "50", "50", bad);
			assertEquals(bad, "درصد ها را اعداد بین -33 و 100 وارد کنید", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(form).getNextStartedActivity());
			assertEquals(2, remaining(form));
		}
	}

	@Test
	public void afterFreeEstimatesOnlyAPaidPackContinues() throws Exception {
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		for (int i = 0; i < 2; i++) {
			submit(form, DialogInterface.BUTTON_POSITIVE, RECORD45);
			takhminStarted(form);
		}
		assertEquals(0, remaining(form));

		AlertDialog buy = submit(form, DialogInterface.BUTTON_POSITIVE, RECORD45);
		assertEquals(form.getString(R.string.buyerror), shadowOf(buy).getMessage().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(0, remaining(form));

		IInAppBillingService.Stub.setPaying(true);
		submit(form, DialogInterface.BUTTON_POSITIVE, RECORD45);
		assertEquals(form.getString(R.string.bought), ShadowToast.getTextOfLatestToast());
		takhminStarted(form);
		assertEquals(4, remaining(form));
		assertConsumed(form);
	}

	// the consume runs on AsyncTask's serial executor: a task queued after it runs once it has ended,
	// disk write included, so no test leaves it half done for the next one
	private void assertConsumed(GetKarname form) throws Exception {
		CountDownLatch consumeEnded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(consumeEnded::countDown);
		assertTrue(consumeEnded.await(5, TimeUnit.SECONDS));
		assertFalse(form.getSharedPreferences(Util.purchasePrefs, Context.MODE_PRIVATE).getBoolean(Util.consumed, true));
		assertTrue(store.getPurchases(3, Util.packageName, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void cancelOnlyChecksTheStoreAndFullBuyGivesAThousand() throws Exception {
		// the trial marker of an earlier install: no free estimates
		assertTrue(new File(Environment.getExternalStorageDirectory(), "takhmin").mkdirs());
		IInAppBillingService.Stub.setPaying(true);
		GetKarname form = openGetKarname(R.id.treqreshteriazi);
		submit(form, DialogInterface.BUTTON_NEGATIVE, RECORD45);
		assertNull(shadowOf(form).getNextStartedActivity());
		submit(form, DialogInterface.BUTTON_NEUTRAL, RECORD45);
		takhminStarted(form);
		assertEquals(999, remaining(form));
		assertConsumed(form);
	}
}
