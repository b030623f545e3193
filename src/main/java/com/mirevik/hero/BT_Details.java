/*
 * Shows the battery-details tab: a swipeable ViewPager of pages built by MyFragmentPagerAdapter,
 * with a circle indicator, under a row of header tabs. onCreate first sets up tracking and ads.
 * The "purchased" flag chooses between hiding the banner and showing one, and the shared
 * MainActivity.ad_count counter decides when an interstitial appears. It then wires the pager and
 * the tabs, and registers a battery-change receiver. Each broadcast copies its extras into the
 * shared ConstantData.btInfo_Data and replaces the pager adapter. onDestroy unregisters the
 * receiver, so registration and unregistration stay paired across the activity's lifetime.
 */
package com.mirevik.hero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;
import com.mirevik.hero.data.ConstantData;
import com.mirevik.hero.viewpagerdemo.CirclePageIndicator;
import com.mirevik.hero.viewpagerdemo.MyFragmentPagerAdapter;
import com.mirevik.hero.viewpagerdemo.PageIndicator;

public class BT_Details extends FragmentActivity{
	Context context;

	/**
	 * Latest charge level from the battery broadcast; stays 0 until the first broadcast arrives.
	 */
	private int level=0;

	private ImageView imgbtnbatttery_Details;
	private TextView txtbatttery_Details;
	private LinearLayout llbt_details;
	private int devicesize_flag;
	private Animation slideRight;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private MyFragmentPagerAdapter pagerAdapter;
	private ViewPager pager;
	private PageIndicator mIndicator;
	private CirclePageIndicator indicator;
	/**
	 * Converts dp to pixels for the indicator; on a 3.0-density screen the 10dp radius becomes
	 * 30px and the 2dp stroke becomes 6px.
	 */
	private float density;
	private FragmentManager fm;


	//added for appodeal
	Utils utils;
	public String TAG = "BatteryApp";
	private LinearLayout llBattery,llCharge,llMode,llbatttery_Details,llTask_Killer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);


		//adds for tracking from appsflyer
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(this);
		AppsFlyerLib.getInstance().sendDeepLinkData(this);

		//adds for ad prfrence
		Context context= getApplicationContext();
		SharedPreferences settings = context.getSharedPreferences("Battery", 0);
		//added for appodeal
		Utils.Logutils(TAG,"coming");
		// Only the value 1 counts as purchased; a missing key reads as 0, so installs without the
		// flag get ads.
		int purchased = settings.getInt("purchased", 0);
		//added for banner ads
		Log.d("purchased : ", ""+purchased);
		utils = new Utils(BT_Details.this);
		if(purchased == 1){
			Log.i("purchased", "true");
			//not show ads
			Appodeal.hide(BT_Details.this, R.id.appodealBannerView);
		}
		else{
			Log.i("purchased", "false");
			//not purchased, show ads
			utils.onBanner();
		}
		//added for interstitial ads
		MainActivity.ad_count++;
		if(MainActivity.ad_count == 2)
		{
			if(purchased !=1) {
				utils.onInterstitial();
			}
		}


		// The default preferences file is separate from the "Battery" file read above, which holds
		// only the purchase flag.
		preferences = PreferenceManager.getDefaultSharedPreferences(BT_Details.this);
		editor = preferences.edit();
		imgbtnbatttery_Details = (ImageView)findViewById(R.id.imgbtnbatttery_Details);
		txtbatttery_Details = (TextView)findViewById(R.id.txtbatttery_Details);
		imgbtnbatttery_Details.setImageResource(R.drawable.details);
		txtbatttery_Details.setTextColor(ContextCompat.getColor(this, R.color.textwhitecolor));

		llbt_details = (LinearLayout)findViewById(R.id.llbt_details);
		// Slide in from right
		slideRight = AnimationUtils.loadAnimation(BT_Details.this,R.anim.slide_in_right);
		llbt_details.startAnimation(slideRight);
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		// Locate the ViewPager
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		density = getResources().getDisplayMetrics().density;

		// Kept in a field because the battery receiver reuses it to build a fresh adapter on each
		// broadcast.
		fm = getSupportFragmentManager();
		// Set up the ViewPager with the sections adapter.

		pagerAdapter = new MyFragmentPagerAdapter(fm,BT_Details.this);

		pager.setAdapter(pagerAdapter);

		mIndicator = indicator;
		indicator.setViewPager(pager);

		indicator.setRadius(10 * density);

		indicator.setPageColor(0x880000FF);
		indicator.setFillColor(0xFF7AC04C);
		indicator.setStrokeColor(0xFF000000);
		indicator.setStrokeWidth(2 * density);


		//added for manage tab
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		// Marks this tab as selected by giving it the clicked gradient, while the other four get
		// the plain one.
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);

		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab starts its screen and finishes this one, so tab switches do not pile up
				// on the back stack. overridePendingTransition(0,0) removes the animation so the
				// switch looks like a tab change.
				Intent int_charge = new Intent(BT_Details.this,MainActivity.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0,0);
			}
		});

		//Charge tab

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_charge = new Intent(BT_Details.this,BT_Charge.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0,0);

			}
		});
		//Task Killer tab
		llTask_Killer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_charge = new Intent(BT_Details.this,BT_Task_Killer.class);
				startActivity(int_charge);
				BT_Details.this.finish();
				overridePendingTransition(0,0);
			}
		});
		//Mode Setting tab
		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent int_charge = new Intent(BT_Details.this,BT_Mode_Setting_List.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0,0);
			}
		});

		/*
		 * registering receivers
		 */
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs at once with the
		// current state and then on each change. The matching unregister happens in onDestroy.
		registerReceiver(mBatdetailsReceiver, iFilter);

	}
	/**
	 * unregistering receivers when activity is destroyed
	 */
	@Override
	protected void onDestroy() {
		// Any exception from unregistering is logged instead of thrown, so super.onDestroy still
		// runs.
		try {
			if (mBatdetailsReceiver != null)
				unregisterReceiver(mBatdetailsReceiver);
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
		}
		super.onDestroy();
	}

	/**
	 * Written only by the receiver below; each broadcast overwrites all of them.
	 */
	private int health,icon_small,plugged,voltage,status,scale,temperature;
	private String technology;
	private boolean present;
	private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {

			// Missing int extras read as 0 and a missing "present" reads as false. "technology"
			// has no default and can be null.
			health = intent.getIntExtra("health",0);
			Log.e("health", ""+health);
			icon_small = intent.getIntExtra("icon-small",0);
			Log.e("icon_small", ""+icon_small);
			plugged = intent.getIntExtra("plugged",0);
			Log.e("plugged", ""+plugged);
			present = intent.getExtras().getBoolean("present", false);
			Log.e("present", ""+present);
			technology = intent.getExtras().getString("technology");
			Log.e("technology", ""+technology);
			temperature = intent.getIntExtra("temperature",0);
			Log.e("temperature", ""+temperature);
			voltage = intent.getIntExtra("voltage",0);
			Log.e("voltage", ""+voltage);
			level = intent.getIntExtra("level", 0);
			Log.e("level", ""+level);
			status = intent.getIntExtra("status", 0);
			Log.e("status", ""+status);
			scale = intent.getIntExtra("scale", 0);
			Log.e("scale", ""+scale);
			// Stores every reading in the static ConstantData.btInfo_Data, so the values outlive
			// this receiver and any code holding that object can read them.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);

			// Rebuild the pages so they show the new battery data
			pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);

			// Runs on every battery broadcast, which can be frequent while charging, each time
			// discarding the previous adapter.
			pager.setAdapter(pagerAdapter);

		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
