/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.velvovik.mediation;

public interface AgentMarker {
}
