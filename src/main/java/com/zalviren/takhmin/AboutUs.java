/*
 * Shows the about screen. Tapping the link text opens a fixed web address in an external viewer,
 * and two names are appended under the existing about text.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		TextView tv=(TextView)findViewById(R.id.link);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://aboutus.example/"));
				startActivity(browserIntent);
			}
		});
		tv=(TextView) findViewById(R.id.aboutustext);
		// The new text is built from the layout's current text, so the resource text stays first
		// and the names follow after a blank line.
		tv.setText(tv.getText()+"\n\n"+"سینا فرضی\n\nنیما نمونه");
	}
}
