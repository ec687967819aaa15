/*
 * Broadcast receiver that pauses, resumes or aborts the update from an integer action extra,
 * setting shared flags on the service.
 */
package com.veltedor.lib.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DfuProgressReceiver extends BroadcastReceiver
{
	private DfuBaseService service;

	DfuProgressReceiver(DfuBaseService service){
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		final int action = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 0);
		// 0 pauses without waking anyone; 1 resumes and wakes mLock waiters; 2 also marks the
		// service aborted; a missing extra defaults to 0 and pauses.
		switch (action)
		{
		case 0:
			service.mPaused = true;
			break;

		case 1:
			service.mPaused = false;
			synchronized (service.mLock)
			{
				service.mLock.notifyAll();
			}
			break;

		case 2:
			service.mPaused = false;
			DfuBaseService.setAborted(service, true);
			synchronized (service.mLock)
			{
				service.mLock.notifyAll();
			}
			break;
		}
	}
}
