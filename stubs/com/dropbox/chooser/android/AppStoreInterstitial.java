package com.dropbox.chooser.android;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ChooserHost;
import unnamed.NativeFragmentDismissListener;
import unnamed.NativeFragmentStoreClickListener;
import unnamed.SupportFragmentDismissListener;
import unnamed.SupportFragmentStoreClickListener;

/**
 * Stand-in for the Dropbox Chooser's AppStoreInterstitial: the dialog shown when no app answers
 * the chooser intent. It says that the Dropbox app is needed and offers the app store or closing.
 * Its views are built in code.
 */
public class AppStoreInterstitial {

    private static final String TAG = "com.dropbox.chooser.android.AppStoreInterstitial";

    private static final String STORE_URI = "market://details?id=com.dropbox.android";

    /**
     * Shows the dialog through the host's support FragmentManager, else its native one.
     */
    static void show(ChooserHost host) {
        android.support.v4.app.FragmentManager supportManager = host.getSupportFragmentManager();
        if (supportManager != null) {
            new SupportFragment().show(supportManager, TAG);
            return;
        }
        FragmentManager manager = host.getFragmentManager();
        if (manager != null)
            new NativeFragment().show(manager, TAG);
    }

    /**
     * An app-store stand-in: opens the store's page for the Dropbox app when something resolves
     * the market: address, and does nothing otherwise.
     */
    public static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI));
        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(intent);
    }

    private static View buildView(Context context, View.OnClickListener storeListener,
                                  View.OnClickListener dismissListener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (8 * density));

        TextView message = new TextView(context);
        message.setText("Choosing a file needs the Dropbox app. Install it from the app store?");
        layout.addView(message);

        Button store = new Button(context);
        store.setText("Install");
        store.setOnClickListener(storeListener);
        layout.addView(store);

        Button dismiss = new Button(context);
        dismiss.setText("Not now");
        dismiss.setOnClickListener(dismissListener);
        layout.addView(dismiss);
        return layout;
    }

    public static class NativeFragment extends android.app.DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return buildView(getActivity(), new NativeFragmentStoreClickListener(this, this),
                    new NativeFragmentDismissListener(this, this));
        }
    }

    public static class SupportFragment extends android.support.v4.app.DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return buildView(getActivity(), new SupportFragmentStoreClickListener(this, this),
                    new SupportFragmentDismissListener(this, this));
        }
    }
}
