/*
 * Serializable event that turns a JSON object into a map from each key to a list of topic strings.
 */
package com.melrenor.events;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestedTopicsEvent implements Serializable {

    public Map<String, List<String>> results;

    public SuggestedTopicsEvent(JsonObject json) {
        results = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement el = e.getValue();
            // Keys whose value is not an array are dropped; for {"a":["x",1,{}],"b":"y"} the
            // result holds only a mapped to ["x","1"].
            if (el.isJsonArray()) {
                JsonArray array = el.getAsJsonArray();
                List<String> topics = new ArrayList<>();
                for (JsonElement element : array) {
                    // Skips nested objects, arrays and JSON nulls inside an array, while numbers
                    // and booleans are kept as their text.
                    if (element.isJsonPrimitive())
                        topics.add(element.getAsString());
                }
                results.put(e.getKey(), topics);
            }
        }

    }

}
