/*
 * Groups static state shared within this package: the package name, a telephony manager, per-page
 * traffic records and a network listener factory.
 */
package com.cn21.ued.apm.util;

import android.telephony.TelephonyManager;

import com.cn21.ued.apm.service.NetworkStateListenerFactory;

import java.util.List;

public class AgentContext {
	public static String packageName;
    static TelephonyManager telephonyManager;
    public static List<TrafficInfo> pageRecords;
   static NetworkStateListenerFactory apmService ;
}
