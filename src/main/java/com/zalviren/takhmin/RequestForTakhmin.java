/*
 * Asks for sahmie and reshte with two radio groups and starts GetKarname with them. The reshte
 * codes 1, 2 and 3 match the branches GetKarname uses to pick its subject rows.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

public class RequestForTakhmin extends Activity {
	/**
	 * Returns 1 or 2 for the first two buttons and 3 for anything else, including -1 when nothing
	 * is checked.
	 */
	private int whichSahmie(int id)
	{
		if(id==R.id.treqsahmie1)
			return 1;
		if(id==R.id.treqsahmie2)
			return 2;
		return 3;
	}
	private int whichReshte(int id)
	{
		if(id==R.id.treqreshtetajrobi)
			return 1;
		if(id==R.id.treqreshteriazi)
			return 2;
		return 3;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestfortakhmin);
		Button bt=(Button)findViewById(R.id.requestfortakhminsubmit);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RadioGroup rg=(RadioGroup)findViewById(R.id.treqsahmie);
				final int sahmie=whichSahmie(rg.getCheckedRadioButtonId());
				rg=(RadioGroup)findViewById(R.id.treqreshte);
				final int reshte=whichReshte(rg.getCheckedRadioButtonId());
				final Intent intent=new Intent(RequestForTakhmin.this,GetKarname.class);
				intent.putExtra("sahmie", sahmie);
				intent.putExtra("reshte", reshte);
				startActivity(intent);				
			}
		});
	}
}
