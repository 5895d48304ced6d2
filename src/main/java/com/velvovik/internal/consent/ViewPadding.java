/*
 * Value holder for a view's start padding, built from its four padding values.
 */
package com.velvovik.internal.consent;

public final class ViewPadding {
    public final int start;

    public ViewPadding(int start, int top, int end, int bottom) {
        this.start = start;
    }
}
