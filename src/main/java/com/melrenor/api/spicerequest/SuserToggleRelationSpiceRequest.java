/*
 * Toggles a relation with another user by POSTing the user id and relation code to that user's
 * togglerelation URL. If no user id was given, it first fetches the profile page for the nick and
 * takes the id from the parsed identity; if there is none, it returns null and sends nothing. The
 * reply is scanned for "Added" or "Removed", and only a match produces an event.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuserToggleRelationEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class SuserToggleRelationSpiceRequest extends OkHttpSpiceRequest<SuserToggleRelationEvent> {

    String url;
    String nick;
    String userId;
    String relation;

    public SuserToggleRelationSpiceRequest(String nick, String userId, String relation) {
        super(SuserToggleRelationEvent.class);
        // %a and %c are filled now, and %b waits until the user id is known: nick "foo bar" with
        // relation "r1" gives ".../biri/foo-bar/togglerelation?id=%b&r=r1".
        url = "https://eksisozluk.com/biri/%a/togglerelation?id=%b&r=%c"
                .replace("%a", nick.replace(" ", "-"))
                .replace("%c", relation);

        this.nick = nick;
        this.userId = userId;
        this.relation = relation;
    }

    @Override
    public SuserToggleRelationEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        // Both null and "" trigger the lookup.
        if (this.userId == null || this.userId.equals("")) {
            // fetch userId of given nickName.
            URI profileUri = new URI("https://eksisozluk.com/biri/%s".replace("%s", nick.replace(" ", "-")));
            HttpURLConnection profileConnection = new OkUrlFactory(getOkHttpClient()).open(profileUri.toURL());
            MelrenorConstants.setFixedHeaders(profileConnection);
            InputStream responseStream = null;

            try {
                if (profileConnection.getResponseCode() < 400) {
                    responseStream = profileConnection.getInputStream();
                } else {
                    responseStream = profileConnection.getErrorStream();
                }

                String result = IOUtils.toString(responseStream, "UTF-8");
                Map<String, String> identity = ResponseProcessor.processSimpleIdentity(result);

                // The resolved id is kept in the field, so a later call on the same instance skips
                // this lookup.
                if (identity.containsKey("userId")) {
                    this.userId = identity.get("userId");
                }
                else {
                    return null;
                }
            } finally {
                if (responseStream != null)
                    responseStream.close();
            }
        }

        // do the actual toggle relation.
        this.url = this.url.replace("%b", this.userId);
        // By now %b has been replaced with the id, so the id is sent both in the query string and
        // in the form body built next.
        URI toggleUri = new URI(this.url);

        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendQueryParameter("id", this.userId);
        builder.appendQueryParameter("r", this.relation);
        // The built string starts with "?", so "?id=42&r=r1" becomes the body "id=42&r=r1" after
        // substring(1).
        String postParams = new URI(builder.build().toString()).toString().substring(1);

        HttpURLConnection toggleConnection = new OkUrlFactory(getOkHttpClient()).open(toggleUri.toURL());
        MelrenorConstants.setFixedHeaders(toggleConnection);
        toggleConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        toggleConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // This is set before getOutputStream, which opens the connection.
        toggleConnection.setRequestMethod("POST");
        DataOutputStream wr = new DataOutputStream(toggleConnection.getOutputStream());
        wr.writeBytes(postParams);
        wr.flush();
        wr.close();

        InputStream responseStream = null;

        try {
            if (toggleConnection.getResponseCode() < 400) {
                responseStream = toggleConnection.getInputStream();
            } else {
                responseStream = toggleConnection.getErrorStream();
            }

            String content = IOUtils.toString(responseStream, "UTF-8");
            String status = "";

            // "Added" is checked first, so a body containing both words counts as "add"; a body
            // with neither word leaves status empty.
            if ( content.indexOf("Added") != -1 ) {
                status = "add";
            }
            else if ( content.indexOf("Removed") != -1 ) {
                status = "remove";
            }

            if ( content != null && !status.equals("")) {
                return new SuserToggleRelationEvent(this.userId, status);
            }

            // Reached when neither word was found, including when the error body was read for a
            // failing status.
            return null;
        }
        finally {
            if (responseStream != null)
                responseStream.close();
        }
    }

}
