/*
 * Shows one stored transcript. init loads a Karname by the id in the "karnameId" extra. onCreate
 * then writes its rank and adds one row per subject to a shared container: the four general
 * subjects first, then the subjects of the record's field, chosen by its reshte.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.db.KarnameDbHandle;
import com.zalviren.takhmin.util.Util;

public class ShowKarname extends Activity {
	private Karname kar;
	/**
	 * A missing extra gives id 0. The empty Karname passed in serves as the result object, and its
	 * return is cast back to Karname.
	 */
	private void init()
	{
		final int karid=getIntent().getIntExtra("karnameId" , 0);
		kar=(Karname)Util.getDbDataById(karid, this, new KarnameDbHandle(this), new Karname(this));
	}
	private void showOmoomi()
	{
		LinearLayout ll=(LinearLayout)findViewById(R.id.darshall);
		Util.addDarsLayout(ll, "ادبیات", kar.adabiat, this);
		Util.addDarsLayout(ll, "عربی" , kar.arabi, this);
		Util.addDarsLayout(ll, "دینی" , kar.dini, this);
		Util.addDarsLayout(ll, "زبان" , kar.zaban, this);
	}
	private void showTaj()
	{
		LinearLayout ll=(LinearLayout)findViewById(R.id.darshall);
		Util.addDarsLayout(ll, "زمین شناسی" , kar.zaminshenasi, this);
		Util.addDarsLayout(ll, "ریاضیات" , kar.riaziat, this);
		Util.addDarsLayout(ll, "زیست" , kar.zist, this);
		Util.addDarsLayout(ll, "فیزیک تجربی" , kar.fiziktaj, this);
		Util.addDarsLayout(ll, "شیمی تجربی" , kar.shimitaj, this);
	}
	private void showRia()
	{
		LinearLayout ll=(LinearLayout)findViewById(R.id.darshall);
		Util.addDarsLayout(ll, "ریاضی" , kar.riazi, this);
		Util.addDarsLayout(ll, "فیزیک" , kar.fizik, this);
		Util.addDarsLayout(ll, "شیمی" , kar.shimi, this);
	}
	private void showEns()
	{
		LinearLayout ll=(LinearLayout)findViewById(R.id.darshall);
		Util.addDarsLayout(ll, "آمار" , kar.amar, this);
		Util.addDarsLayout(ll, "اقتصاد" , kar.eghtesad, this);
		Util.addDarsLayout(ll, "ادبیات تخصصی" , kar.adabiattakhas, this);
		Util.addDarsLayout(ll, "عربی تخصصی" , kar.arabitakhas, this);
		Util.addDarsLayout(ll, "تاریخ" , kar.tarikh, this);
		Util.addDarsLayout(ll, "اجتماعی" , kar.ejtemae, this);
		Util.addDarsLayout(ll, "فلسفه" , kar.falsafe, this);
		Util.addDarsLayout(ll, "روان شناسی" , kar.ravanshenasi, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showkarname);
		init();
		TextView tv=(TextView)findViewById(R.id.showkarnamerank);
		// The int cast shows rank as a whole number.
		tv.setText(""+(int)kar.rank);
		showOmoomi();
		// The same mapping as GetKarname is used: 1 and 2 select their fields, and any other value
		// shows the eight-subject field.
		if(kar.reshte==1)
			showTaj();
		else if(kar.reshte==2)
			showRia();
		else
			showEns();
	}
}
