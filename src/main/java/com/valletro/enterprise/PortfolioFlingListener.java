package com.valletro.enterprise;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PortfolioFlingListener extends GestureDetector.SimpleOnGestureListener
{
    final EnterprisePortfolioActivity activity;

    PortfolioFlingListener( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    /**
     * Treats a fling as a page swipe only if it travels more than 100 px horizontally and
     * horizontal speed beats vertical. For example, x 50 to 200 gives 150 px.
     */
    public final boolean onFling( MotionEvent motionevent, MotionEvent motionevent1, float f, float f1 )
    {
        int i = Math.abs( (int)( motionevent1.getX() - motionevent.getX() ) );
        boolean flag;
        if ( i > 100 && Math.abs( f ) > Math.abs( f1 ) )
        {
            // Because |f| > |f1| >= 0, f is never zero here. So exactly one branch runs: rightward
            // shows the previous page, leftward the next.
            if ( f > 0.0F )
            {
                activity.flipper.setInAnimation( activity.previousInAnimation );
                activity.flipper.setOutAnimation( activity.previousOutAnimation );
                activity.flipper.showPrevious();
            } else
            if ( f < 0.0F )
            {
                activity.flipper.setInAnimation( activity.nextInAnimation );
                activity.flipper.setOutAnimation( activity.nextOutAnimation );
                activity.flipper.showNext();
            }
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
