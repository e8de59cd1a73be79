/*
 * Writes a toggled switch into the PackageInfoActivity.packageSettings flag that switchId, 1 to 5,
 * selects. It then passes the config to settingsStore.a and shows a toast.
 */
package com.tordalin.nowakelock;

import android.support.v4.i.s;
import android.widget.CompoundButton;
import android.widget.Toast;

class PackageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PackageInfoActivity activity;
    private final int switchId;

    public PackageSwitchListener(PackageInfoActivity activity, int switchId) {
        this.activity = activity;
        this.switchId = switchId;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean value) {
        // Turning a switch on is blocked when s.a() is false and settingsStore.b is true for this
        // package. In that case s.a(activity) is called and all switches are cleared without
        // saving here. Clearing re-fires this listener with false for each switch that was on:
        // turning on partial runs it again with false, which passes the gate and saves partial as
        // false.
        if (!s.a() && this.activity.settingsStore.b(this.activity.packageInfo.c) && value) {
            s.a(this.activity);
            this.activity.partialSwitch.setChecked(false);
            this.activity.fullSwitch.setChecked(false);
            this.activity.syncSwitch.setChecked(false);
            this.activity.alarmSwitch.setChecked(false);
            this.activity.customListSwitch.setChecked(false);
            return;
        }
        switch (this.switchId) {
            case 1:
                this.activity.packageSettings.partial = value;
                break;
            case 2:
                this.activity.packageSettings.full = value;
                break;
            case 3:
                this.activity.packageSettings.sync = value;
                break;
            case 4:
                this.activity.packageSettings.alarm = value;
                break;
            case 5:
                this.activity.packageSettings.custom = value;
                break;
        }
        this.activity.settingsStore.a(this.activity.packageSettings);
        Toast.makeText(this.activity, this.activity.getString(R.string.app_settings_updated), Toast.LENGTH_SHORT).show();
    }
}
