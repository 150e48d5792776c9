/*
 * Fetches a fixed topic list and parses it with ResponseProcessor.processUnreadEventIndex, passing
 * the path "/olay" and the time the request started.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.TopicListEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class UnreadEventSpiceRequest extends OkHttpSpiceRequest<TopicListEvent> {

  public UnreadEventSpiceRequest() {
    super(TopicListEvent.class);
  }

  @Override
  public TopicListEvent loadDataFromNetwork() throws IOException, URISyntaxException {
    // Taken before the connection is opened, so it marks when the request began, not when the body
    // arrived.
    long requestTime = System.currentTimeMillis();

    URI uri = new URI("https://eksisozluk.com/basliklar/olay");
    HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
    MelrenorConstants.setFixedHeaders(urlConnection);
    InputStream responseStream = null;

    try {
      // A status of 400 or more reads the error body, which is still handed to the parser.
      if (urlConnection.getResponseCode() < 400)
        responseStream = urlConnection.getInputStream();
      else
        responseStream = urlConnection.getErrorStream();

      String result = IOUtils.toString(responseStream, "UTF-8");
      // Unlike the search request, no timestamp goes into the URL; the time only reaches the
      // parser.
      return ResponseProcessor.processUnreadEventIndex(result, "/olay", requestTime);
    } finally {
      if (responseStream != null)
        responseStream.close();
    }
  }

}
