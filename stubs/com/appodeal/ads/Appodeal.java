// Stand-in for the Appodeal ad SDK, which is not rebuilt here. It touches no network: a shown
// banner makes the activity's banner view visible, a hidden one makes it gone, an interstitial
// shows nothing, and every call is logged under the tag "Appodeal".
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class Appodeal {
	public static final int INTERSTITIAL = 1;
	public static final int BANNER_VIEW = 2;
	private static final String TAG = "Appodeal";
	private static int bannerViewId = View.NO_ID;

	public static void initialize(Activity activity, String appKey, int adTypes) {
		Log.i(TAG, "initialize " + adTypes);
	}

	public static void setBannerViewId(int id) {
		bannerViewId = id;
	}

	public static boolean show(Activity activity, int adTypes) {
		Log.i(TAG, "show " + adTypes);
		if (adTypes == BANNER_VIEW) {
			setBannerVisibility(activity, View.VISIBLE);
		}
		return true;
	}

	public static void hide(Activity activity, int adTypes) {
		Log.i(TAG, "hide " + adTypes);
		setBannerVisibility(activity, View.GONE);
	}

	private static void setBannerVisibility(Activity activity, int visibility) {
		View banner = activity.findViewById(bannerViewId);
		if (banner != null) {
			banner.setVisibility(visibility);
		}
	}
}
