// Stand-in for SuperAwesome's SACreative: the creative of a loaded ad, with its id.
package tv.superawesome.lib.samodelspace.saad;

public class SACreative {
    public int id;
}
