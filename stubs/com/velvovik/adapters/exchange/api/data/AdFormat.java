// Stands in for the Exchange rendering SDK's ad formats.
package com.velvovik.adapters.exchange.api.data;

public enum AdFormat { BANNER, INTERSTITIAL, VAST }
