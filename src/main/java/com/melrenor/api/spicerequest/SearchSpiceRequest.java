/*
 * Builds a topic search GET from the fields of a SearchParams plus an optional page number, and
 * stamps it with the current time. The body goes to the topic-index parser under the path "/ara"
 * together with that same time.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.TopicListEvent;
import com.melrenor.object.SearchParams;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class SearchSpiceRequest extends OkHttpSpiceRequest<TopicListEvent>{

    SearchParams params;
    /**
     * Set only when loadDataFromNetwork runs, and zero until then.
     */
    long timestamp;
    int page;

    /**
     * Page 0 adds no "p" parameter, so it gives the same URL as page 1.
     */
    public SearchSpiceRequest(SearchParams params) {
        this(params, 0);
    }

    public SearchSpiceRequest(SearchParams params, int page) {
        super(TopicListEvent.class);
        this.params = params;
        this.page = page;
    }

    @Override
    public TopicListEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        // The same millisecond value goes into the "_" parameter and to the parser, so each call
        // asks for a distinct URL.
        this.timestamp = System.currentTimeMillis();

        Uri.Builder builder = Uri.parse("https://eksisozluk.com/basliklar/ara").buildUpon();
        builder.appendQueryParameter("_", String.valueOf(timestamp));

        builder.appendQueryParameter("searchForm.Keywords",this.params.keywords);
        builder.appendQueryParameter("searchForm.Author",this.params.author);
        builder.appendQueryParameter("searchForm.When.From",this.params.whenFrom);
        builder.appendQueryParameter("searchForm.When.To",this.params.whenTo);
        builder.appendQueryParameter("searchForm.NiceOnly", String.valueOf(this.params.niceOnly));
        // sortOrder must be non-null here, since toString is called on it directly.
        builder.appendQueryParameter("searchForm.SortOrder", this.params.sortOrder.toString());

        // For example, page 3 adds "p=3", while pages 0 and 1 leave the parameter out.
        if(page > 1) {
            builder.appendQueryParameter("p", String.valueOf(page));
        }

        URI uri = new URI(builder.build().toString());

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        InputStream responseStream = null;

        try {
            // With an error status the error body is read and still passed to the parser, so
            // nothing is thrown here for that case.
            if(urlConnection.getResponseCode() < 400)
                responseStream = urlConnection.getInputStream();
            else
                responseStream = urlConnection.getErrorStream();

            String result = IOUtils.toString(responseStream, "UTF-8");
            return ResponseProcessor.processTopicIndex(result, "/ara", timestamp);
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }
}
