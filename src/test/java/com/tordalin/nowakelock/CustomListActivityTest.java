/*
 * Drives the custom list screen through its menu, up and back handling, and checks what reaches
 * the blacklist and whitelist in bx. Each test starts with old.* saved as the blacklist, so a save
 * and a discard can be told apart from the untouched value.
 */
package com.tordalin.nowakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.i.bx;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomListActivityTest {

    Application app;
    CustomListActivity screen;
    EditText blacklist;
    EditText whitelist;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Saved before the activity is built, so the screen is expected to load it into the
        // blacklist field when it is created.
        bx.a(app).d("old.*");
        screen = Robolectric.buildActivity(CustomListActivity.class).setup().get();
        blacklist = screen.findViewById(R.id.blacklist_edit);
        whitelist = screen.findViewById(R.id.whitelist_edit);
    }

    /**
     * Dialogs are shown through the main looper, so it is idled first; the assertion fails the
     * test when no dialog is up.
     */
    AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void savesBothListsWhenEveryLineIsAPattern() {
        assertEquals("old.*", blacklist.getText().toString());
        // The trailing newline is expected to be gone after saving, since the stored value checked
        // below is "Sync.*\nGCM".
        blacklist.setText("Sync.*\nGCM\n");
        whitelist.setText("Alarm");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Sync.*\nGCM", bx.a(app).a());
        assertEquals("Alarm", bx.a(app).b());
        assertEquals(app.getString(R.string.custom_list_updated), ShadowToast.getTextOfLatestToast());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(app.getString(R.string.pref_help_url_custom), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void badPatternOrEmptyLineShowsTheErrorAndSavesNothing() {
        // The dialog message is expected to contain the text of the pattern that failed to
        // compile.
        whitelist.setText("ok\n(unclosed");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TextView message = shownDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("(unclosed"));

        // An empty middle line is refused on save even though g would skip it; the message is
        // expected to end with the empty-line string.
        whitelist.setText("a\n\nb");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        message = shownDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith(app.getString(R.string.custom_error_empty_line)));
        // Neither failed save stored anything: the whitelist keeps its empty default and the
        // blacklist keeps old.*.
        assertEquals("", bx.a(app).b());
        assertEquals("old.*", bx.a(app).a());
    }

    @Test
    public void leavingAsksOnlyAboutUnsavedChanges() {
        blacklist.setText("new");
        // With an edited field, back does not finish the screen at once; the negative button of
        // the dialog it shows discards the edit and closes.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("old.*", bx.a(app).a());

        // A new screen with nothing edited finishes straight from the up button, without a dialog.
        CustomListActivity unchanged = Robolectric.buildActivity(CustomListActivity.class).setup().get();
        unchanged.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void savingFromTheLeavingDialogSavesAndCloses() {
        blacklist.setText("new");
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The positive button of the leaving dialog stores the edited blacklist and then closes
        // the screen.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new", bx.a(app).a());
        assertTrue(screen.isFinishing());
    }
}
