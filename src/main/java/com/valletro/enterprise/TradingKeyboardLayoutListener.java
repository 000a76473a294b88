package com.valletro.enterprise;

import android.view.View;
import android.view.ViewTreeObserver;

final class TradingKeyboardLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final EnterpriseTradingActivity activity;
    final View view;

    TradingKeyboardLayoutListener( EnterpriseTradingActivity enterprisetradingactivity, View view1 )
    {
        activity = enterprisetradingactivity;
        view = view1;
    }

    /**
     * For example, a root height of 1920 and a view height of 1100 give a gap of 820, so the
     * keyboard counts as shown.
     */
    public final void onGlobalLayout()
    {
        // a large gap between root and view height means the soft keyboard is shown
        if ( view.getRootView().getHeight() - view.getHeight() > 100 )
        {
            // The bottom bar is hidden only on the change to visible. The flag stops repeated
            // layout passes from toggling it again.
            if ( !activity.keyboardVisible && activity.bottomLayout != null )
                activity.bottomLayout.setVisibility( View.GONE );
            activity.keyboardVisible = true;
        } else
        if ( activity.keyboardVisible )
        {
            if ( activity.bottomLayout != null )
                activity.bottomLayout.setVisibility( View.VISIBLE );
            activity.keyboardVisible = false;
        }
    }
}
