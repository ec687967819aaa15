/*
 * Shared command plumbing for devices and their modules: every call first checks that the device
 * reports itself alive, then sends the request over the device's DeviceLink. Synchronous calls
 * pass the link's result through handleResult, which turns a failed result into a
 * DeviceRTException and a user-cancelled one into null. Asynchronous calls instead wrap the
 * caller's listener so that each raw link event is converted with a ResultConverter and forwarded,
 * without that status mapping.
 */
package com.newland.mtypex;

import android.os.Handler;

import com.newland.mtype.DeviceException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResult;
import com.newland.mtypex.command.ResultStatus;
import com.newland.mtypex.link.RawDeviceEvent;

import java.util.concurrent.TimeUnit;

/**
 * 基本终端操作
 */
public abstract class DeviceOperations {

	/**
	 * @param device
	 * @throws DeviceOutofLineException
	 */
	private void checkAlive(ConnectedDevice device) {
		// Runs before any link call, so a dead device fails fast with DeviceOutofLineException
		// instead of the request being sent.
		if (!device.isAlive()) {
			throw new DeviceOutofLineException("device is not alive!try to reconnect!");
		}
	}

	protected CommandResult invoke(ConnectedDevice device, CommandRequest request) {
		// A timeout of -1 with a null unit selects the link's untimed execute.
		return invokeWithTimeout(device, request, -1, null);
	}

	/**
	 * A non-positive timeout uses the link's default timeout.
	 */
	protected CommandResult invokeWithTimeout(ConnectedDevice device, CommandRequest request, long timeout, TimeUnit timeUnit) {
		checkAlive(device);
		CommandResult result;
		if (timeout > 0) {
			result = device.getLink().execute(request, timeout, timeUnit);
		} else {
			result = device.getLink().execute(request);
		}
		return handleResult(device, result);
	}

	/**
	 * 统一处理异常
	 * 
	 * @param result
	 * @return
	 */
	protected CommandResult handleResult(ConnectedDevice device, CommandResult result) {
		// Statuses other than USER_CANCELED and FAILED return the result unchanged, so callers
		// must expect null after a cancel.
		if (ResultStatus.USER_CANCELED == result.getStatus()) {
			result = null;
		} else if (ResultStatus.FAILED == result.getStatus()) {
			// Failures are mapped in this order. No exception gives code -100. A DeviceRTException
			// is rethrown as is, and a DeviceException is wrapped keeping its own code and
			// message. Any other throwable is wrapped with code -100 and its message.
			if (null == result.getException()) {
				throw new DeviceRTException(-100, "unknown exception!");
			}
			if (result.getException() instanceof DeviceRTException) {
				throw ((DeviceRTException) result.getException());
			}
			if (result.getException() instanceof DeviceException) {
				DeviceException baddevice = (DeviceException) result.getException();
				throw new DeviceRTException(baddevice.getCode(), baddevice.getMessage(), baddevice);
			}
			Throwable e = result.getException();
			throw new DeviceRTException(-100, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 异步执行命令
	 * 
	 * @param device
	 * @param request
	 * @param requestTimeout
	 * @param timeUnit
	 * @param listener
	 * @param converter
	 */
	protected <T extends AbstractProcessDeviceEvent> void invokeAsync(ConnectedDevice device, CommandRequest request,
			final long requestTimeout, final TimeUnit timeUnit, final DeviceEventListener<T> listener,
			final ResultConverter<T> converter) {
		checkAlive(device);
		// The wrapper hands back the caller's UI handler. It casts each event from the link to
		// RawDeviceEvent, converts its CommandResult and passes the typed event on, so the
		// converter also sees failed and cancelled results.
		device.getLink().execute(request, requestTimeout, timeUnit, new DeviceEventListener() {

			@Override
			public Handler getUIHandler() {
				return listener.getUIHandler();
			}

			public void handleEvent(RawDeviceEvent event, Handler handler) {
				CommandResult result = event.getResult();
				T deviceEvent = converter.convert(result);
				listener.onEvent(deviceEvent, handler);
			}

			@Override
			public void onEvent(DeviceEvent event, Handler handler) {
				handleEvent((RawDeviceEvent) event, handler);
			}
		});
	}

	/**
	 * 异步执行命令
	 * 
	 * @param request
	 * @param listener
	 * @param converter
	 */
	protected <T extends AbstractProcessDeviceEvent> void invokeAsync(ConnectedDevice device, CommandRequest request,
			final DeviceEventListener<T> listener, final ResultConverter<T> converter) {
		checkAlive(device);
		// Same as the timed overload except that the link chooses the timeout.
		device.getLink().execute(request, new DeviceEventListener() {

			@Override
			public Handler getUIHandler() {
				return listener.getUIHandler();
			}

			public void handleEvent(RawDeviceEvent event, Handler handler) {
				CommandResult result = event.getResult();
				T deviceEvent = converter.convert(result);
				listener.onEvent(deviceEvent, handler);
			}

			@Override
			public void onEvent(DeviceEvent event, Handler handler) {
				handleEvent((RawDeviceEvent) event, handler);
			}
		});
	}

	/**
	 * CommandResult结果转为DeviceEvent结果的实现接口
	 */
	public interface ResultConverter<T extends DeviceEvent> {
		T convert(CommandResult result);
	}

}
