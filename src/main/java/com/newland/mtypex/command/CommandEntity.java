package com.newland.mtypex.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Command code and answer class of a request (packets and instruction requests). The answer class
 * is named by either attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandEntity {
    byte[] code();

    Class<?> response() default void.class;

    Class<?> responseClass() default void.class;
}
