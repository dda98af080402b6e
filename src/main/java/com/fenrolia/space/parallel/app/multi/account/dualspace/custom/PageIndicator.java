/*
 * Marker interface: a page indicator is any ViewPager page change listener, and it adds no methods
 * of its own.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
