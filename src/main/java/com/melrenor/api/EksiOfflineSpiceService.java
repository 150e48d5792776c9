package com.melrenor.api;

import android.app.Application;

import com.melrenor.api.persister.EventPersister;
import com.melrenor.events.EntryListEvent;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

import unnamed.MelrenorOfflineNetworkChecker;

/**
 * Runs the archive's requests, which read and write the local database and need no network.
 */
public class EksiOfflineSpiceService extends SpiceService
{
    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException
    {
        CacheManager cacheManager = new CacheManager();
        // Entry lists are the only serializable results of the archive's requests; they are kept
        // in plain files.
        cacheManager.addPersister(new EventPersister<>(application, EntryListEvent.class));
        return cacheManager;
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        return new MelrenorOfflineNetworkChecker(this);
    }
}
