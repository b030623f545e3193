// Stand-in for the AppsFlyer tracking SDK, which is not rebuilt here. Its calls do nothing and
// touch no network.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void startTracking(Application application, String devKey) {
	}

	public void reportTrackSession(Context context) {
	}

	public void sendDeepLinkData(Activity activity) {
	}
}
