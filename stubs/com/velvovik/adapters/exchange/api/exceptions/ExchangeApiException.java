// Stands in for the Exchange rendering SDK's exception (com.velvovik.adapters.exchange.api.exceptions).
package com.velvovik.adapters.exchange.api.exceptions;

public class ExchangeApiException extends Exception {
    public ExchangeApiException(String message) {
        super(message);
    }
}
