/*
 * Base for a module that belongs to one ConnectedDevice and sends its commands through that
 * device's link. Each execute variant hands the owning device to the inherited DeviceOperations
 * routines, so liveness checks and failure mapping follow the device rather than the module.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResult;

import java.util.concurrent.TimeUnit;

abstract public class ModuleBase extends DeviceOperations implements com.newland.mtype.Module {
	/**
	 * Owner passed to every command call and returned by getOwner; a module holds no link of its
	 * own.
	 */
	private ConnectedDevice device;

	public ModuleBase(ConnectedDevice device) {
		this.device = device;
	}

	protected CommandResult execute(CommandRequest request) {
		return super.invoke(device, request);
	}

	protected CommandResult executeWithTimeout(CommandRequest request, long timeout, TimeUnit unit) {

		return super.invokeWithTimeout(device, request, timeout, unit);
	}

	protected CommandResult processResult(CommandResult result) {
		return super.handleResult(device, result);
	}

	protected <T extends AbstractProcessDeviceEvent> void executeAsync(CommandRequest request, final long requestTimeout,
			final TimeUnit timeUnit, final DeviceEventListener<T> listener, final ResultConverter<T> converter) {
		super.invokeAsync(device, request, requestTimeout, timeUnit, listener, converter);
	}

	protected <T extends AbstractProcessDeviceEvent> void executeAsync(CommandRequest request,
			final DeviceEventListener<T> listener, final ResultConverter<T> converter) {
		super.invokeAsync(device, request, listener, converter);
	}

	@Override
	public String getDescription() {
		// Standard modules are described by the text of their standard type, others by their
		// extension type string.
		return isStandardModule() ? getStandardModuleType().toString() : getExModuleType();
	}

	@Override
	public Device getOwner() {
		return device;
	}
}
