/*
 * Robolectric tests that drive the mode list and the sleep, super power saving, customized and
 * stand-by time screens by clicks, then check the ticks, default shared preferences, system
 * settings and device services left behind. A screen is opened from the list by building the very
 * intent the list started for a result, and its answer goes back through returnTo, so the list
 * reacts as on a real return. Each test starts with a reset static counter, write access allowed,
 * brightness 200 and a screen-off timeout of 60000 ms. Two shadows make ringer and system-setting
 * writes throw SecurityException, but only in the test whose config names them.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.mirevik.hero.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The Mode tab, the three mode screens and the stand-by time list, joined by their results. */
@RunWith(RobolectricTestRunner.class)
public class ModeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ContentResolver settings = app.getContentResolver();
	/**
	 * The screens keep "mode" and "modeflag" here and read "devicesize_flag", so the tests check
	 * and seed this store directly.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void phone() {
		// Both fields are static and would otherwise keep what an earlier test left; the
		// interstitial test needs the counter at 0 before its first visit.
		ConstantData.infocounter = 0;
		NoWriteSettings.denied = false;
		// Known starting values let a test tell a change from none: confirmed sleep mode leaves 25
		// and 15000, while Cancel leaves 200 and 60000.
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
	}

	/**
	 * Gives the resource id the row's background drawable was made from, to compare with tick_on
	 * or tick_off.
	 */
	static int tick(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Opens a mode screen from the list's row as the list starts it. */
	static Activity open(Activity list, int row) {
		list.findViewById(row).performClick();
		// The list starts each screen for a result; the screen is built with that same intent so
		// returnTo can later match it to the list's request.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
	}

	static void returnTo(Activity list, Activity screen) {
		// Robolectric finds the list's pending request by the screen's intent, so a screen must
		// come from open or be built with the started intent.
		shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void listTicksTheModeThatAScreenConfirms() {
		// On fresh preferences the list ticks super power saving, though nothing is stored under
		// "mode" yet, as the check after Cancel shows.
		Activity list = Robolectric.setupActivity(BT_Mode_Setting_List.class);
		assertEquals(R.drawable.tick_on, tick(list, R.id.imgpowersave));
		assertEquals(R.drawable.tick_off, tick(list, R.id.imgsleepmode));

		Activity sleep = open(list, R.id.llSleep_Mode);
		sleep.findViewById(R.id.btnsleepmodecancel).performClick();
		returnTo(list, sleep);
		assertEquals(R.drawable.tick_on, tick(list, R.id.imgpowersave));
		assertFalse(preferences.contains("mode"));

		sleep = open(list, R.id.llSleep_Mode);
		sleep.findViewById(R.id.btnsleepmodeok).performClick();
		returnTo(list, sleep);
		assertEquals(R.drawable.tick_on, tick(list, R.id.imgsleepmode));
		assertEquals(R.drawable.tick_off, tick(list, R.id.imgpowersave));
		// Confirming sleep mode stores mode 2 with modeflag set; super power saving stores 1 and
		// the customized mode 3.
		assertEquals(2, preferences.getInt("mode", 0));
		assertTrue(preferences.getBoolean("modeflag", false));

		Activity saving = open(list, R.id.llSuper_Power_Saving_Mode);
		saving.findViewById(R.id.btnok).performClick();
		returnTo(list, saving);
		assertEquals(R.drawable.tick_on, tick(list, R.id.imgpowersave));
		assertEquals(1, preferences.getInt("mode", 0));
		// A new list instance ticks the stored mode, so the choice outlasts the screen that made
		// it.
		assertEquals(R.drawable.tick_on, tick(Robolectric.setupActivity(BT_Mode_Setting_List.class), R.id.imgpowersave));
	}

	/**
	 * Wi-Fi, mobile data and Bluetooth are switched on first, so the test can see sleep mode turn
	 * each off along with the ringer, brightness and timeout.
	 */
	@Test
	public void sleepModeSwitchesThePhoneDown() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		wifi.setWifiEnabled(true);
		shadowOf(telephony).setDataEnabled(true);
		shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);

		Activity sleep = Robolectric.setupActivity(BT_Sleep_Mode.class);
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.llmobile_data).getVisibility());
		sleep.findViewById(R.id.btnsleepmodeok).performClick();

		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(telephony.isDataEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
		// The window takes brightness as a fraction from 0 to 1, while the system setting uses the
		// 0 to 255 scale.
		assertEquals(0.1f, sleep.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(25, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(Activity.RESULT_OK, shadowOf(sleep).getResultCode());
		// The result code is RESULT_OK for Cancel too, so the choice travels in the result
		// intent's flags: 1 for OK, 0 for Cancel.
		assertEquals(1, shadowOf(sleep).getResultIntent().getFlags());
	}

	/** The phone's answer to an app without Do Not Disturb access. */
	@Implements(AudioManager.class)
	public static class NoDoNotDisturbAccess extends ShadowAudioManager {
		/**
		 * Any ringer mode, silent included, throws here; the test then checks that sleep mode
		 * still carries out its later steps.
		 */
		@Implementation
		protected void setRingerMode(int ringerMode) {
			throw new SecurityException("Not allowed to change Do Not Disturb state");
		}
	}

	/** The phone's answer to an app that the user has not let write system settings. */
	@Implements(Settings.System.class)
	public static class NoWriteSettings extends ShadowSettings.ShadowSystem {
		/**
		 * Static because the shadowed method is static; it stays false until the test sets it, so
		 * the settings seeded in the setup are still written.
		 */
		static boolean denied;

		/**
		 * Settings.System.putInt ends in putStringForUser, so denying this one method denies
		 * integer and string system setting writes alike.
		 */
		@Implementation
		protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int user) {
			if (denied) {
				throw new SecurityException("not granted android.permission.WRITE_SETTINGS");
			}
			return ShadowSettings.ShadowSystem.putStringForUser(resolver, name, value, user);
		}
	}

	/**
	 * With both denials, sleep mode still turns Wi-Fi off, dims its window and answers OK, while
	 * the customized mode leaves the timeout at its seeded 60000.
	 */
	@Test
	@Config(shadows = {NoDoNotDisturbAccess.class, NoWriteSettings.class})
	public void modeScreensWithoutDoNotDisturbAccessOrWriteSettings() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		NoWriteSettings.denied = true;
		Activity sleep = Robolectric.setupActivity(BT_Sleep_Mode.class);
		sleep.findViewById(R.id.btnsleepmodeok).performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(0.1f, sleep.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(1, shadowOf(sleep).getResultIntent().getFlags());

		// Nothing could be set, so the customized mode answers as Cancel does.
		Activity custom = Robolectric.setupActivity(BT_Advance_Customized_Mode.class);
		custom.findViewById(R.id.btnok).performClick();
		assertTrue(custom.isFinishing());
		assertEquals(0, shadowOf(custom).getResultIntent().getFlags());
		assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}

	@Test
	public void sleepModeOnALargeScreenAndCancel() throws Exception {
		// Committed before the screen is built so it is there when the screen starts; with 3 the
		// mobile data, vibrate and phone rows are gone.
		preferences.edit().putInt("devicesize_flag", 3).commit();
		Activity sleep = Robolectric.setupActivity(BT_Sleep_Mode.class);
		assertEquals(View.GONE, sleep.findViewById(R.id.llmobile_data).getVisibility());
		assertEquals(View.GONE, sleep.findViewById(R.id.llvibrate).getVisibility());
		assertEquals(View.GONE, sleep.findViewById(R.id.llphone_on).getVisibility());

		// Cancel still answers RESULT_OK with flags 0, and leaves the ringer and both seeded
		// settings as they were.
		sleep.findViewById(R.id.btnsleepmodecancel).performClick();
		assertEquals(0, shadowOf(sleep).getResultIntent().getFlags());
		assertEquals(Activity.RESULT_OK, shadowOf(sleep).getResultCode());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
	}

	/**
	 * The customized screen, opened from the list, itself starts the stand-by time list for a
	 * result, so answers pass back two levels.
	 */
	@Test
	public void customizedModeSetsTheChosenStandByTime() throws Exception {
		Activity list = Robolectric.setupActivity(BT_Mode_Setting_List.class);
		Activity custom = open(list, R.id.llAdvanced_Customized_Mode);
		custom.findViewById(R.id.llstandbytime).performClick();
		Intent started = shadowOf(custom).getNextStartedActivityForResult().intent;
		Activity standBy = Robolectric.buildActivity(BT_Stand_By_Time.class, started).setup().get();
		ListView times = (ListView) standBy.findViewById(R.id.lstdata);
		// Row 3 comes back as flags 3; the customized screen labels it "2 minutes" and, on OK,
		// writes 120000 ms as the screen-off timeout.
		shadowOf(times).performItemClick(3);
		assertEquals(3, shadowOf(standBy).getResultIntent().getFlags());
		returnTo(custom, standBy);
		assertEquals("2 minutes", ((android.widget.TextView) custom.findViewById(R.id.txtstandbytime)).getText().toString());

		// Cancel leaves the timeout at 60000 even after a stand-by time was chosen; the same
		// activity is then clicked again for OK.
		custom.findViewById(R.id.btncancel).performClick();
		assertEquals(0, shadowOf(custom).getResultIntent().getFlags());
		assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));

		custom.findViewById(R.id.btnok).performClick();
		assertEquals(120000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, shadowOf(custom).getResultIntent().getFlags());
		returnTo(list, custom);
		assertEquals(R.drawable.tick_on, tick(list, R.id.imgadvance));
		assertEquals(3, preferences.getInt("mode", 0));
	}

	/**
	 * Each load request is logged under the tag "InterstitialAd", and ShadowLog keeps every log of
	 * the test, so the counts are cumulative.
	 */
	@Test
	public void adMobRequestOnlyOnTheFirstConnectedVisit() {
		Robolectric.setupActivity(BT_Mode_Setting_List.class);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		Robolectric.setupActivity(BT_Mode_Setting_List.class);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		ConstantData.infocounter = 0;
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the visit makes no request and leaves the counter at 0, so an
		// offline visit does not use it up.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.setupActivity(BT_Mode_Setting_List.class);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(0, ConstantData.infocounter);
	}
}
