// Plain stand-in for the Mintegral SDK's native campaign, not the real library.
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

/**
 * Getters here give fixed or null values, not the served ad's data as Mintegral's does.
 */
public class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "App " + unitId;
    }

    public String getAppDesc() {
        return "Description";
    }

    public String getAdCall() {
        return "Install";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getPackageName() {
        return "app.example";
    }

    public double getRating() {
        return 4.5;
    }

    public int getNumberRating() {
        return 1500;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public Drawable getBigDrawable() {
        return null;
    }
}
