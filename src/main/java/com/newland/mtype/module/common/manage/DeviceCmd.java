/*
 * Three device actions, close, sleep and reboot, carrying no values.
 */
package com.newland.mtype.module.common.manage;

public enum DeviceCmd {
   CLOSE,
   SLEEP,
   REBOOT
}
