// Stand-in for IronSource's impression-level revenue data.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final Double revenue;
    private final String precision;

    public ImpressionData(Double revenue, String precision) {
        this.revenue = revenue;
        this.precision = precision;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }
}
