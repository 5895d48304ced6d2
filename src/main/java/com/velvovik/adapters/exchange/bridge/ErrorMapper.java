/*
 * Holds one static helper, used by the bridges and the bidder, that parses an exception's message
 * into an ErrorCode and turns it into an integer mediation code.
 */
package com.velvovik.adapters.exchange.bridge;

import com.velvovik.adapters.exchange.api.data.ErrorCode;
import com.velvovik.adapters.exchange.api.exceptions.ExchangeApiException;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorMapper {

    // Maps exchange errors to mediation error codes
    public static int toErrorCode(@NotNull ExchangeApiException exception) {
        ErrorCode errorCode = ErrorCode.fromMessage(exception.getMessage());
        // A message that parses to no ErrorCode, like any ErrorCode not listed below, yields 0.
        if (errorCode == null) return 0;

        switch (errorCode) {
            case NO_BIDS:
                return 3;
            case NETWORK_ERROR:
                return 2;
            case INVALID_CONFIG_ID:
                return 6;
            default:
                return 0;
        }
    }
}
