package com.tordalin.nowakelock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * "Show system apps" and the entry that opens the default settings, from res/xml/preferences.xml.
 */
public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
