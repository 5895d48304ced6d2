// Stands in for the Exchange rendering SDK's display modes.
package com.velvovik.adapters.exchange.rendering.models;

public enum DisplayMode { FULLSCREEN }
