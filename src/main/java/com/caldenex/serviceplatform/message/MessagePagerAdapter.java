/*
 * Pager adapter over a fixed list of page Views: instantiateItem adds the page to the ViewPager
 * and returns that view as its key, so isViewFromObject is an identity check, and destroyItem
 * removes it again. A null list counts as zero pages.
 */
package com.caldenex.serviceplatform.message;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {

	private List pages;

	public MessagePagerAdapter(List list) {
		this.pages = list;
	}

	@Override
	public int getCount() {
		return (pages != null ? pages.size() : 0);
	}

	@Override
	public Object instantiateItem(View view, int index) {
		((ViewPager) view).addView((View) pages.get(index), 0);
		return (pages.get(index));
	}

	@Override
	public void destroyItem(View view, int index, Object its) {
		((ViewPager) view).removeView((View) pages.get(index));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
