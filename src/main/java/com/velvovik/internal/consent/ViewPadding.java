package com.velvovik.internal.consent;

/**
 * Keeps only the start padding; the other three arguments are not stored.
 */
public final class ViewPadding {
    public final int start;

    public ViewPadding(int i, int i2, int i3, int i4) {
        this.start = i;
    }
}
