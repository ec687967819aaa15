/*
 * Process-wide singleton over the Android TelephonyManager that reports the current cell's
 * country, network, area and cell ids and the network type as strings, falling back to fixed
 * defaults when data is missing. The constructor registers a ServiceStateListener that rewrites
 * the package-private networkOperator field on each service change, and getMcc reads that field,
 * so the country code follows the latest reported operator. Cell and area ids are fetched fresh
 * from the cell location on each call and take the CDMA or GSM form depending on its type.
 */
package cn.dorrenex.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public final class CellInfo {

	/**
	 * Created lazily by the first getInstance call and kept for the life of the process.
	 */
	private static CellInfo instance;

	private TelephonyManager telephonyManager;

	/**
	 * Package-private so ServiceStateListener can overwrite it; it starts as the operator read
	 * right after the listener is registered.
	 */
	String networkOperator;

	private CellInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		ServiceStateListener mListener = new ServiceStateListener(this);
		telephonyManager.listen(mListener, PhoneStateListener.LISTEN_SERVICE_STATE);
		networkOperator = telephonyManager.getNetworkOperator();
	}

	public static final CellInfo getInstance(Context context) {
		// Only the Context from the first call is used; later calls return the existing instance
		// and ignore their argument.
		if (CellInfo.instance == null) {
			CellInfo.instance = new CellInfo(context);
		}

		return CellInfo.instance;
	}

	/**
	 * Takes the two characters after the three-digit country code of the subscriber id; a null,
	 * empty or shorter-than-five id gives "0".
	 */
	private String getMnc() {
		try {
			String IMSI = telephonyManager.getSubscriberId();
			if (!TextUtils.isEmpty(IMSI)) {
				return IMSI.substring(3, 5);
			}
		} catch (StringIndexOutOfBoundsException e) {
		}

		return "0";
	}

	public final String getCid() {
		// A null location or any other type fails both instanceof checks and returns "-1".
		CellLocation cl = telephonyManager.getCellLocation();
		if (cl instanceof CdmaCellLocation) {
			CdmaCellLocation ccl = (CdmaCellLocation) cl;
			return String.valueOf(ccl.getBaseStationId());
		} else if (cl instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation) cl;
			return String.valueOf(gcl.getCid());
		} else {
			return "-1";
		}
	}

	public final String getLac() {
		// For CDMA the network id fills the area slot, matching getCid's use of the base station
		// id.
		CellLocation cl = telephonyManager.getCellLocation();
		if (cl instanceof CdmaCellLocation) {
			CdmaCellLocation ccl = (CdmaCellLocation) cl;
			return String.valueOf(ccl.getNetworkId());
		} else if (cl instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation) cl;
			return String.valueOf(gcl.getLac());
		} else {
			return "-1";
		}
	}

	public final String getMcc() {
		try {
			// The check needs more than three characters, so an operator of exactly three falls
			// back to "460".
			if (!TextUtils.isEmpty(networkOperator)
					&& networkOperator.length() > 3) {
				return networkOperator.substring(0, 3);
			}
		} catch (StringIndexOutOfBoundsException e) {
		}

		return "460";
	}

	public final String getCdmaSystemId() {
		// Non-CDMA networks report the network code from the subscriber id instead, so the value's
		// meaning depends on the radio.
		if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
			return String
					.valueOf(((CdmaCellLocation) telephonyManager
							.getCellLocation()).getSystemId());
		} else {
			return getMnc();
		}
	}

	public final String getNetworkTypeName() {
		String networkTypeName = null;
		int networkType = telephonyManager.getNetworkType();
		// Unlisted codes map to "UNKNOWN", which differs from the "NETWORK_TYPE_UNKNOWN" name
		// returned for the unknown constant itself.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkTypeName = "NETWORK_TYPE_UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeName = "NETWORK_TYPE_GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeName = "NETWORK_TYPE_EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeName = "NETWORK_TYPE_UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeName = "NETWORK_TYPE_CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeName = "NETWORK_TYPE_EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeName = "NETWORK_TYPE_EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeName = "NETWORK_TYPE_1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeName = "NETWORK_TYPE_HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeName = "NETWORK_TYPE_HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeName = "NETWORK_TYPE_HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeName = "NETWORK_TYPE_IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeName = "NETWORK_TYPE_EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeName = "NETWORK_TYPE_LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeName = "NETWORK_TYPE_EHRPD";
			break;
		default:
			networkTypeName = "UNKNOWN";
			break;
		}
		return networkTypeName;
	}
}
