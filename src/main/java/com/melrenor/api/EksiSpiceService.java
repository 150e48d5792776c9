/*
 * Sets up the RoboSpice OkHttp service with two on-disk caches under the app's cache directory.
 * createCacheManager opens one DiskLruCache and registers persisters for TopicListEvent,
 * EntryListEvent and SuggestedTopicsEvent results. createOkHttpClient attaches a 1 MiB OkHttp
 * response cache. A failure in either setup is caught, leaving a cache manager with only the
 * persisters added before it, or a client without a cache.
 */
package com.melrenor.api;

import android.app.Application;

import com.melrenor.events.EntryListEvent;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.events.TopicListEvent;
import com.jakewharton.disklrucache.DiskLruCache;
import com.octo.android.robospice.okhttp.OkHttpSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.disklru.DiskLruCacheObjectPersister;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class EksiSpiceService extends OkHttpSpiceService
{
    @Override
    public CacheManager createCacheManager(Application application)
    {
        CacheManager cacheManager = new CacheManager();

        try
        {
            // The arguments are app version 1, one value per entry and a size cap of 1024 * 1024 =
            // 1,048,576 bytes; all three persisters share this one cache.
            DiskLruCache diskLruCache = DiskLruCache.open(new File(getApplicationContext().getCacheDir(), "disk_lru"), 1, 1, 1024 * 1024);

            cacheManager.addPersister(new DiskLruCacheObjectPersister<>(application, TopicListEvent.class, diskLruCache));
            cacheManager.addPersister(new DiskLruCacheObjectPersister<>(application, EntryListEvent.class, diskLruCache));
            cacheManager.addPersister(new DiskLruCacheObjectPersister<>(application, SuggestedTopicsEvent.class, diskLruCache));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return cacheManager;
    }

    @Override
    public OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = super.createOkHttpClient();

        try
        {
            File httpCacheDirectory = new File(getApplicationContext().getCacheDir(), "http_cache");
            // Kept in its own http_cache directory, apart from disk_lru, and capped at 1,048,576
            // bytes; on failure the client is returned without a cache.
            okHttpClient.setCache(new Cache(httpCacheDirectory, 1024 * 1024));
        } catch (Exception ignored) {}

        return okHttpClient;
    }
}
