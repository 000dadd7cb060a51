/*
 * Load callback that sets the controller's state to 199 and then posts the controller to the
 * activity to be run.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.loader.LoadCallback;

public class SecondaryCompleteHandler implements LoadCallback {
	
	final ScoutScreen controller;

	public SecondaryCompleteHandler(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void complete() {
		// The state is set before posting, so the run that follows sees state 199.
		controller.setState(199);
		ActivityHolder.activity.postRunnable(controller);		
	}

}
