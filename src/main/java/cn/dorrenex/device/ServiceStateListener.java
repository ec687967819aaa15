/*
 * Keeps CellInfo's operator code current: on each service state change it copies the numeric
 * operator into the owner's networkOperator, which CellInfo.getMcc later slices.
 */
package cn.dorrenex.device;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

final class ServiceStateListener extends PhoneStateListener {

	final CellInfo owner;

	ServiceStateListener(CellInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceStateChanged(ServiceState serviceState) {
		this.owner.networkOperator = serviceState.getOperatorNumeric();
		super.onServiceStateChanged(serviceState);
	}
}
