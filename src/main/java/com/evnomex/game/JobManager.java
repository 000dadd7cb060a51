/*
 * Keeps jobs in four categories chosen by job type 1 to 4, each held twice: an IntMap keyed by
 * cfgNo for lookup and a List giving order. setJobs rebuilds everything from protocol Job
 * messages. Depending on a player setting, it orders them either by an insertion sort on priority
 * before adding or with JobComparator afterwards. addJob and removeJob keep each map and its list
 * holding the same objects, and removeJob relies on that, so the collections should change only
 * through these methods.
 */
package com.evnomex.game;

import common.util.IntMap;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.JobInfo;
import com.evnomex.protocol.ProtoPlayer.Job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobManager implements Serializable {
    /**
     * Each map and list pair must hold the same JobProgress objects, because removeJob finds the
     * list entry by looking up the map's object.
     */
    public IntMap buildMap = new IntMap();
    public List buildJobList = new ArrayList();
    public IntMap researchMap = new IntMap();
    public List researchJobList = new ArrayList();
    public IntMap trainMap = new IntMap();
    public List trainJobList = new ArrayList();
    public IntMap expeditionMap = new IntMap();
    public List expeditionJobList = new ArrayList();

    public void sortAll() {
        JobComparator comparator = new JobComparator(this);
        Collections.sort(this.buildJobList, comparator);
        Collections.sort(this.researchJobList, comparator);
        Collections.sort(this.trainJobList, comparator);
        Collections.sort(this.expeditionJobList, comparator);
    }

    /**
     * Searches the categories in a fixed order and removes the job from the first one whose map
     * holds cfgNo; an unknown cfgNo does nothing. If a list lacks the mapped object, indexOf gives
     * -1 and remove throws IndexOutOfBoundsException.
     */
    public void removeJob(int cfgNo) {
        JobProgress progress;
        if (this.buildMap.containsKey(cfgNo)) {
            progress = (JobProgress) this.buildMap.get(cfgNo);
            this.buildJobList.remove(this.buildJobList.indexOf(progress));
            this.buildMap.remove(cfgNo);
        } else if (this.researchMap.containsKey(cfgNo)) {
            progress = (JobProgress) this.researchMap.get(cfgNo);
            this.researchJobList.remove(this.researchJobList.indexOf(progress));
            this.researchMap.remove(cfgNo);
        } else if (this.trainMap.containsKey(cfgNo)) {
            progress = (JobProgress) this.trainMap.get(cfgNo);
            this.trainJobList.remove(this.trainJobList.indexOf(progress));
            this.trainMap.remove(cfgNo);
        } else if (this.expeditionMap.containsKey(cfgNo)) {
            progress = (JobProgress) this.expeditionMap.get(cfgNo);
            this.expeditionJobList.remove(this.expeditionJobList.indexOf(progress));
            this.expeditionMap.remove(cfgNo);
        }
    }

    public void addJob(JobProgress job) {
        // Removing first means a cfgNo appears only once across all categories, even when the job
        // changes type. A type outside 1 to 4 therefore deletes any old entry and stores nothing.
        removeJob(job.cfgNo);
        switch (job.type) {
            case 1:
                this.buildMap.put(job.cfgNo, job);
                this.buildJobList.add(job);
                return;
            case 2:
                this.researchMap.put(job.cfgNo, job);
                this.researchJobList.add(job);
                return;
            case 3:
                this.trainMap.put(job.cfgNo, job);
                this.trainJobList.add(job);
                return;
            case 4:
                this.expeditionMap.put(job.cfgNo, job);
                this.expeditionJobList.add(job);
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds every category from a list of Job protocol messages, taking each priority from the
     * job config table.
     */
    public void setJobs(List newJobs) {
        int i;
        JobProgress progress;
        clearAll();
        List valuesToSort = new ArrayList();
        for (i = 0; i < newJobs.size(); i++) {
            progress = new JobProgress();
            Job proto = (Job) newJobs.get(i);
            progress.cfgNo = proto.getCfgNo();
            progress.type = proto.getType().getNumber();
            progress.lastTime = proto.getLastTime();
            progress.achieveTimes = proto.getAchieveTimes();
            progress.totalTimes = proto.getTotalTimes();
            progress.status = proto.getStatus().getNumber();
            // A cfgNo with no config entry keeps the default priority of JobProgress.
            JobInfo info = ConfigManager.getInstance().getJobTable(false).get(progress.cfgNo);
            if (info != null) {
                progress.priority = info.priority;
            }
            valuesToSort.add(progress);
        }
        PlayerInfo info2 = GameContext.getInstance().getPlayerInfo();
        // With the comparator setting off, jobs are pre-sorted by priority here, so each category
        // list receives them in that order through addJob.
        if (!info2.sortJobsByComparator) {
            insertionSortByStatus(valuesToSort);
        }
        // Each job is added as a fresh copy; when the input repeats a cfgNo, the later entry
        // replaces the earlier one.
        for (i = 0; i < valuesToSort.size(); i++) {
            progress = new JobProgress();
            JobProgress source = (JobProgress) valuesToSort.get(i);
            progress.cfgNo = source.cfgNo;
            progress.type = source.type;
            progress.lastTime = source.lastTime;
            progress.achieveTimes = source.achieveTimes;
            progress.totalTimes = source.totalTimes;
            progress.status = source.status;
            progress.priority = source.priority;
            addJob(progress);
        }
        // With the setting on, input order is kept while adding, and JobComparator orders each
        // list afterwards.
        if (info2.sortJobsByComparator) {
            sortAll();
        }
    }

    /**
     * Checks the categories in the same order as removeJob and returns null when no map holds
     * cfgNo.
     */
    public JobProgress findJob(int cfgNo) {
        if (this.buildMap != null && this.buildMap.containsKey(cfgNo)) {
            return (JobProgress) this.buildMap.get(cfgNo);
        }
        if (this.researchMap != null && this.researchMap.containsKey(cfgNo)) {
            return (JobProgress) this.researchMap.get(cfgNo);
        }
        if (this.trainMap != null && this.trainMap.containsKey(cfgNo)) {
            return (JobProgress) this.trainMap.get(cfgNo);
        }
        if (this.expeditionMap == null || !this.expeditionMap.containsKey(cfgNo)) {
            return null;
        }
        return (JobProgress) this.expeditionMap.get(cfgNo);
    }

    public void clearAll() {
        this.buildMap.clear();
        this.buildJobList.clear();
        this.researchMap.clear();
        this.researchJobList.clear();
        this.trainMap.clear();
        this.trainJobList.clear();
        this.expeditionMap.clear();
        this.expeditionJobList.clear();
    }

    /**
     * Stable ascending insertion sort on priority, done in place: equal priorities keep their
     * input order because only strictly greater entries shift. For example, priorities 3, 1, 2
     * become 1, 2, 3.
     */
    public void insertionSortByStatus(List jobList) {
        for (int i = 1; i < jobList.size(); i++) {
            JobProgress current = (JobProgress) jobList.get(i);
            int currentStatus = current.priority;
            int j = i - 1;
            while (j >= 0 && ((JobProgress) jobList.get(j)).priority > currentStatus) {
                jobList.set(j + 1, jobList.get(j));
                j--;
            }
            jobList.set(j + 1, current);
        }
    }
}
