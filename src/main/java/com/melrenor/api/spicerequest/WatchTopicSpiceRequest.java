package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.constant.MelrenorConstants;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

/**
 * Starts or stops tracking a topic with a form POST of its id and the wanted state, "1" or "0" as
 * the topic page's data-tracked shows it. It gives true when the reply reports success.
 */
public class WatchTopicSpiceRequest extends OkHttpSpiceRequest<Boolean> {

    String topicId;
    boolean track;

    public WatchTopicSpiceRequest(String topicId, boolean track) {
        super(Boolean.class);
        this.topicId = topicId;
        this.track = track;
    }

    @Override
    public Boolean loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI("https://eksisozluk.com/baslik/takip");

        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("id", topicId);
        builder.appendQueryParameter("track", track ? "1" : "0");
        String postParams = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        urlConnection.setRequestProperty("Referer", "https://eksisozluk.com");
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        // The method must be set before getOutputStream connects.
        urlConnection.setRequestMethod("POST");
        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
        wr.writeBytes(postParams);
        wr.flush();
        wr.close();

        InputStream responseStream = null;

        try {
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            String response = IOUtils.toString(responseStream, "UTF-8");

            // A refused change (an unknown topic, or no login) has no "true" in its reply.
            return response != null && response.indexOf("true") != -1;
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }
}
