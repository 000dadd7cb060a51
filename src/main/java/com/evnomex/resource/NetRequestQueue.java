/*
 * Queues outgoing network requests and resends them until they are answered or run out of sends.
 * Callers take a request from obtain, fill it in, and pass it to enqueue. Each run either sends
 * the oldest waiting request or, when none waits, requeues sent requests that timed out. A sent
 * request that may be sent again waits in the sent list until removeRequest or removeRequests
 * matches its what and requestId; a request that has used up its sends is reset and pooled at
 * once. The waiting and sent lists share one lock, and the pool is guarded by its own monitor.
 */
package com.evnomex.resource;

import android.util.Log;

import common.util.IdList;
import engine.util.Task;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.CommonReq;
import com.evnomex.protocol.ProtoPlayer.VarDatPackReq;

import java.util.ArrayList;

public class NetRequestQueue extends Task {
	
	/**
	 * First in, first out: requests are added at the end and taken from index 0.
	 */
	private ArrayList waitingQueue;
	/**
	 * Requests that have been dispatched and may be sent again, kept until they are answered or
	 * time out.
	 */
	private ArrayList sentQueue;
	/**
	 * Pool of reset requests that obtain hands out again.
	 */
	private ArrayList recycleQueue;
	/**
	 * Guards waitingQueue and sentQueue; recycleQueue is guarded by its own monitor instead.
	 */
	private Object lock;
	
	public NetRequestQueue() {
		waitingQueue = new ArrayList();
		sentQueue = new ArrayList();
		recycleQueue = new ArrayList();
		lock = new Object();
	}
	
	private void recycle(NetRequest nr) {
		// Callers may hold lock while calling this, so the monitors are always taken in the order
		// lock, then pool.
		synchronized(recycleQueue) {
			if(null != nr) {
				nr.reset();
				recycleQueue.add(nr);
				Log.i("netlog", "---pushRecycle: " + recycleQueue.size());
			}
		}
	}

	private void markSent(NetRequest nr) {
		synchronized(lock) {
			sentQueue.add(nr);
			Log.i("netlog", "---pushQueueSended: netObj.what:" + nr.describe());
		}
	}
	
	private NetRequest popWaited() {
		NetRequest nr = null;
		synchronized(lock) {
		    if(!waitingQueue.isEmpty()) {
		    	nr = (NetRequest)waitingQueue.remove(0); 
		    	Log.i("netlog", "---popQueueWaited: " + nr.describe());
		    }
		}
		return nr;
	}
	
	/**
	 * 获取一个空闲的NetObject
	 */
	public NetRequest obtain() {
		// Hands out the oldest pooled request, or a new one when the pool is empty.
		synchronized(recycleQueue) {
			Log.i("netlog", "---obtainNetObject: " + recycleQueue.size());
			
			NetRequest obtAnin = null;
			if(!recycleQueue.isEmpty()) {
				obtAnin = (NetRequest)recycleQueue.remove(0);
			} else {
				obtAnin = new NetRequest();
			}
			
			return obtAnin;
		}
	}
	
	/**
	 * 移除Request, 由sessionId
	 * 
	 * @param what
	 * @param sessionId
	 */
	public void removeRequest(int what, long sessionId) {
		// Searches the sent list first and only then the waiting list, removing and pooling at
		// most one match.
		synchronized(lock) {
			int i;
			boolean found = false;
			
			for(i = 0; i < sentQueue.size(); i++) {
				NetRequest nr = (NetRequest)sentQueue.get(i);
				if((what == nr.what) && (sessionId == nr.requestId)) {
					found = true;
					Log.i("netlog", "---removeQueueSended: netObj.what:" + nr.describe());
					sentQueue.remove(i);
					// Delete the packet regardless
					recycle(nr);
					break;
				}
			}
			
			if(!found) {
			    for(i = 0; i < waitingQueue.size(); i++) {
				    NetRequest nr = (NetRequest) waitingQueue.get(i);
				    if((what == nr.what) && (sessionId == nr.requestId)) {
				    	Log.i("netlog", "---removeQueueWaited: " + nr.describe());
				    	waitingQueue.remove(i);
				    	// Delete the packet regardless
				    	recycle(nr);
					    break;
				    }
			    }
			}
		}
	}

