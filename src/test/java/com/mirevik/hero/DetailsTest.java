/*
 * Drives BT_Details with battery broadcasts and reads back what is shown. battery builds the
 * broadcast intent, pages turns the pager to each position and collects the label and value of the
 * fragment at that position, and isFilled draws the indicator into a bitmap and samples one
 * circle's centre. The fixed qualifier at mdpi makes one dp one pixel, so the pixel arithmetic
 * holds.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The Details tab: a page per battery reading, rebuilt on each broadcast, and its indicator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DetailsTest {

	static Intent battery(int level, int temperature, int voltage, int health, int status, int plugged, String technology) {
		// Scale is fixed at 100, so the level given is the percent shown.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra("temperature", temperature).putExtra("voltage", voltage).putExtra("health", health)
				.putExtra("status", status).putExtra("plugged", plugged).putExtra("technology", technology);
	}

	/** The texts of every page, turned to one by one. */
	static List<String> pages(Activity details) {
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// A FragmentPagerAdapter only creates the current page and its neighbours, so each
			// page is selected and the looper is idled before its view is looked up.
			pager.setCurrentItem(i, false);
			ShadowLooper.idleMainLooper();
			// Picks the fragment that has a view and whose position argument matches the current
			// item. Fragments kept for other positions, or whose views are gone, are skipped.
			View page = ((android.support.v4.app.FragmentActivity) details).getSupportFragmentManager().getFragments().stream()
					.filter(f -> f != null && f.getView() != null && f.getArguments().getInt("position") == pager.getCurrentItem())
					.findFirst().get().getView();
			texts.add(((TextView) page.findViewById(R.id.txtlabel)).getText() + " " + ((TextView) page.findViewById(R.id.txtvalue)).getText());
		}
		return texts;
	}

	@Test
	public void pagesShowTheLatestReadings() {
		Activity details = Robolectric.buildActivity(BT_Details.class).setup().visible().get();
		details.sendBroadcast(battery(45, 312, 4100, 2, 2, 2, "Li-ion"));
		ShadowLooper.idleMainLooper();
		// Status 2 and health 2 index their arrays from 1, so both land at index 1, while plugged
		// 2 indexes from 0 at index 2. A temperature of 312 tenths shows as 31.2 °C.
		assertEquals(List.of("Level 45 %", "Status Charging", "Health Good", "Plugged USB", "Temperature 31.2 °C",
				"Voltage 4100 mV", "Technology Li-ion"), pages(details));

		// A second, different broadcast shows that the pages are rebuilt with the new readings
		// rather than keeping the first ones.
		details.sendBroadcast(battery(80, 405, 3900, 3, 5, 1, "Li-poly"));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Level 80 %", "Status Full", "Health Overheat", "Plugged AC", "Temperature 40.5 °C",
				"Voltage 3900 mV", "Technology Li-poly"), pages(details));

		// 99 lies past the end of the status and health arrays, so word returns Unknown. Plugged 0
		// is index 0 of plugged_words, which is named, so it does not show as Unknown.
		details.sendBroadcast(battery(10, 0, 0, 99, 99, 0, null));
		ShadowLooper.idleMainLooper();
		List<String> unknown = pages(details);
		assertEquals("Status Unknown", unknown.get(1));
		assertEquals("Health Unknown", unknown.get(2));
		assertEquals("Plugged Not plugged", unknown.get(3));
	}

	@Test
	public void indicatorFillsTheCurrentPage() {
		Activity details = Robolectric.buildActivity(BT_Details.class).setup().visible().get();
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		View indicator = details.findViewById(R.id.indicator);
		assertTrue(isFilled(indicator, 0));
		// Jumping without animation and then idling lets onPageSelected invalidate the indicator
		// before it is drawn again.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		assertFalse(isFilled(indicator, 0));
		assertTrue(isFilled(indicator, 2));
	}

	/** Whether the circle of that page is drawn in the fill colour BT_Details sets. */
	private static boolean isFilled(View indicator, int page) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// Seven circles of radius 10, 30 apart, centred in the row.
		int x = (indicator.getWidth() - 30 * 6) / 2 + 30 * page;
		// Sampling the exact centre on the middle row avoids the anti-aliased edge, whose blended
		// pixels would not match the opaque fill colour.
		return bitmap.getPixel(x, indicator.getHeight() / 2) == 0xFF7AC04C;
	}
}
