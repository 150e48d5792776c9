/*
 * An ObjectPersister that stores Java-serialized objects in a DiskLruCache, keyed by the SHA-256
 * of the string cache key, optionally in front of another persister it decorates. Loads try disk
 * first and treat entries older than the allowed age as misses. On a miss they fall back to the
 * decorated persister and copy any hit back to disk. Saves and removals go to both layers, while
 * listing keys or all data is left entirely to the decorated persister and yields null without
 * one. Cache keys must be Strings, since each method casts them.
 */
package com.octo.android.robospice.persistence.disklru;

import android.app.Application;
import android.util.Log;

import com.melrenor.util.GenericUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.ObjectPersister;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import roboguice.util.temp.Ln;

public class DiskLruCacheObjectPersister<T> extends ObjectPersister<T> {

	// ///////////////////////////////////////////////////////
	// Attributes
	// ///////////////////////////////////////////////////////

	private DiskLruCache lruCache;
	/**
	 * Null when built with the first constructor; every method then works with the disk cache
	 * alone.
	 */
	private ObjectPersister<T> decoratedPersister = null;

	// ///////////////////////////////////////////////////////
	// Constructor
	// ///////////////////////////////////////////////////////

	public DiskLruCacheObjectPersister(Application application, Class<T> clazz, DiskLruCache lruCache) {
		super(application, clazz);
		this.lruCache = lruCache;
	}

	public DiskLruCacheObjectPersister(ObjectPersister<T> decoratedPersister, DiskLruCache lruCache) {
		// Takes the application and handled class from the wrapped persister so both layers handle
		// the same type.
		super(decoratedPersister.getApplication(), decoratedPersister.getHandledClass());
		this.decoratedPersister = decoratedPersister;
		this.lruCache = lruCache;
	}

	public ObjectPersister<T> getDecoratedPersister() {
		return decoratedPersister;
	}

	public DiskLruCache getLruCache() {
		return lruCache;
	}

	// ///////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////

	@Override
	public T loadDataFromCache(Object cacheKey, long maxTimeInCacheBeforeExpiry) throws CacheLoadingException {
		// A disk hit older than maxTimeInCacheBeforeExpiry counts as a miss.
		T data = isDiskEntryExpired(cacheKey, maxTimeInCacheBeforeExpiry) ? null : getDiskLruCache(cacheKey);
		// Expired entries, absent entries and failed reads all arrive here as null, because
		// getDiskLruCache swallows its errors.
		if (data == null) {
			Ln.d("Miss from lru cache for %s", cacheKey);
			if (decoratedPersister != null) {
				data = decoratedPersister.loadDataFromCache(cacheKey, maxTimeInCacheBeforeExpiry);
				if (data != null) {
					Ln.d("Put in lru cache after miss");
					// Writing the fallback hit to disk gives its file a fresh modification time,
					// so its age counts from now.
					putDiskLruCache(cacheKey, data);
				}
			}
		}
		return data;
	}

	/**
	 * An entry's value is the file key.0 in the cache's directory, written when the entry was
	 * saved. DurationInMillis.ALWAYS_RETURNED never expires.
	 */
	private boolean isDiskEntryExpired(Object cacheKey, long maxTimeInCacheBeforeExpiry) {
		// Example: with a 60000 ms limit, a file written 90000 ms ago gives 90000 > 60000, so it
		// is expired. A missing file reports lastModified 0, so any finite limit counts it as
		// expired and the read is skipped.
		File file = new File(lruCache.getDirectory(), GenericUtil.sha256((String) cacheKey) + ".0");
		return maxTimeInCacheBeforeExpiry != DurationInMillis.ALWAYS_RETURNED
				&& System.currentTimeMillis() - file.lastModified() > maxTimeInCacheBeforeExpiry;
	}

