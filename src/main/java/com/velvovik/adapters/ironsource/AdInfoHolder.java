/*
 * Lets the bidder write a loaded ad's network name and instance id, and read its ad info.
 */
package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface AdInfoHolder {
    void setInstanceId(String id);
    void setNetworkName(String name);

    AdInfo getAdInfo();
    LevelPlayAdInfo getLevelPlayAdInfo();
}
