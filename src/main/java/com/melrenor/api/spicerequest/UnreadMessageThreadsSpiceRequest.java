/*
 * Fetches the message box from a fixed URL, with no path or paging, and parses it through the
 * unread variant of the message-box processor.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.MessageBoxEvent;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class UnreadMessageThreadsSpiceRequest extends OkHttpSpiceRequest<MessageBoxEvent> {

  /**
   * Nothing in the class changes this field, so every call loads the same URL.
   */
  String url = "https://eksisozluk.com/mesaj/";

  public UnreadMessageThreadsSpiceRequest() {
    super(MessageBoxEvent.class);
  }

  @Override
  public MessageBoxEvent loadDataFromNetwork() throws IOException, URISyntaxException {
    //Start Okhttp code
    URI uri = new URI(url);
    HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
    MelrenorConstants.setFixedHeaders(urlConnection);
    InputStream responseStream = null;

    try {
      // An error status still reads the error body and passes it to the processor instead of
      // throwing.
      if (urlConnection.getResponseCode() < 400)
        responseStream = urlConnection.getInputStream();
      else
        responseStream = urlConnection.getErrorStream();

      String result = IOUtils.toString(responseStream, "UTF-8");
      // Passes "/" where MessageThreadsSpiceRequest passes its path, and uses the unread variant
      // of the processor.
      return ResponseProcessor.processUnreadMessageBoxThread(result, "/");
    } finally {
      if (responseStream != null)
        responseStream.close();
    }
  }

}
