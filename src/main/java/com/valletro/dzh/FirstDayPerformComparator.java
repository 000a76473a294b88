/*
 * Compares IpoItems by getFirstDayPerform with Double.compare and negates the result unless
 * sortFirstDayAscending is set. Flipping the flag and sorting again reverses the order.
 */
package com.valletro.dzh;

import com.valletro.android.model.IpoItem;

import java.util.Comparator;

/**
 * Orders listed IPOs by first-day performance, in the direction of
 * IPOListActivity.sortFirstDayAscending.
 */
public class FirstDayPerformComparator implements Comparator {

	private final IPOListActivity activity;

	public FirstDayPerformComparator(IPOListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = Double.compare(((IpoItem) a).getFirstDayPerform(), ((IpoItem) b).getFirstDayPerform());
		return activity.sortFirstDayAscending ? result : -result;
	}
}
