/*
 * Filters the ADR screen's adapter again after every edit, using the whole current text. The
 * activity is passed as the filter listener, so it is told when the filtering finishes.
 */
package com.valletro.dzh;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the ADR list by the text typed in its search box.
 */
public class AdrSearchWatcher implements TextWatcher {

	private final ADRActivity activity;

	public AdrSearchWatcher(ADRActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.adapter.getFilter().filter(s.toString(), activity);
	}
}
