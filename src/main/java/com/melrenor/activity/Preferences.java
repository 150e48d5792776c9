/*
 * Shows the settings screen from R.xml.preferences with the saved theme applied, and acts on
 * setting changes and archive actions. It owns two SpiceManagers, one for each service class,
 * which are started in onStart and stopped in onStop, plus a DbxChooser. The static getters give
 * the offline manager and the chooser to the click listeners created in onCreate. A theme change
 * relaunches TopicIndexActivity, and onActivityResult either removes an exported archive file or
 * starts an archive import from the link the chooser returned.
 */
package com.melrenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.dropbox.chooser.android.DbxChooser;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.EksiOfflineSpiceService;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.api.spicerequest.ArchiveImportSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.util.PreferenceUtil;
import com.octo.android.robospice.SpiceManager;

import java.io.File;

import org.melrenor.R;

import unnamed.ArchiveExportClickListener;
import unnamed.DropboxImportClickListener;
import unnamed.PreferencesNoOpRequestListener;

/** Preferences activity */
@SuppressWarnings({"deprecation", "NullableProblems"})
public class Preferences extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener {

    private SpiceManager spiceManager;
    // Archive imports started from onActivityResult run on this manager.
    private SpiceManager offlineSpiceManager;
    private DbxChooser dbxChooser;


    // These static accessors let listener classes in another package reach the activity's private
    // managers and chooser.
    public static SpiceManager getOfflineSpiceManager(Preferences preferences) {
        return preferences.offlineSpiceManager;
    }

    public static DbxChooser getDbxChooser(Preferences preferences) {
        return preferences.dbxChooser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns the saved theme name into a style resource id. getIdentifier returns 0 when no
        // style has that name, and the default theme is then kept. setTheme must run before
        // super.onCreate so the views are built with that theme.
        String theme = PreferenceUtil.getThemeName();
        int themeId = this.getResources().getIdentifier(theme, "style", this.getPackageName());
        if (themeId != 0) {
            this.setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // Registered here and unregistered in onDestroy, just as the event bus registration is.
        MelrenorApplication.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        dbxChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");

        spiceManager = new SpiceManager(EksiSpiceService.class);
        offlineSpiceManager = new SpiceManager(EksiOfflineSpiceService.class);

        // Register the event bus
        BusProvider.getInstance().register(this);

        // Archive export/import preferences
        findPreference("exportArchivePref").setOnPreferenceClickListener(new ArchiveExportClickListener(this));
        // The export and import entries are found by their keys in the preferences XML, so a
        // renamed key would make findPreference return null.
        findPreference("importArchivePref").setOnPreferenceClickListener(new DropboxImportClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each manager is started only if it is not already running, since onStart runs again
        // every time the screen returns after onStop.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        if (!offlineSpiceManager.isStarted()) {
            offlineSpiceManager.start(this);
        }
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            // shouldStop lets each running manager stop while the screen is hidden; onStart starts
            // it again.
            spiceManager.shouldStop();
        }
        if (offlineSpiceManager.isStarted()) {
            offlineSpiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        MelrenorApplication.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the theme key reacts. NEW_TASK with CLEAR_TOP brings TopicIndexActivity forward and
        // clears the activities above it, and the "themeChange" extra is set to true.
        if(key.equals("themePref")) {
            Intent intent = new Intent(getApplicationContext(), TopicIndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("themeChange", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 20 the result code is not checked; exports/melrenor2.gz is deleted
        // whenever the exports directory exists.
        if (requestCode == 20) {
            File file = new File(MelrenorApplication.getContext().getFilesDir(), "exports");
            if (file.exists()) {
                new File(file, "melrenor2.gz").delete();
            }
            return;
        } else if (requestCode == 30) {
            // Only a successful chooser result is imported; any other result code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                Uri link = new DbxChooser.Result(data).getLink();
                Log.d("main", "Link to selected file: " + link);
                // Do import

                ArchiveImportSpiceRequest archiveImportSpiceRequest = new ArchiveImportSpiceRequest(link);
                // The import runs on the offline manager, with a listener built from this
                // activity.
                offlineSpiceManager.execute(archiveImportSpiceRequest, new PreferencesNoOpRequestListener(this));
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
