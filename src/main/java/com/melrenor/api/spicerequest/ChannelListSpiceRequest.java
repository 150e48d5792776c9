/*
 * Fetches the channel list as a JSON array, converts it through ResponseProcessor, and compares it
 * with the channels stored by DataUtil. It returns an update event only when the fetched list
 * differs from the stored one, and null otherwise. The fetched list is stored in both cases.
 * Exceptions are not caught here, so network and parse failures propagate to the caller.
 */
package com.melrenor.api.spicerequest;

import com.melrenor.api.ResponseProcessor;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.events.ChannelListEvent;
import com.melrenor.events.ChannelUpdateEvent;
import com.melrenor.util.DataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ChannelListSpiceRequest extends OkHttpSpiceRequest<ChannelUpdateEvent> {

    public ChannelListSpiceRequest () {
        super (ChannelUpdateEvent.class);
    }

    @Override
    public ChannelUpdateEvent loadDataFromNetwork() throws IOException, URISyntaxException {
        InputStream responseStream = null;
        ChannelUpdateEvent channelUpdateEvent = null;

        String url = "https://channels.example/channels.json";

        URI uri = new URI(url);

        OkUrlFactory okUrlFactory = new OkUrlFactory(getOkHttpClient());
        HttpURLConnection connection = okUrlFactory.open(uri.toURL());

        try {
            if (connection.getResponseCode() >= 400) {
                responseStream = connection.getErrorStream();
            } else {
                responseStream = connection.getInputStream();
            }

            // A reply with an error status is read and parsed the same way as a normal one.
            String responseBody = IOUtils.toString(responseStream, "UTF-8");

            Gson gson = new Gson();
            JsonArray json = gson.fromJson(responseBody, JsonArray.class);

            ChannelListEvent channelListEvent = ResponseProcessor.processChannelList(json);
            List<ChannelItem> oldChannels = DataUtil.getChannels();
            // The comparison must run before saveChannels below. Otherwise the stored list would
            // already equal the new one, and no change would ever be reported.
            if (!ChannelItem.isListEqual(channelListEvent.results, oldChannels)) {
                channelUpdateEvent = new ChannelUpdateEvent(true);
            } else {
                channelUpdateEvent = null;
            }

            DataUtil.saveChannels(channelListEvent.results);
        } finally {
            if (responseStream != null)
                responseStream.close();
        }

        // null here means the list is unchanged, not that the fetch failed; failures throw
        // instead.
        return channelUpdateEvent;
    }
}
