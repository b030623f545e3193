package com.mirevik.hero.viewpagerdemo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevik.hero.R;
import com.mirevik.hero.data.BT_Info_Data;
import com.mirevik.hero.data.ConstantData;

import java.util.Locale;

/**
 * One page per battery reading of ConstantData.btInfo_Data: a label and its value in words and
 * units. The FragmentManager keeps the pages of a replaced adapter and hands them to the next
 * one, so each page reads its value whenever its view is made.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private static final int[] LABELS = {R.string.Level, R.string.Status, R.string.Health, R.string.Plugged,
			R.string.Temperature, R.string.Voltage, R.string.Technology};

	public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	static String reading(Context context, int position) {
		BT_Info_Data data = ConstantData.btInfo_Data;
		switch (position) {
		case 0:
			return percent(data.getLevel(), data.getScale());
		case 1:
			return word(context, data.getStatus(), R.array.status_words, 1);
		case 2:
			return word(context, data.getHealth(), R.array.health_words, 1);
		case 3:
			return word(context, data.getPlugged(), R.array.plugged_words, 0);
		case 4:
			return String.format(Locale.US, "%.1f °C", data.getTemperature() / 10f);
		case 5:
			return data.getVoltage() + " mV";
		default:
			return data.getTechnology() == null ? "" : data.getTechnology();
		}
	}

	/** The level as a percent of the scale; with no scale yet, the level as it is. */
	public static String percent(int level, int scale) {
		return (scale > 0 ? level * 100 / scale : level) + " %";
	}

	/**
	 * The word for a BatteryManager constant, from an array that lists the words from the
	 * constant {@code first} on. A value the array does not name is "Unknown".
	 */
	public static String word(Context context, int value, int arrayId, int first) {
		String[] words = context.getResources().getStringArray(arrayId);
		int index = value - first;
		boolean named = index >= 0 && index < words.length && !words[index].isEmpty();
		return named ? words[index] : context.getString(R.string.Unknown);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		Fragment page = new Page();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = getArguments().getInt("position");
			View view = inflater.inflate(R.layout.page_reading, container, false);
			((TextView) view.findViewById(R.id.txtlabel)).setText(LABELS[position]);
			((TextView) view.findViewById(R.id.txtvalue)).setText(reading(getActivity(), position));
			return view;
		}
	}
}
