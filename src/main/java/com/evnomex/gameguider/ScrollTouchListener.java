package com.evnomex.gameguider;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a guide screen's scroll view still, so the control the guide points at stays in place.
 */
class ScrollTouchListener implements View.OnTouchListener
{
    final Activity guider;

    ScrollTouchListener(Activity guider)
    {
        this.guider = guider;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
