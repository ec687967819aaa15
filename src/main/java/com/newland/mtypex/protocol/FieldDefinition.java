package com.newland.mtypex.protocol;

import com.newland.mtypex.codec.ObjectCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a CommandEntity request or its answer; minLength equal to maxLength makes it fixed-length.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldDefinition {
    String name();

    int index();

    int maxLength();

    int minLength() default 0;

    Class<? extends ObjectCodec> converter();
}
