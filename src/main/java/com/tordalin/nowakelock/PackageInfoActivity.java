/*
 * Shows one package, or the default configuration when the intent data equals
 * package_config_default_key. Five switches show the partial, full, sync, alarm and custom flags
 * of the WakeLockConfig that settingsStore.a returns for packageInfo.c. Each switch gets a
 * PackageSwitchListener whose id, 1 to 5, picks the flag to change. The fields are package-private
 * because that listener and LoadIconTask read and write them.
 */
package com.tordalin.nowakelock;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.i.bx;
import android.support.v4.i.r;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalin.nowakelock.config.WakeLockConfig;

public class PackageInfoActivity extends AppCompatActivity
{
    r packageInfo;

    ImageView iconView;
    private TextView nameView;
    private TextView packageNameView;

    SwitchCompat partialSwitch;
    SwitchCompat fullSwitch;
    SwitchCompat syncSwitch;
    SwitchCompat alarmSwitch;
    SwitchCompat customListSwitch;

    bx settingsStore;
    WakeLockConfig packageSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);

        iconView = (ImageView)findViewById(R.id.app_icon);
        nameView = (TextView)findViewById(R.id.app_name);
        packageNameView = (TextView)findViewById(R.id.package_name);
        partialSwitch = (SwitchCompat)findViewById(R.id.partial_switch);
        fullSwitch = (SwitchCompat)findViewById(R.id.full_switch);
        syncSwitch = (SwitchCompat)findViewById(R.id.sync_switch);
        alarmSwitch = (SwitchCompat)findViewById(R.id.alarm_switch);
        customListSwitch = (SwitchCompat)findViewById(R.id.custom_list_switch);

        String defaultConfigKey = getString(R.string.package_config_default_key);

        // Check if package or default will be show
        if (getIntent().getDataString() != null && getIntent().getDataString().equals(defaultConfigKey)) {
            packageInfo = new r();
            packageInfo.b = getString(R.string.default_config_summary);
            packageInfo.c = getString(R.string.package_config_default_key);
            packageInfo.a = null;
            iconView.setVisibility(View.GONE);
        } else {
            // Callers must put an r under package_info; it is used right below with no null check.
            packageInfo = (r) getIntent().getSerializableExtra("package_info");
            // Runs while onCreate continues, so iconView stays empty until the task's
            // onPostExecute sets the icon.
            new LoadIconTask(this).execute();
        }

        nameView.setText(packageInfo.b);
        packageNameView.setText(packageInfo.c);

        // Load this package's settings
        settingsStore = bx.a(getApplicationContext());
        packageSettings = settingsStore.a(packageInfo.c);

        // Each switch is set before its listener is attached, so the initial state does not fire
        // PackageSwitchListener and write settings or show a toast.
        partialSwitch.setChecked(packageSettings.partial);
        partialSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this, 1));

        fullSwitch.setChecked(packageSettings.full);
        fullSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this, 2));

        syncSwitch.setChecked(packageSettings.sync);
        syncSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this, 3));

        alarmSwitch.setChecked(packageSettings.alarm);
        // Hidden before KitKat, but its flag is still loaded and wired.
        alarmSwitch.setVisibility((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? View.VISIBLE : View.GONE);
        alarmSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this, 4));

        customListSwitch.setChecked(packageSettings.custom);
        customListSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this, 5));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_package, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_help_setup:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_help_url_setup))));
                break;
            case R.id.action_custom_list:
                startActivity(new Intent(this, CustomListActivity.class));
                break;
            // Up just finishes: PackageSwitchListener has already written each toggle, so nothing
            // is pending.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
