// Stand-in for IronSource's rewarded placement.
package com.ironsource.mediationsdk.model;

/**
 * Empty here; IronSource's Placement carries the placement name and the reward's name and amount.
 */
public class Placement {
}
