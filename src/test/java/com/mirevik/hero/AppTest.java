/*
 * Launches MainActivity and other tab screens under Robolectric and checks the state they leave
 * behind: the next started activity, the size class in ConstantData and the default preferences,
 * the banner's visibility, and Appodeal's interstitial log lines. ad_count is static, so it
 * outlives each activity and carries over from one test to the next.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.mirevik.hero.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Battery tab and what all screens share: settings, size class, ads and byte counts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void reset() {
		// Without this reset, visits in earlier tests would already have pushed ad_count past 2,
		// and the interstitial test would never see one.
		MainActivity.ad_count = 0;
	}

	@Test
	public void settingsIconOpensSettings() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.imgsetting).performClick();
		assertEquals(BT_Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "large")
	public void deviceSizeClassIsStoredForTheOtherScreens() {
		Robolectric.setupActivity(MainActivity.class);
		// The large qualifier sets SCREENLAYOUT_SIZE_LARGE, which is 3 once the size mask is
		// applied.
		assertEquals(3, ConstantData.devicesize_flag);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt("devicesize_flag", 0));
	}

	@Test
	public void bannerShowsUnlessPurchased() {
		assertEquals(View.VISIBLE, Robolectric.setupActivity(MainActivity.class).findViewById(R.id.appodealBannerView).getVisibility());
		// The flag goes into the same "Battery" file that showBanner reads, so the second launch
		// hides the banner.
		RuntimeEnvironment.getApplication().getSharedPreferences("Battery", 0).edit().putInt("purchased", 1).commit();
		assertEquals(View.GONE, Robolectric.setupActivity(MainActivity.class).findViewById(R.id.appodealBannerView).getVisibility());
	}

	@Test
	public void interstitialOnTheSecondVisitOnly() {
		// MainActivity raises ad_count to 1, BT_Details to 2, which shows the interstitial, and
		// BT_Mode_Setting_List to 3, so the count stays at 1.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(0, interstitials());
		Robolectric.setupActivity(BT_Details.class);
		assertEquals(1, interstitials());
		Robolectric.setupActivity(BT_Mode_Setting_List.class);
		assertEquals(1, interstitials());
	}

	private static long interstitials() {
		// Counts the log lines tagged Appodeal whose message is "show " followed by the
		// INTERSTITIAL constant.
		return ShadowLog.getLogsForTag("Appodeal").stream().filter(l -> l.msg.equals("show " + com.appodeal.ads.Appodeal.INTERSTITIAL)).count();
	}

	@Test
	public void byteCountsInUnits() {
		assertEquals("1.5 KiB", ConstantData.humanReadableByteCount(1536, false));
		assertEquals("1.5 MB", ConstantData.humanReadableByteCount(1500000, true));
		// 1023 is under the 1024 unit, so it prints unscaled. With SI units, 1000 gives exp 1 and
		// the prefix k, and 1000 / 1000 prints as 1.0.
		assertEquals("1023 B", ConstantData.humanReadableByteCount(1023, false));
		assertEquals("1.0 kB", ConstantData.humanReadableByteCount(1000, true));
	}
}
