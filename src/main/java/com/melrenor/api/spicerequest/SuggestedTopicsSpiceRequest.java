/*
 * Asks the autocomplete endpoint for suggestions matching a query. The JSON reply is parsed with
 * Gson into a generic JsonObject, and that object is wrapped unchanged in a SuggestedTopicsEvent.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuggestedTopicsEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class SuggestedTopicsSpiceRequest extends OkHttpSpiceRequest<SuggestedTopicsEvent> {

    private String query;

    public SuggestedTopicsSpiceRequest(String query) {
        super(SuggestedTopicsEvent.class);
        this.query = query;
    }

    @Override
    public SuggestedTopicsEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        long ts = System.currentTimeMillis();

        Uri.Builder builder = Uri.parse("https://eksisozluk.com/autocomplete/query").buildUpon();
        // The timestamp makes the URL differ on each call, but it stays out of the cache key
        // below.
        builder.appendQueryParameter("_", String.valueOf(ts));
        // appendQueryParameter percent-encodes the query, so spaces and non-ASCII letters go out
        // encoded.
        builder.appendQueryParameter("q", this.query);

        URI uri = new URI(builder.build().toString());
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        InputStream responseStream = null;

        try {
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            String result = IOUtils.toString(responseStream, "UTF-8");
            Gson gson = new Gson();
            // A body that is not a JSON object, such as an HTML error page, makes Gson throw an
            // unchecked exception here.
            JsonObject wrapper = gson.fromJson(result, JsonObject.class);

            return new SuggestedTopicsEvent(wrapper);
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }

    /**
     * The key uses the raw query alone, so two requests for "abc" share the entry "suggest.abc"
     * even though their timestamps differ.
     */
    public String createCacheKey() {
        return "suggest." + query;
    }

}
