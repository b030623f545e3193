package com.mirevik.hero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.viewpagerdemo.MyFragmentPagerAdapter;

/**
 * Charge tab. It tells whether the battery is charging and from what.
 */
public class BT_Charge extends Activity {
	private TextView txtcharging;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_charge);
		AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(this);
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		MainActivity.showAds(this);

		txtcharging = (TextView) findViewById(R.id.txtcharging);
		((ImageView) findViewById(R.id.imgbtnCharge)).setImageResource(R.drawable.charge);
		MainActivity.selectTab(this, R.id.llCharge);
		registerReceiver(chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(chargeReceiver);
		super.onDestroy();
	}

	private final BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Charging needs a power source (plugged: 0 on battery, else AC, USB or wireless) and the
			// charging status; plugged in but full, for example, is not charging.
			int plugged = intent.getIntExtra("plugged", 0);
			if (plugged == 0 || intent.getIntExtra("status", 0) != BatteryManager.BATTERY_STATUS_CHARGING) {
				txtcharging.setText(R.string.Not_charging);
			} else {
				txtcharging.setText(getString(R.string.Charging_from,
						MyFragmentPagerAdapter.word(BT_Charge.this, plugged, R.array.plugged_words, 0)));
			}
		}
	};
}
