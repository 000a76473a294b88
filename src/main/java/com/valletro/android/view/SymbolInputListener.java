/*
 * Same contract as OnSymbolInputListener; SymbolInputDialog uses it only when that listener is not
 * set.
 */
package com.valletro.android.view;

/**
 * Receives the symbol typed in a SymbolInputDialog; returning true closes the dialog.
 */
public interface SymbolInputListener {
	boolean onSymbolEntered(int symbol);
}
