package com.chinamobile.bluetoothapi;

import java.io.IOException;

/**
 * One secure element reader.
 */
public interface IReader {

    /** Powers the secure element and opens a session; IOException when it cannot be reached. */
    ISession openSession() throws IOException;
}