	public T getDiskLruCache(Object cacheKey) {
		// Hashed the same way as in isDiskEntryExpired and putDiskLruCache; a non-String key
		// throws ClassCastException here, outside the try.
		String key = GenericUtil.sha256((String) cacheKey);
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = lruCache.get(key);
			if (snapshot != null) {
				// Value index 0 holds the single object written by putDiskLruCache.
				ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
				return (T) inputStream.readObject();
			}
		} catch (IOException e) {
			Log.e("LRU", "getDiskLruCache failed! -- " + "IO");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.e("LRU", "getDiskLruCache failed! -- " + "ClassNotFound");
			e.printStackTrace();
		} finally {
			// Closing the snapshot closes the entry's file.
			if (snapshot != null) {
				snapshot.close();
			}
		}
		// Reached on a miss or a failed read; callers cannot tell the two apart.
		return null;

	}

	public void putDiskLruCache(Object cacheKey, T data) {
		String key = GenericUtil.sha256((String) cacheKey);
		DiskLruCache.Editor editor = null;
		try {
			// edit returns null while another editor holds this key, and the write is then
			// skipped.
			editor = lruCache.edit(key);
			if (editor != null) {
				ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0));
				outputStream.writeObject(data);
				// Closing the stream flushes the serialized bytes before commit publishes the
				// entry.
				outputStream.close();
				editor.commit();
			}

		} catch (Exception e) {
			Log.e("LRU", "putDiskLruCache failed!");
			e.printStackTrace();
			try {
				if (editor != null) {
					// Aborting discards the partial write; a failure here is only logged, so
					// saving never throws.
					editor.abort();
				}
			} catch (Exception ex) {
				Log.e("LRU", "IGNORING putDiskLruCache exception...");
			}
		}
	}

	public boolean removeDiskLruCache(Object cacheKey) {
		boolean result;
		String key = GenericUtil.sha256((String) cacheKey);
		try {
			// remove returns false when no entry exists for the key.
			result = lruCache.remove(key);
		} catch (Exception e) {
			Log.e("LRU", "removeDiskLruCache");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public void deleteDiskLruCache() {
		try {
			// Removes each entry (its value is the file key.0) and keeps the cache open: the other
			// persisters share it, and DiskLruCache.delete would close it for all of them.
			for (String name : lruCache.getDirectory().list()) {
				// Only the .0 value files name entries, so the journal and other files are
				// skipped; stripping the two characters turns "abc.0" back into the hashed key
				// "abc".
				if (name.endsWith(".0")) {
					lruCache.remove(name.substring(0, name.length() - 2));
				}
			}
		} catch (Exception e) {
			Log.e("LRU", "deleteDiskLruCache");
			e.printStackTrace();
		}
	}

	@Override
	public T saveDataToCacheAndReturnData(final T data, final Object cacheKey) throws CacheSavingException {
		// Disk first, then the decorated layer; a failed disk write is only logged, so the
		// decorated save still runs and the input object is returned.
		putDiskLruCache(cacheKey, data);
		Ln.d("Put in lru cache for %s", cacheKey);
		if (decoratedPersister != null) {
			decoratedPersister.saveDataToCacheAndReturnData(data, cacheKey);
		}

		return data;
	}

	@Override
	public boolean isDataInCache(Object cacheKey, long maxTimeInCacheBeforeExpiry) {
		// Deserializes the whole entry just to test presence; an expired or unreadable disk entry
		// falls through to the decorated check.
		T result = isDiskEntryExpired(cacheKey, maxTimeInCacheBeforeExpiry) ? null : getDiskLruCache(cacheKey);
		if (result != null) {
			return true;
		}

		//If not in Disk cache
		if (decoratedPersister != null) {
			// Unlike loadDataFromCache, a hit here is not copied back to disk.
			final boolean inDecoratedCache = decoratedPersister.isDataInCache(cacheKey, maxTimeInCacheBeforeExpiry);
			if (inDecoratedCache) {
				return true;
			}
		}
		return false;
	}

	@Override
	public long getCreationDateInCache(Object cacheKey) throws CacheLoadingException {
		/** NOT IMPLEMENTED **/
		throw new CacheLoadingException("NOT IMPLEMENTED");
	}

	@Override
	public List<T> loadAllDataFromCache() throws CacheLoadingException {

		if (decoratedPersister != null) {
			// Only the decorated layer is consulted; disk entries hold hashed keys, which cannot
			// be turned back into cache keys.
			return decoratedPersister.loadAllDataFromCache();
		}

		return null;
	}

	@Override
	public List<Object> getAllCacheKeys() {
		if (decoratedPersister != null) {
			return decoratedPersister.getAllCacheKeys();
		}
		return null;
	}

	@Override
	public boolean removeDataFromCache(final Object cacheKey) {
		boolean success = false;
		if (decoratedPersister != null) {
			success = decoratedPersister.removeDataFromCache(cacheKey);
		}

		// Runs whatever the decorated removal returned, so both layers are cleared; the result is
		// true if either layer held the key.
		boolean removedDisk = removeDiskLruCache(cacheKey);

		return (success || removedDisk);
	}

	@Override
	public void removeAllDataFromCache() {
		deleteDiskLruCache();
		if (decoratedPersister != null) {
			decoratedPersister.removeAllDataFromCache();
		}

	}
}
