/*
 * Holds ad targeting data: a consent flag, a location, a keyword set and an age range. Each value
 * is set and read through plain accessors.
 */
package app.ads.core;

import android.location.Location;

import java.util.Set;

public final class TargetingInfo {
    private boolean consent;
    private Location location;
    /**
     * Raw Set that getKeywords returns as Set<String> without a check. No method here assigns it,
     * so it stays null.
     */
    private Set keywords;
    private int minAge;
    /**
     * minAge and maxAge start at 0 and are stored as given, with no ordering between them
     * enforced.
     */
    private int maxAge;

    public final int getMaxAge() {
        return maxAge;
    }

    public final int getMinAge() {
        return minAge;
    }

    public final Set<String> getKeywords() {
        return keywords;
    }

    public final Location getLocation() {
        return location;
    }

    public final boolean isConsent() {
        return consent;
    }

    public final void setMaxAge(int age) {
        this.maxAge = age;
    }

    public final void setMinAge(int age) {
        this.minAge = age;
    }

    public final void setLocation(Location newLocation) {
        this.location = newLocation;
    }

    public final void setConsent(boolean isConsent) {
        this.consent = isConsent;
    }
}
