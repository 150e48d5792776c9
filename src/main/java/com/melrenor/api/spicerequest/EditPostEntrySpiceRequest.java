/*
 * Submits an edited entry as a form-encoded POST to the entry's edit address, the same address
 * EditReadEntrySpiceRequest reads from. The form carries the request token, title, input start
 * time and content held by an EditedEntry. The result is the URL the response finally came from,
 * or null when the status is 400 or above or reading fails.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;
import android.util.Log;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.EditedEntry;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class EditPostEntrySpiceRequest extends OkHttpSpiceRequest<String> {

    private String url;
    private EditedEntry editedEntry;

    public EditPostEntrySpiceRequest(EditedEntry editedEntry) {
        super(String.class);
        // The entry id replaces the "%s" placeholder; String.replace substitutes literally rather
        // than formatting.
        this.url = "https://eksisozluk.com/entry/duzelt/%s".replace("%s", editedEntry.entryId);
        this.editedEntry = editedEntry;
    }

    @Override
    public String loadDataFromNetwork() throws IOException, URISyntaxException {
        String entryUrl = null;

        URI uri = new URI(url);
        Log.v("EDITENTRY", "posting edited entry to... " + editedEntry.topicName);

        // Builds the form body by adding the fields as query parameters to an empty URI. The
        // substring(1) below drops the leading '?', so "?Title=a&Content=b" becomes
        // "Title=a&Content=b".
        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("__RequestVerificationToken", editedEntry.requestToken);
        builder.appendQueryParameter("Title", editedEntry.topicName);
        builder.appendQueryParameter("ReturnUrl", "");
        builder.appendQueryParameter("InputStartTime", editedEntry.inputStartTime);
        builder.appendQueryParameter("Content", editedEntry.content);
        String requestBody = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);

        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Uri.Builder percent-encodes every value, so the body is ASCII and its byte count matches
        // what writeBytes sends.
        urlConnection.setRequestProperty("Content-Length", Integer.toString(requestBody.getBytes().length));
        urlConnection.setRequestProperty("Referer", this.url);

        // The method must be set before getOutputStream opens the request body.
        urlConnection.setRequestMethod("POST");
        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
        wr.writeBytes(requestBody);
        wr.flush();
        wr.close();

        InputStream in = null;
        try {
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");
            // Any exception while reading is caught and logged, so the result is null rather than
            // an error; a refusal with an error status gives null too.
            if (response != null && urlConnection.getResponseCode() < 400) {
                // getURL reflects any redirect followed, so the caller gets the address the
                // response came from.
                entryUrl = urlConnection.getURL().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return entryUrl;
    }
}
