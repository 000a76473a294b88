/*
 * Builds a number-entry dialog in code. On OK it parses the text and hands the integer to
 * whichever listener is set, and it closes only when that listener returns true.
 */
package com.valletro.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a numeric stock symbol. OK passes the number to the listener that is set and closes the
 * dialog when the listener returns true; input that is not a number keeps the dialog open.
 */
public class SymbolInputDialog extends Dialog implements View.OnClickListener {
	private final EditText input;
	private OnSymbolInputListener onSymbolInputListener;
	/**
	 * A second callback type; onClick uses it only when onSymbolInputListener is null.
	 */
	private SymbolInputListener symbolInputListener;

	public SymbolInputDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		// The number input type keeps the keyboard numeric, but the text is still parsed and
		// checked in onClick.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(input);
		Button okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		layout.addView(okButton);
		setContentView(layout);
	}

	public void setOnSymbolInputListener(OnSymbolInputListener listener) {
		this.onSymbolInputListener = listener;
	}

	public void setListener(SymbolInputListener listener) {
		this.symbolInputListener = listener;
	}

	@Override
	public void onClick(View v) {
		int symbol;
		try {
			// Spaces at both ends are trimmed first, so " 5 " gives 5. Empty text, text that is
			// not digits, or a number beyond the int range throws, and then the dialog stays open
			// and no callback runs.
			symbol = Integer.parseInt(input.getText().toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		// With no listener set, close stays false and the dialog stays shown.
		boolean close = false;
		if (onSymbolInputListener != null) {
			close = onSymbolInputListener.onSymbolInput(symbol);
		} else if (symbolInputListener != null) {
			close = symbolInputListener.onSymbolEntered(symbol);
		}
		if (close) {
			dismiss();
		}
	}
}
