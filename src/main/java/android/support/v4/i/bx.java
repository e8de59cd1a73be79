package android.support.v4.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalin.nowakelock.R;
import com.tordalin.nowakelock.config.WakeLockConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The settings store shared with the Xposed module: per-app configs as one JSON map under CONFIG_DATA,
 * and the custom blacklist and whitelist, in the world-readable preferences NO_WAKE_LOCK. The configs
 * are read once and kept; LoadAppsTask updates them off the main thread, hence the locks.
 */
public class bx {

    private static bx instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final HashMap<String, WakeLockConfig> configs;

    private bx(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("NO_WAKE_LOCK", Context.MODE_WORLD_READABLE);
        configs = gson.fromJson(prefs.getString("CONFIG_DATA", "{}"),
                new TypeToken<HashMap<String, WakeLockConfig>>() {}.getType());
    }

    public static bx a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new bx(app);
        }
        return instance;
    }

    private void saveConfigs() {
        prefs.edit().putString("CONFIG_DATA", gson.toJson(configs)).apply();
    }

    private String defaultKey() {
        return context.getString(R.string.package_config_default_key);
    }

    public synchronized WakeLockConfig a(String pkg) {
        WakeLockConfig config = configs.get(pkg);
        if (config == null) {
            config = new WakeLockConfig();
            config.packageName = pkg;
        }
        return config;
    }

    public synchronized void a(WakeLockConfig config) {
        configs.put(config.packageName, config);
        saveConfigs();
    }

    /**
     * Turning an option on needs a donation for the default config only.
     */
    public boolean b(String pkg) {
        return defaultKey().equals(pkg);
    }

    public synchronized boolean c(String pkg) {
        WakeLockConfig config = configs.get(pkg);
        return config != null && (config.partial || config.full || config.sync || config.alarm || config.custom);
    }

    /**
     * Drops the configs of packages no longer installed and gives each installed package without a
     * config of its own a copy of the default config.
     */
    public synchronized void a(Set<String> installed) {
        String key = defaultKey();
        WakeLockConfig defaults = configs.get(key);
        configs.keySet().retainAll(installed);
        if (defaults != null) {
            configs.put(key, defaults);
            for (String pkg : installed) {
                if (!configs.containsKey(pkg)) {
                    WakeLockConfig copy = gson.fromJson(gson.toJson(defaults), WakeLockConfig.class);
                    copy.packageName = pkg;
                    configs.put(pkg, copy);
                }
            }
        }
        saveConfigs();
    }

    public String a() {
        return prefs.getString("BLACKLIST", "");
    }

    public String b() {
        return prefs.getString("WHITELIST", "");
    }

    public void d(String blacklist) {
        prefs.edit().putString("BLACKLIST", blacklist).apply();
    }

    public void e(String whitelist) {
        prefs.edit().putString("WHITELIST", whitelist).apply();
    }

    /**
     * Checks a list of one regular expression a line: null when all compile, "\n" when a line is
     * empty, else the error message.
     */
    public static String f(String text) {
        if (text.isEmpty()) {
            return null;
        }
        for (String line : text.split("\n", -1)) {
            if (line.isEmpty()) {
                return "\n";
            }
            try {
                Pattern.compile(line);
            } catch (PatternSyntaxException e) {
                return e.getMessage();
            }
        }
        return null;
    }

    public static List<Pattern> g(String text) {
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                patterns.add(Pattern.compile(line));
            }
        }
        return patterns;
    }
}
