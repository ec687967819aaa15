/*
 * Base for tasks submitted to an executor that stop by polling a shared cancel flag. Pause, stop
 * and cancel never interrupt a thread; they only set this flag.
 */
package io.teldalio.common.http.download;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.TaskController;

import java.util.concurrent.Callable;

public abstract class CallableTask<T> implements Cancelable, Callable<T> {

    /**
     * Set by the TaskControllerImpl constructor, and used by subclasses to stop their controller
     * once the work completes.
     */
    private TaskController controller;
    private boolean canceled;

    public void setTaskController(TaskController controller) {
        this.controller = controller;
    }

    public TaskController getTaskController() {
        return controller;
    }

    /**
     * Always returns true. Clearing the flag is how resume lets a paused task run again.
     */
    public boolean setCanceled(boolean canceled) {
        this.canceled = canceled;
        return true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean cancel() {
        return setCanceled(true);
    }

}
