/*
 * Adapts a supplied Gson instance to the Converter interface, so request bodies and responses go
 * to and from JSON. Gson's own exceptions pass through unwrapped.
 */
package io.teldalio.common.http.volley;

import com.google.gson.Gson;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;

public class GsonConverter implements Converter {

    private Gson gson;

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String convertToString(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T convertToObject(String jsonString, Type type) {
        return gson.fromJson(jsonString, type);
    }
}
