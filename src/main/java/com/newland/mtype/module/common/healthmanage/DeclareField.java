package com.newland.mtype.module.common.healthmanage;

import com.newland.mtype.module.common.manage.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The TLV tag of a field, its length limits (in hex digits) and the direction it travels in. A
 * value shorter than minLength is padded on the left; minLength -1 means no padding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DeclareField {
    int tag();

    int maxLength() default 1024;

    int minLength() default -1;

    FieldType fieldType() default FieldType.BOTH;

    char getPadding() default '0';
}
