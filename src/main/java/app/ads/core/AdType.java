/*
 * Ad formats, each mapped to an integer flag by getFlagValue.
 */
package app.ads.core;

public enum AdType {
    Banner,
    Interstitial,
    Rewarded,
    AppOpen,
    Native,
    None;

    public final int getFlagValue() {
        // Each format other than None gets a distinct power of two, so flags OR together without
        // overlap: Banner|Rewarded = 1|4 = 5. The default branch lets the method compile with a
        // return on every path and shares 0 with None.
        switch (this) {
            default:
            case None:
                return 0;

            case Banner:
                return 1;

            case Interstitial:
                return 2;

            case Native:
                return 8;

            case Rewarded:
                return 4;

            case AppOpen:
                return 64;

        }
    }
}
