// Stand-in for InMobi's InMobiAdRequestStatus: why a fetch or load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR, NO_FILL, REPETITIVE_LOAD, EARLY_REFRESH_REQUEST, LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING,
        GET_SIGNALS_CALLED_WHILE_LOADING, REQUEST_TIMED_OUT, NETWORK_UNREACHABLE, CONFIGURATION_ERROR,
        MISSING_REQUIRED_DEPENDENCIES, REQUEST_INVALID, MONETIZATION_DISABLED, INTERNAL_ERROR
    }

    private final StatusCode code;

    public InMobiAdRequestStatus(StatusCode code) {
        this.code = code;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    /**
     * Gives only the code's name, not InMobi's descriptive message.
     */
    public String getMessage() {
        return code.name();
    }
}
