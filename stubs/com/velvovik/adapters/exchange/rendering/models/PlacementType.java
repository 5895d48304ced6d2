// Stands in for the Exchange rendering SDK's placement types.
package com.velvovik.adapters.exchange.rendering.models;

public enum PlacementType { INTERSTITIAL }
