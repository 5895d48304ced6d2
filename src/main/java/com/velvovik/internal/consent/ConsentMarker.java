/*
 * Empty marker interface, implemented by ConsentSheetConfig.
 */
package com.velvovik.internal.consent;

public interface ConsentMarker {
}
