/*
 * Keeps a city's current resource amounts, their limits, and incoming and outgoing rates, all
 * behind one lock. Callers add to or subtract from these. Changes to the current amounts also
 * notify the main activity. Each run adds five times the rates to the current amounts and clamps
 * the result to the limits.
 */
package com.evnomex.resource;

import engine.ActivityHolder;
import engine.util.Task;

import com.evnomex.activity.MainActivity;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;

public class ResourceSyncThread extends Task
{

	private ResourceAmount current;
	private ResourceAmount limit;
	
	private ResourceRate incoming;
	private ResourceRate outgoing;
	
	/**
	 * Reused on every run and touched only under the lock.
	 */
	private ResourceAmount scratch;
	
	/**
	 * Guards all five resource objects, so each read or update sees a consistent state.
	 */
	private Object lock;
	
	public ResourceSyncThread()
	{
		super();
		current = new ResourceAmount();
		limit = new ResourceAmount();
	
		incoming = new ResourceRate();
		outgoing = new ResourceRate();
		
		scratch = new ResourceAmount();
		
		lock = new Object();
	}
	
	public void addIncoming(ResourceRate inc)
	{
		if(inc!=null)
		{
			synchronized(lock)
			{
				incoming.add(inc);
			}
		}
	}
	
	public void gainCurrent(ResourceAmount cur)
	{
		if(cur!=null)
		{
			synchronized(lock)
			{
				current.gain(cur);
				// The instanceof test also rejects null; the notice is sent while the lock is
				// still held.
				MainActivity ma = ActivityHolder.activity instanceof MainActivity ? (MainActivity)ActivityHolder.activity : null;
				if(ma!=null)
				{
					ma.sendCommand(8, 197, 0, null, null);
				}
			}
		}
	}
	
	
	public void addOutgoing(ResourceRate out)
	{
		if(out!=null)
		{
			synchronized (lock)
			{
				outgoing.add(out);
			}
		}
	}
	
	
	public void consume(ResourceAmount cost)
	{
		if(cost!=null)
		{
			synchronized(lock)
			{
				current.subtract(cost);
				MainActivity ma = ActivityHolder.activity instanceof MainActivity ? (MainActivity)ActivityHolder.activity : null;
				if(ma!=null)
				{
					ma.sendCommand(8, 197, 0, null, null);
				}
			}
		}
	}
	
	
	/**
	 * Every read method adds into the caller's object, so that object must start at zero to
	 * receive a plain copy.
	 */
	public void readIncoming(ResourceRate out)
	{
		if(out!=null)
		{
			synchronized(lock)
			{
				// The read methods copy into the caller's object.
				out.add(incoming);
			}
		}
	}
	
	
	public void readCurrent(ResourceAmount out)
	{
		if(out!=null)
		{
			synchronized(lock)
			{
				out.add(current);
			}
		}
	}
	
	public void readOutgoing(ResourceRate out)
	{
		if(out!=null)
		{
			synchronized(lock)
			{
				out.add(outgoing);
			}
		}
	}
	
	
	public void refund(ResourceAmount out)
	{
		if(out!=null)
		{
			synchronized(lock)
			{
				current.add(out);
				// At login the login screen holds the place of the activity; only the city view is told.
				MainActivity ma = ActivityHolder.activity instanceof MainActivity ? (MainActivity)ActivityHolder.activity : null;
				if(ma!=null)
				{
					ma.sendCommand(8, 197, 0, null, null);
				}
			}
		}
	}
	
	
	public void addLimit(ResourceAmount l)
	{
		if(l!=null)
		{
			synchronized(lock)
			{
				limit.add(l);
			}
		}
	}
	
	public void readLimit(ResourceAmount l)
	{
		if(l!=null)
		{
			synchronized(lock)
			{
				l.add(limit);
			}
		}
	}
	
	@Override
	public void run()
	{
		// Add one tick of income to the current amounts, then clamp them to the limits.
		synchronized(lock)
		{
			// For example, incoming wood 2 gives 10 per run; current wood 10 with limit 15 becomes
			// 20 and is then clamped to 15.
			scratch.iron = incoming.iron*(float)5.0;
			scratch.copper = incoming.copper*(float)5.0;
			scratch.population = incoming.population*(float)5.0;
			scratch.wood = incoming.wood*(float)5.0;
			scratch.stone = incoming.stone*(float)5.0;
			// Gold and time never grow from rates and are not clamped here.
			scratch.gold = (float)0.0;
			scratch.time = (float)0.0;
			// Food is the only net amount: incoming 3 and outgoing 4 give 15 minus 20, so -5,
			// which takes a current food of 2 to -3 and then to 0.
			scratch.food = incoming.food*(float)5.0-(float)5.0*outgoing.food;
			
			current.gain(scratch);
			
			if(current.iron>limit.iron){current.iron=limit.iron;}
			
			if(current.food>limit.food){current.food=limit.food;}
			// Food is the only amount held at zero or above here.
			if(current.food<(float)0.0){current.food=(float)0.0;}
			
			if(current.copper>limit.copper){current.copper=limit.copper;}
			if(current.population>limit.population){current.population=limit.population;}
			if(current.wood>limit.wood){current.wood=limit.wood;}
			if(current.stone>limit.stone){current.stone=limit.stone;}
		}
	}
	
	
}
