/*
 * Turns horizontal flings on the portfolio screen into page changes of the activity's flipper,
 * using either the previous or the next animation pair from the activity.
 */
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

    public final boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        // A fling counts only if it moved more than 100 pixels sideways and was faster
        // horizontally than vertically. For example, a move from x 300 to x 150 is 150 pixels;
        // with velocityX -800 and velocityY 200 it passes, and the next page is shown.
        int distanceX = Math.abs( (int)( e2.getX() - e1.getX() ) );
        boolean flag;
        if ( distanceX > 100 && Math.abs( velocityX ) > Math.abs( velocityY ) )
        {
            // Because |velocityX| > |velocityY| >= 0, velocityX is never zero here. So exactly one
            // branch runs: rightward shows the previous page, leftward the next.
            if ( velocityX > 0.0F )
            {
                activity.flipper.setInAnimation( activity.previousInAnimation );
                activity.flipper.setOutAnimation( activity.previousOutAnimation );
                activity.flipper.showPrevious();
            } else
            if ( velocityX < 0.0F )
            {
                activity.flipper.setInAnimation( activity.nextInAnimation );
                activity.flipper.setOutAnimation( activity.nextOutAnimation );
                activity.flipper.showNext();
            }
            // Returning true marks the fling as consumed, while false lets other handling see it.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
