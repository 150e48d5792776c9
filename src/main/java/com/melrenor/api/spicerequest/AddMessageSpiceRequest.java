/*
 * Sends a private message as a form post and returns the connection's URL on a success status, or
 * null otherwise. With a thread id, the message goes to the thread reply endpoint with that
 * thread's page as Referer. Without one, it goes to the ajax endpoint, carries an X-Requested-With
 * header and uses the site root as Referer. The request token must already be in the
 * ComposedMessage; when it is null, the method returns before opening any connection.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.ComposedMessage;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class AddMessageSpiceRequest extends OkHttpSpiceRequest<String> {

    String targetName, body;

    String requestToken;

    String threadId; // it should be optional value

    public AddMessageSpiceRequest(ComposedMessage message) {
        super (String.class);
        this.threadId = message.threadId;
        this.targetName = message.targetName;
        this.body = message.body;
        this.requestToken = message.requestToken;
    }

    @Override
    public String loadDataFromNetwork() throws IOException, URISyntaxException {

        InputStream responseStream = null;
        String messagesPath;
        String respUrl = null;

        if (this.requestToken == null) {
            return null;
        }
        if (this.threadId != null) {
            messagesPath = "https://eksisozluk.com/mesaj/yolla";
        } else {
            // without a thread id the message goes through the ajax endpoint
            messagesPath = "https://eksisozluk.com/mesaj/sendajax";
        }

        URI sourceUri = new URI(messagesPath);

        // form the body

        Uri.Builder queryBuilder = Uri.parse("").buildUpon();
        // Fields are sent as token, recipient, optional thread id, then message. When there is no
        // thread id, that field is left out entirely rather than sent empty.
        queryBuilder.appendQueryParameter("__RequestVerificationToken", requestToken);
        queryBuilder.appendQueryParameter("To", targetName);

        if (threadId != null) {
            queryBuilder.appendQueryParameter("ThreadId", threadId);
        }

        queryBuilder.appendQueryParameter("Message", body);

        // For token t, recipient r and message m with no thread, this yields
        // "__RequestVerificationToken=t&To=r&Message=m" once the leading "?" is cut off.
        String query = new URI(queryBuilder.build().toString()).toString().substring(1);

        OkUrlFactory okUrlFactory = new OkUrlFactory( getOkHttpClient());
        HttpURLConnection connection = okUrlFactory.open(sourceUri.toURL());

        MelrenorConstants.setFixedHeaders(connection);

        if (threadId==null) {
            connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        }

        connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
        if (this.threadId != null) {
            connection.setRequestProperty("Referer", "https://eksisozluk.com/mesaj/" + threadId);
        } else {
            connection.setRequestProperty("Referer", "https://eksisozluk.com");
        }
        connection.setRequestMethod("POST");

        // The body is written outside the try, so connection or write failures throw IOException.
        // Only failures while reading the reply become null.
        DataOutputStream dataOutputStream = new DataOutputStream (connection.getOutputStream());
        dataOutputStream.writeBytes(query);
        dataOutputStream.flush();
        dataOutputStream.close();

        try {

            if (connection.getResponseCode() >= 400) {
                responseStream = connection.getErrorStream();
            } else {
                responseStream = connection.getInputStream();
            }

            String responseBody = IOUtils.toString(responseStream, "UTF-8");

            // A readable reply with a success status counts as success, and the connection's URL
            // is returned. A refusal with an error status gives null.
            if (responseBody != null && connection.getResponseCode() < 400) {
                respUrl = connection.getURL().toString();
            }
            return respUrl;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseStream != null)
                responseStream.close();
        }

        return null;

    }
}