	/**
	 * 移除Request, 由sessionId
	 * 
	 * @param what
	 * @param sessionIds
	 */
	public void removeRequests(int what, IdList sessionIds) 
	{
		// Each id removes at most one request, checking the sent list before the waiting list; an
		// empty id list changes nothing.
		synchronized(lock) {
			int i, j;
			
			for(i = 0; i < sessionIds.count; i++) 
			{
				long id = sessionIds.get(i);
				boolean found = false;
				for(j = 0; j < sentQueue.size(); j++) {
					NetRequest nr = (NetRequest)sentQueue.get(j);
					if((what == nr.what) && (id == nr.requestId)) {
						found = true;
						Log.i("netlog", "---removeQueueSended: netObj.what:" + nr.describe());
						sentQueue.remove(j);
						// Delete the packet regardless
						recycle(nr);
						break;
					}
				}
			
			    if(!found) {
			        for(j = 0; j < waitingQueue.size(); j++) 
			        {
				        NetRequest nr = (NetRequest)waitingQueue.get(j);
				        if((what == nr.what) && (id == nr.requestId)) 
				        {
				    	    Log.i("netlog", "---removeQueueWaited: " + nr.describe());
				    	    waitingQueue.remove(j);
				    	    // Delete the packet regardless
				    	    recycle(nr);
					        break;
				        }
			        }
			    }				
			}
		}
	}
	
	/**
	 * 添加即将需要发送的报文
	 * 
	 * @param nr
	 */
	public void enqueue(NetRequest nr) {
		synchronized(lock) {
			// A request that may be sent more than once, or any number of times (-1), gets a
			// timeout of at least 30000 ms; for example maxSends 3 with 5000 becomes 30000, while
			// maxSends 1 keeps 5000.
			if((1 < nr.maxSends) || (-1 == nr.maxSends)) {
				if(nr.timeoutMs < 30000) {
					nr.timeoutMs = 30000;   // 至少三十秒
				}
			}

			waitingQueue.add(nr);
			Log.i("netlog", "---pushQueueWaited: " + nr.describe());
		}
	}
	
	/**
	 * 重新加入需要发送的直到超时的报文
	 */
	protected void requeueTimedOut() {
		synchronized(lock) {
			int i;
			// Milliseconds from nanoTime, truncated to int to match sentAtMs.
			int mTick = (int)(System.nanoTime()/1000000);
			
			for(i=0; i < sentQueue.size(); i++) {
				NetRequest n = (NetRequest)sentQueue.get(i);
				
				// sentAtMs holds a truncated int tick, so compare in int range to survive wrap-around
				int elapsedTime = (mTick - n.sentAtMs);
				// For example, sent at 1000 and checked at 32000 gives 31000, which exceeds a
				// 30000 timeout, so the request is requeued.
				if(elapsedTime > n.timeoutMs) {
					sentQueue.remove(i);
					// enqueue takes the same lock again, which Java monitors allow, and it
					// reapplies the minimum timeout.
					enqueue(n);// 重新进入待发送忙列 
					i--; // 老的要删除掉, 所以这里是i--
				}
 
			}
		}
	}
	
	/**
	 * 发送
	 * 
	 * @param nr
	 */
	protected void dispatch(NetRequest nr) {
		// 作为一些必要的检测点可在此处添加一些内容
		// 发送一些全局消息/同步信息. 状态等
		if((74 == nr.what) || (73 == nr.what) || (72 == nr.what)) {
		    // Only what values 72, 73, 74 and 2043 are sent, and their payload must match the cast
		    // type; any other value is counted as a send but nothing goes out.
		    RequestSender.sendVarDatPack((VarDatPackReq)nr.payload, nr.what);
		} else if (2043 == nr.what) {
			RequestSender.sendCommonReq((CommonReq)nr.payload);
		}
	}
	
	@Override
	public void run() {
		// Each run sends at most one request, and timed-out requests are only requeued on runs
		// that find nothing waiting.
		NetRequest nr = popWaited();
		
		if(null != nr) {
			// The send time is stamped before dispatch, so the timeout is measured from this
			// attempt.
			nr.sentAtMs = (int)(System.nanoTime()/1000000);
			nr.sendCount += 1;
			
			// 发送
			dispatch(nr);
			
			// 确定下一步该做什么
			if((nr.sendCount < nr.maxSends) || (-1 == nr.maxSends)) {
				// For example, with maxSends 3 the first two sends wait here, and after the third
				// sendCount is 3, which is not below 3, so the request is pooled; with -1 it
				// always waits.
				markSent(nr);// 需要等待回复
			} else {
				recycle(nr); // 不需要等待回复
			}
		} else {
			requeueTimedOut();
		}
	}
}
