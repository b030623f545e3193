package com.mirevik.hero.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.mirevik.hero.R;
import com.mirevik.hero.runningtask.AndroidAppProcess;

/**
 * Shows the Appodeal ads of one activity, and small helpers the screens share.
 */
public class Utils {
	private final Activity activity;

	/** Points Appodeal at the activity's appodealBannerView, for the banner and its hiding. */
	public Utils(Activity activity) {
		this.activity = activity;
		Appodeal.setBannerViewId(R.id.appodealBannerView);
	}

	public static void Logutils(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void onBanner() {
		Appodeal.show(activity, Appodeal.BANNER_VIEW);
	}

	public void onInterstitial() {
		Appodeal.show(activity, Appodeal.INTERSTITIAL);
	}

	/** The app's label from the PackageManager, else the process name. */
	public static String getName(Context context, AndroidAppProcess process) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(process.getPackageName(), 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return process.name;
		}
	}
}
