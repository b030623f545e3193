/*
 * Robolectric tests for the settings screen, the Charge tab and the tab bar shared by the five tab
 * screens. Settings taps are checked both in default shared preferences and in a second instance
 * of the screen that reads them back; the Charge tab is fed ACTION_BATTERY_CHANGED broadcasts; and
 * each tab is tapped from each other screen.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, the Charge tab and the tab bar that joins the five tab screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingChargeTabsTest {

	/**
	 * Here the tick is the ImageView's own drawable, not a background as on the mode list.
	 */
	static int tick(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsToggleAndPersist() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		Activity setting = Robolectric.setupActivity(BT_Setting.class);
		// With fresh preferences all three options start ticked.
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgBattery_Status_Notification));
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgStart_App_on_Charging));
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgCharging_sound));

		// Each tap flips "sound" and its tick together; two taps bring it back on.
		setting.findViewById(R.id.llCharging_sound).performClick();
		assertFalse(preferences.getBoolean("sound", true));
		assertEquals(R.drawable.tick_off, tick(setting, R.id.imgCharging_sound));
		setting.findViewById(R.id.llCharging_sound).performClick();
		assertTrue(preferences.getBoolean("sound", false));
		assertEquals(R.drawable.tick_on, tick(setting, R.id.imgCharging_sound));

		setting.findViewById(R.id.llStart_App_on_Charging).performClick();
		setting.findViewById(R.id.llBattery_Status_Notification).performClick();
		// A new instance shows the two options turned off and sound on, read back from
		// preferences.
		Activity again = Robolectric.setupActivity(BT_Setting.class);
		assertEquals(R.drawable.tick_off, tick(again, R.id.imgStart_App_on_Charging));
		assertEquals(R.drawable.tick_off, tick(again, R.id.imgBattery_Status_Notification));
		assertEquals(R.drawable.tick_on, tick(again, R.id.imgCharging_sound));
	}

	@Test
	public void chargeTabTellsTheSource() {
		Activity charge = Robolectric.setupActivity(BT_Charge.class);
		TextView line = (TextView) charge.findViewById(R.id.txtcharging);
		// In BatteryManager's values, plugged 2 is USB and status 2 is charging; plugged 0 with
		// status 3, discharging, gives "Not charging".
		charge.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 2).putExtra("status", 2));
		// The broadcast reaches the screen's receiver through the main looper, so the looper is
		// idled before the text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Charging from USB", line.getText().toString());
		charge.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0).putExtra("status", 3));
		ShadowLooper.idleMainLooper();
		assertEquals("Not charging", line.getText().toString());
	}

	@Test
	public void eachTabOpensItsScreen() {
		// The two arrays share one order, so tabs[i] opens screens[i].
		Class<?>[] screens = {MainActivity.class, BT_Charge.class, BT_Mode_Setting_List.class, BT_Details.class, BT_Task_Killer.class};
		int[] tabs = {R.id.llBattery, R.id.llCharge, R.id.llMode, R.id.llbatttery_Details, R.id.llTask_Killer};
		// All 20 ordered pairs of different screens are tried; a tab on its own screen is skipped.
		for (int from = 0; from < screens.length; from++) {
			for (int to = 0; to < screens.length; to++) {
				if (to == from) {
					continue;
				}
				// A fresh screen for each pair, because each tap finishes the screen it was made
				// on.
				Activity screen = (Activity) Robolectric.setupActivity((Class<? extends Activity>) screens[from]);
				screen.findViewById(tabs[to]).performClick();
				assertEquals(screens[from] + " to tab " + to, screens[to].getName(),
						shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
				assertTrue(screen.isFinishing());
			}
		}
	}
}
