/*
 * Gives a dialog fragment a RoboSpice SpiceManager bound to EksiSpiceService. The manager is
 * created in onCreate, started against the host activity in onStart and asked to stop in onStop.
 * Subclasses should send requests through getSpiceManager only between onStart and onStop.
 */
package com.melrenor.fragment.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melrenor.api.EksiSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Robospice enabled DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {
    /* Variables */
    SpiceManager spiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager = new SpiceManager(EksiSpiceService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isStarted guard keeps a second onStart from starting the manager twice.
        if(!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        if(spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Get spice manager.
     */
    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
