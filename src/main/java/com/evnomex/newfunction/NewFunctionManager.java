package com.evnomex.newfunction;

import java.util.ArrayList;

/**
 * Numbers the job claims handed to it and holds them until the next check of the game tick.
 */
public class NewFunctionManager
{
	private static NewFunctionManager instance = null;

	private ArrayList<JobRequest> pending = new ArrayList<JobRequest>();
	private int lastJobId = 0;

	public static NewFunctionManager getInstance()
	{
		if( instance == null )
		{
			instance = new NewFunctionManager();
		}
		return instance;
	}

	public void submit( JobRequest request )
	{
		lastJobId++;
		request.jobId = lastJobId;
		pending.add( request );
	}

	public boolean isIdle()
	{
		return pending.isEmpty();
	}

	public void tick()
	{
		pending.clear();
	}
}
