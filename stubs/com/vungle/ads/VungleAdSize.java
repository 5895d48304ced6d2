/* Stand-in for the Vungle SDK's banner sizes. */
package com.vungle.ads;

public final class VungleAdSize {
    public static final VungleAdSize BANNER = new VungleAdSize();
    public static final VungleAdSize BANNER_LEADERBOARD = new VungleAdSize();
    public static final VungleAdSize MREC = new VungleAdSize();
}
