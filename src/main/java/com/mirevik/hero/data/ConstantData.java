package com.mirevik.hero.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Values shared by the screens: the stand-by times, the latest battery readings, the ad counters
 * and the device size class.
 */
public class ConstantData {
	// The stand-by times offered by BT_Stand_By_Time, and their milliseconds in the same order.
	public static String[] values = {"15 seconds", "30 seconds", "1 minute", "2 minutes", "5 minutes", "10 minutes"};
	public static int[] values_millis = {15000, 30000, 60000, 120000, 300000, 600000};

	public static BT_Info_Data btInfo_Data = new BT_Info_Data();
	public static int infocounter = 0;
	// The screen size class, 1 small to 4 xlarge, set by MainActivity.
	public static int devicesize_flag = 0;
	public static String Admob_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	/**
	 * Tells whether mobile data is on. Below API 26 TelephonyManager cannot tell, and this throws.
	 */
	public static boolean mobiledata_enable_disable(Context context) {
		return telephony(context).isDataEnabled();
	}

	public static void turnOnDataConnection(boolean enable, Context context) {
		telephony(context).setDataEnabled(enable);
	}

	private static TelephonyManager telephony(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			throw new UnsupportedOperationException("mobile data switch needs API 26");
		}
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * For example 1536 bytes gives "1.5 KiB" in binary units, 1500000 bytes "1.5 MB" in SI units,
	 * and a count under one unit "N B".
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
}
