/*
 * Converts Topic objects to and from flat Gson JSON objects holding tid, name, link and
 * entrycount. Deserialization builds a new unsaved Topic and does not consult the database.
 */
package com.melrenor.db;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TopicJsonAdapter implements JsonDeserializer<Topic>, JsonSerializer<Topic> {

    @Override
    public JsonElement serialize(Topic t, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("tid", t.id);
        json.addProperty("name", t.name);
        json.addProperty("link", t.link);
        json.addProperty("entrycount", t.entrycount);
        return json;
    }

    @Override
    public Topic deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        // The cast throws if the element is not a JSON object, and each key read below must be
        // present.
        JsonObject json = (JsonObject) jsonElement;
        Topic t = new Topic(
                json.get("tid").getAsString(),
                json.get("name").getAsString(),
                json.get("link").getAsString()
        );
        // The count is taken as written in the JSON, not recomputed from stored entries.
        t.entrycount = json.get("entrycount").getAsInt();
        return t;
    }

}
