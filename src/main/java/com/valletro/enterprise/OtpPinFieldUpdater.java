/*
 * Shows the PIN dialog with only the fields named in the activity's pinPositions enabled. The
 * string is read as letter-digit pairs counted from either end of the row. Runs on the UI thread,
 * posted by the login callback after it stores pinPositions.
 */
package com.valletro.enterprise;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Update OTP PIN input fields.
 */
final class OtpPinFieldUpdater implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Initialization.
     * @param outer parent instance.
     */
    OtpPinFieldUpdater(final LoginResponseCallback outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        for (final TextView view : parent.activity.pinLabels) {
            view.setVisibility(TextView.INVISIBLE);
        }

        // A string shorter than two characters leaves every input in its previous enabled state
        // and shows no labels. Otherwise the length must be even and each position a digit from 1
        // to 8, or charAt or get throws.
        if (parent.activity.pinPositions.length() >= 2) {
            for (int j = 0; j < parent.activity.pinInputs.size(); j++) {
                parent.activity.pinInputs.get(j).setEnabled(false);
            }
            for (int j = 0; j < parent.activity.pinLabels.size(); j++) {
                parent.activity.pinLabels.get(j).setVisibility(TextView.INVISIBLE);
            }
            int index = 0;
            String direction;
            // pairs of direction ("F" from the first, "L" from the last) and 1-based position
            for (int i = 0; i < parent.activity.pinPositions.length(); i += 2) {
                direction = "" + parent.activity.pinPositions.charAt(i);
                index = Integer.parseInt("" + parent.activity.pinPositions.charAt(i + 1));

                if ("F".equalsIgnoreCase(direction)) {
                    parent.activity.pinInputs.get(index - 1).setEnabled(true);
                    parent.activity.pinLabels.get(index - 1).setVisibility(TextView.VISIBLE);
                } else if ("L".equalsIgnoreCase(direction)) {
                    // Counting from the last assumes eight fields: "L1" maps to index 7 and "L8"
                    // to index 0, while "F2" maps to index 1.
                    parent.activity.pinInputs.get(8 - index).setEnabled(true);
                    parent.activity.pinLabels.get(8 - index).setVisibility(TextView.VISIBLE);
                }
            }
        }

        for (final EditText et : parent.activity.pinInputs) {
            et.setText("");
        }
        parent.activity.pinDialog.show();
    }

}
