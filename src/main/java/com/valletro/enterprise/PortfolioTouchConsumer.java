/*
 * Passes each touch event to the activity's gesture detector but always reports the event as
 * handled. The view's own touch handling therefore never runs for the events this listener
 * receives.
 */
package com.valletro.enterprise;

import android.view.MotionEvent;
import android.view.View;

final class PortfolioTouchConsumer
    implements android.view.View.OnTouchListener
{
    final EnterprisePortfolioActivity activity;

    PortfolioTouchConsumer( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final boolean onTouch( View view, MotionEvent motionevent )
    {
        activity.gestureDetector.onTouchEvent( motionevent );
        return true;
    }
}
