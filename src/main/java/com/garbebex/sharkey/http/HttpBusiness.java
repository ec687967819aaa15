/*
 * Empty package-private interface with no members; the abstract modifier adds nothing on an
 * interface.
 */
package com.garbebex.sharkey.http;

abstract interface HttpBusiness {

}
