/*
 * Read-only view of a loaded ad: network, prices, creative, type, load time, unit ID and priority.
 */
package app.ads.core;

public interface AdInfo2 {
    String getNetworkName();
    double getBidPrice();
    double getEcpm();
    String getCreativeId();
    AdType getAdType();
    int getLoadTimeMs();
    String getAdUnitId();
    int getPriority();
}
