/*
 * Exports the whole archive to a gzip file of newline-separated JSON records and returns a content
 * URI for sharing it. Topics are walked page by page. Each topic's line is written just before the
 * lines of all its entries, which are also read page by page. The import request relies on that
 * order to attach entries to the topic before them. Gson uses the Topic and Entry adapters so each
 * record has the shape import parses.
 */
package com.melrenor.api.spicerequest;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.melrenor.MelrenorApplication;
import com.melrenor.db.Entry;
import com.melrenor.db.EntryJsonAdapter;
import com.melrenor.db.Topic;
import com.melrenor.db.TopicJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class ArchiveExportSpiceRequest extends SpiceRequest<Uri> {

    public ArchiveExportSpiceRequest() {
        super(Uri.class);
    }

    @Override
    public Uri loadDataFromNetwork() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Topic.class, new TopicJsonAdapter());
        gsonBuilder.registerTypeAdapter(Entry.class, new EntryJsonAdapter());
        Gson gson = gsonBuilder.create();

        Context context = MelrenorApplication.getContext();
        Uri exportPath;
        File file = null;
        GZIPOutputStream gzipOutputStream = null;

        try {
            int topicPageCount;
            int entryPageCount;
            List<Topic> topicList;
            List<Entry> entryList;
            File exportsDir;

            // The file lives at exports/melrenor2.gz under the app's private files directory, so
            // each export overwrites the previous one. mkdirs does no harm when the directory
            // already exists.
            exportsDir = new File(context.getFilesDir(), "exports");
            exportsDir.mkdirs();
            file = new File(exportsDir, "melrenor2.gz");
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(
                    file));

            topicPageCount = Topic.getPageCount();
            // Both loops use 0-based page indexes up to the reported counts, so a count of 0
            // writes nothing at that level.
            for (int topicPage = 0; topicPage < topicPageCount; topicPage++) {
                topicList = Topic.getPage(topicPage);
                for (Topic topic : topicList) {
                    // getBytes uses the platform default charset, which the import side matches
                    // when it reads the lines back.
                    gzipOutputStream.write((gson.toJson(topic) + "\n").getBytes());
                    entryPageCount = Entry.getPageCountForTopic(topic.id);
                    for (int entryPage = 0; entryPage < entryPageCount; entryPage++) {
                        entryList = Entry.getPage(topic.id, entryPage);
                        for (Entry entry : entryList) {
                            gzipOutputStream.write((gson.toJson(entry) + "\n").getBytes());
                        }
                    }
                }
            }

            // The stream is closed before the URI is made so the gzip trailer is written and the
            // file is complete when shared.
            gzipOutputStream.close();
            // The authority must match a FileProvider declared in the app manifest. Otherwise
            // getUriForFile throws, and the catch below deletes the file and returns null.
            exportPath = FileProvider.getUriForFile(
                    context,
                    "com.melrenor.fileprovider",
                    file
            );
        } catch (Exception e) {
            e.printStackTrace();
            // A failed export leaves no partial file behind.
            IOUtils.closeQuietly(gzipOutputStream);
            if (file != null) {
                file.delete();
            }
            exportPath = null;
        }
        return exportPath;
    }

}
