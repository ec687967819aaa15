/*
 * Runtime-retained field annotation giving each field a TLV tag, a display name, a maximum length
 * (default 1024) and a fixed length (default -1).
 */
package com.newland.mtype.module.common.remotemsg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RMsgDeclareField {
    /**
     * TLV数据标签定义
     */
    public int tag();

    /**
     * TLV数据名称定义
     */
    public String name();

    /**
     * TLV数据最大长度定义
     */
    public int maxLength() default 1024;

    /**
     * TLV数据是否定长度定义
     */
    public int fixLength() default -1;
}
