// Stand-in for SuperAwesome's SAEvent: the events a placement reports to its SAInterface.
package tv.superawesome.sdk.publisher;

public enum SAEvent {
    adLoaded, adEmpty, adFailedToLoad, adAlreadyLoaded, adShown, adFailedToShow, adClicked, adEnded, adClosed
}
