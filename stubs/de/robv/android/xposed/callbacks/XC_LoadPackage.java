package de.robv.android.xposed.callbacks;

/**
 * Stand-in for the Xposed framework: what the host tells a module about the package it loads.
 */
public class XC_LoadPackage {
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
