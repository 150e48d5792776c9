/*
 * Robolectric tests of logging in through the web form inside LoginActivity, of a wrong password
 * and of logging out from the drawer. Robolectric's web view loads no page, so webViewSubmits does
 * its work with Jsoup. It posts the login form of the last loaded URL, stores the answer's cookies
 * in CookieManager and calls the view client's onPageFinished, which is where the activity decides
 * whether a session exists. userItems reads the drawer's user group to tell a logged-in drawer
 * from a guest one. setUp only adds the user; each test sets its own session state.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.object.NavigationItem;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.FormElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void loginThroughTheWebFormKeepsTheSessionAndTheDrawerFollows() throws IOException {
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        // A guest's user group holds the login item.
        assertTrue(userItems(launcher).contains("login"));
        Harness.clickDrawer(launcher, R.id.navLogin);

        // The launcher starts the login screen for a result, which receiveResult hands back
        // further down.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        // With the right password the client sees the page after the redirect along with the
        // session cookie, and the screen finishes with RESULT_OK.
        webViewSubmits(login, "yazar", "sifre");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The data intent is null; the launcher updates the drawer after the result arrives, so
        // the test polls it.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> userItems(launcher).contains("yazar"));
        assertFalse(userItems(launcher).contains("login"));
        assertEquals("yazar", MelrenorApplication.SUSER);
        assertTrue(MelrenorApplication.getInstance().getCookie().startsWith("session="));
    }

    @Test
    public void aWrongPasswordLeavesTheLoginPageAndNoSession() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a wrong password the client gets no session cookie, so the screen stays open.
        webViewSubmits(login, "yazar", "yanlis");

        assertFalse(login.isFinishing());
        assertNull(MelrenorApplication.getInstance().getCookie());
        assertFalse(MelrenorApplication.isLoggedIn());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() throws IOException {
        // The cookie is logged in directly on the site and kept, so the test can later check that
        // the site has dropped it.
        String cookie = Harness.site.login("yazar");
        MelrenorApplication.getInstance().setCookie(cookie);
        MelrenorApplication.setLoggedIn("yazar");
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        assertTrue(userItems(launcher).contains("yazar"));
        // the launcher's own reading of the front page comes back before the logout
        waitFor(() -> TopicIndexActivity.getUpdateChecked(launcher).get()
                && launcher.getSpiceManager().getPendingRequestCount() == 0
                && launcher.getSpiceManager().getRequestToLaunchCount() == 0);

        // Logging out must end the session both on the site and in the application.
        Harness.clickDrawer(launcher, R.id.navLogout);
        waitFor(() -> userItems(launcher).contains("login"));
        assertFalse(MelrenorApplication.isLoggedIn());
        assertNull(MelrenorApplication.getInstance().getCookie());
        // the site no longer knows the old cookie
        assertTrue(Jsoup.connect("https://eksisozluk.com/").header("Cookie", cookie).get()
                .select("#top-navigation a[href^=/biri/]").isEmpty());
    }

    /**
     * Does the web view's part: posts the login form of the page it loads, keeps the answer's
     * cookie as the view would, and lets the view's client see the next page finish. A device's
     * web view also makes the cookie sync manager, which its client then gets.
     */
    static void webViewSubmits(LoginActivity login, String nick, String password) throws IOException {
        CookieSyncManager.createInstance(login);
        // The web view is expected as the first child of the activity's content frame.
        WebView view = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        // submit builds a request from the form's action and its own fields, and data adds the
        // credentials under the names the form uses.
        FormElement form = (FormElement) Jsoup.connect(url).get().getElementById("login-form");
        Connection.Response answer = form.submit().data("UserName", nick).data("Password", password)
                .followRedirects(false).execute();
        String next = answer.hasHeader("Location") ? answer.header("Location") : url;
        for (String name : answer.cookies().keySet()) {
            // Each cookie is stored for the next URL as name=value, as the view would store it.
            CookieManager.getInstance().setCookie(next, name + "=" + answer.cookie(name));
        }
        web.getWebViewClient().onPageFinished(view, next);
    }

    /** The titles of the drawer's user group, with "login" for the login item. */
    static List<String> userItems(Activity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.navigation_drawer))
                .getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        // Group 1 is the user group, read child by child in order; the login item is reported as
        // "login" so that tests compare against a fixed word whatever its title is.
        for (int child = 0; child < adapter.getChildrenCount(1); child++) {
            NavigationItem item = (NavigationItem) adapter.getChild(1, child);
            titles.add(item.id == R.id.navLogin ? "login" : item.title);
        }
        return titles;
    }
}
