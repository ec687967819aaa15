/*
 * Command marked Labeled that carries a SharkeyCmdResp given at construction and returns it
 * unchanged from getParams.
 */
package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.command3.Command;

public class CommandWithData implements Command, Labeled{
	private SharkeyCmdResp params;

	public CommandWithData(SharkeyCmdResp params) {
		this.params = params;
	}

	public SharkeyCmdResp getParams() {
		return params;
	}
}
