// Stand-in for SuperAwesome's SACreative: a_4 is the creative id.
package tv.superawesome.lib.samodelspace.saad;

public class SACreative {
    public int a_4;
}
