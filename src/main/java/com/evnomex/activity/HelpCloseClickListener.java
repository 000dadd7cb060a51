/*
 * Closes the help document screen with a cancelled result and no data; unlike the purchase
 * screens, it removes no request observer.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
	
	final HelpDocumentActivity activity;
	
	HelpCloseClickListener(final HelpDocumentActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		activity.setResult(Activity.RESULT_CANCELED,null);
		this.activity.finish();
	}
}
