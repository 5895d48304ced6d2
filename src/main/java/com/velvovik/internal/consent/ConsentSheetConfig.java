/*
 * Immutable pair of a sheet behavior and whether it may be hidden, handed to PaddingHelper for its
 * insets listener.
 */
package com.velvovik.internal.consent;

public final class ConsentSheetConfig  implements ConsentMarker {
    public final SheetBehavior behavior;
    public final boolean hideable ;

    public ConsentSheetConfig(SheetBehavior behavior, boolean hideable) {
        this.behavior = behavior;
        this.hideable = hideable;
    }
}
