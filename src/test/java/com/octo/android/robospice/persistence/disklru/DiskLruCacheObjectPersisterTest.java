/*
 * Exercises the cache manager that EksiSpiceService creates, saving a SuggestedTopicsEvent under
 * the key "çay". The entry's age is judged from the file modification times: moving them back two
 * minutes makes a one-minute lookup miss, while ALWAYS_RETURNED still finds the entry. Clearing
 * the cache removes the entry, and a new save then works on the same manager.
 */
package com.octo.android.robospice.persistence.disklru;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.events.SuggestedTopicsEvent;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.DurationInMillis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheObjectPersisterTest {

    /**
     * The online service's disk cache: an entry older than the age asked for misses, and after
     * clearing, the cache, which its three persisters share, still keeps what is saved.
     */
    @Test
    public void staleEntriesMissAndAClearedCacheStaysUsable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // buildService only constructs the service; createCacheManager is called directly with the
        // application.
        CacheManager cache = Robolectric.buildService(EksiSpiceService.class).get().createCacheManager(app);
        JsonObject json = new JsonObject();
        // An empty "Titles" array is enough to build the event.
        json.add("Titles", new JsonArray());
        cache.saveDataToCacheAndReturnData(new SuggestedTopicsEvent(json), "çay");
        // Loaded at once, the entry is within the one-minute limit.
        assertNotNull(cache.loadDataFromCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ONE_MINUTE));

        // saved two minutes ago
        for (File file : new File(app.getCacheDir(), "disk_lru").listFiles()) {
            // 2 × 60000 ms = 120000 ms ago, twice the one-minute limit.
            file.setLastModified(System.currentTimeMillis() - 2 * DurationInMillis.ONE_MINUTE);
        }
        assertNull(cache.loadDataFromCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ONE_MINUTE));
        // isDataInCache applies the same age rule as loadDataFromCache.
        assertFalse(cache.isDataInCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ONE_MINUTE));
        assertNotNull(cache.loadDataFromCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ALWAYS_RETURNED));

        cache.removeAllDataFromCache();
        // After clearing, even ALWAYS_RETURNED finds nothing.
        assertNull(cache.loadDataFromCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ALWAYS_RETURNED));
        cache.saveDataToCacheAndReturnData(new SuggestedTopicsEvent(json), "çay");
        assertNotNull(cache.loadDataFromCache(SuggestedTopicsEvent.class, "çay", DurationInMillis.ONE_MINUTE));
    }
}
