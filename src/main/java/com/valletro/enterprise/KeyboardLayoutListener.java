/*
 * Watches layout passes of the withdraw activity to tell whether the soft keyboard is open, hiding
 * the activity's bottom view while it is and showing it again once it closes. The activity's
 * keyboardShown flag holds the last state, so the view is toggled only when the state changes.
 */
package com.valletro.enterprise;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The listener to keyboard layout event.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final View view;
	
	final EnterpriseWithdrawActivity activity;
	
	KeyboardLayoutListener(EnterpriseWithdrawActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onGlobalLayout() {
		Rect r = new Rect();
     	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
     	
     	int screenHeight = view.getRootView().getHeight();
     	// This is the root height not covered by the visible frame: a 1920 root with a 1200 frame
     	// gives 720.
     	int keypadHeight = screenHeight - r.height();
     	
     	// A gap of 100 pixels or less counts as no keyboard.
     	if (keypadHeight > 100) {
     		// Keypad pops up.
     		if (!activity.keyboardShown) {
     			if (activity.bottomView != null) {
     				activity.bottomView.setVisibility(View.GONE);
     			}
     		}
     		activity.keyboardShown = true;
     	} else {
     		// Keypad gets disappeared.
     		if (activity.keyboardShown) {
     			if (activity.bottomView != null) {
     				activity.bottomView.setVisibility(View.VISIBLE);
     			}
     		}
     		activity.keyboardShown = false;
     	}
	}
}
