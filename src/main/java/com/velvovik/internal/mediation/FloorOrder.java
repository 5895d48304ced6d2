package com.velvovik.internal.mediation;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/**
 * Orders (unit, floor) pairs by floor, highest first; the sort is stable, so equal floors keep the
 * remote order.
 */
public final class FloorOrder {
    public static final Function2<Object, Object, Integer> comparator =
            (first, second) -> Float.compare(((Pair<?, Float>) second).getSecond(), ((Pair<?, Float>) first).getSecond());

    private FloorOrder() {
    }
}
