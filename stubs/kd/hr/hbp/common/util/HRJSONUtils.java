/*
 * Stand-in for the platform's HRJSONUtils: hands on to Jackson.
 */
package kd.hr.hbp.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public class HRJSONUtils {

    /**
     * Reads the JSON object text that the value holds.
     */
    public static Map<String, Object> convertJSONObjectToMap(Object json) {
        try {
            return new ObjectMapper().readValue(String.valueOf(json), new TypeReference<Map<String, Object>>() { });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
