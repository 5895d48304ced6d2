// Stands in for the Exchange rendering SDK's load listener of a plugin renderer.
package com.velvovik.adapters.exchange.rendering.bidding.listeners;

public interface BidLoadListener {
}
