// Stand-in for InMobi's PreloadManager: preload fetches the ad (and its bid), load then loads it.
package com.inmobi.ads;

public interface PreloadManager {
    void preload();

    void load();
}
