/*
 * Starts the main screen with a launcher intent after installing three packages, one flagged as
 * system, and binding the donation RegisterService. Then it checks the app list, search, row taps,
 * the module warning, donation replies and the menu. AsyncTasks do not run on their own: the
 * executor is swapped so each task is queued in backgroundTasks. runBackgroundTasks runs the queue
 * and drains the main looper, so each test decides when loading finishes. A sync config for alpha
 * is saved before the screen starts, giving one highlighted row.
 */
package com.tordalin.nowakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.i.bx;
import android.support.v4.i.r;
import android.support.v4.i.s;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nowakelock.donation.RegisterService;
import com.tordalin.nowakelock.config.WakeLockConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen, started as the launcher starts it, with the donation stand-in bound.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final List<Runnable> backgroundTasks = new ArrayList<>();

    Application app;
    MainActivity activity;

    /**
     * Registers the package with Robolectric's package manager, with its label and flags, and
     * gives it a blue ColorDrawable icon so tests can tell a loaded icon by its type.
     */
    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        packages.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }

    /** Runs the AsyncTasks started so far, then what they posted to the main thread. */
    static void runBackgroundTasks() {
        // Running a task and then idling can queue further tasks, so the emptiness check repeats
        // after each round until nothing is left.
        while (!backgroundTasks.isEmpty()) {
            backgroundTasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void startAsLauncher() {
        backgroundTasks.clear();
        // Every AsyncTask started from here on is only added to backgroundTasks, so no background
        // work happens until runBackgroundTasks.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
        app = RuntimeEnvironment.getApplication();
        install("com.example.zeta", "Zeta", 0);
        install("com.example.alpha", "alpha", 0);
        install("com.example.sys", "System Thing", ApplicationInfo.FLAG_SYSTEM);
        WakeLockConfig config = bx.a(app).a("com.example.alpha");
        config.sync = true;
        bx.a(app).a(config);
        // Binding to this component name returns the binder of a RegisterService set up by
        // Robolectric, so the screen's bind gets an answer during start-up.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.example.nowakelock.donation", "com.example.nowakelock.donation.RegisterService"),
                Robolectric.setupService(RegisterService.class).onBind(null));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs what start-up posted to the main looper, such as the service connection and its
        // dialogs, before each test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the package name, field c of each r row, in adapter order.
     */
    List<String> shownPackages() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            shown.add(((r) activity.adapter.getItem(i)).c);
        }
        return shown;
    }

    @Test
    public void listsInstalledAppsSortedByLabelWithHighlightsAndSpinner() {
        // The spinner stays on while the load task waits in the queue.
        assertTrue(activity.refreshLayout.isRefreshing());
        runBackgroundTasks();
        assertFalse(activity.refreshLayout.isRefreshing());
        // Rows sort by label ignoring case, so lowercase alpha comes before Zeta; the system
        // package is hidden while show_system_apps is off.
        assertEquals(Arrays.asList("com.example.alpha", "com.tordalin.nowakelock", "com.example.zeta"), shownPackages());

        View row = activity.adapter.getView(0, null, activity.appList);
        TextView label = row.findViewById(R.id.item_app_name);
        assertEquals("alpha", label.getText().toString());
        assertEquals("com.example.alpha", ((TextView) row.findViewById(R.id.item_package_name)).getText().toString());
        // alpha has a saved option, so its label takes the highlight colour; binding zeta into the
        // same row must reset it to the main colour, so the colour is expected to be set on every
        // bind.
        assertEquals(app.getColor(R.color.highlighttext), label.getCurrentTextColor());
        activity.adapter.getView(2, row, activity.appList);
        assertEquals(app.getColor(R.color.maintext), label.getCurrentTextColor());
        assertTrue(((ImageView) row.findViewById(R.id.item_package_icon)).getDrawable() instanceof ColorDrawable);

        // every installed package reaches the store: the uninstalled one's config is dropped
        WakeLockConfig gone = bx.a(app).a("com.example.removed");
        // Saved for a package that was never installed, so the next reload's installed-package
        // pass must drop it.
        gone.full = true;
        bx.a(app).a(gone);
        // commit writes synchronously, so the flag is stored before the refresh reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_system_apps", true).commit();
        // a pull turns the spinner on and calls the listener the screen set
        activity.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.refreshLayout, "mListener")).onRefresh();
        // The pull queues a new load, which now includes the system package.
        runBackgroundTasks();
        assertTrue(shownPackages().contains("com.example.sys"));
        assertFalse(activity.refreshLayout.isRefreshing());
        // The removed package's config is gone, while alpha keeps its sync config because it is
        // still installed.
        assertFalse(bx.a(app).c("com.example.removed"));
        assertTrue(bx.a(app).c("com.example.alpha"));
    }

    @Test
    public void tappingARowOpensItsSettings() {
        runBackgroundTasks();
        // Position 2 is zeta after sorting; the click is expected to start PackageInfoActivity,
        // which the test then builds from the started intent.
        activity.adapter.getView(2, null, activity.appList).performClick();
        PackageInfoActivity screen = Robolectric.buildActivity(PackageInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The settings screen queues its own tasks in the same list, so they are run before
        // checking its views.
        runBackgroundTasks();
        assertFalse(screen.isFinishing());
        assertEquals("Zeta", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());
        assertEquals("com.example.zeta", ((TextView) screen.findViewById(R.id.package_name)).getText().toString());
        assertTrue(screen.iconView.getDrawable() instanceof ColorDrawable);
        // zeta has no saved config, so its switches are expected to start off.
        assertFalse(screen.syncSwitch.isChecked());
    }

    @Test
    public void searchFiltersByLabelOrPackageIgnoringCase() throws InterruptedException {
        runBackgroundTasks();
        SearchView search = activity.findViewById(R.id.action_search);
        // Matching is expected to ignore case on the label ("ALP" finds alpha) and on the package
        // name ("example.Z" finds zeta).
        search.setQuery("ALP", false);
        // Filter results arrive through the main looper, so the count is polled instead of read at
        // once.
        waitForCount(1);
        assertEquals(Arrays.asList("com.example.alpha"), shownPackages());
        search.setQuery("example.Z", false);
        waitForCount(1);
        assertEquals(Arrays.asList("com.example.zeta"), shownPackages());
        // A blank query is expected to show all three non-system rows again.
        search.setQuery("  ", false);
        waitForCount(3);

        // Focus and a visible keyboard are set up first, so submitting the query (second argument
        // true) can be seen to hide the keyboard.
        shadowOf(activity).setCurrentFocus(search);
        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(search, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        search.setQuery("zeta", true);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Tries up to 200 times with 10 ms sleeps, about two seconds, idling the main looper each
     * round so posted filter results apply; then asserts the final count.
     */
    void waitForCount(int count) throws InterruptedException {
        for (int i = 0; i < 200 && activity.adapter.getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, activity.adapter.getCount());
    }

    @Test
    public void inactiveModuleWarningClosesTheApp() {
        // No module is loaded here, so the screen is expected to show its inactive-module warning
        // at start; the positive button finishes the activity.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidDonationAnswerFailsAndUnbinds() {
        // The bound RegisterService answers during start-up without a paid donation; the screen is
        // expected to toast the failure, leave s without the donor state and unbind its
        // connection.
        assertEquals(app.getString(R.string.donation_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(s.a());
        assertFalse(activity.isBound);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.connection));
    }

    @Test
    public void donationRepliesSetTheState() throws Exception {
        // Each reply code has its own effect: 258 shows the progress dialog, 257 sets the donor
        // state, hides the dialog and toasts, and 260 clears the state and toasts a retry.
        activity.replyMessenger.send(Message.obtain(null, 258));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.progressDialog.isShowing());
        activity.replyMessenger.send(Message.obtain(null, 257));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.a());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(app.getString(R.string.donation_enabled), ShadowToast.getTextOfLatestToast());

        activity.replyMessenger.send(Message.obtain(null, 260));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s.a());
        assertEquals(app.getString(R.string.donation_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensSettingsHelpAndCustomList() {
        // Settings and the custom list open by component class, and help opens its URL as the
        // intent's data string.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(app.getString(R.string.pref_help_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_custom_list));
        assertEquals(CustomListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
