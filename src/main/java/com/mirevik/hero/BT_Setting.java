/*
 * Shows a settings screen with three on/off options: charging sound, battery status notification
 * and starting the app on charging. Each option is a boolean in the default SharedPreferences and
 * reads as true when absent. onCreate first reads the "purchased" int from the private "Battery"
 * preferences and either hides the banner or shows one through Utils. It then reads the three
 * flags, sets each tick image to match, and wires each row so a tap flips the stored value and the
 * image together. The back icon only finishes the activity.
 */
package com.mirevik.hero;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;

public class BT_Setting extends Activity {
	private ImageView imgsettingicon,imgBattery_Status_Notification,imgStart_App_on_Charging,imgCharging_sound;
	private boolean battery_Status_Notificationflag,start_App_on_Chargingflag,sound;
	Utils utils;
	 Context context;
	int purchased;

	public String TAG = "BatteryApp";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private LinearLayout llCharging_sound,llBattery_Status_Notification,llStart_App_on_Charging;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(this);
		
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		
		// "purchased" is kept in a separate private file named "Battery", not in the default
		// preferences that hold the toggles; a missing key reads as 0.
		final SharedPreferences settings = getSharedPreferences("Battery",Context.MODE_PRIVATE);
		Utils.Logutils(TAG,"coming");
		purchased = settings.getInt("purchased", 0);

		Log.d("purchased : ", "" + purchased);
		utils = new Utils(this);

		// Only the exact value 1 counts as purchased; any other number, including the 0 from a
		// missing key, takes the banner path.
		if (purchased == 1) {
			Log.i("purchased", "true");
			Appodeal.hide(this, R.id.appodealBannerView);
		} else {
			Log.i("purchased", "false");
			utils.onBanner();
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// With the default of true, a fresh install shows all three options ticked and treats them
		// as on until the user turns them off.
		start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
		battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);
		
		sound = preferences.getBoolean("sound",true);
		
		imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		 txtinfoname.setText(getString(R.string.Setting));
		
		imgsettingicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		llBattery_Status_Notification=(LinearLayout)findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging=(LinearLayout)findViewById(R.id.llStart_App_on_Charging);
		
		llCharging_sound=(LinearLayout)findViewById(R.id.llCharging_sound);
		imgStart_App_on_Charging =(ImageView)findViewById(R.id.imgStart_App_on_Charging);	
		imgBattery_Status_Notification =(ImageView)findViewById(R.id.imgBattery_Status_Notification);	
		imgCharging_sound=(ImageView)findViewById(R.id.imgCharging_sound);
		
		// Each image is set once here from the values read above; after this the click handlers
		// keep the image and the stored value in step.
		if(sound)
		{
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}
		
		if(start_App_on_Chargingflag)
		{
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if(battery_Status_Notificationflag) {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		}
		else
		{
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
		}
		
		llCharging_sound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler reads the stored value again instead of using the field, so the flip
				// always starts from what is persisted: stored true gives tick_off and writes
				// false, stored false gives tick_on and writes true.
				sound = preferences.getBoolean("sound",true);
				if(sound)
				{
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					editor.putBoolean("sound", false);
					// commit writes synchronously, so the new value is stored before the handler
					// returns and the next tap reads it.
					editor.commit();
				}
				else
				{
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
			}
		});
		
	llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flip as the sound row, read fresh from storage with a default of true.
				battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification",true);
				if(battery_Status_Notificationflag)
				{
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
				}
				else
				{
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
				}
			}
		});
	
		
	llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flip again; a missing key counts as on, so the first tap turns the option
				// off.
				start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging",true);
				if(start_App_on_Chargingflag)
				{
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
				}
				else
				{
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
				}
			}
		});
		
		
		
		
	}

	
	
}
