/*
 * Keeps one shared set of ApiTasks in a running list and a waiting list. start marks a task with
 * status 1, adds it to running and executes it at once. finish drops a completed task from
 * running. When running holds fewer than maxRunning tasks, finish then moves the head of the
 * waiting list into running and executes it.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
	private static TaskQueue instance = null;
	private final int minRunning = 1;
	private final int priority = 0;
	private List waiting = null;
	private List running = null;
	private int maxRunning = 4;

	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}

		return instance;
	}

	private TaskQueue() {
		waiting = new LinkedList();
		running = new LinkedList();
	}

	public void start(ApiTask task) {
		task.setStatus(1);
		this.running.add(task);
		task.execute(new Void[] {});
	}

	public void finish(ApiTask task) {
		for (Iterator it = this.running.iterator(); it.hasNext();) {
			ApiTask t = (ApiTask) it.next();
			// The comparison is by identity, so only this exact task object is removed, and at
			// most once.
			if (task == t) {
				it.remove();
				break;
			}
		}

		// Start the next waiting task if there is room
		if (this.waiting.size() > 0 && this.running.size() < this.maxRunning) {
			// Only one waiting task is promoted per finish call, taken from the head of the list.
			Iterator iter = this.waiting.iterator();
			ApiTask t = (ApiTask) iter.next();
			iter.remove();
			t.setStatus(1);
			this.running.add(t);
			t.execute(new Void[] {});
		}
	}

}
