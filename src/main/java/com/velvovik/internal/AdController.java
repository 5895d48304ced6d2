package com.velvovik.internal;

/**
 * A named part of the SDK; the name prefixes its log lines.
 */
public interface AdController {
    /**
     * The name alone tells parts apart in the logs.
     */
    String getName();
}
