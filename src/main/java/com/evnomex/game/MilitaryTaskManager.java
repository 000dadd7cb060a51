/*
 * Keeps the client's copies of a city's timed work: upgrades, a training queue, military actions,
 * military tasks, production sync records, two single timers and one stats record. Most methods
 * lock the container or record they touch while they read or change it. Callers add and update
 * entries as server data arrives, read them through copy methods that fill caller-owned objects,
 * and call the refresh methods periodically. A refresh compares each entry's elapsed time on a
 * monotonic clock with its duration and, once the entry is due, marks it state 5 so it fires only
 * once, then asks the server for fresh data or clears a player flag.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.net.RequestSender;
import com.evnomex.resource.NetRequest;
import com.evnomex.resource.NetRequestQueue;
import common.util.IdList;

import java.util.ArrayList;
import java.util.List;

public class MilitaryTaskManager {

	/**
	 * UpgradeTask entries. Updates and removals match them by taskId; findUpgrade matches by type
	 * and by id or subType.
	 */
	private ArrayList upgrades = new ArrayList();
	/**
	 * TrainTask entries keyed by force.id. The cityid parameters of the build-queue methods are
	 * not used, so every call works on this single queue.
	 */
	private TrainQueue buildQueue = new TrainQueue();
	/**
	 * DispatchOrder entries. Removal matches on id, and countActionsOfType matches on cityId.
	 */
	private ArrayList militaryActions = new ArrayList();
	/**
	 * CityEntry entries. addMilitaryTask, the only method that adds here, keeps their ids unique.
	 */
	private ArrayList militaryTasks = new ArrayList();
	/**
	 * ProductionRecord entries, matched by id.
	 */
	private ArrayList syncTimers = new ArrayList();
	/**
	 * While timerA is in state 184, updateTimerA adds to its duration instead of replacing it.
	 * refreshTimerA measures it in seconds.
	 */
	private SyncTimerA timerA = new SyncTimerA();
	/**
	 * While timerB is in state 185, updateTimerB adds to its duration instead of replacing it.
	 * refreshTimerB measures it in seconds.
	 */
	private SyncTimerB timerB = new SyncTimerB();
	/**
	 * While stats is in state 212, updateStats adds to its duration instead of replacing it.
	 */
	private ResourceStats stats = new ResourceStats();
	
	
	/**
	 * Counts actions of that type sent from that city.
	 */
	public int countActionsOfType(long targetId, ActionType actionType)
	{
		// Both the order's cityId and its actionType must match. An empty list gives 0.
		synchronized (militaryActions) {
			int r = 0;
			for (int i = 0; i < militaryActions.size(); i++)
			{
				DispatchOrder p = (DispatchOrder)militaryActions.get(i);
				if (targetId == p.cityId && actionType == p.actionType) ++r;
			}
			return r;
		}
	}
	
	/**
	 * Fills the caller's object while stats is locked, so the copy never sees a half-applied
	 * update, and returns that same object.
	 */
	public ResourceStats mergeStats(final ResourceStats r)
	{
		synchronized (stats) {
			r.copyFrom(stats);
		}
		return r;
	}
	
	/**
	 * Same pattern as mergeStats, applied to timerA.
	 */
	public SyncTimerA mergeTimerA(final SyncTimerA r)
	{
		synchronized (timerA) {
			r.copyFrom(timerA);
		}
		return r;
	}
	
	/**
	 * Same pattern as mergeStats, applied to timerB.
	 */
	public SyncTimerB mergeTimerB(final SyncTimerB r)
	{
		synchronized (timerB) {
			r.copyFrom(timerB);
		}
		return r;
	}
	
	/**
	 * The loop does not stop at a match, so if two records shared id b the later one would win. If
	 * nothing matches, lhs is left unchanged.
	 */
	public void applySyncTimer(int b, final ProductionRecord lhs)
	{
		synchronized (syncTimers) {
			for (int i = 0; i < syncTimers.size(); i++)
			{
				ProductionRecord p = (ProductionRecord)syncTimers.get(i);
				if (b == p.id)
				{
					lhs.copyFrom(p);
				}
			}			
		}
	}
	
	/**
	 * Because ids are unique in this list, at most one entry is removed.
	 */
	public void removeMilitaryTask(long cityid)
	{
		synchronized(militaryTasks) {
		for (int i = 0; i < militaryTasks.size(); i++)
		{
			CityEntry ce = (CityEntry)militaryTasks.get(i);
			if (cityid == ce.id)
			{
				militaryTasks.remove(i);
			}
		}
		}
	}

	/**
	 * The key compared depends on the type. For buildings, task.id is compared with cityid; for
	 * battle arrays and tech, task.subType is compared with id. Only the first match is copied
	 * into exist. Other types never match, and exist is untouched when nothing is found.
	 */
	public void findUpgrade(long cityid, UpgradeType ty, int id, UpgradeTask exist)
	{
		synchronized(upgrades) {
			for (int i = 0; i < upgrades.size(); i++)
			{
				UpgradeTask task = (UpgradeTask)upgrades.get(i);
				if ((task.upgradeType == ty) && (UpgradeType.UPTYPE_BUILDING == ty) && (cityid == task.id))
				{	
					exist.copyFrom(task);
					break;
				}
				else if ((task.upgradeType == ty) && (UpgradeType.UPTYPE_BATTLEARRAY == ty) && (id == task.subType))
				{	
					exist.copyFrom(task);
					break;
				}
				else if ((task.upgradeType == ty) && (UpgradeType.UPTYPE_TECH == ty) && (id == task.subType))
				{	
					exist.copyFrom(task);
					break;
				}
			}
		}		
	}

	/**
	 * Appends without checking for a task with the same force.id.
	 */
	public void addBuildJob(long cityid, final TrainTask task) {
		
		synchronized(buildQueue) {
			
			buildQueue.add(task);
		}
	}

	/**
	 * bq is cleared before the lock is taken. It then receives fresh TrainTask copies, so the
	 * caller can change them without touching the queue.
	 */
	public void copyBuildQueue(long cityid, final TrainQueue bq)
	{
		bq.clear();
		synchronized(buildQueue) {			
			for (int i = 0; i < buildQueue.size(); i++)
			{
				TrainTask tt = new TrainTask();
				tt.copyFrom(buildQueue.get(i));
				bq.add(tt);
			}
		}
	}
	
	/**
	 * Appends each queued task's force.id in queue order. third is not cleared first.
	 */
	public void fillBuildingIds(final IdList third)
	{
		synchronized(buildQueue) {
		for (int i = 0; i < buildQueue.size(); i++)
		{
			third.add(buildQueue.get(i).force.id);
		}}
	}
	
	/**
	 * No duplicate check; the same order id may be stored twice.
	 */
	public void addMilitaryAction(final DispatchOrder order)
	{
		synchronized (militaryActions) {
			militaryActions.add(order);
		}
	}

	/**
	 * If an entry with this id already exists, the new order is dropped and the stored entry is
	 * kept.
	 */
	public void addMilitaryTask(final CityEntry order)
	{
		synchronized (militaryTasks) {
			for (int i = 0; i < militaryTasks.size(); i++)
			{
				CityEntry ce = (CityEntry)militaryTasks.get(i);
				if (ce.id == order.id)
				{
					return;
				}
			}
			
			militaryTasks.add(order);
		}
	}

	public void addSyncTimer(final ProductionRecord record)
	{
		synchronized (syncTimers) {
			syncTimers.add(record);
		}
	}

	public void addUpgrade(final UpgradeTask upgrade)
	{
		synchronized(upgrades) {
			upgrades.add(upgrade);
		}
	}
	
	/**
	 * Appends copies to `to` without clearing it first.
	 */
	public void copyMilitaryTasks(ArrayList to)
	{
		synchronized(militaryTasks) {
		for (int i = 0; i < militaryTasks.size(); i++)
		{
			CityEntry ce = new CityEntry();
			ce.copyFrom((CityEntry)militaryTasks.get(i));
			to.add(ce);
		}
		}
	}
	
	/**
	 * Appends fresh copies, so the caller's list never aliases the stored tasks.
	 */
	public void copyUpgrades(List list)
	{
		synchronized(upgrades) {
			for (int i = 0; i < upgrades.size(); i++)
			{
				UpgradeTask ce = (UpgradeTask)upgrades.get(i);
				
				UpgradeTask ct = new UpgradeTask();
				ct.copyFrom(ce);
				list.add(ct);
			}
		}
	}

	/**
	 * True if any task is stored or any attack action is stored. Explore, mission and other action
	 * types do not count.
	 */
	public boolean hasPendingWork()
	{
		 return (militaryTasks.size() > 0) || (countAttackActions() > 0);
	}

	public int countBuildingUpgrades()
	{
		synchronized(upgrades) {
		int r = 0;
		for (int i = 0; i < upgrades.size(); i++)
		{
			UpgradeTask task = (UpgradeTask)upgrades.get(i);
			if (UpgradeType.UPTYPE_BUILDING == task.upgradeType) ++r;
		}
		return r;
		}
	}
	
	/**
	 * Only existing records with id b change. An unknown id adds nothing; use addSyncTimer for new
	 * records.
	 */
	public void updateSyncTimer(int b, final ProductionRecord record)
	{
		synchronized (syncTimers) {
			for (int i = 0; i < syncTimers.size(); i++)
			{
				ProductionRecord p = (ProductionRecord)syncTimers.get(i);
				if (b == p.id)
				{
					// A record in state 183 is still running. The incoming time is added to what
					// is left of it, counted from the new startTime. For example, 60000 ms from 0
					// plus 30000 ms bought at 777 gives a duration of 89223 ms from 777, so it
					// still ends 30000 ms later than before. Any other state is overwritten
					// completely.
					if (183 == p.state)
					{
						p.duration += p.startTime - record.startTime;
						p.duration += record.duration;
						p.startTime = record.startTime;
					}
					else 
					{
						p.copyFrom(record);
					}
				}
			}
		}
	}
	
	/**
	 * Removes only the first order whose id matches.
	 */
	public void removeMilitaryAction(long id)
	{
		synchronized(militaryActions) {
		for (int i = 0; i < militaryActions.size(); i++)
		{
			DispatchOrder order = (DispatchOrder)militaryActions.get(i);
			if (order.id == id)
			{
				militaryActions.remove(i);
				break;
			}
		}
		}
	}

	/**
	 * Looks the task up by force.id. A task that is not queued is ignored rather than added.
	 */
	public void updateBuildJob(long cityId, final TrainTask tt)
	{
		synchronized (buildQueue) {
		TrainTask ntt = buildQueue.findById(tt.force.id);
		if (ntt != null) {
			ntt.copyFrom(tt);
		}
		}
	}
	
	/**
	 * For each id in at, removes the first upgrade whose taskId matches. Ids with no match are
	 * skipped.
	 */
	public void removeUpgrades(final IdList at)
	{
		synchronized(upgrades) {
		for (int i = 0; i < at.count; i++)
		{
			for (int j = 0; j < upgrades.size(); j++)
			{
				if (((UpgradeTask)upgrades.get(j)).taskId == at.get(i))
				{
					upgrades.remove(j);
					break;
				}
			}
		}
		}
	}
	
	/**
	 * Example: if stats is in state 212 with duration 100 and other has duration 50, the duration
	 * becomes 150 and startTime stays as it was. In any other state the whole record is replaced.
	 */
	public void updateStats(final ResourceStats other)
	{
		synchronized (stats) {
			if (212 == stats.state)
			{
				stats.duration += other.duration;
			}
			else
			{
				stats.copyFrom(other);
			}
		}
	}
	
	public void updateTimerA(final SyncTimerA other)
	{
		synchronized (timerA) {
			if (184 == timerA.state)
			{
				timerA.duration += other.duration;
			}
			else
			{
				timerA.copyFrom(other);
			}
		}
	}
	
	/**
	 * Copies into the first task with the same taskId. An unknown taskId changes nothing.
	 */
	public void updateUpgrade(final UpgradeTask upgrade)
	{
		synchronized(upgrades) {
			for (int i = 0; i < upgrades.size(); i++)
			{
				UpgradeTask task = (UpgradeTask)upgrades.get(i);
				if (task.taskId == upgrade.taskId)
				{
					task.copyFrom(upgrade);
					break;
				}
			}
		}
	}
	
	public void updateTimerB(final SyncTimerB other)
	{
		synchronized (timerB) {
			if (185 == timerB.state)
			{
				timerB.duration += other.duration;
			}
			else
			{
				timerB.copyFrom(other);
			}
		}
	}
	
	/**
	 * Appends independent copies of every action, of all types, to list.
	 */
	public void copyMilitaryActions(List list)
	{
		synchronized (militaryActions) {
			for (int i = 0; i < militaryActions.size(); i++)
			{
				DispatchOrder order = (DispatchOrder)militaryActions.get(i);
				
				DispatchOrder copy = new DispatchOrder();
				copy.copyFrom(order);
				list.add(copy);
			}
		}
	}
	
	public int countTechAndArrayUpgrades()
	{
		synchronized(upgrades) {
		int r = 0;
		for (int i = 0; i < upgrades.size(); i++)
		{
			UpgradeTask task = (UpgradeTask)upgrades.get(i);
			if ((UpgradeType.UPTYPE_BATTLEARRAY == task.upgradeType) || (UpgradeType.UPTYPE_TECH == task.upgradeType)) ++r;
		}
		return r;
		}
	}

	/**
	 * Removes only the first task with this taskId.
	 */
	public void removeUpgrade(long id)
	{
		synchronized(upgrades) {
		for (int i = 0; i < upgrades.size(); i++)
		{
			if (((UpgradeTask)upgrades.get(i)).taskId == id)
			{
				upgrades.remove(i);
				break;
			}
		}
		}
	}

	/**
	 * Removes from the build queue every id listed in queueIds, using removeById; nothing is
	 * added.
	 */
	public void addBuildQueueIds(final IdList queueIds)
	{
		synchronized (buildQueue) {
		for (int i = 0; i < queueIds.count; i++)
		{
			buildQueue.removeById(queueIds.get(i));
		}
		}
	}
	
	public int countBuildQueue()
	{
		synchronized (buildQueue) {
			return buildQueue.size();
		}
	}
	
	/**
	 * A task is due once curms minus startTime exceeds duration. Example: with startTime 1000 and
	 * duration 5000, it becomes due when curms reaches 6001. Setting state 5 before the request is
	 * queued keeps later calls from sending it again. The task stays in the queue until it is
	 * removed by id.
	 */
	public void refreshBuildQueue(long cityid)
	{
		// Milliseconds from a monotonic clock. Task startTime values must be on this same
		// nanoTime/1000000 scale for the comparison to mean anything.
		long curms = System.nanoTime() / 1000000L;
	
		synchronized(buildQueue) {
		
		if (buildQueue.size() > 0) {
			for (int i = 0; i < buildQueue.size(); i++)
			{
				TrainTask task = buildQueue.get(i);
				
				if (((curms - task.startTime) > task.duration) &&
					(task.state != 5))
				{
					task.state = 5;
					City city = GameContext.getInstance().getCity(); 
					NetRequestQueue pnr = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
					ProtoPlayer.VarDatPackReq.Builder texpack = ProtoPlayer.VarDatPackReq.newBuilder();
			        ProtoBasis.Instruction.Builder cmdpack = ProtoBasis.Instruction.newBuilder();

			        cmdpack.setCmd(ProtoBasis.eCommand.GET_VAR_DAT_FOR_TRAINING);
			        cmdpack.setId(task.force.id);
			        
			        texpack.setCityId(city.cityId);
			        texpack.setCmd(cmdpack);

			        texpack.setSyncQueue(true);
			        texpack.setSyncCorps(true);
			        texpack.setSyncPlayerLevel(true);
			        texpack.setSyncProd(true);
			        texpack.setSyncRes(true);
			        texpack.setSyncReputation(true);
			        // The request comes from the queue's pool and is filled in before enqueue.
			        // maxSends -1 and a 50000 ms timeout are passed on to the queue.
			        NetRequest req = pnr.obtain();
			        req.what = 73;
			        req.requestId = task.force.id;
			        req.payload = texpack.build();
			        req.maxSends = -1;
			        req.timeoutMs = 50000;

			        pnr.enqueue(req);
			        
				}
			}
		}
		
		}
	}
	
	public int countAttackActions()
	{
		synchronized (militaryActions) {
			int r = 0;
			for (int i = 0; i < militaryActions.size(); i++)
			{
				DispatchOrder p = (DispatchOrder)militaryActions.get(i);
				if (ActionType.MILIACTION_ATTACK == p.actionType) ++r;
			}
			return r;
		}
	}
	
	public int countMissionActions()
	{
		synchronized (militaryActions) {
			int r = 0;
			for (int i = 0; i < militaryActions.size(); i++)
			{
				DispatchOrder p = (DispatchOrder)militaryActions.get(i);
				if (ActionType.MILIACTION_MISSION == p.actionType) ++r;
			}
			return r;
		}
	}
	public void clearSyncTimers()
	{
		synchronized (syncTimers) {
			syncTimers.clear();
		}
	}
	
	/**
	 * State 0 is neither 184 nor running, so refreshTimerA ignores the timer and the next
	 * updateTimerA replaces it outright.
	 */
	public void resetTimerA()
	{
		synchronized (timerA) {
			timerA.startTime = 0;
			timerA.duration = 0;
			timerA.state = 0;
		}
	}
	
	/**
	 * Unlike resetTimerA, this also zeroes id.
	 */
	public void resetStats()
	{
		synchronized (stats) {
			stats.id = 0;
			stats.startTime = 0;
			stats.duration = 0;
			stats.state = 0;
		}
	}
	
	public int getActionCount()
	{
		synchronized (militaryActions) {
			return militaryActions.size();
		}
	}
	
	public int getTaskCount()
	{
		synchronized (militaryTasks) {
			return militaryTasks.size();
		}
	}

	
	/**
	 * Uses the same due rule and once-only marking with state 5 as refreshBuildQueue. The request
	 * uses what 74 and is keyed by the task's id.
	 */
	public void refreshMilitaryTasks()
	{
		long curms = System.nanoTime() / 1000000L;

		synchronized(militaryTasks) {
		City city = GameContext.getInstance().getCity();

		for (int i = 0; i < militaryTasks.size(); i++)
		{
			CityEntry order = (CityEntry)militaryTasks.get(i);

			if (((curms - order.startTime) > order.duration) &&
					(order.state != 5))
			{
				order.state = 5;

				NetRequestQueue pnr = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");

				ProtoPlayer.VarDatPackReq.Builder texpack = ProtoPlayer.VarDatPackReq.newBuilder();
		        ProtoBasis.Instruction.Builder cmdpack = ProtoBasis.Instruction.newBuilder();
		        
		        cmdpack.setCmd(ProtoBasis.eCommand.GET_VAR_DAT_FOR_MILITARY);
		        cmdpack.setId(order.id);
		        
		        texpack.setCityId(city.cityId);
		        texpack.setCmd(cmdpack);

		        texpack.setSyncQueue(true);
		        texpack.setSyncCorps(true);
		        texpack.setSyncPlayerLevel(true);
		        texpack.setSyncProd(true);
		        texpack.setSyncRes(true);
		        texpack.setSyncReputation(true);

		        // Also asks the server to resend every arrow-tower and trap building id listed in
		        // CityBuildingIds.
		        for (int j = 0; j < CityBuildingIds.arrowTowerIds.count; j++)
		        {
		        	texpack.addSyncBuildingIds(CityBuildingIds.arrowTowerIds.get(j));
		        }
		        for (int j = 0; j < CityBuildingIds.trapIds.count; j++)
		        {
		        	texpack.addSyncBuildingIds(CityBuildingIds.trapIds.get(j));
		        }
		        
		        NetRequest req = pnr.obtain();
		        req.what = 74;
		        req.requestId = order.id;
		        req.payload = texpack.build();
		        req.maxSends = -1;
		        req.timeoutMs = 50000;

		        pnr.enqueue(req);
			}
		}
		
		}
	}

	/**
	 * Only records in state 183 can fire. Unlike the other refresh methods, this one sends at once
	 * through RequestSender with code 82 rather than the request queue. Its instruction carries no
	 * entity id, and it does not set the queue sync flag.
	 */
	public void refreshSyncTimers()
	{
		long curms = System.nanoTime() / 1000000L;

		synchronized (syncTimers) {
			for (int i = 0; i < syncTimers.size(); i++)
			{
				ProductionRecord record = (ProductionRecord)syncTimers.get(i);
				
				if (((curms - record.startTime) > record.duration) &&
					(183 == record.state))
				{
					record.state = 5;

					City city = GameContext.getInstance().getCity();
					
					ProtoPlayer.VarDatPackReq.Builder texpack = ProtoPlayer.VarDatPackReq.newBuilder();
			        ProtoBasis.Instruction.Builder cmdpack = ProtoBasis.Instruction.newBuilder();
			        
			        cmdpack.setCmd(ProtoBasis.eCommand.SYNC_STH);
			        
			        texpack.setCityId(city.cityId);
			        texpack.setCmd(cmdpack);

			        texpack.setSyncCorps(true);
			        texpack.setSyncPlayerLevel(true);
			        texpack.setSyncProd(true);
			        texpack.setSyncRes(true);
			        texpack.setSyncReputation(true);

			        RequestSender.sendVarDatPack(texpack.build(), 82);
				}
			}
		}
	}
	
	/**
	 * Measured in whole seconds, so timerA.startTime and duration must be in seconds. When it
	 * expires in state 184, the timer is reset and the player's isAvoidWar flag is cleared.
	 */
	public void refreshTimerA()
	{
		long curs = System.nanoTime() / 1000000000L;

		synchronized(timerA) {
			
		if ((curs - timerA.startTime) > timerA.duration && (184 == timerA.state))
		{
			// Copying from a new SyncTimerA resets every field to that type's defaults.
			timerA.copyFrom(new SyncTimerA());
			
			GameContext.getInstance().getPlayerInfo().isAvoidWar = false;
		}
		
		}
	}

	/**
	 * Same as refreshTimerA, in seconds, but keyed on state 185, and on expiry it clears isVip.
	 */
	public void refreshTimerB()
	{
		long curs = System.nanoTime() / 1000000000L;

		synchronized(timerB) {
			
		if ((curs - timerB.startTime) > timerB.duration && (185 == timerB.state))
		{
			timerB.copyFrom(new SyncTimerB());
			
			GameContext.getInstance().getPlayerInfo().isVip = false;
		}
		
		}
	}
	
	/**
	 * Each action follows one of three paths. Actions other than explore and mission fire a what
	 * 74 request once, when due. Explore goes from 162 (travel) to 179 and finally to 5 with
	 * sendEndTask code 42. Mission goes from 162 to 187 and finally to 5 with code 43.
	 */
	public void refreshMilitaryActions()
	{
		long curms = System.nanoTime() / 1000000L;

		synchronized(militaryActions) {
		
		for (int i = 0; i < militaryActions.size(); i++)
		{
			DispatchOrder order = (DispatchOrder)militaryActions.get(i);

			// Explore and mission actions are kept out of this branch even when due, so they reach
			// their own state handling below.
			if (((curms - order.startTime) > order.duration) &&
					!((ActionType.MILIACTION_EXPLORE == order.actionType) || 
					  (ActionType.MILIACTION_MISSION == order.actionType)))
			{
				if (order.state != 5)
				{
					order.state = 5;

					City city = GameContext.getInstance().getCity();

					NetRequestQueue pnr = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");

					ProtoPlayer.VarDatPackReq.Builder texpack = ProtoPlayer.VarDatPackReq.newBuilder();
			        ProtoBasis.Instruction.Builder cmdpack = ProtoBasis.Instruction.newBuilder();
			        
			        cmdpack.setCmd(ProtoBasis.eCommand.GET_VAR_DAT_FOR_MILITARY);
			        cmdpack.setId(order.id);
			        
			        texpack.setCityId(city.cityId);
			        texpack.setCmd(cmdpack);

			        texpack.setSyncQueue(true);
			        texpack.setSyncCorps(true);
			        texpack.setSyncPlayerLevel(true);
			        texpack.setSyncProd(true);
			        texpack.setSyncRes(true);
			        texpack.setSyncReputation(true);
			        
			        NetRequest req = pnr.obtain();
			        req.what = 74;
			        req.requestId = order.id;
			        req.payload = texpack.build();
			        req.maxSends = -1;
			        req.timeoutMs = 50000;

			        pnr.enqueue(req);
				}
			}
			else if (ActionType.MILIACTION_EXPLORE == order.actionType)
			{
				if (order.state == 162)
				{
					if ((curms - order.startTime) > order.duration)
					{
						order.state = 179;
						// The clock restarts at the state change, so time spent in 179 is measured
						// from this tick.
						order.startTime = System.nanoTime() / 1000000L;
						order.duration = 0;
					}
				}
				else if (order.state == 179)
				{
					// Duration was set to 0 on entering 179, so this normally compares only the
					// elapsed time in 179 with EXPLORE_DURATION. Example: entering 179 at 10001
					// ends the action once curms minus 10001 exceeds EXPLORE_DURATION.
					if (((curms - order.startTime)+order.duration) > MilitaryDurations.EXPLORE_DURATION)
					{
						order.state = 5;
						RequestSender.sendEndTask(order.id, 42);
					}
				}
			}
			else if (ActionType.MILIACTION_MISSION == order.actionType)
			{
				// After travel, the mission runs for envoyMaxTime, measured from this tick.
				if (order.state == 162)
				{
					if ((curms - order.startTime) > order.duration)
					{
						order.state = 187;
						order.startTime = System.nanoTime() / 1000000L;
						order.duration = MilitaryDurations.envoyMaxTime;
					}
				}
				else if (order.state == 187)
				{
					if ((curms - order.startTime) > order.duration)
					{
						order.state = 5;
						RequestSender.sendEndTask(order.id, 43);
					}
				}				
			}
		}
		
		}
	}

	/**
	 * Uses the same due rule and state 5 marking as the other refresh methods. The request uses
	 * what 72 and is keyed by taskId.
	 */
	public void refreshUpgrades()
	{
		long curms = System.nanoTime() / 1000000L;
		
		synchronized(upgrades) {
		
		for (int i = 0; i < upgrades.size(); i++)
		{
			UpgradeTask task = (UpgradeTask)upgrades.get(i);
			
			if (((curms - task.startTime) > task.duration) &&
					(task.state != 5))
			{
				task.state = 5;

				City city = GameContext.getInstance().getCity();
				
				NetRequestQueue pnr = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
				
				ProtoPlayer.VarDatPackReq.Builder texpack = ProtoPlayer.VarDatPackReq.newBuilder();
		        ProtoBasis.Instruction.Builder cmdpack = ProtoBasis.Instruction.newBuilder();
		        
		        cmdpack.setCmd(ProtoBasis.eCommand.GET_VAR_DAT_FOR_UPGRADE);
		        cmdpack.setId(task.taskId);
		        
		        texpack.setCityId(city.cityId);
		        texpack.setCmd(cmdpack);

		        texpack.setSyncQueue(true);
		        texpack.setSyncCorps(true);
		        texpack.setSyncPlayerLevel(true);
		        texpack.setSyncProd(true);
		        texpack.setSyncRes(true);
		        texpack.setSyncReputation(true);

		        // Names the upgraded item so the server resends it: the building id for buildings,
		        // or the tech or battle-array enum converted from subType. Other types add
		        // nothing.
		        if (UpgradeType.UPTYPE_BUILDING == task.upgradeType)
		        {
		        	texpack.addSyncBuildingIds(task.id);
		        }
		        else if (UpgradeType.UPTYPE_TECH == task.upgradeType)
		        {
		        	texpack.addSyncTech(com.evnomex.protocol.ProtoBasis.eTech.valueOf(task.subType));
		        }
		        else if (UpgradeType.UPTYPE_BATTLEARRAY == task.upgradeType)
		        {
		        	texpack.addSyncBattleArray(com.evnomex.protocol.ProtoBasis.eBattleArray.valueOf(task.subType));
		        }
		        
		        NetRequest req = pnr.obtain();
		        req.what = 72;
		        req.requestId = task.taskId;
		        req.payload = texpack.build();
		        req.maxSends = -1;
		        req.timeoutMs = 50000;

		        pnr.enqueue(req);
			}
		}
		
		}
	}
	
	/**
	 * This and the following clear methods empty their container under its lock. Stats and the
	 * timers are zeroed instead by the reset methods.
	 */
	public void clearUpgrades()
	{
		 synchronized(upgrades) {
			 upgrades.clear();
		 }
	}
	
	public void clearMilitaryActions()
	{
		 synchronized(militaryActions) {
			 militaryActions.clear();
		 }
	}
	
	public void clearBuildQueue()
	{
		 synchronized(buildQueue) {
			 buildQueue.clear();
		 }
	}
}
