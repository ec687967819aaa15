/*
 * Declares command code 0x1D 0x0E with an empty reply type; neither the request nor the reply
 * declares any fields.
 */
package com.newland.me.icc;

import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { (byte) 0x1D, (byte) 0x0E }, responseType = ICCardCommandRequest.ICCardCommandResponse.class)
public class ICCardCommandRequest extends AbstractCommand {
	@ResponseEntity
	public static class ICCardCommandResponse extends AbstractResponse {

	}
}
