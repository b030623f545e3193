/*
 * Starts the main activity from the launch intent the package manager derives from the manifest,
 * sends it a battery broadcast and checks the level text, then prints the shown texts and draws
 * the window to a PNG. Native graphics and the 360 by 640 dp mdpi qualifier make one dp one pixel,
 * matching the bitmap's size.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the launcher activity from the manifest, as Android starts it. It prints what the
 * screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

	@Test
	public void launcherShowsBatteryLevel() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mirevik.hero");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// visible attaches the window, so isShown holds for shown views and the decor view can be
		// drawn.
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();

		// Level 45 of scale 100 must read "45 %".
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
		ShadowLooper.idleMainLooper();

		assertEquals("45 %", ((TextView) activity.findViewById(R.id.txtbatterylevel)).getText().toString());
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		printTexts(activity.getWindow().getDecorView());
		save(activity, new File("target/start.png"));
	}

	static void printTexts(View view) {
		// Hidden views are skipped; children are visited depth first in their order.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size before drawing, so
		// it fills the image.
		root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 360, 640);
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The stream is closed by try-with-resources; the target directory must already exist, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
