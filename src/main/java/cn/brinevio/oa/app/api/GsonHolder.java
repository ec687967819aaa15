/*
 * Keeps one Gson, built when the class loads, that ApiClient and FileClientFactory share for
 * parsing. It registers a Date deserializer that yields null. It also adds one exclusion strategy
 * to both serialization and deserialization, dropping values of the reflection types Field and
 * Method.
 */
package cn.brinevio.oa.app.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Date;

public class GsonHolder {

    private static GsonHolder instance = new GsonHolder();

    public static GsonHolder getInstance() {
        return instance;
    }

    /**
     * This field must stay above gson: field initializers run in order, so buildGson would
     * otherwise read it while it is still null.
     */
    ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // No field is skipped by its own attributes; exclusion works only through the class
            // check below.
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Any value whose type is exactly Field or Method is left out when reading and when
            // writing.
            return clazz == Field.class || clazz == Method.class;
        }
    };

    private Gson gson = buildGson();

    public Gson getGson() {
        return gson;
    }

    private Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // Dates in responses are not parsed; they always deserialize to null
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return null;
            }

        });

        return builder.addDeserializationExclusionStrategy(exclusionStrategy)
                .addSerializationExclusionStrategy(exclusionStrategy)
                .create();
    }

    private GsonHolder() {
    }
}
