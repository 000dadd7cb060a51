/*
 * When the progress dialog is dismissed, clears the host activity's progressDialog field, so later
 * checks of that field find no dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class HostDismissListener implements DialogInterface.OnDismissListener {
    final ActivityDialogHolder host;
    
    HostDismissListener(ActivityDialogHolder hst) {
        host = hst;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        host.activity.progressDialog = null;
    }
}
