// Stand-in for SuperAwesome's SAAd: a loaded ad and its creative.
package tv.superawesome.lib.samodelspace.saad;

public class SAAd {
    public SACreative creative = new SACreative();

    public SAAd(int placementId) {
        creative.id = placementId + 1;
    }
}
