package com.newland.mtype.module.common.healthmanage;

import com.newland.mtype.Module;

import java.util.Set;

/**
 * The band's personal health parameters (body data, goals, records, alarms, reminders).
 */
public interface HealthManage extends Module {

    /** Every parameter the band can be asked for. */
    HealthParam getAllPersonalHealthParam();

    /** The parameters of the given tags. */
    HealthParam getPersonalHealthParam(Set<Integer> params);

    /** Writes the set parameters; false when the band refuses them. */
    boolean setPersonalHealthParam(HealthParam data);

    /** Writes parameters already packed as TLV. */
    boolean setPersonalHealthParam(byte[] param);
}
