/*
 * Tests the action mode started by long-pressing an entry row on a topic screen, and the
 * text-selection callback of an entry's body. The site is set up as in the menu tests, with
 * diger's entry at row 0 and yazar's own at row 1. longPress reads the activity's private
 * actionMode field by reflection after the long click. tap checks that an item is visible and then
 * calls the screen's mActionModeCallback directly, and visible lists which login-only actions are
 * shown. Results are read from the fake site, from a freshly opened topic, or from toasts and
 * started intents.
 */
package unnamed;

import static com.melrenor.Harness.entries;
import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.widget.TextView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.EntryEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryBrowseActionModeCallbackTest {

    /**
     * The actions that need a login, in the order visible reports them; ids() lists are compared
     * in this same order.
     */
    static final int[] LOGIN_ACTIONS = {R.id.action_favorite, R.id.action_vote_up, R.id.action_vote_down,
            R.id.action_delete, R.id.action_edit, R.id.action_message};

    String topicUrl;
    /**
     * Id of diger's entry, used for its score and its share address.
     */
    int othersEntry;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("diger", "sifre");
        int topicId = Harness.site.addTopic("çay saati", "diger");
        othersEntry = Harness.site.addEntry(topicId, "diger", "demli olsun.");
        Harness.site.addEntry(topicId, "yazar", "şekersiz.");
        topicUrl = "https://eksisozluk.com/cay-saati--" + topicId;
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void theLongPressActionsFavouriteAndVote() throws Exception {
        login();
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        // Favourite toggles: the first tap sets it (count 1 on a fresh load), the second clears it
        // (count 0).
        tap(topic, longPress(topic, 0), R.id.action_favorite);
        waitFor(() -> entries(topic).get(0).isFavorite);
        // A freshly opened topic gives the count the site holds, not the old row's view.
        assertEquals("1", entries(Harness.openTopic(topicUrl)).get(0).favCount);
        tap(topic, longPress(topic, 0), R.id.action_favorite);
        waitFor(() -> !entries(topic).get(0).isFavorite);
        assertEquals("0", entries(Harness.openTopic(topicUrl)).get(0).favCount);

        tap(topic, longPress(topic, 0), R.id.action_vote_up);
        // One up vote on an unvoted entry makes its score 1.
        waitFor(() -> Harness.site.score(othersEntry) == 1);

        // the site refuses to favourite one's own entry: the star stays off and the user is told
        tap(topic, longPress(topic, 1), R.id.action_favorite);
        // The failure toast's text is matched exactly; the row's favourite flag stays false.
        waitFor(() -> "favorite failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(entries(topic).get(1).isFavorite);
    }

    /** A text selection's bar acts on the entry of its own row; edit opens the editor. */
    @Test
    public void aSelectionSharesItsOwnEntryAndEditOpensTheEditor() throws Exception {
        login();
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        TextView first = (TextView) Harness.entryRow(topic, 0).findViewById(R.id.entryBodyTextView);
        ActionMode mode = longPress(topic, 1);
        // Row 0's selection callback is given the action mode of row 1, yet it shares row 0's
        // entry, so the callback acts on its own row.
        first.getCustomSelectionActionModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(topic).getNextStartedActivity();
        assertEquals("https://eksisozluk.com/entry/" + othersEntry,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(topic, longPress(topic, 1), R.id.action_edit);
        // Waits until a started activity has been recorded before taking it.
        waitFor(() -> shadowOf(topic).peekNextStartedActivity() != null);
        assertEquals(EntryEditActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLongPressOffersWhatTheEntryAllows() throws Exception {
        EntryBrowseActivity guest = Harness.openTopic(topicUrl);
        // A guest's action mode shows none of the login-only actions.
        assertEquals(new ArrayList<>(), visible(longPress(guest, 0)));

        login();
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        assertEquals(ids(R.id.action_favorite, R.id.action_vote_up, R.id.action_vote_down, R.id.action_message),
                visible(longPress(topic, 0)));
        // On yazar's own entry only favourite, delete and edit show; voting and messaging are
        // hidden.
        assertEquals(ids(R.id.action_favorite, R.id.action_delete, R.id.action_edit), visible(longPress(topic, 1)));
    }

    /**
     * Sets the fake site's session cookie and the logged-in name; the tests set both before
     * opening a topic.
     */
    void login() {
        MelrenorApplication.getInstance().setCookie(Harness.site.login("yazar"));
        MelrenorApplication.setLoggedIn("yazar");
    }

    /** Long-presses an entry's row and gives the action mode that the screen starts for it. */
    static ActionMode longPress(EntryBrowseActivity topic, int index) throws ReflectiveOperationException {
        Harness.entryRow(topic, index).performLongClick();
        // Reads the field by its name "actionMode"; if the activity's field is renamed, this
        // throws NoSuchFieldException.
        Field actionMode = EntryBrowseActivity.class.getDeclaredField("actionMode");
        actionMode.setAccessible(true);
        return (ActionMode) actionMode.get(topic);
    }

    static void tap(EntryBrowseActivity topic, ActionMode mode, int itemId) {
        // A tap on a hidden action fails here instead of running the callback.
        assertTrue(mode.getMenu().findItem(itemId).isVisible());
        topic.mActionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(itemId));
    }

    /** Which of the actions that need a login the action mode shows. */
    static List<Integer> visible(ActionMode mode) {
        Menu menu = mode.getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int id : LOGIN_ACTIONS) if (menu.findItem(id).isVisible()) ids.add(id);
        // Share must be visible in every case, for guests too.
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        return ids;
    }

    /**
     * Boxes the ids into a list so it can be compared with the result of visible.
     */
    static List<Integer> ids(int... ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) list.add(id);
        return list;
    }
}
