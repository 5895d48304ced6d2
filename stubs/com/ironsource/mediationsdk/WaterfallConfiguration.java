// Stand-in for LevelPlay's waterfall configuration (the floor of one ad unit's auction).
package com.ironsource.mediationsdk;

public final class WaterfallConfiguration {
    public static final Companion Companion = new Companion();

    private final Double floor;

    private WaterfallConfiguration(Double floor) {
        this.floor = floor;
    }

    public static final class Companion {
        public Builder builder() {
            return new Builder();
        }

        public WaterfallConfiguration empty() {
            return new WaterfallConfiguration(null);
        }
    }

    public static final class Builder {
        private Double floor;

        public Builder setFloor(double floor) {
            this.floor = floor;
            return this;
        }

        public WaterfallConfiguration build() {
            return new WaterfallConfiguration(floor);
        }
    }
}
