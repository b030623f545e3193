/*
 * Robolectric tests for the Task Killer tab: two read the real /proc of the machine running them,
 * one with a spawned process named like an installed package; one uses processes set on the
 * ActivityManager shadow with package sizes; and one feeds made-up /proc lines to the Stat and
 * Statm parsers. install registers packages on the shadow package manager, and await polls for
 * results of background work. The /proc tests need Linux with bash.
 */
package com.mirevik.hero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevik.hero.runningtask.AndroidAppProcess;
import com.mirevik.hero.runningtask.Stat;
import com.mirevik.hero.runningtask.Statm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Task Killer tab: the processes read from /proc, and killing the ticked running apps. */
@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Installs a package labelled with its name in capitals, with its sizes when given. */
	private void install(String name, PackageStats stats) {
		// The label is the name in capitals, so row text can be told apart from the package name.
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = name.toUpperCase();
		// With stats, addPackage also registers the sizes the rows show; without, only the package
		// is installed.
		if (stats == null) {
			shadowOf(app.getPackageManager()).installPackage(info);
		} else {
			shadowOf(app.getPackageManager()).addPackage(info, stats);
		}
		shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.RED));
	}

	/** Runs the main looper until the background work has brought what is awaited. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about 10 seconds; each round runs what was posted to the
		// main looper.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(true, done.getAsBoolean());
	}

	static String read(String file) {
		try {
			return new String(Files.readAllBytes(Paths.get(file)));
		} catch (IOException e) {
			// A missing or unreadable file reads as empty, so a predicate is false instead of
			// throwing while the process is still starting.
			return "";
		}
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsARunningProcessNamedLikeAnInstalledPackage() throws Exception {
		install("com.example.fake", null);
		// exec -a makes the package name the process's argv[0], so /proc/pid/cmdline starts with
		// it; sleep keeps it alive for 60 s.
		Process child = new ProcessBuilder("bash", "-c", "exec -a com.example.fake sleep 60").start();
		try {
			// Until the exec, cmdline still shows bash, so the screen is built only after the name
			// has changed.
			await(() -> read("/proc/" + child.pid() + "/cmdline").startsWith("com.example.fake"));
			Activity killer = Robolectric.setupActivity(BT_Task_Killer.class);
			ListView list = (ListView) killer.findViewById(R.id.lstdata);
			await(() -> list.getAdapter() != null);
			int position = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((AndroidAppProcess) list.getAdapter().getItem(i)).pid == child.pid()) {
					position = i;
				}
			}
			// The row is made straight from the adapter rather than taken from the laid-out list.
			View row = list.getAdapter().getView(position, null, list);
			assertEquals("COM.EXAMPLE.FAKE", text(row, R.id.row_txtAppName));
			row.findViewById(R.id.llitem_task).performClick();
			Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
			// Tapping a row opens the system app details for its package through a "package:" URI.
			assertEquals("package:com.example.fake", details.getDataString());
		} finally {
			// In finally, so the sleep process does not outlive a failing test.
			child.destroy();
		}
	}

	@Test
	public void scrollingThroughTheProcessesKeepsEveryRow() throws Exception {
		// The test's own JVM, started by its path, is a process that is not an app.
		Activity killer = Robolectric.setupActivity(BT_Task_Killer.class);
		ListView list = (ListView) killer.findViewById(R.id.lstdata);
		await(() -> list.getAdapter() != null);
		int count = list.getAdapter().getCount();
		// Selecting each position and idling the looper makes the list build rows all the way
		// down; the count must stay the same.
		for (int i = 0; i < count; i++) {
			list.setSelection(i);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, list.getAdapter().getCount());
		assertEquals("Running " + count, text(killer.getWindow().getDecorView(), R.id.txtrunning));
	}

	@Test
	public void killsTheTickedRunningApps() throws Exception {
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
		for (String name : new String[] {"com.a", "com.b"}) {
			PackageStats stats = new PackageStats(name);
			// 3 << 20 is 3,145,728 bytes, so code plus data is 6 MiB, shown as "6 MB"; the two
			// caches of 1,500,000 bytes sum to 3,000,000, shown as "3.0 MB".
			stats.cacheSize = 1_500_000;
			stats.codeSize = 3 << 20;
			stats.dataSize = 3 << 20;
			install(name, stats);
			running.add(new ActivityManager.RunningAppProcessInfo(name, running.size() + 100, null));
		}
		shadowOf(manager).setProcesses(running);
		Activity killer = Robolectric.setupActivity(BT_Task_Killer.class);
		ListView list = (ListView) killer.findViewById(R.id.lstdata);

		// Both rows start ticked, so Kill Selected covers both apps.
		killer.findViewById(R.id.txtKill_Selected).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("3.0 MB Cache released", ShadowToast.getTextOfLatestToast());
		assertEquals("Running 2", text(killer.getWindow().getDecorView(), R.id.txtrunning));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("6 MB", text(row, R.id.row_txtCodeSize));
		assertEquals(R.drawable.tick_on, shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgIcon_checkbox)).getDrawable()).getCreatedFromResId());

		// Select all unticks both, and a tap on the first row ticks it alone.
		killer.findViewById(R.id.imgselectAll).performClick();
		row.findViewById(R.id.llitem_task).performClick();
		killer.findViewById(R.id.txtKill_Selected).performClick();
		// getBackgroundPackage gives the last package passed to killBackgroundProcesses, here
		// com.a from the one ticked row.
		assertEquals("com.a", shadowOf(manager).getBackgroundPackage());
	}

	@Test
	public void procFilesAreParsedByTheirRules() {
		// The name in parentheses holds a space and parentheses of its own; fields 4 to 21 hold
		// their own numbers and field 22, the start time, holds 1500, reached only when fields are
		// counted after the last ')'.
		StringBuilder stat = new StringBuilder("42 (my (odd) name) S");
		for (int field = 4; field <= 22; field++) {
			stat.append(' ').append(field == 22 ? 1500 : field);
		}
		assertEquals(1500, new Stat(stat + " 99 100\n").starttime());
		// Statm's first field is the size in pages; 100 pages of 4096 bytes give 409,600.
		assertEquals(100 * 4096, new Statm("100 50 20 1 0 30 0\n").getSize());
	}
}
