/*
 * Builds a profile address from a nick in the constructor; loadDataFromNetwork, run by the spice
 * service, fetches that page with the fixed headers, reads it as UTF-8 text and hands it to
 * ResponseProcessor.processIdentity for the event.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.IdentityEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

/**
 * Loads a user's profile page and parses all of it (nick, id, relations, cards, highlight) into an
 * IdentityEvent.
 */
public class IdentitySpiceRequest extends OkHttpSpiceRequest<IdentityEvent> {

    String url;

    public IdentitySpiceRequest(String nick) {
        super(IdentityEvent.class);
        // The same profile address as SuserSimpleInfoSpiceRequest: spaces become dashes.
        url = "https://eksisozluk.com/biri/%s".replace("%s", nick.replace(" ", "-"));
    }

    @Override
    public IdentityEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI(url);
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream responseStream = null;

        try {
            // At 400 or above the error stream is read, because getInputStream would throw, so an
            // error page's body still reaches processIdentity.
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            String result = IOUtils.toString(responseStream, "UTF-8");

            return ResponseProcessor.processIdentity(result);
        } finally {
            // Still null if getResponseCode failed, so only an opened stream is closed.
            if (responseStream != null)
                responseStream.close();
        }
    }

}
