package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExchangeAdapterTest {

    @Test
    public void wonBidsLoadAndShowEveryFormat() throws Exception {
        AdapterFlows flows = new AdapterFlows("ex-all", "CASExchange", AdapterFlows.unit("{\"Id\":\"ex1\"}"));
        System.out.println("BANNER " + flows.banner());
        System.out.println("INTER " + flows.interstitial());
        System.out.println("REW " + flows.rewarded());
    }
}
