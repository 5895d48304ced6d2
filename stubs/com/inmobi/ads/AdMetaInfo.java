// Stand-in for InMobi's AdMetaInfo: the creative id and the bid of a fetched ad.
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeId;
    private final double bid;

    public AdMetaInfo(String creativeId, double bid) {
        this.creativeId = creativeId;
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return bid;
    }
}
