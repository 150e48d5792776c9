/*
 * Restores an archive written by the export request from a content URI, reading the gzip stream
 * line by line and saving each record as it is parsed. Each entry line is attached to the most
 * recent topic line before it, so the file must start with a topic. It returns true after the last
 * line. It returns false for an entry that comes before any topic, or for any exception; records
 * saved before that point remain stored.
 */
package com.melrenor.api.spicerequest;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.melrenor.MelrenorApplication;
import com.melrenor.db.Entry;
import com.melrenor.db.EntryJsonAdapter;
import com.melrenor.db.Topic;
import com.melrenor.db.TopicJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class ArchiveImportSpiceRequest extends SpiceRequest<Boolean> {

    Uri fileUri;

    public ArchiveImportSpiceRequest(Uri uri) {
        super(Boolean.class);
        fileUri = uri;
    }

    @Override
    public Boolean loadDataFromNetwork() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Topic.class, new TopicJsonAdapter());
        gsonBuilder.registerTypeAdapter(Entry.class, new EntryJsonAdapter());
        Gson gson = gsonBuilder.create();

        boolean success;
        Context context = MelrenorApplication.getContext();
        ContentResolver contentResolver = context.getContentResolver();

        InputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            // Going through the ContentResolver lets the source be any content URI the resolver
            // can open, not only a file path.
            inputStream = contentResolver.openInputStream(fileUri);
            gzipInputStream = new GZIPInputStream(inputStream);
            // InputStreamReader uses the platform default charset, matching the default-charset
            // getBytes used by export.
            BufferedReader in = new BufferedReader(new InputStreamReader(gzipInputStream));
            String line;
            Entry entry;
            Topic topic = null;
            while ((line = in.readLine()) != null) {
                // A line that starts with the "tid" key, as export writes a topic, is parsed as a
                // topic; every other line is parsed as an entry.
                if (line.startsWith("{\"tid\":")) {
                    // The topic is saved before its entries are read, and it stays current until
                    // the next topic line replaces it.
                    topic = gson.fromJson(line, Topic.class);
                    topic.save();
                } else {
                    entry = gson.fromJson(line, Entry.class);
                    if (topic != null) entry.topic = topic;
                    else { // Topic veritabanına eklenmemiş. Muhtemelen bozuk bir dosya okumaya çalışıyoruz.
                        // Returning here still runs the finally block, which closes both streams.
                        return false;
                    }
                    entry.save();
                }
            }
            in.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Closing the gzip stream ends its inflater and closes the file under it.
            IOUtils.closeQuietly(gzipInputStream);
            IOUtils.closeQuietly(inputStream);
        }
        return success;
    }
}
