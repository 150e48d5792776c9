/*
 * Fetches the page at a given address and turns it into an EntryListShowAllEvent with
 * ResponseProcessor.processEntryListShowAll. createCacheKey derives the cache key from the same
 * address, so each address is cached separately.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.EntryListShowAllEvent;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class EntryListShowAllSpiceRequest extends OkHttpSpiceRequest<EntryListShowAllEvent> {

    private String url;

    public EntryListShowAllSpiceRequest(String url) {
        super(EntryListShowAllEvent.class);
        this.url = url;
    }

    @Override
    public EntryListShowAllEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        URI uri = new URI(url);
        // This local shadows the field; this.url below still refers to the original address
        // string.
        URL url = uri.toURL();
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(url);
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream in = null;

        try {
            // Status codes of 400 and above still have their error body read and parsed.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");

            // The requested address, not the connection's final URL, is given to the parser.
            return ResponseProcessor.processEntryListShowAll(response, this.url);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * The site's base address is stripped before slugging, so the key depends only on the path
     * after it, with "entryListShowAll." in front.
     */
    public String createCacheKey() {
        return "entryListShowAll." + UrlUtil.toSlug(url.replace("https://eksisozluk.com/", ""));
    }
}
