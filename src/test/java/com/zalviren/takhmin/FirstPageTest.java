package com.zalviren.takhmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalviren.takhmin.util.GetLink;

import linkserver.LinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
	private HttpServer linkServer;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (linkServer != null)
			linkServer.stop(0);
	}

	private FirstPage startWithLink(String link) throws Exception {
		linkServer = LinkServer.start(0, link);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + linkServer.getAddress().getPort());
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof GetLink)
				t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	@Test
	public void buttonsStartTheirScreensAndMenuInflates() {
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		int[] buttons = { R.id.requesttakhmin, R.id.requestkarname, R.id.aboutus };
		Class<?>[] screens = { RequestForTakhmin.class, RequestForShowKarname.class, AboutUs.class };
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(page.onCreateOptionsMenu(new RoboMenu(page)));
	}

	@Test
	public void servedLinkShowsAndOpens() throws Exception {
		FirstPage page = startWithLink("http://news.example/konkur");
		TextView link = (TextView) page.findViewById(R.id.link);
		assertEquals(View.VISIBLE, link.getVisibility());
		assertEquals("http://news.example/konkur", link.getText().toString());
		link.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/konkur", view.getDataString());
	}

	@Test
	public void shortReplyLeavesLinkHidden() throws Exception {
		FirstPage page = startWithLink("a.io");
		assertEquals(View.GONE, page.findViewById(R.id.link).getVisibility());
	}

	private AlertDialog pressBackAndClick(FirstPage page, int button) {
		page.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backAsksThenExitsCommentsOrShares() {
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		pressBackAndClick(page, DialogInterface.BUTTON_NEUTRAL);
		Intent comment = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, comment.getAction());
		assertEquals("bazaar://details?id=com.zalviren.takhmin", comment.getDataString());

		pressBackAndClick(page, DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://cafebazaar.ir/app/com.zalviren.takhmin/?l=fa"));
		assertFalse(page.isFinishing());

		pressBackAndClick(page, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(page.isFinishing());
	}
}
