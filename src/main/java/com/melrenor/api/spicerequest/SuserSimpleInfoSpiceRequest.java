/*
 * Fetches the profile page for one nick and wraps the identity map from
 * ResponseProcessor.processSimpleIdentity in a SuserSimpleInfoEvent.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuserSimpleInfoEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class SuserSimpleInfoSpiceRequest extends OkHttpSpiceRequest<SuserSimpleInfoEvent> {

    String url;

    public SuserSimpleInfoSpiceRequest(String nick) {
        super(SuserSimpleInfoEvent.class);
        // Only spaces are changed, so "foo bar" becomes ".../biri/foo-bar". Other characters are
        // left as they are, and one that is not allowed in a URI makes new URI throw
        // URISyntaxException when the request runs.
        url = "https://eksisozluk.com/biri/%s".replace("%s", nick.replace(" ", "-"));
    }

    @Override
    public SuserSimpleInfoEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI(url);
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);
        InputStream responseStream = null;

        try {
            // An error status reads the error body instead, and that body is parsed just the same.
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            String result = IOUtils.toString(responseStream, "UTF-8");

            // The map is passed on as returned, and no key is checked here.
            return new SuserSimpleInfoEvent(ResponseProcessor.processSimpleIdentity(result));
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }

}
