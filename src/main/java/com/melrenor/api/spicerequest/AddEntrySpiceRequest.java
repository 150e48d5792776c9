/*
 * Adds an entry to a topic in the two round trips the class comment describes. loadDataFromNetwork
 * fetches topicUrl, matches the entry form with tokenPattern, and hands the first token found to
 * submitEntry, which posts the form to the entry endpoint. Both methods read the error stream when
 * the status is 400 or above, so a refusal is still read before it is judged. The two-argument
 * constructor changes only the hidden flag.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;
import android.util.Log;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.ComposedEntry;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Works in two steps. It reads the topic page to scrape a request verification token, then submits
 * the entry form with that token. Returns the resulting URL, or null when no token is found, the
 * site refuses the entry or anything inside the try fails.
 */
public class AddEntrySpiceRequest extends OkHttpSpiceRequest<String> {

    /**
     * Without DOTALL, each .+? stops at a line break, so the form tag, its action and the token
     * input must all sit on one line of the page. Group 1 captures the token value, which may not
     * contain whitespace.
     */
    static Pattern tokenPattern = Pattern.compile("<form.+?action=\"/entry/ekle\".+?<input name=\"__RequestVerificationToken\".*?value=\"(\\S+)\"", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by every instance and overwritten each time a token is scraped; each request submits
     * the token that it scraped itself.
     */
    static String lastToken = null;

    /**
     * addAsHidden holds the literal text "true" or "false" because it is sent unchanged as a form
     * value.
     */
    String body, topicUrl, topicName, inputStartTime, addAsHidden;

    public AddEntrySpiceRequest(ComposedEntry entry) {
        super (String.class);
        topicName = entry.topicName;
        topicUrl = entry.topicUrl;
        body = entry.body;
        inputStartTime = entry.inputStartTime;
        addAsHidden = "false";
    }

    public AddEntrySpiceRequest(ComposedEntry entry, boolean addHidden) {
        this(entry);
        if (addHidden) {
            this.addAsHidden = "true";
        }
    }

    @Override
    public String loadDataFromNetwork() throws IOException, URISyntaxException {
        InputStream responseStream = null;
        String entryUrl = null;
        // topicUrl is parsed outside the try, so a malformed URL throws URISyntaxException to the
        // caller rather than giving null.
        URI sourceUri = new URI(topicUrl);

        Log.v("ADDENTRY", "adding entry to... " + topicName);

        OkUrlFactory okUrlFactory = new OkUrlFactory( getOkHttpClient());
        HttpURLConnection connection = okUrlFactory.open(sourceUri.toURL());

        MelrenorConstants.setFixedHeaders(connection);

        try {
            if (connection.getResponseCode() >= 400) {
                responseStream = connection.getErrorStream();
            } else {
                responseStream = connection.getInputStream();
            }

            String responseBody = IOUtils.toString(responseStream, "UTF-8");

            if (responseBody != null) {
                Matcher matcher = tokenPattern.matcher(responseBody);
                // The loop exits after its first pass, so only the first matching form is used and
                // submitEntry runs at most once. With no match, entryUrl stays null.
                while (matcher.find()) {
                    String inputValue = matcher.group(1);
                    lastToken = inputValue;

                    entryUrl = submitEntry(inputValue);
                    break;
                }
            }

            return entryUrl;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseStream != null)
                responseStream.close();
        }

        return null;
    }

    private String submitEntry(String requestToken) throws IOException, URISyntaxException {
        InputStream responseStream = null;
        String entryUrl = null;

        if (requestToken != null) {

            URI sourceUri = new URI("https://eksisozluk.com/entry/ekle");
            // form the body
            Uri.Builder queryBuilder = Uri.parse("").buildUpon();
            // ReturnUrl is sent empty and InputStartTime is passed through from the composed
            // entry. AddAsHidden carries the "true" or "false" text set by the constructors.
            queryBuilder.appendQueryParameter("__RequestVerificationToken", requestToken);
            queryBuilder.appendQueryParameter("Title", topicName);
            queryBuilder.appendQueryParameter("ReturnUrl", "");
            queryBuilder.appendQueryParameter("InputStartTime", inputStartTime);
            queryBuilder.appendQueryParameter("Content", body);
            queryBuilder.appendQueryParameter("AddAsHidden", addAsHidden);

            // Dropping the first character removes the "?" that the empty-path builder puts before
            // the parameters, leaving a plain form body.
            String query = new URI(queryBuilder.build().toString()).toString().substring(1);

            OkUrlFactory okUrlFactory = new OkUrlFactory( getOkHttpClient());
            HttpURLConnection connection = okUrlFactory.open(sourceUri.toURL());

            MelrenorConstants.setFixedHeaders(connection);

            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
            connection.setRequestProperty("Referer", topicUrl);
            connection.setRequestMethod("POST");

            // Sending happens before the try, so connection or write failures throw IOException.
            // Only failures while reading the reply end in null.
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

                // A readable reply with a success status counts as success; a refusal gives null.
                // The result is the connection's URL, not anything parsed from the body.
                if (responseBody != null && connection.getResponseCode() < 400) {
                    entryUrl = connection.getURL().toString();
                }

                return  entryUrl;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (responseStream != null)
                    responseStream.close();
            }

        }

        return null;
    }

}
