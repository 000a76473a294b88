/*
 * Comparator for sorting IPO items by listing date. It reads the activity's sort flag on every
 * compare, so flipping the flag and sorting again reverses the order.
 */
package com.valletro.dzh;

import com.valletro.android.model.IpoItem;

import java.util.Comparator;

/**
 * Orders listed IPOs by listing date ("yyyy-MM-dd", compared as text), in the direction of
 * IPOListActivity.sortDateAscending.
 */
public class ListedDateComparator implements Comparator {

	private final IPOListActivity activity;

	public ListedDateComparator(IPOListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = ((IpoItem) a).getListedDate().compareTo(((IpoItem) b).getListedDate());
		// Negation flips the sign, so an earlier date sorts first when ascending and last when
		// descending.
		return activity.sortDateAscending ? result : -result;
	}
}
