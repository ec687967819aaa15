/*
 * Empty Command also marked Dispatchable; it has no state or behaviour of its own.
 */
package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.command3.Command;

public class DeviceCommandB implements Command,Dispatchable{
	
}
