/*
 * Stand-in for the Start.io SDK's remote configuration; C(), W() and X() are that SDK's own short
 * names for the instance and the two auto-load limits.
 */
package com.startapp.sdk.adsbase.remoteconfig;

public class MetaData {
    private static final MetaData instance = new MetaData();
    public int stopAutoLoadAmount;
    public int stopAutoLoadPreCacheAmount;

    public static MetaData C() {
        return instance;
    }

    public int W() {
        return stopAutoLoadAmount;
    }

    public int X() {
        return stopAutoLoadPreCacheAmount;
    }
}
