/*
 * Exposes the dialog's cancelable flag to accessibility services. The sheet is reported
 * dismissable, and offers a dismiss action, only while the dialog is cancelable, and performing
 * that action calls the dialog's cancel. The flag is read on each call, so later setCancelable
 * changes take effect without reinstalling the delegate.
 */
package com.velvovik.internal.consent;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class DialogAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final BottomSheetConsentDialog dialog;

    public DialogAccessibilityDelegate(BottomSheetConsentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host,AccessibilityNodeInfoCompat info ) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (dialog.cancelable) {
            info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
            info.setDismissable(true);
        } else {
           info.setDismissable(false);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host,int action,Bundle args){
        // A dismiss request while the dialog is not cancelable goes to the default handling
        // instead of being consumed.
        if (action == AccessibilityNodeInfo.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        } else {
            return super.performAccessibilityAction(host,action,args);
        }
    }
}
