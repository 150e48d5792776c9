/*
 * Shows the site's login page in a full-screen web view with JavaScript enabled, and hands page
 * handling to a LoginWebViewClient that is given this activity. The action bar always shows the
 * login string, and no menu items are inflated.
 */
package com.melrenor.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.melrenor.R;

import unnamed.LoginWebViewClient;

/** Login page shown in a web view */
public class LoginActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before the page is loaded, so the login page's scripts can
        // run.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("https://eksisozluk.com/giris");
        webView.setWebViewClient(new LoginWebViewClient(this));
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.login));
    }

    @Override
    final boolean populateOptionsMenu(Menu menu) {
        restoreActionBar();
        return true;
    }
}
