package io.teldalio.common.http.volley;

import static org.junit.Assert.assertEquals;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The Jackson 1 converter keeps generic element types on the way back. */
public class JacksonConverterTest {

    public static class Item {
        public String name;
        public int count;
    }

    @Test
    public void listOfBeansRoundTrips() {
        JacksonConverter converter = new JacksonConverter(new ObjectMapper());
        Item item = new Item();
        item.name = "pen";
        item.count = 2;
        String json = converter.convertToString(Arrays.asList(item));
        assertEquals("[{\"name\":\"pen\",\"count\":2}]", json);
        List<Item> back = converter.convertToObject(json, new TypeReference<List<Item>>() { }.getType());
        assertEquals("pen", back.get(0).name);
        assertEquals(2, back.get(0).count);
    }
}
