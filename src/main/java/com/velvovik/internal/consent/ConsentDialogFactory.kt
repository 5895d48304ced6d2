/*
 * Creates the consent UI: a Material BottomSheetDialog built entirely through reflection, showing
 * Layouts.cas_consent_layout, not cancelable or draggable and opened fully expanded, plus the
 * UmpConsentPlatform used as the consent form.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.velvovik.sdk.android.Layouts

internal object ConsentDialogFactory {

    @JvmStatic
    fun createBottomSheetDialog(activity: Activity): Dialog {
        // Nothing here catches reflection errors, so a missing Material class or method reaches
        // the caller as an exception, and the !! below throws if getBehavior returns null.
        val factory = Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog")
        val dialog = factory.getConstructor(Context::class.java).newInstance(activity) as Dialog
        factory.getMethod("setCancelable", false.javaClass).invoke(dialog, false)
        factory.getMethod("setDismissWithAnimation", true.javaClass).invoke(dialog, true)
        factory.getMethod("setContentView", 0.javaClass)
            .invoke(dialog, Layouts.cas_consent_layout)

        val behavior = factory.getMethod("getBehavior").invoke(dialog)!!
        val behaviorClass = behavior.javaClass
        behaviorClass.getMethod("setDraggable", false.javaClass).invoke(behavior, false)
        behaviorClass.getMethod("setState", 0.javaClass).invoke(behavior, 3) //STATE_EXPANDED

        return dialog
    }

    @JvmStatic
    fun createConsentForm(context: Context): ConsentPlatform {
        return UmpConsentPlatform(context)
    }
}
