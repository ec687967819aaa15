/*
 * Drives one CallableTask on an ExecutorService through the states INIT, RUNNING, PAUSED and
 * STOPED. Each transition runs only from the state it expects, so repeated or out-of-order calls
 * are ignored. Pause and stop only set the task's cancel flag, and resume clears it and submits
 * the same task object again.
 */
package io.teldalio.common.http.download;

import io.teldalio.common.http.TaskController;

import java.util.concurrent.ExecutorService;

class TaskControllerImpl implements TaskController {

    enum State {
        INIT, RUNNING, PAUSED, STOPED
    }

    private CallableTask<?> task;
    private ExecutorService executor;
    private State state = State.INIT;

    public TaskControllerImpl(ExecutorService executor, CallableTask<?> task) {
        this.task = task;
        this.executor = executor;
        // Lets the task stop its own controller when it finishes.
        this.task.setTaskController(this);
    }

    @Override
    public void start() {
        if (state == State.INIT) {
            executor.submit(task);
            state = State.RUNNING;
        }
    }

    @Override
    public void pause() {
        if (state == State.RUNNING) {
            task.setCanceled(true);
            state = State.PAUSED;
        }
    }

    @Override
    public void resume() {
        if (state == State.PAUSED) {
            task.setCanceled(false);
            executor.submit(task);
            state = State.RUNNING;
        }
    }

    @Override
    public void stop() {
        if (state == State.STOPED) {
            return;
        }
        task.setCanceled(true);
        // A stopped controller can't be restarted: start, pause and resume each require a state
        // other than STOPED.
        task = null;
        state = State.STOPED;
    }

}
