package com.mirevik.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;

/**
 * Super power saving mode screen. Like BT_Sleep_Mode, both buttons return RESULT_OK with the
 * received intent: OK with flags 1, Cancel with flags 0.
 */
public class BT_Super_Power_Saving_Mode extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_super_power_saving_mode);
		showModeScreen(this, R.string.lbl_super_power_saving_mode);
		findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnFlags(BT_Super_Power_Saving_Mode.this, 1);
			}
		});
	}

	/**
	 * What the mode screens share: tracking, the banner unless purchased, the header with the
	 * mode's name and its back icon, and Cancel, which returns flags 0.
	 */
	static void showModeScreen(final Activity activity, int name) {
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().reportTrackSession(activity);
		AppsFlyerLib.getInstance().sendDeepLinkData(activity);
		MainActivity.showBanner(activity);
		((TextView) activity.findViewById(R.id.txtinfoname)).setText(name);
		activity.findViewById(R.id.imgsettingicon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		activity.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnFlags(activity, 0);
			}
		});
	}

	/** Returns the received intent with the given flags, as BT_Sleep_Mode does, and closes. */
	static void returnFlags(Activity activity, int flags) {
		Intent intdata = activity.getIntent();
		intdata.setFlags(flags);
		activity.setResult(RESULT_OK, intdata);
		activity.finish();
	}
}
