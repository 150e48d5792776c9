/*
 * Gives a fragment two RoboSpice SpiceManagers, one bound to EksiSpiceService and one to
 * EksiOfflineSpiceService. They follow the same lifecycle as in BaseDialogFragment: both are
 * created in onCreate, started with the host activity in onStart, and stopped in onStop before
 * super.onStop runs. Subclasses pick a manager through the public getters, which return null if
 * called before onCreate.
 */
package com.melrenor.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrenor.api.EksiOfflineSpiceService;
import com.melrenor.api.EksiSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Robospice enabled Fragment.
 */
public class BaseFragment extends Fragment {
    /* Variables */
    SpiceManager spiceManager;
    SpiceManager offlineSpiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager = new SpiceManager(EksiSpiceService.class);
        offlineSpiceManager = new SpiceManager(EksiOfflineSpiceService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each manager has its own guard, so if one is already running, only the other is started.
        if(!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
        if(!offlineSpiceManager.isStarted()) {
            offlineSpiceManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        if(spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        if(offlineSpiceManager.isStarted()) {
            offlineSpiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Get spice manager.
     */
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    /**
     * Get offline spice manager.
     */
    public SpiceManager getOfflineSpiceManager() {
        return offlineSpiceManager;
    }
}
