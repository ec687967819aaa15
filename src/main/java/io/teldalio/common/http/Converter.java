/*
 * Turns objects into strings and strings back into objects of a given Type.
 */
package io.teldalio.common.http;

import java.lang.reflect.Type;

public interface Converter {
    public String convertToString(Object source);

    public <T> T convertToObject(String response, Type type);
}
