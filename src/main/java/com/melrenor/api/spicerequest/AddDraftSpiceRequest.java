/*
 * Posts a topic's title and body as a form to the "/savedraft" path under the topic URL, then
 * reports whether the reply looks successful. The constructor copies three fields from a
 * ComposedEntry. loadDataFromNetwork builds the form, sends it through the OkHttp client the spice
 * framework supplies, and scans the reply text. It returns true when the reply contains "true",
 * false when it does not or when reading the reply fails, and null when the URL or a non-empty
 * title is missing.
 */
package com.melrenor.api.spicerequest;

import android.net.Uri;

import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.ComposedEntry;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class AddDraftSpiceRequest extends OkHttpSpiceRequest<Boolean> {

    String topicUrl;
    String topicName;
    String body;

    public AddDraftSpiceRequest(ComposedEntry draft) {
        super (Boolean.class);
        topicName = draft.topicName;
        topicUrl = draft.topicUrl;
        body = draft.body;
    }

    @Override
    public Boolean loadDataFromNetwork() throws IOException, URISyntaxException {
        InputStream responseStream = null;
        Boolean success = null;

        // Without a URL or a non-empty title, nothing is sent and the method falls through to the
        // final return, which gives null because success is still unassigned.
        if (topicUrl != null && topicName != null && topicName.length() != 0) {
            
            String sourcePath = UrlUtil.getCleanUrl(topicUrl) + "/savedraft";

            URI sourceUri = new URI(sourcePath);
            // form the body

            Uri.Builder queryBuilder = Uri.parse("").buildUpon();
            queryBuilder.appendQueryParameter("title", topicName);
            queryBuilder.appendQueryParameter("content", body);

            // For title x and body y, the builder yields "?title=x&content=y"; substring(1) drops
            // the leading "?" so the string is a bare form body.
            String query = new URI(queryBuilder.build().toString()).toString().substring(1);

            OkUrlFactory okUrlFactory = new OkUrlFactory( getOkHttpClient());
            HttpURLConnection connection = okUrlFactory.open(sourceUri.toURL());

            MelrenorConstants.setFixedHeaders(connection);

            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // The length comes from the query, which is percent-encoded and so pure ASCII; that
            // makes it equal to the byte count writeBytes sends.
            connection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
            connection.setRequestProperty("Referer", topicUrl);
            connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            connection.setRequestMethod("POST");

            // The body is written outside the try, so a failure while connecting or sending is
            // thrown as IOException instead of giving false.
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

                // Any occurrence of the text counts. For example, a reply of {"ok":true} gives
                // true and an empty reply gives false.
                if (responseBody != null && responseBody.indexOf("true")!=-1) {
                    return true;
                }
                return false;

            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (responseStream != null)
                    responseStream.close();
            }
        }

        return success;
    }

}
