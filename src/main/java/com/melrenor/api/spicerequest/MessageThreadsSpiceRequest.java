package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.MessageBoxEvent;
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
 * Loads one page of the message box at the given path and parses the page into a MessageBoxEvent.
 */
public class MessageThreadsSpiceRequest extends OkHttpSpiceRequest<MessageBoxEvent> {

  String url, path;

  public MessageThreadsSpiceRequest(String path) {
    this(path, 0);
  }

  public MessageThreadsSpiceRequest(String path, int page) {
    super(MessageBoxEvent.class);
    // The raw path is kept unpaged and handed to the parser, which returns it as the event's url.
    this.path = path;
    url = "https://eksisozluk.com/mesaj" + path;

    // Pages 0 and 1 both use the plain URL. Only page 2 and above get a page suffix through
    // UrlUtil.
    if (page > 1) {
      url = UrlUtil.getPageUrl(url, page);
    }
  }

  @Override
  public MessageBoxEvent loadDataFromNetwork() throws IOException, URISyntaxException {
    //Start Okhttp code
    URI uri = new URI(url);
    HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
    MelrenorConstants.setFixedHeaders(urlConnection);
    InputStream responseStream = null;

    try {
      // Codes of 400 and up are read from the error stream, because getInputStream throws for
      // them. The parser still sees the error page.
      if (urlConnection.getResponseCode() < 400)
        responseStream = urlConnection.getInputStream();
      else
        responseStream = urlConnection.getErrorStream();

      String result = IOUtils.toString(responseStream, "UTF-8");
      return ResponseProcessor.processMessageBoxThread(result, path);
    } finally {
      if (responseStream != null)
        responseStream.close();
    }
  }
}
