package com.velvovik.mediation;

/**
 * An app open ad created by a network adapter.
 */
public interface AdPlayBridge {
}
