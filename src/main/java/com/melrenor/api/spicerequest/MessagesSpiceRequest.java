package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.MessageListEvent;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

/**
 * Fetches the message page addressed by threadId and parses it into a MessageListEvent.
 */
public class MessagesSpiceRequest extends OkHttpSpiceRequest<MessageListEvent> {

  private String url;

  public MessagesSpiceRequest(String threadId) {
    super(MessageListEvent.class);
    url = "https://eksisozluk.com/mesaj/" + threadId;
  }

  @Override
  public MessageListEvent loadDataFromNetwork() throws IOException, URISyntaxException {
    //Start Okhttp code
    URI uri = new URI(url);
    HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
    MelrenorConstants.setFixedHeaders(urlConnection);
    InputStream responseStream = null;

    try {
      // At 400 and above, the body comes from the error stream, because getInputStream would
      // throw.
      if (urlConnection.getResponseCode() < 400)
        responseStream = urlConnection.getInputStream();
      else
        responseStream = urlConnection.getErrorStream();

      String result = IOUtils.toString(responseStream, "UTF-8");
      return ResponseProcessor.processMessageList(result);
    } finally {
      if (responseStream != null)
        responseStream.close();
    }
  }

  /**
   * Drops the fixed URL prefix and slugs what is left, so the key is "messages." + toSlug(threadId).
   * Requests with the same threadId share one cache entry.
   */
  public String createCacheKey() {
    return "messages." + UrlUtil.toSlug(url.replace("https://eksisozluk.com/mesaj/", ""));
  }
}
