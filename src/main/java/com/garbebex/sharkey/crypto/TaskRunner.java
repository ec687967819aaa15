/*
 * Runs one Task at a time, guarded by a RunningFlag. run claims the flag, executes the task and
 * releases the flag in finally; if another run holds the flag, it returns BUSY_RESULT instead.
 * setTask is ignored while a run is in progress.
 */
package com.garbebex.sharkey.crypto;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskRunner {

	private static final Logger LOG = LoggerFactory.getLogger(TaskRunner.class.getSimpleName());

	/**
	 * Returned by run when the flag is already held.
	 */
	public static final int BUSY_RESULT = 1000;

	private final RunningFlag runFlag = new RunningFlag();

	private Task task;

	public TaskRunner() {
	}

	public TaskRunner(Task task) {
		this.task = task;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		if (runFlag.isRunning()) {
			LOG.warn("task running, setRunTask do nothing!");
			return;
		}

		this.task = task;
	}

	public boolean isRunning() {
		return runFlag.isRunning();
	}

	public int run() {

		if (task == null) {
			throw new IllegalStateException("setRunTask first!");
		}

		// tryAcquire returns true when a run is already active. Otherwise it has just set the
		// flag, and the finally below clears it even if execute throws.
		if (runFlag.tryAcquire()) {
			String name = task.getName();
			if (StringUtils.isBlank(name)) {
				name = task.getClass().getSimpleName();
			}
			LOG.info("{} already running...", name);
			return BUSY_RESULT;
		}

		try {
			return task.execute();
		} finally {
			runFlag.release();
		}
	}

	public static interface Task {

		String getName();

		int execute();
		
	}
}
