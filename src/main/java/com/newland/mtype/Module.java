package com.newland.mtype;

/**
 * A function module of a device (IC card reader, device manager, ...).
 */
public interface Module {

    /** The standard type of a standard module. */
    ModuleType getStandardModuleType();

    boolean isStandardModule();

    /** The type name of a module that is no standard one. */
    String getExModuleType();

    String getDescription();

    /** The device the module belongs to. */
    Device getOwner();
}
