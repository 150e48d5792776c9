/*
 * Sends a form-encoded POST naming one entry id to a fixed address and reports whether the server
 * accepted it. The result comes only from the status code: a code below 400 with a body read
 * yields true and anything else yields false. Exceptions from connecting or reading propagate to
 * the caller.
 */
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

public class FavoriteEntrySpiceRequest extends OkHttpSpiceRequest<Boolean> {

    String entryId;

    public FavoriteEntrySpiceRequest(String entryId) {
        super(Boolean.class);
        this.entryId = entryId;
    }

    @Override
    public Boolean loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI("https://eksisozluk.com/entry/favori");

        // Encodes entryId as a query string on an empty URI and drops the leading '?', giving a
        // body of the form "entryId=" followed by the encoded id.
        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("entryId", entryId);
        String requestBody = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        // Sends the same X-Requested-With header that IndexSpiceRequest uses.
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Must be set before getOutputStream opens the request body.
        urlConnection.setRequestMethod("POST");
        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
        wr.writeBytes(requestBody);
        wr.flush();
        wr.close();

        InputStream in = null;
        try {
            // The status only chooses which stream is read here; the test below decides the
            // result.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");

            // Success needs a body and a success status; a refusal gives false.
            if (response != null && urlConnection.getResponseCode() < 400) {
                return true;
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        // Reached when the status was 400 or above.
        return false;
    }
}
