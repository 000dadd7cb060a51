/*
 * Stops the animation on a given button when its dialog is dismissed, so the button does not keep
 * animating after the dialog is gone.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.widget.Button;

class ClearButtonAnimationOnDismissListener implements DialogInterface.OnDismissListener {
        final MainActivity activity;
        final Button button;

        ClearButtonAnimationOnDismissListener(MainActivity mainActivity, Button button) {
                this.activity = mainActivity;
                this.button = button;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
                this.button.clearAnimation();
        }
}
