package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainQueue implements Serializable {
	private ArrayList tasks = new ArrayList();

	public void add(TrainTask task) {
		tasks.add(task);
	}

	public void clear() {
		tasks.clear();
	}

	public int size() {
		return tasks.size();
	}

	public TrainTask get(int index) {
		return (TrainTask) tasks.get(index);
	}

	/**
	 * Matches the queue id held in force.id; null when absent.
	 */
	public TrainTask findById(long queueId) {
		for (int i = 0; i < tasks.size(); ++i) {
			TrainTask task = (TrainTask) tasks.get(i);
			if (task.force.id == queueId) {
				return task;
			}
		}
		return null;
	}

	/**
	 * The first task training that soldier type, or null.
	 */
	public TrainTask findByType(int soldierType) {
		for (int i = 0; i < tasks.size(); ++i) {
			TrainTask task = (TrainTask) tasks.get(i);
			if (task.force.type == soldierType) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Removes the first task with that queue id; an unknown id changes nothing.
	 */
	public void removeById(long queueId) {
		for (int i = 0; i < tasks.size(); ++i) {
			if (((TrainTask) tasks.get(i)).force.id == queueId) {
				tasks.remove(i);
				return;
			}
		}
	}
}
