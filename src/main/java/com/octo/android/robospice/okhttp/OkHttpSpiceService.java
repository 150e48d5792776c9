/*
 * A RoboSpice service base that creates one OkHttpClient in onCreate and hands that same client to
 * every OkHttpSpiceRequest passed to addRequest, before the superclass takes the request.
 * Subclasses can override createOkHttpClient to configure the client and read it back through
 * getOkHttpClient.
 */
package com.octo.android.robospice.okhttp;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkHttpClient;

import java.util.Set;

public abstract class OkHttpSpiceService extends SpiceService {

    private OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field stays null until this runs, so any request added before onCreate would receive
        // a null client.
        okHttpClient = createOkHttpClient();
    }

    /**
     * Override point, called once per service creation; the default is a client with default
     * settings.
     */
    public OkHttpClient createOkHttpClient()
    {
        return new OkHttpClient();
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {
        // inject okHttpClient into spice request before everything else being
        // done
        if (request.getSpiceRequest() instanceof OkHttpSpiceRequest) {
            ((OkHttpSpiceRequest<?>) request.getSpiceRequest()).setOkHttpClient(okHttpClient);
        }
        // The client is injected first so the request already holds it when the superclass handles
        // the request.
        super.addRequest(request, listRequestListener);
    }

    protected OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }

}
