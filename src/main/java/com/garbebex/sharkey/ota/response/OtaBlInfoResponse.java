/*
 * Decodes the ACTION_BL_INFO answer with the same handleData and getDeviceInfo as
 * OtaCurrDeviceInfoResponse.
 */
package com.garbebex.sharkey.ota.response;

public class OtaBlInfoResponse extends OtaCurrDeviceInfoResponse {

}
