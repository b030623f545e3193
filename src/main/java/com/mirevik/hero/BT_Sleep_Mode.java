/*
 * Presents a sleep mode screen that applies a series of power saving changes when the user
 * confirms. The changes are a silent ringer, dimmed brightness, mobile data off on smaller
 * devices, airplane mode on before API 17, Wi-Fi off, Bluetooth off and a 15 second screen
 * timeout. Most steps sit in their own try block, so one refused permission or missing setting
 * does not stop the rest. The "devicesize_flag" from the default preferences decides which rows
 * are shown and whether mobile data is touched. Both buttons return RESULT_OK with the launching
 * intent, whose flags carry the outcome: 1 after applying, 0 after cancel.
 */
package com.mirevik.hero;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;
import com.mirevik.hero.data.ConstantData;

public class BT_Sleep_Mode extends Activity {
	
	protected BluetoothAdapter mBluetoothAdapter;
    protected WifiManager wifiManager;
	private int curBrightnessValue;
	private WindowManager.LayoutParams lp ;
	private Window window;
	private ImageView imgsettingicon;
	Utils utils;
	Context context;
    private Button btnsleepmodeok,btnsleepmodecancel;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int devicesize_flag;
	private TextView txtinfoname;
	private LinearLayout llmobile_data, llflight_mode, llvibrate,llphone_on;
	private AudioManager mgr;
	private Intent intdata;
	public String TAG = "BatteryApp";
	
	private boolean flightmode_enable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(BT_Sleep_Mode.this);
		
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		final SharedPreferences settings = getSharedPreferences("Battery",Context.MODE_PRIVATE);
		Utils.Logutils(TAG,"coming");
		int purchased;
		purchased = settings.getInt("purchased", 0);

		Log.d("purchased : ", "" + purchased);
		utils = new Utils(this);

		if (purchased == 1) {
			Log.i("purchased", "true");
			Appodeal.hide(this, R.id.appodealBannerView);
		} else {
			Log.i("purchased", "false");
			utils.onBanner();
		}
	
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// A missing value reads as 0, which selects the smaller-device branch below: all rows stay
		// visible, apart from flight mode on newer platforms, and mobile data is switched off on
		// confirm.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getResources().getString(R.string.lbl_sleepmode));

		imgsettingicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnsleepmodeok=(Button)findViewById(R.id.btnsleepmodeok);
		btnsleepmodecancel=(Button)findViewById(R.id.btnsleepmodecancel);
		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate= (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on=(LinearLayout)findViewById(R.id.llphone_on);
		
		mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		window = getWindow();
		 lp = window.getAttributes();
		
		
		
		// Values of 3 and above hide the mobile data, vibrate and phone-on rows. On API 17
		// (JELLY_BEAN_MR1) and later the flight mode row is hidden in both branches, matching the
		// click handler, which only changes airplane mode below that level.
		if (devicesize_flag >= 3) {
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				llflight_mode.setVisibility(View.GONE);
			}
		}
		else
		{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				llflight_mode.setVisibility(View.GONE);
			}
		}
		
		btnsleepmodeok.setOnClickListener(new View.OnClickListener() {
			// These fields of the anonymous listener hold the target and the read-back timeout
			// values that the handler logs.
			private int newTimeoutTime;
			private int screenTimeoutMillis;

			public void onClick(View v) {
				
				try {
					// From Android 7 this needs Do Not Disturb access; without it the other steps still run.
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} catch (SecurityException e) {
					Log.e("setRingerMode", e.toString());
				}
				
				try
				{
					// The current brightness is read first, so a missing setting throws
					// SettingNotFoundException before either change. That path zeroes the field
					// and shows a toast.
					curBrightnessValue = Settings.System.getInt(
						getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				// Setting the window attribute dims this activity at once; 0.1f is a tenth of full
				// brightness.
				lp.screenBrightness =  0.1f ;
				window.setAttributes(lp);
				float curBrightnessValue = 0.1f;
				// The system setting uses a 0 to 255 scale, so 0.1 × 255 = 25.5, which the cast
				// truncates to 25.
				int SysBackLightValue  = (int)( curBrightnessValue * 255);
				 Log.e("SysBackLightValue", ""+SysBackLightValue);

				
				 Settings.System.putInt(
					 getContentResolver(),
	           Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				}
				catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(BT_Sleep_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
				}
				catch (SecurityException e) {
					// From Android 6 the user must let the app write system settings.
					Log.e("SecurityException", e.toString());
				}
				
				// Below 3, ConstantData is first asked whether mobile data is on, and only then is
				// it turned off; any exception is logged and the remaining steps go on.
				if (devicesize_flag < 3) {
					
					try
					{
						if (ConstantData.mobiledata_enable_disable(BT_Sleep_Mode.this)) {

							  ConstantData.  turnOnDataConnection(false,BT_Sleep_Mode.this);
						}
					}
					catch(Exception ex)
					{
						Log.e("mobiledata", ex.toString());
					}
					// From API 17 the empty branch leaves airplane mode unchanged.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						
					}
					else
					{
						try
						{
							// A missing value reads as 0, meaning off. Only when it is off does
							// the code write 1 and broadcast ACTION_AIRPLANE_MODE_CHANGED with
							// state true, so airplane mode that is already on is left untouched.
							flightmode_enable = Settings.System.getInt(
			                        getContentResolver(), 
			                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable",""+flightmode_enable);
							if (!flightmode_enable) {
								if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
								{				
							// toggle airplane mode
								Settings.System.putInt(
				                        getContentResolver(), 
				                        Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

				       					// Post an intent to reload
									Intent intents = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intents.putExtra("state", !flightmode_enable);
									sendBroadcast(intents);
								}
							}
						}
						catch(Exception ee)
						{
							Log.e("flightmode_enable", ee.toString());
						}
					}
				}
				else
				{
					// Larger devices take the same airplane mode steps; only the mobile data step
					// is skipped for them.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						
					}
					else
					{
						try
						{
							flightmode_enable = Settings.System.getInt(getContentResolver(), 
			                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable",""+flightmode_enable);
							
							if (!flightmode_enable) {
								if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
								{			
							// toggle airplane mode
								Settings.System.putInt(getContentResolver(), 
				                        Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

				       					// Post an intent to reload
									Intent intents = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intents.putExtra("state", !flightmode_enable);
									sendBroadcast(intents);
								}
							}
						}
						catch(Exception ee)
						{
							Log.e("flightmode_enable", ee.toString());
						}
						
				        
					}
				}
				
				// Wi-Fi is switched off only when it is currently enabled.
				wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

				if (wifiManager.isWifiEnabled() != false) {
					wifiManager.setWifiEnabled(false);										

				}
				try
				{
					// getDefaultAdapter returns null on devices without Bluetooth, and that case
					// is checked. Only STATE_ON leads to disable, so an adapter that is already
					// turning on or off is left alone; any exception here is swallowed.
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				
					if (mBluetoothAdapter != null) {
						if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
						}

						else if(mBluetoothAdapter.getState()  != BluetoothAdapter.STATE_OFF){
							mBluetoothAdapter.getState();

							}
					}
				}
				catch(Exception ex)
				{
					
				}
				
				// change screen timeout to 15 seconds
				newTimeoutTime = 15000;
				// The timeout is read before and after the write for logging. A missing setting or
				// a refused write is caught, so the result is still set and the screen closes.
				try {
					 screenTimeoutMillis = Settings.System.getInt(
					    		getContentResolver(), 
					            Settings.System.SCREEN_OFF_TIMEOUT);
					
					 Log.e("newTimeoutTime", ""+newTimeoutTime);
					 Log.e("screenTimeoutMillis", ""+screenTimeoutMillis);
					 Settings.System.putInt(getContentResolver(), 
					            Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					 
					 
					 screenTimeoutMillis = Settings.System.getInt(
					    		getContentResolver(), 
					            Settings.System.SCREEN_OFF_TIMEOUT);
					 Log.e("screenTimeoutMillis", ""+screenTimeoutMillis);
					 
					}
					catch(Settings.SettingNotFoundException | SecurityException e1)
					{
					    e1.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ", e1.toString());
					}
				
				
				// Both buttons return RESULT_OK, so the caller tells the outcome apart by these
				// flags: 1 means the sleep steps ran.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
		
		
		btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flags 0 signals that nothing was changed.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});

		

	}
}
