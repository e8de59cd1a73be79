/*
 * Exercises the settings store bx through its real code under Robolectric, so it opens real
 * SharedPreferences on the test application. The first test checks how f and g read a
 * newline-separated pattern list. The second checks how the installed-package pass drops configs
 * and seeds new packages from the default config.
 */
package android.support.v4.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordalin.nowakelock.R;
import com.tordalin.nowakelock.config.WakeLockConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The rules of the settings store bx that the app and the module rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void listsAreOnePatternALine() {
        // An empty text is a valid empty list, so f returns null before it splits anything.
        assertNull(bx.f(""));
        assertNull(bx.f("wake.*\nGCM"));
        // The middle line of "wake\n\nGCM" is empty, so f returns the "\n" marker instead of a
        // compiler message; the next check keeps a real syntax error apart from that marker.
        assertEquals("\n", bx.f("wake\n\nGCM"));
        String error = bx.f("ok\n[unclosed");
        assertNotNull(error);
        assertFalse(error.equals("\n"));

        // "".split("\n") yields one empty string, which g skips, so the list is empty.
        assertTrue(bx.g("").isEmpty());
        // g skips empty lines instead of rejecting them, so GCM lands at index 1 rather than 2.
        List<Pattern> patterns = bx.g("wake.*\n\nGCM");
        assertEquals(2, patterns.size());
        assertEquals("GCM", patterns.get(1).pattern());
    }

    @Test
    public void installedListDropsGoneAppsAndCopiesTheDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        bx store = bx.a(app);
        String defaultKey = app.getString(R.string.package_config_default_key);
        save(store, "com.example.gone", true, false);
        save(store, "com.example.own", false, true);

        // No default config is saved yet, so this pass only drops com.example.gone; fresh gets no
        // config and c reports false for both.
        store.a(new HashSet<>(Arrays.asList("com.example.own", "com.example.fresh")));
        assertFalse(store.c("com.example.gone"));
        assertFalse(store.c("com.example.fresh"));

        save(store, defaultKey, true, false);
        // Saving the default alone does not reach fresh; only the next a(Set) pass copies it.
        assertFalse(store.c("com.example.fresh"));
        store.a(new HashSet<>(Arrays.asList("com.example.own", "com.example.fresh")));
        WakeLockConfig copy = store.a("com.example.fresh");
        assertEquals("com.example.fresh", copy.packageName);
        assertTrue(copy.full);
        // The copy is a separate object with its own packageName, and own keeps its sync-only
        // config, so full stays false while c is still true through sync.
        assertTrue(store.a(defaultKey).full);
        assertFalse(store.a("com.example.own").full);
        assertTrue(store.c("com.example.own"));
    }

    static void save(bx store, String pkg, boolean full, boolean sync) {
        WakeLockConfig config = store.a(pkg);
        config.full = full;
        config.sync = sync;
        store.a(config);
    }
}
