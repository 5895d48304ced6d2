/* Stand-in for the Unity Ads SDK's UnityAdsShowOptions: the object id of one load and its show. */
package com.unity3d.ads;

public final class UnityAdsShowOptions {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
