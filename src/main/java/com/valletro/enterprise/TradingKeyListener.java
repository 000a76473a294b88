package com.valletro.enterprise;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;

final class TradingKeyListener
    implements android.view.View.OnKeyListener
{
    final EnterpriseTradingActivity activity;

    TradingKeyListener( EnterpriseTradingActivity enterprisetradingactivity )
    {
        activity = enterprisetradingactivity;
    }

    public final boolean onKey( View view, int keyCode, KeyEvent keyevent )
    {
        // Only the release of Enter is handled, so the key-down event passes through unhandled.
        boolean flag;
        // Enter key released in the custom input field
        if ( view.getId() == com.valletro.trinity.R.id.layout_input_other && keyevent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER )
        {
            EditText edittext = (EditText)view;
            ActivityHelper.hideKeyboard( activity, edittext );
            // Moves focus to a placeholder view so the input field no longer holds it once the
            // keyboard is hidden.
            activity.findViewById( com.valletro.trinity.R.id.layout_focus ).requestFocus();
            activity.submitInput();
            // Returning true consumes Enter, so the EditText does not also act on it.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
