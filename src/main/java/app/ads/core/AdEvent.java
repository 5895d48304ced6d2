/*
 * Immutable record of one ad event: an id, a name and a success flag.
 */
package app.ads.core;

import kotlin.jvm.internal.Intrinsics;

public final class AdEvent {
    private final String id;
    private final String name;
    private final boolean success;

    public AdEvent(String id, AdManager manager, String name, boolean success) {
        super();
        // The manager must be non-null or this throws, but it is not stored; only id, name and
        // success are kept.
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.id = id;
        this.name = name;
        this.success = success;
    }

    public final String getName() {
        return name;
    }

    public final String getId() {
        return id;
    }

    public final boolean isSuccess() {
        return success;
    }
}
