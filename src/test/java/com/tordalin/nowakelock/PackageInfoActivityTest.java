/*
 * Opens the per-app settings screen in one of two ways: for a package passed as an r extra under
 * package_info, or for the default config through a data URI equal to the default key. Checks that
 * saved options show on the switches and that a switch saves its option. Changing the default
 * config is refused unless s holds the donor state. AsyncTasks queue in MainActivityTest's list,
 * and each test installs alpha first.
 */
package com.tordalin.nowakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.i.bx;
import android.support.v4.i.r;
import android.support.v4.i.s;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tordalin.nowakelock.config.WakeLockConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoActivityTest {

    Application app;

    @Before
    public void setUp() {
        MainActivityTest.backgroundTasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(MainActivityTest.backgroundTasks::add);
        app = RuntimeEnvironment.getApplication();
        MainActivityTest.install("com.example.alpha", "alpha", 0);
        // s keeps its state in a static field that lasts across tests in one process, so every
        // test starts without the donor state.
        s.a(0);
    }

    /**
     * Only label and package name are set, since the icon field of r is transient; running the
     * queued tasks lets the screen finish its own loading.
     */
    PackageInfoActivity open(String pkg) {
        r entry = new r();
        entry.b = "Alpha";
        entry.c = pkg;
        PackageInfoActivity screen = Robolectric.buildActivity(PackageInfoActivity.class,
                new Intent(app, PackageInfoActivity.class).putExtra("package_info", entry)).setup().get();
        MainActivityTest.runBackgroundTasks();
        return screen;
    }

    PackageInfoActivity openDefaults() {
        return Robolectric.buildActivity(PackageInfoActivity.class, new Intent(app, PackageInfoActivity.class)
                .setData(Uri.parse(app.getString(R.string.package_config_default_key)))).setup().get();
    }

    @Test
    public void showsSavedOptionsAndClosesForAnUnknownPackage() {
        WakeLockConfig saved = bx.a(app).a("com.example.alpha");
        saved.partial = true;
        saved.alarm = true;
        bx.a(app).a(saved);
        PackageInfoActivity screen = open("com.example.alpha");
        // Switches are read in the order partial, full, sync, alarm, custom, and only partial and
        // alarm were saved.
        assertEquals(Arrays.asList(true, false, false, true, false), Arrays.asList(screen.partialSwitch.isChecked(),
                screen.fullSwitch.isChecked(), screen.syncSwitch.isChecked(), screen.alarmSwitch.isChecked(),
                screen.customListSwitch.isChecked()));
        // A package that is not installed makes the screen finish.
        assertTrue(open("com.example.missing").isFinishing());
    }

    @Test
    public void menuOpensSetupHelpCustomListAndGoesUp() {
        PackageInfoActivity screen = open("com.example.alpha");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_help_setup));
        assertEquals(app.getString(R.string.pref_help_url_setup), shadowOf(screen).getNextStartedActivity().getDataString());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_custom_list));
        assertEquals(CustomListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchSavesItsOptionForTheAppWithoutDonation() {
        PackageInfoActivity screen = open("com.example.alpha");
        // b is false for any key but the default, so app options save without a donation; each
        // click is expected to save on its own.
        screen.syncSwitch.performClick();
        screen.customListSwitch.performClick();
        WakeLockConfig saved = bx.a(app).a("com.example.alpha");
        assertTrue(saved.sync && saved.custom && !saved.partial);
        assertEquals(app.getString(R.string.app_settings_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultSettingsNeedADonation() {
        PackageInfoActivity screen = openDefaults();
        // The default config has no app icon, so the icon view is gone.
        assertEquals(View.GONE, screen.iconView.getVisibility());
        // Without the donor state, turning on full shows the donation dialog and leaves every
        // switch off.
        screen.fullSwitch.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(screen.fullSwitch.isChecked() || screen.partialSwitch.isChecked());
        // Nothing was saved for the default, so the installed-package pass gives alpha no config
        // and c stays false.
        bx.a(app).a(new HashSet<>(Arrays.asList("com.example.alpha")));
        assertFalse(bx.a(app).c("com.example.alpha"));
    }

    @Test
    public void defaultSettingsReachInstalledAppsWithADonation() {
        // Sets the same value that s.a() compares against, so the default switches are allowed to
        // save.
        s.a(428410372);
        openDefaults().fullSwitch.performClick();
        // alpha has no config of its own, so this pass gives it a copy of the default with its
        // packageName rewritten.
        bx.a(app).a(new HashSet<>(Arrays.asList("com.example.alpha")));
        assertTrue(bx.a(app).a("com.example.alpha").full);
        assertEquals("com.example.alpha", bx.a(app).a("com.example.alpha").packageName);
    }
}
