/*
 * Serializes any object to JSON with a new Jackson ObjectMapper on each call, returning a single
 * space instead of throwing if serialization fails.
 */
package tr.com.ixtenia.mobilik.commons;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonHandler {
    public static String writeJSON(Object param){
        String completeJSON = " ";
        ObjectMapper mapper = new ObjectMapper();
        try {
            completeJSON = mapper.writeValueAsString(param);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return completeJSON;
    }
}
