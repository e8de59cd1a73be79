package android.support.v4.i;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One installed app: icon, label and package name. The icon is not serialized; PackageInfoActivity
 * reloads it.
 */
public class r implements Serializable, Comparable<r> {

    public transient Drawable a;
    public String b;
    public String c;

    @Override
    public int compareTo(r other) {
        return b.compareToIgnoreCase(other.b);
    }
}
