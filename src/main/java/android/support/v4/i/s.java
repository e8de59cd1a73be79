package android.support.v4.i;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tordalin.nowakelock.R;

/**
 * The donation state, held in memory: only the donation service's confirmation sets the donor value.
 */
public class s {

    private static final int DONOR = 428410372;
    private static int state;

    public static void a(int value) {
        state = value;
    }

    public static boolean a() {
        return state == DONOR;
    }

    /**
     * Tells the user that the option needs the donation package.
     */
    public static void a(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.donation_needed_title)
                .setMessage(R.string.donation_needed_text)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }
}
