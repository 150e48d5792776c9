/*
 * Converts Entry objects to and from flat Gson JSON objects with one property per field.
 * Serialization writes topicId from the linked Topic. Deserialization ignores topicId and leaves
 * topic unset. It also does not touch the database or any topic count, unlike Entry's
 * EntryListItem constructor.
 */
package com.melrenor.db;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EntryJsonAdapter implements JsonDeserializer<Entry>, JsonSerializer<Entry> {

    @Override
    public JsonElement serialize(Entry e, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("eid", e.id);
        // e.topic must be set, or this line throws a NullPointerException.
        json.addProperty("topicId", e.topic.id);
        json.addProperty("rank", e.rank);
        json.addProperty("link", e.link);
        json.addProperty("author", e.author);
        json.addProperty("body", e.body);
        json.addProperty("dateModified", e.dateModified);
        json.addProperty("datePublished", e.datePublished);
        json.addProperty("dateShortForm", e.dateShortForm);
        json.addProperty("isFavorite", e.isFavorite);
        json.addProperty("favCount", e.favCount);
        return json;
    }

    @Override
    public Entry deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        JsonObject json = (JsonObject) jsonElement;
        // Uses the six-argument constructor, so the link is rebuilt from eid rather than read from
        // the stored link property.
        Entry e = new Entry(
                json.get("eid").getAsString(),
                json.get("rank").getAsString(),
                json.get("body").getAsString(),
                json.get("author").getAsString(),
                json.get("datePublished").getAsString(),
                json.get("isFavorite").getAsBoolean()
        );
        e.setDateModified(json.get("dateModified").getAsString());
        e.setDateShortForm(json.get("dateShortForm").getAsString());
        // favCount is written back as a string, the same form serialize writes it in.
        e.setFavoriteCount(json.get("favCount").getAsString());
        return e;
    }

}
