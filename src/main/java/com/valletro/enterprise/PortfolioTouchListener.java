/*
 * Forwards each touch event to the activity's gesture detector and returns whatever the detector
 * returns, leaving the events it does not handle to the view itself.
 */
package com.valletro.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class PortfolioTouchListener
    implements android.view.View.OnTouchListener
{
    final EnterprisePortfolioActivity activity;

    PortfolioTouchListener( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final boolean onTouch( View view, MotionEvent motionevent )
    {
        return activity.gestureDetector.onTouchEvent( motionevent );
    }
}
