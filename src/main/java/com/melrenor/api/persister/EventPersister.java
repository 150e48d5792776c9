/*
 * Stores cache entries as Java-serialized object files for the RoboSpice file persister. Saving
 * serializes the whole object into memory first and only then writes it to the file chosen for the
 * cache key. Loading reads one object back and casts it to T. The type must therefore be
 * serializable, and classes with transient fields must restore those fields when they are read.
 */
package com.melrenor.api.persister;

import android.app.Application;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class EventPersister<T> extends InFileObjectPersister<T>{
    public EventPersister(Application application, Class<T> clazz)
        throws CacheCreationException {
        super(application, clazz);
    }

    @Override
    public T saveDataToCacheAndReturnData(T data, Object cacheKey) {
        File f = getCacheFile(cacheKey);
        try {

            // Serialize

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Serializing into a byte array before opening the file means a serialization failure
            // leaves an existing cache file untouched.
            ObjectOutput so = new ObjectOutputStream(bo);
            so.writeObject(data);
            so.close();
            byte[] baData = bo.toByteArray();

            // Save

            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(baData);
            } finally {
                fos.close();
            }


        } catch (IOException e) {
            // Write and serialization errors are only logged; data is still returned, so callers
            // cannot tell the entry was not saved.
            Log.e("serializeObject", "error", e);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T readCacheDataFromFile(final File file) throws CacheLoadingException {
    	return (T) readObjectFile(file);
    }

    /**
     * Returns null when the file does not exist; missing classes and I/O errors are logged and
     * rethrown as CacheLoadingException.
     */
    private static Object readObjectFile(File file)
            throws CacheLoadingException {
        Object object = null;
        ObjectInputStream ois;
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    ois = new ObjectInputStream(fis);
                    object = ois.readObject();
                } finally {
                    fis.close();
                }
            } catch (ClassNotFoundException e) {
                Log.e("deserializeObject", "class not found error", e);
                throw new CacheLoadingException(e);
            } catch (IOException e) {
                Log.e("deserializeObject", "io error", e);
                throw new CacheLoadingException(e);
            }
        }
        return object;
    }
}
