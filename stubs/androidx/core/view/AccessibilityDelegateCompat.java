// Plain stand-in for androidx.core (AccessibilityDelegateCompat), not the real library.
// ViewCompat installs the platform delegate returned by getBridge, which forwards to this object.
package androidx.core.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Only node info and actions are bridged to this object; the androidx class also forwards the
 * other delegate callbacks, which here keep the platform behaviour.
 */
public class AccessibilityDelegateCompat {
    private final View.AccessibilityDelegate platformDefault = new View.AccessibilityDelegate();
    private final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            AccessibilityDelegateCompat.this.onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat.wrap(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return AccessibilityDelegateCompat.this.performAccessibilityAction(host, action, args);
        }
    };

    public AccessibilityDelegateCompat() {
    }

    View.AccessibilityDelegate getBridge() {
        return bridge;
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        platformDefault.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return platformDefault.performAccessibilityAction(host, action, args);
    }
}
