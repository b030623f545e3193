package com.mirevik.hero.viewpagerdemo;

import android.support.v4.view.ViewPager;

/**
 * An indicator of the pages of a ViewPager.
 */
public interface PageIndicator {
	void setViewPager(ViewPager view);
}
