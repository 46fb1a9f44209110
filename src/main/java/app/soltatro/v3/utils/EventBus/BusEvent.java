/*
 * Kinds of event for the app's event bus; OnAdsStatusChanged is the only one.
 */
package app.soltatro.v3.utils.EventBus;

public enum BusEvent {
    OnAdsStatusChanged
}
