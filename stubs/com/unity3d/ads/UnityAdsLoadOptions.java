/* Stand-in for the Unity Ads SDK's UnityAdsLoadOptions: the object id of one load and its show. */
package com.unity3d.ads;

public final class UnityAdsLoadOptions {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
