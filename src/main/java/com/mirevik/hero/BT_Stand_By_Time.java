/*
 * Lists the strings in ConstantData.values and sends the user's choice back to the caller. The
 * tapped row's position is stored in the flags of the launching intent, which is returned with
 * RESULT_OK before the activity closes. The caller must map that index back onto the same array to
 * get the chosen value.
 */
package com.mirevik.hero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.data.ConstantData;

public class BT_Stand_By_Time extends Activity {

	Context context;
	Intent intdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_standby_time);
		
		
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(BT_Stand_By_Time.this);
		
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		
		intdata = getIntent();
		ListView lstdata = (ListView) findViewById(R.id.lstdata);
		

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1 , android.R.id.text1, ConstantData.values);
		 
		
		lstdata.setAdapter(adapter);
		  
		lstdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// Position i is zero-based, so tapping the third row returns flags 2. setFlags
				// replaces any flags the intent already carried.
				intdata.setFlags(i);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	

	}
}
