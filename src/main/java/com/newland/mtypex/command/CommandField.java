package com.newland.mtypex.command;

import com.newland.mtypex.codec.ObjectCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a packet; minLen equal to maxLen makes it fixed-length.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CommandField {
    String name();

    int index();

    int maxLen();

    int minLen() default 0;

    Class<? extends ObjectCodec> converter();

    Alignment align() default Alignment.LEFT;
}
