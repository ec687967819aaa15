package com.k.a.command;

import com.k.a.crypto.CardChannel;

/**
 * Common interface of all command types. It gives access to the channel the
 * command works on.
 */
public interface Command {

	CardChannel getResult();

}
