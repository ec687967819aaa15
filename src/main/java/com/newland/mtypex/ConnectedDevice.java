/*
 * Binds a device to the DeviceLink it talks over and offers plain, timed and asynchronous command
 * execution. It does this by handing itself to the shared DeviceOperations routines, which check
 * that the link is alive, run the request on it and turn failures into exceptions. Liveness and
 * teardown are read straight from the link.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResult;
import com.newland.mtypex.link.DeviceLink;

import java.util.concurrent.TimeUnit;

public abstract class ConnectedDevice extends DeviceOperations implements Device {

	public ConnectedDevice(DeviceLink link) {
		this.link = link;
	}

	protected DeviceLink link;

	public CommandResult execute(CommandRequest request) {
		return super.invoke(this, request);
	}

	public CommandResult executeWithTimeout(CommandRequest request, long timeout, TimeUnit unit) {

		return super.invokeWithTimeout(this, request, timeout, unit);
	}

	protected CommandResult processResult(CommandResult result) {
		return super.handleResult(this, result);
	}

	/**
	 * Package-private so that DeviceOperations can reach the link of any device it is given,
	 * including the owner of a ModuleBase.
	 */
	DeviceLink getLink() {
		return link;
	}
	
	public <T extends AbstractProcessDeviceEvent> void executeAsync(CommandRequest request, final long requestTimeout,
			final TimeUnit timeUnit, final DeviceEventListener<T> listener, final ResultConverter<T> converter) {
		// Returns at once; the listener later receives the converted result, and failures are not
		// raised as exceptions on this path.
		super.invokeAsync(this, request, requestTimeout, timeUnit, listener, converter);
	}

	public <T extends AbstractProcessDeviceEvent> void executeAsync(CommandRequest request,
			final DeviceEventListener<T> listener, final ResultConverter<T> converter) {
		super.invokeAsync(this, request, listener, converter);
	}
	
	@Override
	public void destroy(){
		link.destroy();
	}
	@Override
	public boolean isAlive(){
		return link.isAlive();
	}
}
