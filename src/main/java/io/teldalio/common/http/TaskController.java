/*
 * Lifecycle controls for a transfer: start, pause, resume and stop.
 */
package io.teldalio.common.http;

public interface TaskController {
    public void start();

    public void pause();

    public void resume();

    public void stop();
}
