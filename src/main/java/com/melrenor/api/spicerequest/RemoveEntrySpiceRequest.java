/*
 * Sends the entry id as a URL-encoded form body in a POST, with a Referer naming that entry's page
 * and an XMLHttpRequest header. Errors while opening the connection or writing the body propagate
 * as IOException; only errors while reading the response become false.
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

/**
 * Posts a delete for one entry id. It gives true once a response body was read, and false if
 * reading threw or the site refused with an error status.
 */
public class RemoveEntrySpiceRequest extends OkHttpSpiceRequest<Boolean> {

    String entryId;

    public RemoveEntrySpiceRequest(String entryId) {
        super(Boolean.class);
        this.entryId = entryId;
    }

    @Override
    public Boolean loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI("https://eksisozluk.com/entry/sil");

        // The form body is built by appending the encoded id to an empty Uri: for entryId "123"
        // the built string is "?id=123", and substring(1) drops the "?" to leave "id=123".
        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("id", entryId);
        String postParams = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        urlConnection.setRequestProperty("Referer", "https://eksisozluk.com/entry/" + entryId);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        // This must come before getOutputStream, which opens the connection; the method can't be
        // changed after that.
        urlConnection.setRequestMethod("POST");
        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

        // writeBytes keeps only the low byte of each char, which is enough because the encoded
        // body is ASCII.
        wr.writeBytes(postParams);
        wr.flush();
        wr.close();

        InputStream responseStream = null;

        try {
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            }
            else {
                responseStream = urlConnection.getErrorStream();
            }

            // Anything this read throws is printed by the catch below and ends in false.
            String response = IOUtils.toString(responseStream, "UTF-8");

            // Any body that was read counts as success, unless it came with an error status.
            if ( response != null && urlConnection.getResponseCode() < 400 ) {
                return true;
            }

        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (responseStream != null)
                responseStream.close();
        }

        // Reached on an error status or after an exception was caught.
        return false;
    }
}
