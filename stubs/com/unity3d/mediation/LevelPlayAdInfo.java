// Stand-in for LevelPlay's newer ad info type.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adNetwork;
    private final String instanceId;
    private final double revenue;
    private final String precision;
    private final String encryptedCPM;

    public LevelPlayAdInfo(String adNetwork, String instanceId, double revenue, String precision, String encryptedCPM) {
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
        this.precision = precision;
        this.encryptedCPM = encryptedCPM;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }

    public String getEncryptedCPM() {
        return encryptedCPM;
    }
}
