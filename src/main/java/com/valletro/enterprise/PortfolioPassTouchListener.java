/*
 * Feeds each touch event to the activity's gesture detector and returns the detector's result, so
 * events the detector does not handle still reach the view's own touch handling.
 */
package com.valletro.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class PortfolioPassTouchListener
    implements android.view.View.OnTouchListener
{
    final EnterprisePortfolioActivity activity;

    PortfolioPassTouchListener( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final boolean onTouch( View view, MotionEvent motionevent )
    {
        return activity.gestureDetector.onTouchEvent( motionevent );
    }
}
