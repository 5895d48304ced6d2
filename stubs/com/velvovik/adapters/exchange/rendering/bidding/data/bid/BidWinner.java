// Stands in for the Exchange rendering SDK's winning bid.
package com.velvovik.adapters.exchange.rendering.bidding.data.bid;

public final class BidWinner {
    private final int width;
    private final int height;
    private final double price;

    public BidWinner(int width, int height, double price) {
        this.width = width;
        this.height = height;
        this.price = price;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getBidJson() {
        return "{\"price\":" + price + "}";
    }

    public double getPrice() {
        return price;
    }

    public String getAdMarkup() {
        return "<html></html>";
    }

    public int getTtl() {
        return 300;
    }

    public Dsp getDsp() {
        return new Dsp();
    }

    public static final class Dsp {
        public String getName() {
            return "DSP";
        }
    }
}
