// Stands in for the Exchange rendering SDK's error codes, known by their messages.
package com.velvovik.adapters.exchange.api.data;

public enum ErrorCode {
    NO_BIDS("No bids"),
    NETWORK_ERROR("Network error"),
    INVALID_CONFIG_ID("Invalid config id"),
    INTERNAL_ERROR("Internal error");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public static ErrorCode fromMessage(String message) {
        for (ErrorCode code : values()) {
            if (code.message.equals(message)) return code;
        }
        return null;
    }
}
