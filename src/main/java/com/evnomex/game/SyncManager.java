/*
 * Holds thread-shared timed entries (pending requests, subscribed battle tasks, groups and
 * training tasks) plus one ResourceStats record, each guarded by synchronizing on the collection
 * or record itself. Callers add, update and remove entries and read them back through copy methods
 * that fill new or caller-owned objects, never the stored ones. When called, each check...Timeouts
 * method compares each entry's start time and duration to a monotonic millisecond clock. Once the
 * time runs out, it marks the entry with state 5 and enqueues an AL_GET_VAR_DAT request for its id
 * on the "syncnetdata" network queue.
 */
package com.evnomex.game;

import engine.ActivityHolder;
import com.evnomex.TaskRunner;
import com.evnomex.battle.AllianceAttackScreen;
import com.evnomex.protocol.ProtoBasis.CommonReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.resource.NetRequest;
import com.evnomex.resource.NetRequestQueue;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {
    /**
     * Each of these five fields is its own lock object, and every method locks at most one of them
     * at a time, so no lock ordering is needed.
     */
    private TrainQueue vars = new TrainQueue();
    private ArrayList subscriptions = new ArrayList();
    private ArrayList groups = new ArrayList();
    private ArrayList requests = new ArrayList();
    private ResourceStats stats = new ResourceStats();

    public void addRequest(PendingRequest request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    /**
     * Overwrites the first stored request with the same id in place; if none matches, the update
     * is dropped rather than added.
     */
    public void updateRequest(PendingRequest updated) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                PendingRequest existing = (PendingRequest) requests.get(i);
                if (existing.id == updated.id) {
                    existing.copyFrom(updated);
                    break;
                }
            }
        }
    }

    /**
     * Removes only the first request with that id, since addRequest does not check for duplicates.
     */
    public void removeRequest(long requestId) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                if (((PendingRequest) requests.get(i)).id == requestId) {
                    requests.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Copies the matching request into output; when nothing matches, output keeps whatever it
     * held, so a miss is not signalled.
     */
    public void findRequestById(long requestId, PendingRequest output) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                PendingRequest req = (PendingRequest) requests.get(i);
                if (req.id == requestId) {
                    output.copyFrom(req);
                    break;
                }
            }
        }
    }

    /**
     * Works like findRequestById, but matches the first request whose kind equals key1 and whose
     * subType equals key2.
     */
    public void findRequestByKey(int key1, int key2, PendingRequest output) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                PendingRequest req = (PendingRequest) requests.get(i);
                if (req.kind == key1 && req.subType == key2) {
                    output.copyFrom(req);
                    break;
                }
            }
        }
    }

    /**
     * Appends a new copy of each request to dest without clearing it first, so dest keeps any
     * earlier contents.
     */
    public void copyRequestsTo(List dest) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                PendingRequest src = (PendingRequest) requests.get(i);
                PendingRequest copy = new PendingRequest();
                copy.copyFrom(src);
                dest.add(copy);
            }
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    // Asks the server again for every request whose sync interval has elapsed
    public void checkRequestTimeouts() {
        // Milliseconds from System.nanoTime, which is monotonic but has an arbitrary origin, so
        // startTime must come from the same clock for the subtraction to mean elapsed time.
        long now = System.nanoTime() / 1000000L;
        synchronized (requests) {
            for (int i = 0; i < requests.size(); ++i) {
                PendingRequest request = (PendingRequest) requests.get(i);
                // Expiry is strict: with startTime 10000 and duration 5000, the entry fires when
                // now is 15001, not 15000. State 5 then keeps it from being sent again on later
                // checks for as long as that state lasts.
                if (now - request.startTime > request.duration && request.state != 5) {
                    request.state = 5;
                    // The queue is looked up by name for each expired entry and cast, so the
                    // scheduler must hold a NetRequestQueue under "syncnetdata" or this throws.
                    NetRequestQueue netQueue = (NetRequestQueue) GameContext.getInstance().getScheduler().get("syncnetdata");
                    CommonReq.Builder reqBuilder = CommonReq.newBuilder();
                    Instruction.Builder instrBuilder = Instruction.newBuilder();
                    instrBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
                    instrBuilder.setId(request.id);
                    reqBuilder.setCmd(instrBuilder);
                    // The NetRequest comes from the queue's obtain, is filled with a fixed what,
                    // send limit and a 50000 ms timeout, and carries the entry id both in the
                    // payload and as requestId.
                    NetRequest netReq = netQueue.obtain();
                    netReq.what = 2043;
                    netReq.requestId = request.id;
                    netReq.payload = reqBuilder.build();
                    netReq.maxSends = -1;
                    netReq.timeoutMs = 50000L;
                    netQueue.enqueue(netReq);
                }
            }
        }
    }

    /**
     * Ignores a task whose id is already present, so the first stored task stays and later data
     * for that id is discarded.
     */
    public void addSubscription(BattleTask task) {
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                if (((BattleTask) subscriptions.get(i)).id == task.id) {
                    return;
                }
            }
            subscriptions.add(task);
        }
    }

    /**
     * Returns whether a task with that id was found and removed.
     */
    public boolean removeSubscription(long taskId) {
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                if (((BattleTask) subscriptions.get(i)).id == taskId) {
                    subscriptions.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    public void copySubscriptionsTo(List dest) {
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                BattleTask src = (BattleTask) subscriptions.get(i);
                BattleTask copy = new BattleTask();
                copy.copyFrom(src);
                dest.add(copy);
            }
        }
    }

    public void clearSubscriptions() {
        synchronized (subscriptions) {
            subscriptions.clear();
        }
    }

    /**
     * Applies the same expiry rule and request as checkRequestTimeouts to subscribed battle tasks.
     */
    public void checkSubscriptionTimeouts() {
        long now = System.nanoTime() / 1000000L;
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                BattleTask task = (BattleTask) subscriptions.get(i);
                if (now - task.startTime > task.duration && task.state != 5) {
                    task.state = 5;
                    NetRequestQueue netQueue = (NetRequestQueue) GameContext.getInstance().getScheduler().get("syncnetdata");
                    CommonReq.Builder reqBuilder = CommonReq.newBuilder();
                    Instruction.Builder instrBuilder = Instruction.newBuilder();
                    instrBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
                    instrBuilder.setId(task.id);
                    reqBuilder.setCmd(instrBuilder);
                    NetRequest netReq = netQueue.obtain();
                    netReq.what = 2043;
                    netReq.requestId = task.id;
                    netReq.payload = reqBuilder.build();
                    netReq.maxSends = -1;
                    netReq.timeoutMs = 50000L;
                    netQueue.enqueue(netReq);
                }
            }
        }
    }

    /**
     * Like addSubscription, ignores a group with an existing id, which keeps group ids unique.
     */
    public void addGroup(Group group) {
        synchronized (groups) {
            for (int i = 0; i < groups.size(); ++i) {
                if (((Group) groups.get(i)).id == group.id) {
                    return;
                }
            }
            groups.add(group);
        }
    }

    /**
     * The loop has no break, but addGroup keeps ids unique, so at most one entry can match.
     */
    public void removeGroup(long groupId) {
        synchronized (groups) {
            for (int i = 0; i < groups.size(); ++i) {
                if (groupId == ((Group) groups.get(i)).id) {
                    groups.remove(i);
                }
            }
        }
    }

    public void copyGroupsTo(ArrayList dest) {
        synchronized (groups) {
            for (int i = 0; i < groups.size(); ++i) {
                Group src = (Group) groups.get(i);
                Group copy = new Group();
                copy.copyFrom(src);
                dest.add(copy);
            }
        }
    }

    public int groupCount() {
        synchronized (groups) {
            return groups.size();
        }
    }

    /**
     * Applies the same expiry rule and request as checkRequestTimeouts to groups.
     */
    public void checkGroupTimeouts() {
        long now = System.nanoTime() / 1000000L;
        synchronized (groups) {
            for (int i = 0; i < groups.size(); ++i) {
                Group group = (Group) groups.get(i);
                if (now - group.startTime > group.duration && group.state != 5) {
                    group.state = 5;
                    NetRequestQueue netQueue = (NetRequestQueue) GameContext.getInstance().getScheduler().get("syncnetdata");
                    CommonReq.Builder reqBuilder = CommonReq.newBuilder();
                    Instruction.Builder instrBuilder = Instruction.newBuilder();
                    instrBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
                    instrBuilder.setId(group.id);
                    reqBuilder.setCmd(instrBuilder);
                    NetRequest netReq = netQueue.obtain();
                    netReq.what = 2043;
                    netReq.requestId = group.id;
                    netReq.payload = reqBuilder.build();
                    netReq.maxSends = -1;
                    netReq.timeoutMs = 50000L;
                    netQueue.enqueue(netReq);
                }
            }
        }
    }

    /**
     * Reads whether any group exists under the lock, then releases the lock before touching the
     * screen, so the UI call never runs while groups is locked.
     */
    public void updateGroupScreen() {
        boolean hasGroups = false;
        synchronized (groups) {
            hasGroups = groups.size() > 0;
        }
        Object currentTask = TaskRunner.getInstance().getCurrentScreen();
        // Acts only when an AllianceAttackScreen is current: the screen gets event 209 when groups
        // exist and 210 otherwise, then is posted to run through the activity.
        if (currentTask instanceof AllianceAttackScreen) {
            AllianceAttackScreen screen = (AllianceAttackScreen) TaskRunner.getInstance().getCurrentScreen();
            if (hasGroups) {
                screen.setEvent(209);
                ActivityHolder.activity.postRunnable(screen);
            } else {
                screen.setEvent(210);
                ActivityHolder.activity.postRunnable(screen);
            }
        }
    }

    public void addVar(TrainTask task) {
        synchronized (vars) {
            vars.add(task);
        }
    }

    /**
     * Matches the stored task by its force's type, not by id, and overwrites it in place; with no
     * match the update is dropped.
     */
    public void updateVar(TrainTask task) {
        synchronized (vars) {
            TrainTask existing = vars.findByType(task.force.type);
            if (existing != null) {
                existing.copyFrom(task);
            }
        }
    }

    /**
     * Removes by id, whereas updateVar and findVarByInt look tasks up by force type.
     */
    public void removeVar(long varId) {
        synchronized (vars) {
            vars.removeById(varId);
        }
    }

    /**
     * Output is left unchanged when no task has this force type.
     */
    public void findVarByInt(int id, TrainTask output) {
        synchronized (vars) {
            TrainTask result = vars.findByType(id);
            if (result != null) {
                output.copyFrom(result);
            }
        }
    }

    public void findVarById(long id, TrainTask output) {
        synchronized (vars) {
            TrainTask result = vars.findById(id);
            if (result != null) {
                output.copyFrom(result);
            }
        }
    }

    /**
     * Unlike the list copy methods, this empties dest first, outside the lock, then fills it with
     * new copies of every stored task.
     */
    public void copyVarsTo(TrainQueue dest) {
        dest.clear();
        synchronized (vars) {
            for (int i = 0; i < vars.size(); ++i) {
                TrainTask src = vars.get(i);
                TrainTask copy = new TrainTask();
                copy.copyFrom(src);
                dest.add(copy);
            }
        }
    }

    public void clearVars() {
        synchronized (vars) {
            vars.clear();
        }
    }

    public void resetStats() {
        synchronized (stats) {
            stats.id = 0L;
            stats.startTime = 0L;
            stats.duration = 0L;
            stats.state = 0;
        }
    }

    public int subscriptionCount() {
        synchronized (subscriptions) {
            return subscriptions.size();
        }
    }

    /**
     * Uses the same expiry rule as checkRequestTimeouts, but the request and requestId use the
     * task's force id rather than an id on the task itself.
     */
    public void checkVarTimeouts() {
        long now = System.nanoTime() / 1000000L;
        synchronized (vars) {
            if (vars.size() > 0) {
                for (int i = 0; i < vars.size(); ++i) {
                    TrainTask task = vars.get(i);
                    if (now - task.startTime > task.duration && task.state != 5) {
                        task.state = 5;
                        NetRequestQueue netQueue = (NetRequestQueue) GameContext.getInstance().getScheduler().get("syncnetdata");
                        CommonReq.Builder reqBuilder = CommonReq.newBuilder();
                        Instruction.Builder instrBuilder = Instruction.newBuilder();
                        instrBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
                        instrBuilder.setId(task.force.id);
                        reqBuilder.setCmd(instrBuilder);
                        NetRequest netReq = netQueue.obtain();
                        netReq.what = 2043;
                        netReq.requestId = task.force.id;
                        netReq.payload = reqBuilder.build();
                        netReq.maxSends = -1;
                        netReq.timeoutMs = 50000L;
                        netQueue.enqueue(netReq);
                    }
                }
            }
        }
    }

    /**
     * While the stored state is 212, incoming durations accumulate and the other fields stay; for
     * example, 30 plus an incoming 20 gives 50. In any other state the incoming record replaces
     * the stored one.
     */
    public void mergeStats(ResourceStats incoming) {
        synchronized (stats) {
            if (stats.state == 212) {
                stats.duration += incoming.duration;
            } else {
                stats.copyFrom(incoming);
            }
        }
    }

    /**
     * Returns the same output object it filled, so calls can be chained.
     */
    public ResourceStats fetchStats(ResourceStats output) {
        synchronized (stats) {
            output.copyFrom(stats);
        }
        return output;
    }

    public boolean hasSubscription(long taskId) {
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                if (((BattleTask) subscriptions.get(i)).id == taskId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Counts tasks whose actionType is the same reference as kind, compared with ==.
     */
    public int countSubscriptionsOfKind(ActionType kind) {
        int count = 0;
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                if (kind == ((BattleTask) subscriptions.get(i)).actionType) {
                    ++count;
                }
            }
        }
        return count;
    }
}
