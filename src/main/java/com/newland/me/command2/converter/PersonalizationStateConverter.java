package com.newland.me.command2.converter;

import com.newland.mtype.module.common.manage.PersonalizationState;

/**
 * Personalisation state, one byte in declaration order.
 */
public class PersonalizationStateConverter extends EnumConverter {

    public PersonalizationStateConverter() {
        super(PersonalizationState.class, new byte[][] {});
    }
}
