/*
 * Sends a bodiless POST to a fixed address and returns a LOGOUT LoginEvent. Once a response body
 * has been read, it marks the event successful and calls MelrenorApplication's logout. The event
 * starts unsuccessful with an empty message, and an exception while reading propagates instead of
 * being reported through the event.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.MelrenorApplication;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.LoginEventType;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class LogoutSpiceRequest extends OkHttpSpiceRequest<LoginEvent> {

    public LogoutSpiceRequest() {
        super(LoginEvent.class);
    }

    @Override
    public LoginEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        URI uri = new URI("https://eksisozluk.com/terk");

        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);

        // POST with no body; nothing is written to the output stream.
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Referer", "https://eksisozluk.com");

        InputStream in = null;
        LoginEvent event = new LoginEvent(LoginEventType.LOGOUT, false, "");
        try {
            // The status code only picks which stream is read; it does not affect the success
            // flag.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            String response = IOUtils.toString(in, "UTF-8");

            if (response != null) {
                event.success = true;

                // The app-side logout runs only after the server's answer has been read.
                MelrenorApplication.getInstance().logout();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return event;
    }
}
