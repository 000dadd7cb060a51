/*
 * Load callback that sets the controller's state to 8 and then posts the controller to the
 * activity to be run.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.loader.LoadCallback;

public class PrimaryCompleteHandler implements LoadCallback {
	
	final ScoutScreen controller;

	public PrimaryCompleteHandler(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void complete() {
		// The state is set before posting, so the run that follows sees state 8.
		controller.setState(8);
		ActivityHolder.activity.postRunnable(controller);		
	}

}
