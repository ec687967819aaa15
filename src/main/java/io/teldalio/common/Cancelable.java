/*
 * A request whose cancel method reports whether the cancel was accepted.
 */
package io.teldalio.common;

public interface Cancelable {
    public boolean cancel();
}
