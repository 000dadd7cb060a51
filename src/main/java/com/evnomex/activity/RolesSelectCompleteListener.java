package com.evnomex.activity;

import common.task.CompleteListener;

class RolesSelectCompleteListener implements CompleteListener
{
	final RolesSelectActivity activity;
	
	RolesSelectCompleteListener(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void complete() 
	{
		// Reports completion to the activity as message 1, with zero arguments and no object.
		activity.sendMessage(1, 0, 0, null);
	}
}
