/*
 * Loads the stored exam records for one field, year and quota, sorts them with Util, and lists
 * them 20 at a time. A counter shows how many distinct ranks they hold. onCreate fills kars once,
 * and each update call appends the next slice; lastKarname keeps the position between calls.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.util.ObservableScrollView;
import com.zalviren.takhmin.util.ShowKarnameHaUpdater;
import com.zalviren.takhmin.util.Util;

public class ShowKarnameHa extends Activity{
	private Karname[] kars;
	private int lastKarname;
	private LinearLayout ll;
	private int reshte, rank, sal, sahmie;
	
	/**
	 * Any extra that is missing reads as 0. rank is not put into the query values; it is passed to
	 * Util.getKarname as its own argument.
	 */
	private void init(){
		reshte = getIntent().getIntExtra("reshte", 0);
		rank = getIntent().getIntExtra("rank", 0);
		sal = getIntent().getIntExtra("sal", 0);
		sahmie = getIntent().getIntExtra("sahmie", 0);
	}
	
	public void update(){
		int cnt=0;
		// Counts the entries whose rank matches no earlier entry, so ranks 5,5,7 give 2.
		for (int i=0;i<kars.length;i++){
			boolean fl=false;
			for (int j=0;j<i;j++)				
				if (kars[j].rank==kars[i].rank)
					fl=true;
			if(!fl)
				cnt+=1;
		}
		
		// Duplicates are checked against the whole array before i, not only this slice, so a rank
		// already shown on an earlier page is skipped too. For example, with ranks 5,5,7 and
		// lastKarname 0, rows 0 and 2 are added and lastKarname becomes 3.
		for (int i=lastKarname;i<lastKarname+20&&i<kars.length;i++){			
			boolean fl=false;
			for (int j=0;j<i;j++)				
				if (kars[j].rank==kars[i].rank)
					fl=true;
			if(!fl)				
				Util.addKarnameLayout(ll, kars[i] ,this);
		}
		TextView tv = (TextView) findViewById(R.id.showkarnamehacnt);
		tv.setText(""+cnt);
		lastKarname=Math.min(lastKarname+20, kars.length);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showkarnameha);
		init();
		ContentValues info = new ContentValues();
		info.put("reshte", reshte);
		info.put("sal", sal);
		info.put("sahmie", sahmie);
		kars = Util.getKarname(info, this ,rank);
		kars = Util.sortKarname(kars);
		// ll must be set before update runs, because update adds its rows into it.
		ll = (LinearLayout) findViewById(R.id.karnamehall);		
		ObservableScrollView os=(ObservableScrollView) findViewById(R.id.showkarnamehascroll);
		os.setScrollViewListener(new ShowKarnameHaUpdater(this));
		update();
		
	}
}
