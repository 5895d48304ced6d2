// Stand-in for SuperAwesome's SAAd: a loaded ad; s is its creative.
package tv.superawesome.lib.samodelspace.saad;

public class SAAd {
    public SACreative s = new SACreative();

    public SAAd(int placementId) {
        s.a_4 = placementId + 1;
    }
}
