/*
 * Loads one page of an entry list and parses it with ResponseProcessor.processEntryList. The
 * constructor keeps the given address as the source and derives the page address from it.
 * loadDataFromNetwork gives the parser the source, the URL the response finally came from and the
 * dynamic flag. createCacheKey builds a key from the page address and uses a different prefix for
 * dynamic lists.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.EntryListEvent;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class EntryListSpiceRequest extends OkHttpSpiceRequest<EntryListEvent> {

    private String url;
    private String source;
    private int page;
    private boolean dynamic;

    public EntryListSpiceRequest(String url, int page) {
        super(EntryListEvent.class);
        // Kept exactly as given, before any page number is applied.
        this.source = url;
        // An address containing "#editbox" is used unchanged; any other is passed with the page
        // number to UrlUtil.getPageUrl.
        if (!url.contains("#editbox")) {
            this.url = UrlUtil.getPageUrl(url, page);
        } else {
            this.url = url;
        }
        this.page = page;
        dynamic = false;
    }

    /**
     * @param url the url of the entries
     * @param page the initial page to start loading
     * @param isDynamic if true, the entries are changing between requests.
     */
    public EntryListSpiceRequest(String url, int page, boolean isDynamic) {
        // Reuses the two-argument constructor for address setup, then replaces its default of
        // false.
        this(url, page);
        dynamic = isDynamic;
    }

    @Override
    public EntryListEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI(url);
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream in = null;
        try {
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");

            // Read after the response code, so it reflects any redirect followed.
            String currentUrl = urlConnection.getURL().toString();
            // The parser receives both the requested source and the final URL, so it can tell them
            // apart.
            return ResponseProcessor.processEntryList(response, this.source, currentUrl, dynamic);
        } finally {
            if (in != null) {
                in.close();
            }
        }

    }

    /**
     * Built from the page address, so each page caches under its own key; a dynamic list gets
     * "entryList.dyn_" before the slug instead of "entryList.".
     */
    public String createCacheKey() {
        String requestKey = "entryList." + UrlUtil.toSlug(url.replace("https://eksisozluk.com/", ""));

        if (dynamic) {
            requestKey = "entryList.dyn_" + UrlUtil.toSlug(url.replace("https://eksisozluk.com/", ""));
        }

        return requestKey;
    }
}
