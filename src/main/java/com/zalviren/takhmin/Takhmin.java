/*
 * Builds a Karname from the scores in the launching intent and passes it to Util.getTakhminInfo.
 * The result is a rank text and a list of records. The rank is appended to a label, and the
 * records are paged into a scrolling layout 20 at a time, with repeated ranks skipped. lastKarname
 * carries the paging position across update calls.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.util.ObservableScrollView;
import com.zalviren.takhmin.util.TakhminUpdater;
import com.zalviren.takhmin.util.Util;

public class Takhmin extends Activity {
	private TakhminInfo ti;
	private LinearLayout ll;
	private Karname kar;
	private int lastKarname;
	
	private void setKarname(){
		Intent i = getIntent();
		kar = new Karname(this);
		
		kar.reshte = i.getIntExtra("reshte", 0);
		kar.sahmie = i.getIntExtra("sahmie", 0);
		
		// Scores arrive under numeric string keys, and keys "4" to "8" are each copied into
		// several subject fields. For example, extra "5" fills riaziat, fizik and eghtesad alike;
		// nothing here chooses between them by reshte.
		kar.adabiat = i.getFloatExtra("0", 0);
		kar.arabi = i.getFloatExtra("1", 0);
		kar.dini = i.getFloatExtra("2", 0);
		kar.zaban = i.getFloatExtra("3", 0);
		kar.zaminshenasi = i.getFloatExtra("4", 0);
		kar.riaziat = i.getFloatExtra("5", 0);
		kar.zist = i.getFloatExtra("6", 0);
		kar.fiziktaj = i.getFloatExtra("7", 0);
		kar.shimitaj = i.getFloatExtra("8", 0);
		
		kar.riazi = i.getFloatExtra("4", 0);
		kar.fizik = i.getFloatExtra("5", 0);
		kar.shimi = i.getFloatExtra("6", 0);
		
		kar.amar = i.getFloatExtra("4", 0);
		kar.eghtesad=i.getFloatExtra("5", 0);
		kar.adabiattakhas=i.getFloatExtra("6", 0);
		kar.arabitakhas=i.getFloatExtra("7", 0);
		kar.tarikh=i.getFloatExtra("8", 0);
		kar.ejtemae=i.getFloatExtra("9", 0);
		kar.falsafe=i.getFloatExtra("10", 0);
		kar.ravanshenasi=i.getFloatExtra("11", 0);
	}
	
	/**
	 * Pages through ti.kars like ShowKarnameHa.update, without a count. A rank equal to any
	 * earlier entry's rank in the list is not added again.
	 */
	public void update() {
		for (int i = lastKarname; i < lastKarname + 20 && i < ti.kars.size(); i++) {
			boolean fl=false;
			for (int j=0;j<i;j++)				
				if (ti.kars.get(j).rank==ti.kars.get(i).rank)
					fl=true;
			if(!fl)
				Util.addKarnameLayout(ll, ti.kars.get(i), this);
		}
		lastKarname = Math.min(lastKarname + 20, ti.kars.size());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takhmin);
		setKarname();
		ti= Util.getTakhminInfo(kar, this);
		
		TextView tv = (TextView) findViewById(R.id.takhminrank);
		// Appends to the text the layout already holds, so this must run only once per view.
		tv.setText(tv.getText().toString() + ti.rank);

		ll = (LinearLayout) findViewById(R.id.takhminkarnamehall);
		ObservableScrollView os = (ObservableScrollView) findViewById(R.id.takhminscroll);
		os.setScrollViewListener(new TakhminUpdater(this));
		update();
	}
}
