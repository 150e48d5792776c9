/*
 * Loads one page of a topic index at a site path and parses it with
 * ResponseProcessor.processTopicIndex, tagged with the path and the request start time. Paging
 * works two ways. For the path "/basliklar/bugun", the constructor appends the page number to the
 * address as a path segment. For any other path, loadDataFromNetwork sends it as a "p" query
 * parameter. Each load also adds a timestamp parameter and an X-Requested-With header.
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

public class IndexSpiceRequest extends OkHttpSpiceRequest<TopicListEvent> {

    private String path;
    private String url;
    private int page;
    private boolean daily;

    public IndexSpiceRequest(String path) {
        super(TopicListEvent.class);
        this.path = path;
        this.url = "https://eksisozluk.com" + path;
        // Page 0 adds neither a page segment nor a parameter, the same as page 1.
        this.page = 0;
        daily = path.equals("/basliklar/bugun");
    }

    public IndexSpiceRequest(String path, int page) {
        super(TopicListEvent.class);
        this.path = path;
        this.url = "https://eksisozluk.com" + path;
        this.page = page;
        daily = path.equals("/basliklar/bugun");
        // Example: "/basliklar/bugun" with page 3 becomes the base address plus
        // "/basliklar/bugun/3"; pages 0 and 1 leave the address unchanged.
        if (daily && page > 1) {
            url = url + "/" + page;
        }
    }

    @Override
    public TopicListEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        long ts = System.currentTimeMillis();

        Uri.Builder builder = Uri.parse(this.url).buildUpon();
        // The current time as the "_" parameter changes the address on every load.
        builder.appendQueryParameter("_", String.valueOf(ts));
        // Other paths page by query parameter; page 2 adds "p=2" after the timestamp.
        if (!daily && page > 1) {
            builder.appendQueryParameter("p", String.valueOf(page));
        }
        URI uri = new URI(builder.build().toString());

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        InputStream in = null;
        try {
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");
            // The parser gets the original path, not the full address with parameters.
            return ResponseProcessor.processTopicIndex(response, path, ts);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
