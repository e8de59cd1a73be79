/*
 * Builds the settings screen from its XML and checks two entries. The show_system_apps checkbox
 * starts off and writes to the default shared preferences. The second entry's intent opens
 * PackageInfoActivity with the default key as its data.
 */
package com.tordalin.nowakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsSystemAppsSwitchAndOpensDefaultSettings() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference showSystem = (CheckBoxPreference) screen.findPreference("show_system_apps");
        assertFalse(showSystem.isChecked());
        showSystem.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("show_system_apps", false));

        // Index 1 is the second preference on the screen; its data string matches the URI that
        // PackageInfoActivityTest uses to open the default config.
        Intent defaults = screen.getPreferenceScreen().getPreference(1).getIntent();
        assertEquals(PackageInfoActivity.class.getName(), defaults.getComponent().getClassName());
        assertEquals(screen.getString(R.string.package_config_default_key), defaults.getDataString());
    }
}
