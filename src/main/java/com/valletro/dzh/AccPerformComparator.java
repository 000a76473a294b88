/*
 * Compares IpoItems by getAccPerform with Double.compare and negates the result unless the
 * activity's flag asks for ascending order. Flipping the flag and sorting again reverses the
 * order.
 */
package com.valletro.dzh;

import com.valletro.android.model.IpoItem;

import java.util.Comparator;

/**
 * Orders listed IPOs by accumulated performance, in the direction of
 * IPOListActivity.sortAccPerchangeAscending.
 */
public class AccPerformComparator implements Comparator {

	private final IPOListActivity activity;

	public AccPerformComparator(IPOListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = Double.compare(((IpoItem) a).getAccPerform(), ((IpoItem) b).getAccPerform());
		return activity.sortAccPerchangeAscending ? result : -result;
	}
}
