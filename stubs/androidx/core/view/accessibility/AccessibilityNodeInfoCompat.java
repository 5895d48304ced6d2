// Plain stand-in for androidx.core (AccessibilityNodeInfoCompat), not the real library.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    private AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public static AccessibilityNodeInfoCompat wrap(AccessibilityNodeInfo info) {
        return new AccessibilityNodeInfoCompat(info);
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    public void setDismissable(boolean dismissable) {
        info.setDismissable(dismissable);
    }
}
