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
 * Votes an entry up ("1") or down ("-1") with a form POST of its id and the vote. It gives true
 * when the reply reports success.
 */
public class VoteEntrySpiceRequest extends OkHttpSpiceRequest<Boolean> {

    String entryId;
    String vote;

    public VoteEntrySpiceRequest(String entryId, String vote) {
        super(Boolean.class);
        this.entryId = entryId;
        this.vote = vote;
    }

    @Override
    public Boolean loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI("https://eksisozluk.com/entry/oyla");

        // The query-only string loses its leading "?", giving a body like "id=123&rate=-1".
        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("id", entryId);
        builder.appendQueryParameter("rate", vote);
        String postParams = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        urlConnection.setRequestProperty("Referer", "https://eksisozluk.com/entry/" + entryId);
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

            // A refused vote (an own entry, or no login) has no "true" in its reply.
            return response != null && response.indexOf("true") != -1;
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }
}
