/*
 * Requests one page of a fixed topic-list address and parses it with
 * ResponseProcessor.processEventIndex. The result is tagged with the path "/olay" and the time the
 * load began. The no-argument constructor requests the first page.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.TopicListEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class EventSpiceRequest extends OkHttpSpiceRequest<TopicListEvent> {

    private int page;

    public EventSpiceRequest() {
        super(TopicListEvent.class);
        // Page 0 adds no page parameter, so it requests the same address as page 1.
        this.page = 0;
    }

    public EventSpiceRequest(int page) {
        super(TopicListEvent.class);
        this.page = page;
    }

    @Override
    public TopicListEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        // Captured before the request, so the parser gets the moment the load started.
        long ts = System.currentTimeMillis();

        Uri.Builder builder = Uri.parse("https://eksisozluk.com/basliklar/olay").buildUpon();
        // Only pages above 1 get a "p" parameter; page 3 yields "...?p=3", while pages 0 and 1
        // request the bare address.
        if (page > 1)
            builder.appendQueryParameter("p", String.valueOf(page));
        URI uri = new URI(builder.build().toString());

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream in = null;
        try {
            // An error status still has its body read and parsed rather than throwing here.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");
            return ResponseProcessor.processEventIndex(response, "/olay", ts);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
