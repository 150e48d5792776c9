/*
 * Downloads a topic page by page and saves each parsed entry locally, reporting progress along the
 * way. The constructor fixes the address of the first page. loadDataFromNetwork then loops: it
 * fetches a page, parses it with ResponseProcessor.processEntryList and saves each item as an
 * Entry. Each later address is built from the URL the previous response actually came from plus
 * the next page number. The loop ends at the last page or at a page with no results, and the
 * returned DownloadTopicEvent carries the topic id, title and total entries saved.
 */
package com.melrenor.api.spicerequest;

import android.content.Context;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.db.Entry;
import com.melrenor.events.DownloadTopicEvent;
import com.melrenor.events.EntryListEvent;
import com.melrenor.util.GenericUtil;
import com.melrenor.util.NotificationUtil;
import com.melrenor.util.UrlUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

public class DownloadTopicSpiceRequest extends OkHttpSpiceRequest<DownloadTopicEvent> {

    /**
     * Address of the first page only; later pages are derived from the previous response's URL,
     * not from this field.
     */
    private String url;
    private Context context;
    private int page;

    public DownloadTopicSpiceRequest(Context context, String url) {
        this(context, url, 1);
    }

    public DownloadTopicSpiceRequest(Context context, String url, int page) {
        super(DownloadTopicEvent.class);
        // An address containing "#editbox" is used unchanged; any other is passed with the page
        // number to UrlUtil.getPageUrl.
        if (!url.contains("#editbox")) {
            this.url = UrlUtil.getPageUrl(url, page);
        } else {
            this.url = url;
        }
        this.page = page;
        this.context = context;
    }

    @Override
    public DownloadTopicEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        boolean end = false;
        int currentPage = this.page;
        String lastUrl = null;
        String topicId = null;
        String topicName = null;
        // -1 means no page with results has been read yet; the first such page sets the count and
        // captures the topic id and title.
        int entryCount = -1;

        while (!end) {
            URI uri = null;
            // Only the first pass uses the constructor's address; later passes combine the last
            // response URL, after any redirects, with the next page number.
            if (lastUrl != null) {
                uri = new URI(UrlUtil.getPageUrl(lastUrl, currentPage));
            } else {
                uri = new URI(url);
            }
            HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
            MelrenorConstants.setFixedHeaders(urlConnection);
            InputStream in = null;
            try {
                // A status of 400 or above does not throw here; its error body is read and parsed
                // like a normal page.
                if (urlConnection.getResponseCode() < 400) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }
                // Recorded before parsing so that the next iteration builds on the address
                // actually served.
                lastUrl = urlConnection.getURL().toString();
                String response = IOUtils.toString(in, "UTF-8");
                EntryListEvent result = ResponseProcessor.processEntryList(response, lastUrl, lastUrl, false);
                // A null or empty result ends the loop without error; if the very first page is
                // empty, the event carries entryCount -1 and a null id and title.
                if (result != null && !result.results.isEmpty()) {
                    for (EntryListItem entryListItem : result.results) {
                        Entry entry = new Entry(entryListItem);
                        entry.save();
                    }

                    if (entryCount != -1) {
                        entryCount += result.results.size();
                    } else {
                        entryCount = result.results.size();
                        topicId = result.topicId;
                        topicName = result.topicTitle;
                    }

                    // Reaching pageCount ends the loop; any other page schedules the next one.
                    if (result.currentPage == result.pageCount) {
                        end = true;
                    } else {
                        // Example: page 3 of 8 gives floor(3 / 8 * 100) = floor(37.5) = 37
                        // percent.
                        double percentDone = Math.floor((double) result.currentPage / result.pageCount * 100);
                        NotificationUtil.notifyDownloadProgress(context, topicId, topicName, (int) percentDone);
                        currentPage = result.currentPage + 1;
                        // Pauses between pages, for a time between 1000 and 1800 ms as chosen by
                        // GenericUtil.getRandomInt.
                        Thread.sleep(GenericUtil.getRandomInt(1000, 1800));
                    }
                } else {
                    end = true;
                }
            } catch (InterruptedException ie) {
                // A cancelled download stops here, with the pages read so far saved.
                ie.printStackTrace();
                // Rethrown as an IOException subtype because loadDataFromNetwork may only throw
                // IOException or URISyntaxException.
                throw new InterruptedIOException();
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }

        //notify end of download
        NotificationUtil.notifyDownloadProgress(context, topicId, topicName, 100);

        return new DownloadTopicEvent(topicId, topicName, entryCount);
    }
}
