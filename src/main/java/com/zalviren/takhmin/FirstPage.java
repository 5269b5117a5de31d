/*
 * Acts as the start menu. Three buttons open the transcript-request, estimate-request and about
 * screens. A GetLink object is started with a handler that may reveal a clickable link on this
 * screen. Pressing back does not leave at once; it opens a dialog with exit, rate and share
 * choices, and only the exit choice finishes the activity.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalviren.takhmin.util.GetLink;
import com.zalviren.takhmin.util.GetLinkHandler;

public class FirstPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);
		Button bt=(Button) findViewById(R.id.requestkarname);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FirstPage.this,RequestForShowKarname.class);
				startActivity(intent);
				
			}
		});
		bt=(Button)findViewById(R.id.requesttakhmin);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FirstPage.this,RequestForTakhmin.class);
				startActivity(intent);
			}
		});
		bt=(Button)findViewById(R.id.aboutus);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FirstPage.this,AboutUs.class);
				startActivity(intent);
			}
		});
		// The handler receives a URL string from GetLink; the link view stays hidden unless a
		// usable URL arrives.
		GetLink gl=new GetLink(new GetLinkHandler() {		
			@Override
			public void handler(String url) {
				// Strings of five characters or fewer, including an empty string, are treated as
				// no link, and the view is left untouched.
				if(url.length()>5)
				{
					TextView tv=(TextView) findViewById(R.id.link);
					tv.setText(url);
					// runOnUiThread runs the runnable at once when already on the UI thread and
					// otherwise posts it there, so the view is made visible only on the UI thread.
					FirstPage.this.runOnUiThread(new Runnable() {
					
					
					@Override
					public void run() {
						tv.setVisibility(View.VISIBLE);
					}
					});
					// The click listener keeps the same url, so each tap opens the string received
					// at the moment the link was set.
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FirstPage.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								}
							});
						}
					});
				}
			}
		});
		gl.start();
	}

	/**
	 * Replaces the default back action with a three-button dialog. Only the negative button calls
	 * the inherited onBackPressed, which finishes the activity. Dismissing the dialog leaves the
	 * screen open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.exittitle);
		alertDialog.setMessage(R.string.exittext);
		alertDialog.setNegativeButton(R.string.exitexit,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
					FirstPage.super.onBackPressed();
			}
		});
		alertDialog.setNeutralButton(R.string.exitcomment, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		        // ACTION_EDIT with an app-details URI opens this app's store page.
		        Intent i = new Intent(Intent.ACTION_EDIT,Uri.parse("bazaar://details?id=com.zalviren.takhmin"));
		        startActivity(i);
			}
		});
		alertDialog.setPositiveButton(R.string.exitshare, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A plain-text send intent carries the share text, a store link and a subject.
				// createChooser lets the user pick the target app each time.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		         shareIntent.setType("text/plain");
		         shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharecontent)
		        		 +"\n"
		        		 +"http://cafebazaar.ir/app/com.zalviren.takhmin/?l=fa");
		         shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		        		 getResources().getString(R.string.sharesubject));
		         startActivity(Intent.createChooser(shareIntent, "Share..."));
			}
		});
		Dialog dialog=alertDialog.create();
		
		dialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first_page, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
