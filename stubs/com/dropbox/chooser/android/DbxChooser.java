package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import unnamed.ActivityChooserHost;
import unnamed.ChooserHost;

/**
 * Stand-in for the Dropbox Chooser's DbxChooser. The Dropbox app, a host program, is not rebuilt:
 * launch sends the chooser intent to whatever app answers it.
 * <p>
 * The intent: action {@link #ACTION_CHOOSE}, the app key in {@link #EXTRA_APP_KEY} and the
 * result type's name (such as "FILE_CONTENT") in {@link #EXTRA_RESULT_TYPE}, started for a
 * result with the caller's request code. The answer: RESULT_OK and an Intent whose data is the
 * Uri of the chosen file, one the ContentResolver can open; {@link Result#getLink()} returns it.
 * Where no app resolves the intent, the AppStoreInterstitial is shown instead.
 */
public class DbxChooser {

    public static final String ACTION_CHOOSE = "com.dropbox.chooser.android.action.CHOOSE";

    public static final String EXTRA_APP_KEY = "com.dropbox.chooser.android.extra.APP_KEY";

    public static final String EXTRA_RESULT_TYPE = "com.dropbox.chooser.android.extra.RESULT_TYPE";

    /**
     * What the answer's Uri gives: FILE_CONTENT, the file's content.
     */
    public enum ResultType {
        FILE_CONTENT
    }

    private final String appKey;

    private ResultType resultType = ResultType.FILE_CONTENT;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    public void launch(Activity activity, int requestCode) {
        launch(new ActivityChooserHost(this, activity), requestCode);
    }

    private void launch(ChooserHost host, int requestCode) {
        Intent intent = new Intent(ACTION_CHOOSE)
                .putExtra(EXTRA_APP_KEY, appKey)
                .putExtra(EXTRA_RESULT_TYPE, resultType.name());
        PackageManager packageManager = host.getPackageManager();
        if (packageManager != null && intent.resolveActivity(packageManager) != null)
            host.startActivityForResult(intent, requestCode);
        else
            AppStoreInterstitial.show(host);
    }

    /**
     * The chooser's answer, read from the Intent given to onActivityResult.
     */
    public static class Result {

        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        /**
         * The chosen file's Uri (the answer's data), or null when the answer carries none.
         */
        public Uri getLink() {
            return intent == null ? null : intent.getData();
        }
    }
}
