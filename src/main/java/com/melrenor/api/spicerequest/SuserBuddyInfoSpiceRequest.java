/*
 * Loads one fixed page and parses it with ResponseProcessor.processBuddyInfo into a map of keyed
 * groups of SuserItem. Every group is saved through DataUtil, and then the event is returned.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.api.object.SuserItem;
import com.melrenor.events.SuserBuddyInfoEvent;
import com.melrenor.util.DataUtil;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class SuserBuddyInfoSpiceRequest extends OkHttpSpiceRequest<SuserBuddyInfoEvent> {

    public SuserBuddyInfoSpiceRequest() {
        super(SuserBuddyInfoEvent.class);
    }

    @Override
    public SuserBuddyInfoEvent loadDataFromNetwork() throws IOException, URISyntaxException {

        URI uri = new URI("https://eksisozluk.com/badi-engellenmis");
        HttpURLConnection urlConnection = new OkUrlFactory(getOkHttpClient()).open(uri.toURL());
        MelrenorConstants.setFixedHeaders(urlConnection);

        InputStream responseStream = null;

        try {
            if (urlConnection.getResponseCode() < 400) {
                responseStream = urlConnection.getInputStream();
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            // The body is parsed even for a status of 400 or more, because the error stream is
            // read in that case.
            String result = IOUtils.toString(responseStream, "UTF-8");
            SuserBuddyInfoEvent event = new SuserBuddyInfoEvent(ResponseProcessor.processBuddyInfo(result));

            // Each group is saved under its own key before the event is returned, so stored data
            // is updated as a side effect of every load that gets this far. If a save throws, the
            // event is lost and the stream is still closed.
            for (Map.Entry<String, Map<String, SuserItem>> suserInfo : event.infoMap.entrySet()) {
                DataUtil.saveSuserMap(suserInfo.getKey(), suserInfo.getValue());
            }

            return event;
        } finally {
            if (responseStream != null)
                responseStream.close();
        }
    }
}
