// Stand-in for ActiveAndroid (an Android ORM that isn't served): names the table a Model is stored in.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String name();

    /** Name of the row-id column. */
    String id() default "Id";
}
