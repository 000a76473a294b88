/*
 * Receives the index of the chosen tab, whether it was tapped or selected from code.
 */
package com.valletro.android.view;

/**
 * Told when a tab of a menu bar is selected.
 */
public interface TabSelectionListener {
	void onTabSelected(int tab);
}
