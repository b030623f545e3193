/*
 * Shows the power-mode screen: three modes with tick marks, under the header tabs. The ticks
 * reflect the "mode" int in default preferences: 1 is super power saving, 2 is sleep and 3 is
 * advanced customized. Tapping a mode opens its detail screen for a result. onActivityResult moves
 * the tick and saves the new mode only when that screen returns RESULT_OK with flags equal to 1.
 * onCreate also sets up ads: a banner or interstitial through Utils, chosen by the purchase flag
 * and the shared ad counter. It adds a separate interstitial that is created on the first visit
 * made while the network is connected. onDestroy detaches drawables from the view tree.
 */
package com.mirevik.hero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;
import com.mirevik.hero.data.ConstantData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Tag for the interstitial listener's log lines.
 */
public class BT_Mode_Setting_List extends Activity{private static final String LOG_TAG = "InterstitialSample"; 
Context context;		

private ImageView imgbtnMode;
private TextView txtMode;


private LinearLayout llSuper_Power_Saving_Mode,llSleep_Mode,llAdvanced_Customized_Mode,llbatttery_Details,llTask_Killer,llBattery,llCharge,llMode;

private ImageView	imgpowersave,imgadvance,imgsleepmode;


private SharedPreferences preferences;
private SharedPreferences.Editor editor;
private ConnectivityManager connMgr_mode_list;
/**
 * Assigned only in onCreate's connected, first-visit branch; on other visits it is never set.
 */
private InterstitialAd interstitialAd;


private TextView txtsavingmode,txtsavingmodedata,txtcustomizedmodedata,txtcustomizedmode,txtsleepmodedata,txtsleepmode;

//appodeal
Utils utils;
public String TAG = "BatteryApp";

//Appodeal app key
String appKey = "YOUR_APPODEAL_APP_KEY";

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.btry_mode_list);

