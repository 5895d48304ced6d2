/* Stand-in for the Start.io SDK's remote configuration: the instance and its two auto-load limits. */
package com.startapp.sdk.adsbase.remoteconfig;

public class MetaData {
    private static final MetaData instance = new MetaData();
    public int stopAutoLoadAmount;
    public int stopAutoLoadPreCacheAmount;

    public static MetaData getInstance() {
        return instance;
    }

    public int getStopAutoLoadAmount() {
        return stopAutoLoadAmount;
    }

    public int getStopAutoLoadPreCacheAmount() {
        return stopAutoLoadPreCacheAmount;
    }
}
