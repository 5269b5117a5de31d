/*
 * Lets the user pick four filters (sahmie, reshte, year and rank band) with radio groups. The
 * submit button maps each checked button to a small code and opens ShowKarnameHa with the codes as
 * extras.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

public class RequestForShowKarname extends Activity {
	/**
	 * The first two buttons map to 1 and 2. Any other id maps to 3, including -1, which
	 * getCheckedRadioButtonId returns when nothing is checked.
	 */
	private int whichSahmie(int id)
	{
		if(id==R.id.reqsahmie1)
			return 1;
		if(id==R.id.reqsahmie2)
			return 2;
		return 3;
	}
	private int whichReshte(int id)
	{
		if(id==R.id.reqreshtetajrobi)
			return 1;
		if(id==R.id.reqreshteriazi)
			return 2;
		return 3;
	}
	/**
	 * Codes run from 0 to 2, and the last code is the fallback, as in whichSahmie.
	 */
	private int whichSal(int id)
	{
		if(id==R.id.reqsal90)
			return 0;
		if(id==R.id.reqsal91)
			return 1;
		return 2;
	}
	/**
	 * Rank bands map to 0–5 in the order tested. Anything else, including no selection, gives 6.
	 */
	private int whichRank(int id)
	{
		if(id==R.id.reqrank1100)
			return 0;
		if(id==R.id.reqrank100500)
			return 1;
		if(id==R.id.reqrank5001000)
			return 2;
		if(id==R.id.reqrank10002000)
			return 3;
		if(id==R.id.reqrank20005000)
			return 4;
		if(id==R.id.reqrank500010000)
			return 5;
		return 6;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestforshowkarname);
		Button bt=(Button)findViewById(R.id.requestforshowkarnamesubmit);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(RequestForShowKarname.this, "برای نمایش کارنامه ها صبر کنید", Toast.LENGTH_SHORT).show();
				RadioGroup rg=(RadioGroup)findViewById(R.id.reqsahmie);
				final int sahmie=whichSahmie(rg.getCheckedRadioButtonId());
				rg=(RadioGroup)findViewById(R.id.reqreshte);
				final int reshte=whichReshte(rg.getCheckedRadioButtonId());
				rg=(RadioGroup)findViewById(R.id.reqsal);
				final int sal=whichSal(rg.getCheckedRadioButtonId());
				rg=(RadioGroup)findViewById(R.id.reqrank);
				final int rank=whichRank(rg.getCheckedRadioButtonId());
				final Intent intent=new Intent(RequestForShowKarname.this,ShowKarnameHa.class);
				intent.putExtra("sahmie", sahmie);
				intent.putExtra("reshte", reshte);
				intent.putExtra("sal", sal);
				intent.putExtra("rank", rank);
				startActivity(intent);
			}
		});
	}
}
