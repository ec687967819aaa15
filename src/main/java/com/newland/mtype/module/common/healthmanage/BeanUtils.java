package com.newland.mtype.module.common.healthmanage;

import java.lang.reflect.Field;

/**
 * Reflection helper of the TLV packages.
 */
public class BeanUtils {

    /** The value of the named field of the object (declared in its class or a superclass), whatever its visibility. */
    public static Object forceGetProperty(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
