/*
 * Empty Command also marked Dispatchable; it has no fields or methods.
 */
package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.command3.Command;

public class DeviceCommandC implements Command,Dispatchable{

}
