/*
 * Read-write options for ad loading: auto reload, debug mode, timeout, retry delay, attempts,
 * cache sizes and enabled networks. setMinInterval and setMaxLoads have no getter here.
 * isCacheEnabled and getEnabledNetworks have no setter, and reset takes no arguments.
 */
package app.ads.core;

import java.util.Set;

public interface AdSettings {
    void setAutoReload(boolean value);

    boolean isAutoReload();

    void setDebugMode(boolean value);

    boolean getDebugMode();

    boolean isCacheEnabled();

    void setTimeout(int value);

    int getTimeout();

    void setRetryDelay(int value);

    int getRetryDelay();

    void setMaxAttempts(int value);

    int getMaxAttempts();

    Set<String> getEnabledNetworks();

    void setCacheSize(int value);

    int getCacheSize();

    void setMinInterval(int value);

    void setMaxLoads(int value);

    void setMaxCacheSize(int value);

    int getMaxCacheSize();

    void reset();
}
