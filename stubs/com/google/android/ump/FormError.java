// Plain stand-in for Google User Messaging Platform (com.google.android.ump), not the real library.
package com.google.android.ump;

/** An error of the consent flow: 1 internal, 2 internet, 3 invalid operation, 4 timeout. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
