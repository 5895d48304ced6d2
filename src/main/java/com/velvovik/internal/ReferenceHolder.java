package com.velvovik.internal;

import java.lang.ref.Reference;

/**
 * A mutable box for a reference that can be cleared by whoever holds the box.
 */
public final class ReferenceHolder {
    /**
     * This is null after AgentUtils.clearHolder, so readers copy it to a local before use.
     */
    public Reference reference;

    public ReferenceHolder(Reference reference) {
        this.reference = reference;
    }
}
