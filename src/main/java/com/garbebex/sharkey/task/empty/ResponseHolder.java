/*
 * Handles a response without a body: parsing does nothing and no body class is given.
 */
package com.garbebex.sharkey.task.empty;

import com.garbebex.sharkey.transport.xml.ResponseParser;

public class ResponseHolder extends ResponseParser<Void> {

	@Override
	public void parseBody() throws Exception {
	}

	@Override
	protected Class<Void> getBodyClass() {
		return null;
	}

}
