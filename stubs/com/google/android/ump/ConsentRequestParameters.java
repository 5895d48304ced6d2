// Plain stand-in for Google User Messaging Platform (com.google.android.ump), not the real library.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean value) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        /**
         * Every parameter is dropped, unlike UMP.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
