/*
 * Fetches the edit page for one entry and passes its HTML, with the entry id, to
 * ResponseProcessor.processEditReadEntry, which builds the EditedEntry returned. The address
 * follows the same pattern as EditPostEntrySpiceRequest's, so a read and a later post target the
 * same entry.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.EditedEntry;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class EditReadEntrySpiceRequest extends OkHttpSpiceRequest<EditedEntry> {

    private String url;
    private String entryId;

    public EditReadEntrySpiceRequest(String entryId) {
        super(EditedEntry.class);
        this.entryId = entryId;
        // The id is inserted by literal replacement of "%s".
        this.url = "https://eksisozluk.com/entry/duzelt/%s".replace("%s", entryId);
    }

    @Override
    public EditedEntry loadDataFromNetwork() throws IOException, URISyntaxException {
        URI uri = new URI(url);
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream in = null;
        try {
            // An error status does not throw here; its error body is parsed instead.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");
            return ResponseProcessor.processEditReadEntry(response, entryId);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
