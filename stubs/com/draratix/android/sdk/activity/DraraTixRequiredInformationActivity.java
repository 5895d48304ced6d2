// Plain stand-in for the DraraTix SDK (com.draratix.android.sdk), not the real library.
package com.draratix.android.sdk.activity;

import android.app.Activity;

public class DraraTixRequiredInformationActivity extends Activity {
}
