/*
 * When loading completes, sends message code 1 with zero arguments and no object through the
 * activity.
 */
package com.evnomex.activity;

import engine.loader.LoadCallback;

class RolesSelectCompleteListener implements LoadCallback
{
	final RolesSelectActivity activity;
	
	RolesSelectCompleteListener(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void complete() 
	{
		activity.sendMessage(1, 0, 0, null);
	}
}