//	added for appodeal
	Appodeal.initialize(this, appKey, 256);

	//adds for tracking from appsflyer
	AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
	AppsFlyerLib.getInstance().reportTrackSession(this);
	AppsFlyerLib.getInstance().sendDeepLinkData(this);


	//adds for ad prfrence
	Context context= getApplicationContext();
	SharedPreferences settings = context.getSharedPreferences("Battery", 0);
	//added for appodeal
	Utils.Logutils(TAG,"coming");
	// Same rule as the details tab: only 1 suppresses ads, and a missing key reads as 0.
	int purchased = settings.getInt("purchased", 0);
	//added for banner ads
	Log.d("purchased : ", ""+purchased);
	utils = new Utils(BT_Mode_Setting_List.this);
	if(purchased == 1){
		Log.i("purchased", "true");
		//not show ads
		Appodeal.hide(BT_Mode_Setting_List.this, R.id.appodealBannerView);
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

	preferences = PreferenceManager.getDefaultSharedPreferences(this);
	editor = preferences.edit();
	imgbtnMode = (ImageView)findViewById(R.id.imgbtnMode);
	txtMode = (TextView)findViewById(R.id.txtMode);

	imgbtnMode.setImageResource(R.drawable.mode);
	txtMode.setTextColor(ContextCompat.getColor(this, R.color.textwhitecolor));

	//added for manage tab
	llBattery = (LinearLayout) findViewById(R.id.llBattery);
	llCharge = (LinearLayout) findViewById(R.id.llCharge);
	llMode = (LinearLayout) findViewById(R.id.llMode);
	llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
	llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);


	//Mode tab selected
	llMode.setBackgroundResource(R.drawable.gradient_header_tab_click);
	llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
	llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
	llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
	llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);


	llSuper_Power_Saving_Mode = (LinearLayout)findViewById(R.id.llSuper_Power_Saving_Mode);
	llSleep_Mode = (LinearLayout)findViewById(R.id.llSleep_Mode);
	llAdvanced_Customized_Mode = (LinearLayout)findViewById(R.id.llAdvanced_Customized_Mode);

	imgpowersave = (ImageView)findViewById(R.id.imgpowersave);
	imgadvance = (ImageView)findViewById(R.id.imgadvance);
	imgsleepmode = (ImageView)findViewById(R.id.imgsleepmode);

	txtsavingmode = (TextView)findViewById(R.id.txtsavingmode);
	txtsavingmodedata = (TextView)findViewById(R.id.txtsavingmodedata);
	txtsleepmode = (TextView)findViewById(R.id.txtsleepmode);
	txtsleepmodedata = (TextView)findViewById(R.id.txtsleepmodedata);
	txtcustomizedmodedata = (TextView)findViewById(R.id.txtcustomizedmodedata);
	txtcustomizedmode = (TextView)findViewById(R.id.txtcustomizedmode);
	txtsavingmode.setTypeface(null, Typeface.BOLD);
	txtsleepmode.setTypeface(null, Typeface.BOLD);
	txtcustomizedmode.setTypeface(null, Typeface.BOLD);
	

	//Api for admob
	connMgr_mode_list = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);
	// The null check comes first because getActiveNetworkInfo returns null when there is no
	// network. The ad is attempted only when the network is both available and connected.
	if ((connMgr_mode_list.getActiveNetworkInfo() != null) 
			&& (connMgr_mode_list.getActiveNetworkInfo().isAvailable()) 
			&& (connMgr_mode_list.getActiveNetworkInfo().isConnected())) {

		Log.e("Constant_Data.infocounter", "" + ConstantData.infocounter);

		// infocounter is static, so the ad is built only on the first connected visit. On a first
		// connected visit the counter goes from 0 to 1 and the ad is created; on the next it goes
		// from 1 to 2 and creation is skipped. Offline visits leave the counter unchanged.
		if (ConstantData.infocounter == 0) 
		{
			try {
				// Create an ad.
				interstitialAd = new InterstitialAd(BT_Mode_Setting_List.this);
				interstitialAd.setAdUnitId(ConstantData.Admob_INTERSTITIAL_UNIT_ID);
				// Create ad request.
				AdRequest adRequest_int = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("8265DFF299A51200A98DADE078AEAF7C")
				.build();
				// Begin loading your interstitial.
				interstitialAd.loadAd(adRequest_int);

				// Set the ad listener.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d(LOG_TAG, "onAdLoaded");
						// The ad is only loaded and logged here; nothing in this class displays
						// it.
						if (!interstitialAd.isLoaded()) {
							Log.d(LOG_TAG,
									"Interstitial ad was not ready to be shown.");
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Turns the code into a label via getErrorReason; for example,
						// ERROR_CODE_NO_FILL gives "onAdFailedToLoad (No fill)".
						String message = String.format(
								"onAdFailedToLoad (%s)",
								getErrorReason(errorCode));
					}
				});
			} catch (Exception e) {
			}
			// The increment runs even if building the ad threw, since the catch does nothing, so a
			// failed attempt is not retried on later visits.
			ConstantData.infocounter += 1;	
		} else {
			ConstantData.infocounter += 1;
		}

	}

	// A device-size flag above 3 switches the three mode titles to the extra-large dimension and
	// their descriptions to the large one.
	if(ConstantData.devicesize_flag>3){
		txtsavingmode.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
		txtsleepmode.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
		txtcustomizedmode.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
		txtsavingmodedata.setTextSize(getResources().getDimension(R.dimen.textlargesize));
		txtsleepmodedata.setTextSize(getResources().getDimension(R.dimen.textlargesize));
		txtcustomizedmodedata.setTextSize(getResources().getDimension(R.dimen.textlargesize));
	}
	
	// Defaults to 1 when unset, so a fresh install shows super power saving ticked. A value
	// outside 1–3 leaves all three ticks as the layout draws them.
	int modeprefdata = preferences.getInt("mode", 1);
	if(modeprefdata==1){
		imgpowersave.setBackgroundResource(R.drawable.tick_on);
		imgadvance.setBackgroundResource(R.drawable.tick_off);	
		imgsleepmode.setBackgroundResource(R.drawable.tick_off);		
	}
	if(modeprefdata==2){
		imgpowersave.setBackgroundResource(R.drawable.tick_off);
		imgadvance.setBackgroundResource(R.drawable.tick_off);	
		imgsleepmode.setBackgroundResource(R.drawable.tick_on);			
	}
	if(modeprefdata==3){
		imgpowersave.setBackgroundResource(R.drawable.tick_off);
		imgadvance.setBackgroundResource(R.drawable.tick_on);		
		imgsleepmode.setBackgroundResource(R.drawable.tick_off);			
	}
	

	llSuper_Power_Saving_Mode.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three rows use request code 0, so onActivityResult tells them apart by the
			// "Mode" string each one sends, which the child screen must send back.
			Intent intntpowersaving = new Intent(BT_Mode_Setting_List.this,BT_Super_Power_Saving_Mode.class);
			intntpowersaving.putExtra("Mode", "Super_Power_Saving_Mode");
			startActivityForResult(intntpowersaving, 0);

		}
	});
	llSleep_Mode.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intntsleppmode = new Intent(BT_Mode_Setting_List.this,BT_Sleep_Mode.class);
			intntsleppmode.putExtra("Mode", "Sleep_Mode");
			startActivityForResult(intntsleppmode, 0);
		}
	});
	llAdvanced_Customized_Mode.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intntBT_Advance_Customized_Mode = new Intent(BT_Mode_Setting_List.this,BT_Advance_Customized_Mode.class);
			intntBT_Advance_Customized_Mode.putExtra("Mode", "Advance_Customized_Mode");
			startActivityForResult(intntBT_Advance_Customized_Mode,0);
		}
	});
	//Battery tab

	llBattery.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tabs here follow the same pattern as elsewhere: start the target, finish this screen
			// and skip the transition animation.
			Intent int_charge = new Intent(BT_Mode_Setting_List.this,MainActivity.class);
			startActivity(int_charge);
			finish();
			overridePendingTransition(0,0);
		}
	});

	//Battery details tab
	llbatttery_Details.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent int_charge = new Intent(BT_Mode_Setting_List.this,BT_Details.class);
			startActivity(int_charge);
			finish();
			overridePendingTransition(0,0);
		}
	});
	//Task Killer tab
	llTask_Killer.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent int_charge = new Intent(BT_Mode_Setting_List.this,BT_Task_Killer.class);
			startActivity(int_charge);
			finish();
			overridePendingTransition(0,0);
		}
	});
	//Charge tab
	llCharge.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent int_charge = new Intent(BT_Mode_Setting_List.this,BT_Charge.class);
			startActivity(int_charge);
			finish();
			overridePendingTransition(0,0);
		}
	});			
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	//onActivityResult AdvanceCustomizedMode, SleepMode,SuperPowerSavingMode
	super.onActivityResult(requestCode, resultCode, data);
	// Precondition: a RESULT_OK reply must carry an Intent with the "Mode" extra, because Mode is
	// compared without a null check.
	if(resultCode == RESULT_OK){
		String Mode=data.getStringExtra("Mode");
		Log.e("Mode", ""+Mode);
		// The returned Intent's flags act as a confirmation: only 1 applies the mode. For example,
		// Mode "Sleep_Mode" with flags 1 ticks sleep, saves mode=2 and sets modeflag to true.
		int flag=data.getFlags();
		Log.e("flag", ""+flag);
		// The numbers saved in these branches (1, 2, 3) must match the ones onCreate reads back to
		// restore the ticks.
		if(Mode.equalsIgnoreCase("Super_Power_Saving_Mode")){
			if(flag==1){
				//PowerSavingMode		
				imgpowersave.setBackgroundResource(R.drawable.tick_on);
				imgadvance.setBackgroundResource(R.drawable.tick_off);
				imgsleepmode.setBackgroundResource(R.drawable.tick_off);
				editor.putInt("mode", 1);
				editor.putBoolean("modeflag", true);
				// commit writes synchronously, so the new mode is persisted before this method
				// returns.
				editor.commit();
			
			}
		}
		if(Mode.equalsIgnoreCase("Sleep_Mode")){
			if(flag==1){
				//SleepMode		
				
				imgsleepmode.setBackgroundResource(R.drawable.tick_on);
				imgpowersave.setBackgroundResource(R.drawable.tick_off);
				imgadvance.setBackgroundResource(R.drawable.tick_off);
				editor.putInt("mode", 2);
				editor.putBoolean("modeflag", true);
				editor.commit();
			}					
		}
		if(Mode.equalsIgnoreCase("Advance_Customized_Mode")){
			if(flag==1){
				//AdvanceCustomizedMode		
			
				imgadvance.setBackgroundResource(R.drawable.tick_on);
				imgpowersave.setBackgroundResource(R.drawable.tick_off);
				imgsleepmode.setBackgroundResource(R.drawable.tick_off);
				editor.putInt("mode", 3);
				editor.putBoolean("modeflag", true);
				editor.commit();
			}					
		}
		
	}
}
@Override
protected void onDestroy() {
	// Requests garbage collection before teardown; the JVM may ignore both calls.
	System.gc();
	Runtime.getRuntime().gc();
	super.onDestroy();
	// Unbind Drawable
	try {
		// The catch logs instead of crashing if the root layout cannot be found or walked.
		unbindDrawables(findViewById(R.id.ll_bat_mode_list));
	} catch (Exception e) {
		Log.e("ll_bat_mode_list scren Error in onDestroy", e.toString());
	}
}
/**
 * Walks the tree depth-first. It clears each background drawable's callback so the drawable no
 * longer refers back to its view. It removes a group's children only after all of them have been
 * visited.
 */
