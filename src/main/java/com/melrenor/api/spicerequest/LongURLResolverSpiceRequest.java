/*
 * Asks an external URL-expansion API for the full address behind a link and returns the string in
 * the "long-url" field of its JSON reply. Unlike the other requests, it skips the fixed headers,
 * sets its own User-Agent and allows cached responses. createCacheKey keys results by the slug of
 * the input link.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.util.UrlUtil;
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

public class LongURLResolverSpiceRequest extends OkHttpSpiceRequest<String> {

    String url;

    public LongURLResolverSpiceRequest(String url) {
        super(String.class);
        this.url = url;
    }

    @Override
    public String loadDataFromNetwork() throws IOException, URISyntaxException {

        // Uri.Builder percent-encodes the link, so a link with its own query string stays a single
        // parameter value.
        Uri.Builder builder = Uri.parse("https://api.longurl.org/v2/expand").buildUpon();
        builder.appendQueryParameter("url", url);
        builder.appendQueryParameter("format", "json");
        URI uri = new URI(builder.build().toString());

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        urlConnection.setRequestProperty("User-Agent", "org.melrenor.beta");
        // Lets the connection use a cached response when one is available.
        urlConnection.setUseCaches(true);
        InputStream in = null;

        try {
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");
            Gson gson = new Gson();
            JsonObject jsonResponseObject = gson.fromJson(response, JsonObject.class);
            // The body is parsed as a JSON object and only the "long-url" member is read; its
            // string value is returned unchanged.
            return jsonResponseObject.get("long-url").getAsString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public String createCacheKey() {
        // Derived from the input link alone, so the same link always maps to the same key.
        return "longResolve." + UrlUtil.toSlug(url);
    }
}
