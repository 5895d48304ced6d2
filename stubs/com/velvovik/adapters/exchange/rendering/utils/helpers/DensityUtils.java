// Stands in for the Exchange rendering SDK's dp-to-pixel helper.
package com.velvovik.adapters.exchange.rendering.utils.helpers;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int toPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
