/*
 * Shared values for the OTA classes: each command payload here starts with an ACTION_* byte, and
 * OtaActionResponse.parse uses that byte to pick the response subclass.
 */
package com.garbebex.sharkey.ota.response;

public interface OtaConstants {

	byte ACTION_NONE               = 0x00;
	byte ACTION_CURR_DEVICE_INFO   = 0x01;
	byte ACTION_INIT               = 0x02;
	byte ACTION_DATA               = 0x03;
	byte ACTION_BL_INFO            = 0x04;
	byte ACTION_QUERY_DEV_INFO     = 0x05;


	int SUCCESS_CODE = 0x103;

	String ID_ZERO = "00000000";

	String ID_A = "0000000A";

	String ID_B = "0000000B";

	String ID_C = "0000000C";

	String ID_D = "0000000D";

	String ID_E = "0000000E";

	String ID_F = "0000000F";
}
