/*
 * Concrete subclass that adds nothing to DfuBaseService's update behavior.
 */
package com.veltedor.lib.ota;

public class OTAService extends DfuBaseService {

}