private void unbindDrawables(View view) {
	if (view.getBackground() != null) {
		view.getBackground().setCallback(null);
	}
	if (view instanceof ViewGroup) {
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			unbindDrawables(((ViewGroup) view).getChildAt(i));
		}
		((ViewGroup) view).removeAllViews();
	}
}
/**
 * The single View parameter matches the signature Android needs for a layout onClick handler. Each
 * call builds a fresh request and starts a new load.
 */
public void loadInterstitial(View view) {
	// Start loading the ad in the background.
	AdRequest adRequest = new AdRequest.Builder()
	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
	interstitialAd.loadAd(adRequest);
}
/**
 * Checks readiness and logs when the ad has not finished loading; a loaded ad gets no further
 * action here.
 */
public void showInterstitial(View view) {
	if (!interstitialAd.isLoaded()) {
		Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
	}
}
/**
 * Maps the four known ad-request error codes to short labels; any other code returns an empty
 * string.
 */
private String getErrorReason(int errorCode) {
	String errorReason = "";
	switch (errorCode) {
	case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		errorReason = "Internal error";
		break;
	case AdRequest.ERROR_CODE_INVALID_REQUEST:
		errorReason = "Invalid request";
		break;
	case AdRequest.ERROR_CODE_NETWORK_ERROR:
		errorReason = "Network Error";
		break;
	case AdRequest.ERROR_CODE_NO_FILL:
		errorReason = "No fill";
		break;
	}
	return errorReason;
}
}
