/*
 * Gives Gson the full generic type HashMap<String, WakeLockConfig>, so the stored JSON settings
 * deserialize into a map keyed by package name.
 */
package com.tordalin.nowakelock.xposed;

import com.google.gson.reflect.TypeToken;
import com.tordalin.nowakelock.config.WakeLockConfig;

import java.util.HashMap;

class ConfigTypeToken extends TypeToken<HashMap<String, WakeLockConfig>> {

    final WakeLockHookModule module;

    ConfigTypeToken(final WakeLockHookModule module) {
        super();
        this.module = module;
    }
}
