/*
 * Factory with one method for each client style: listener, blocking, future, image and file.
 */
package io.teldalio.common.http;

public interface ClientCreator {
    ListenerClient newListenerClient();

    BlockingClient newBlockingClient();

    FutureClient newFutureClient();

    ImageClient newImageClient();

    FileClient newFileClient();
}
