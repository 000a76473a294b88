/*
 * Callback that takes the parsed integer symbol; returning true dismisses the dialog.
 */
package com.valletro.android.view;

/**
 * Receives the symbol typed in a SymbolInputDialog; returning true closes the dialog.
 */
public interface OnSymbolInputListener {
	boolean onSymbolInput(int symbol);
}
