package com.velvovik.mediation;

/**
 * Thrown by a network adapter that cannot create an agent for a unit.
 */
public class AdInitException extends Exception {

    /**
     * This is a checked exception, so code that creates agents must handle it.
     */
    public AdInitException(String message) {
        super(message);
    }

}
