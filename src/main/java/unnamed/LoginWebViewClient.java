/*
 * Drives the login web view. Every link loads in the same view. When a page finishes whose URL
 * lacks "/giris", the site's cookie is stored in the application, cookies are synced, and the
 * login screen finishes with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrenor.MelrenorApplication;
import com.melrenor.activity.LoginActivity;

public final class LoginWebViewClient extends WebViewClient {
	final LoginActivity activity;

	public LoginWebViewClient(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// Loading the URL here and returning true keeps navigation inside the login view instead
		// of passing it to a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// once the page is no longer the login page, keep the session cookie and finish
		if (url.indexOf("/giris") == -1) {
			final CookieManager cookieManager = CookieManager.getInstance();
			final String cookieStr = cookieManager.getCookie("eksisozluk.com");
			MelrenorApplication.getInstance().setCookie(cookieStr);
			CookieSyncManager.getInstance().sync();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
