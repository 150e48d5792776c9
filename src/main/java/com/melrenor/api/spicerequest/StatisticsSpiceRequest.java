/*
 * Fetches the statistics page with a timestamp query parameter and an XMLHttpRequest header, and
 * parses the body through ResponseProcessor.processStatistics. It takes no input and keeps no
 * state between calls.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.StatisticsEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class StatisticsSpiceRequest extends OkHttpSpiceRequest<StatisticsEvent> {


    public StatisticsSpiceRequest() {
        super(StatisticsEvent.class);
    }

    @Override
    public StatisticsEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        // Used only as the "_" query value, so every call requests a distinct URL.
        long timestamp = System.currentTimeMillis();

        Uri.Builder builder = Uri.parse("https://eksisozluk.com/istatistik").buildUpon();
        builder.appendQueryParameter("_", String.valueOf(timestamp));

        URI uri = new URI(builder.build().toString());
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        // Sent in addition to the shared fixed headers, which are applied first.
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        InputStream responseStream = null;

        try {
            // For a status of 400 or more the error body is read and parsed the same way, so a
            // failed response reaches the parser rather than raising an exception here.
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            String result = IOUtils.toString(responseStream, "UTF-8");
            return ResponseProcessor.processStatistics(result);
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }
}
