// Plain stand-in for the Mintegral SDK's extended campaign, not the real library.
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    public CampaignEx(String unitId) {
        super(unitId);
    }

    public String getVideoUrlEncode() {
        return null;
    }
}
