package com.mirevik.hero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;
import com.mirevik.hero.data.ConstantData;
import com.mirevik.hero.viewpagerdemo.MyFragmentPagerAdapter;

/**
 * Battery tab and launcher. It shows the battery level in percent and opens the settings.
 */
public class MainActivity extends Activity {
	// Raised by every tab screen's visit; the visit that makes it 2 shows an interstitial.
	public static int ad_count = 0;
	private TextView txtbatterylevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(this);
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 256);
		showAds(this);

		// The screen size class, 1 small to 4 xlarge, which other screens read.
		ConstantData.devicesize_flag = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("devicesize_flag", ConstantData.devicesize_flag).commit();

		txtbatterylevel = (TextView) findViewById(R.id.txtbatterylevel);
		findViewById(R.id.imgsetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Setting.class));
			}
		});
		((ImageView) findViewById(R.id.imgbtnBattery)).setImageResource(R.drawable.battery);
		selectTab(this, R.id.llBattery);
		// The sticky broadcast brings the last known level at once.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			txtbatterylevel.setText(MyFragmentPagerAdapter.percent(level, scale));
		}
	};

	/**
	 * The ads of a tab screen, as the other tab screens show them: the banner unless purchased,
	 * and the interstitial on the visit that makes ad_count 2.
	 */
	static void showAds(Activity activity) {
		int purchased = showBanner(activity);
		ad_count++;
		if (ad_count == 2 && purchased != 1) {
			new Utils(activity).onInterstitial();
		}
	}

	/** Shows the banner unless purchased, and returns the purchase flag. */
	static int showBanner(Activity activity) {
		int purchased = activity.getSharedPreferences("Battery", 0).getInt("purchased", 0);
		if (purchased == 1) {
			Appodeal.hide(activity, R.id.appodealBannerView);
		} else {
			new Utils(activity).onBanner();
		}
		return purchased;
	}

	/**
	 * Highlights the given tab of the shared tab bar, and makes each other tab open its screen as
	 * the other tab screens do: start it, finish this one, with no animation.
	 */
	static void selectTab(final Activity activity, int selected) {
		int[] tabs = {R.id.llBattery, R.id.llCharge, R.id.llMode, R.id.llbatttery_Details, R.id.llTask_Killer};
		final Class<?>[] screens = {MainActivity.class, BT_Charge.class, BT_Mode_Setting_List.class, BT_Details.class, BT_Task_Killer.class};
		for (int i = 0; i < tabs.length; i++) {
			LinearLayout tab = (LinearLayout) activity.findViewById(tabs[i]);
			if (tabs[i] == selected) {
				tab.setBackgroundResource(R.drawable.gradient_header_tab_click);
				continue;
			}
			tab.setBackgroundResource(R.drawable.gradient_header_tab);
			final Class<?> screen = screens[i];
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, screen));
					activity.finish();
					activity.overridePendingTransition(0, 0);
				}
			});
		}
	}
}
