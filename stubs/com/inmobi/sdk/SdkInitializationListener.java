// Stand-in for InMobi's SdkInitializationListener: the result of InMobiSdk.init (null on success).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
