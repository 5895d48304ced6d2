package com.velvovik.internal.services;

/**
 * Show timing shared by all controllers: no fullscreen ad is shown before blockedUntil (ms).
 */
public final class Timeouts {
    /**
     * Wall-clock ms, compared with System.currentTimeMillis; a value of 0 blocks nothing.
     */
    public long blockedUntil;
}
