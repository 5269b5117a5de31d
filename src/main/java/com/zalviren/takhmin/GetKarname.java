/*
 * Collects per-subject percentages for an estimate and passes them to the Takhmin screen. onCreate
 * binds a billing service, copies the incoming sahmie and reshte into a reusable outgoing intent,
 * and builds one input row per subject. The four general subjects always come first, followed by
 * the rows for the chosen field. setSubmit then wires the button with the number of rows to read.
 * On submit, every row is checked first, then each value is stored as extra "0", "1" and so on,
 * and Takhmin is started through Util.handleStatic.
 */
package com.zalviren.takhmin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zalviren.takhmin.util.InAppPurchaseHandler;
import com.zalviren.takhmin.util.OnSubmitListener;
import com.zalviren.takhmin.util.Util;

public class GetKarname extends Activity {
	private Intent intent;
	private int reshte,sahmie;
	private LinearLayout ll;
	private Button bt;
	private EditText et;
	/**
	 * Row views in display order. Slots 0–3 hold the general subjects, and slot 4 onward holds the
	 * field subjects. The twelve slots fit the largest field, 4 + 8.
	 */
	private View[] vs=new View[12];
	
	/**
	 * Stores the billing interface when the bind completes and clears it on disconnect. Until then
	 * mService is null when the submit button passes it on.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	/**
	 * Accepts only digits, '.' and '-'. It rejects empty input, a leading or trailing dot, and
	 * more than one dot. Float.parseFloat then catches the remaining bad forms. For example,
	 * "12.5" passes, ".5" fails the dot check, and "-" or "1-2" fails parsing.
	 */
	private boolean adad(String input){
		int cnt=0;
		for(int i=0;i < input.length();i++)
		{
			if((input.charAt(i) > '9' || input.charAt(i) < '0') && input.charAt(i)!='.' && input.charAt(i)!='-' )
				return false;
			if(input.charAt(i)=='.')
				cnt++;
		}
		if(input.length()==0 || input.charAt(0)=='.' || input.charAt(input.length()-1)=='.' || cnt>1)
			return false;
		try
		{
			Float.parseFloat(input);
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * cnt is the total row count, 4 plus the field rows, and only vs[0..cnt-1] are read.
	 */
	private void setSubmit(final int cnt)
	{
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean ok=Util.handleStatic(GetKarname.this, new OnSubmitListener() {
					
					@Override
					public boolean todo() {
						// The first pass validates every row before any extra is written, so one
						// bad value stops the whole submit. The range is -33 to 100 inclusive; for
						// example, -33 passes and -34 is rejected.
						for(int i=0;i < cnt;i++)
						{
							et=(EditText)vs[i].findViewById(R.id.darslayoutdarsad);
							boolean okfor=adad(et.getText().toString());
							if(okfor==false)
							{
								Toast.makeText(GetKarname.this,"درصد ها را اعداد بین -33 و 100 وارد کنید", Toast.LENGTH_LONG).show();
								return false;
							}
							else
							{
								float darsad=Float.parseFloat(et.getText().toString());
								if(darsad > 100 || darsad < -33 )
								{
									Toast.makeText(GetKarname.this, "درصد ها را اعداد بین -33 و 100 وارد کنید", Toast.LENGTH_LONG).show();
									return false;
								}
							}
						}
						for(int i=0;i < cnt;i++)
						{
							et=(EditText)vs[i].findViewById(R.id.darslayoutdarsad);
							float darsad=Float.parseFloat(et.getText().toString());
							// intent is a field reused across taps, so each submit overwrites the
							// same keys "0" to "cnt-1" with fresh values.
							intent.removeExtra(""+i);
							intent.putExtra(""+i, darsad);
						}
						startActivity(intent);
						return true;
					}
				},mService,key,sku);
				if(!ok)
				{
				}
			}
		});
	}
	private IInAppBillingService mService;
	private static String sku="takhmin";
	private static String key="YOUR_BAZAAR_PUBLIC_KEY";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("tag","onActivityResult("+requestCode+","+resultCode+","+data);
		 // The result goes to the shared static purchase helper first. If the helper does not
		 // consume it, the inherited handling runs.
		 if (!InAppPurchaseHandler.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			 super.onActivityResult(requestCode, resultCode, data);
		 }
		 else {
			 Log.d("tag", "onActivityResult handled by IABUtil.");
		 }
	}

	private void makeOmoomiContent()
	{
		vs[0]=Util.addGetKarname(ll,"ادبیات" , this);
		vs[1]=Util.addGetKarname(ll,"عربی" , this);
		vs[2]=Util.addGetKarname(ll,"دینی" , this);
		vs[3]=Util.addGetKarname(ll,"زبان" , this);
	}
	private void makeTajContent()
	{
		vs[4]=Util.addGetKarname(ll,"زمین شناسی" , this);
		vs[5]=Util.addGetKarname(ll,"ریاضیات" , this);
		vs[6]=Util.addGetKarname(ll,"زیست" , this);
		vs[7]=Util.addGetKarname(ll,"فیزیک تجربی" , this);
		vs[8]=Util.addGetKarname(ll,"شیمی تجربی" , this);
		// 4 general rows plus 5 field rows gives 9.
		setSubmit(9);
	}
	private void makeRiaContent()
	{
		vs[4]=Util.addGetKarname(ll,"ریاضی" , this);
		vs[5]=Util.addGetKarname(ll,"فیزیک" , this);
		vs[6]=Util.addGetKarname(ll,"شیمی" , this);	
		// 4 plus 3 gives 7.
		setSubmit(7);
	}
	private void makeEnsContent()
	{
		vs[4]=Util.addGetKarname(ll,"آمار" , this);
		vs[5]=Util.addGetKarname(ll,"اقتصاد" , this);
		vs[6]=Util.addGetKarname(ll,"ادبیات تخصصی" , this);
		vs[7]=Util.addGetKarname(ll,"عربی تخصصی" , this);
		vs[8]=Util.addGetKarname(ll,"تاریخ" , this);
		vs[9]=Util.addGetKarname(ll,"اجتماعی" , this);
		vs[10]=Util.addGetKarname(ll,"فلسفه" , this);
		vs[11]=Util.addGetKarname(ll,"روانشناسی" , this);
		// 4 plus 8 gives 12, which fills every slot of vs.
		setSubmit(12);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getkarname);
		bindService(new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"),
				mServiceConn, Context.BIND_AUTO_CREATE);
		intent=new Intent(this,Takhmin.class);
		reshte=getIntent().getIntExtra("reshte", 0);
		sahmie=getIntent().getIntExtra("sahmie", 0);
		intent.putExtra("sahmie", sahmie);
		intent.putExtra("reshte", reshte);
		ll=(LinearLayout)findViewById(R.id.getkarnamehall);
		bt=(Button)findViewById(R.id.getkarnamesubmit);
		makeOmoomiContent();
		// reshte 1 and 2 select their fields. Any other value, including 0 when the extra is
		// missing, builds the third field's rows.
		if(reshte==1)
		{
			makeTajContent();
		}
		else if(reshte==2)
		{
			makeRiaContent();
		}
		else
		{
			makeEnsContent();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is static, so it is disposed and set to null here to keep a later screen from
		// reusing a disposed instance.
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
		if(InAppPurchaseHandler.mHelper!=null)
			InAppPurchaseHandler.mHelper.dispose();
		InAppPurchaseHandler.mHelper=null;
	}

}
