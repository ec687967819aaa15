/*
 * Adapts a codehaus ObjectMapper to the Converter interface and wraps every failure in a
 * RuntimeException. During decoding, ConverterRequest turns that exception into a ParseError.
 */
package io.teldalio.common.http.volley;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

public class JacksonConverter implements Converter {

    private ObjectMapper mapper;

    public JacksonConverter(ObjectMapper objectMapper) {
        mapper = objectMapper;
    }

    @Override
    public String convertToString(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T> T convertToObject(String jsonString, Type type) {
        try {
            // Turning the reflective Type into a JavaType keeps its generic arguments, so a type
            // such as List<Foo> decodes to Foo elements rather than to maps.
            JavaType jtype = TypeFactory.defaultInstance().constructType(type);
            return (T) mapper.readValue(jsonString, jtype);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
