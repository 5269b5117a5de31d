package com.zalviren.takhmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
	@Test
	public void showsNamesAndOpensLink() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		String text = ((TextView) about.findViewById(R.id.aboutustext)).getText().toString();
		assertTrue(text.length() > "\n\nسینا فرضی\n\nنیما نمونه".length());
		assertTrue(text.endsWith("\n\nسینا فرضی\n\nنیما نمونه"));
		about.findViewById(R.id.link).performClick();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://aboutus.example/", view.getDataString());
	}
}
