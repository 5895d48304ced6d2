// Plain stand-in for Google User Messaging Platform (com.google.android.ump), not the real library.
package com.google.android.ump;

import android.content.Context;

/**
 * Builder setters ignore their arguments here; UMP's builder keeps them.
 */
public class ConsentDebugSettings {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
