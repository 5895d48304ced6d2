// Stand-in for SuperAwesome's SAInterface: the listener that receives a placement's events.
package tv.superawesome.sdk.publisher;

public interface SAInterface {
    void onEvent(int placementId, SAEvent event);
}
