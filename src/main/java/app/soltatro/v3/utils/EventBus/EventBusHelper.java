/*
 * Static front for one private EventBus instance, so posters and subscribers meet only if both go
 * through these methods.
 */
package app.soltatro.v3.utils.EventBus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private static EventBus bus = new EventBus();

    public static void post(Object event) {
        bus.post(event);
    }

    public static void register(Object object) {
        bus.register(object);
    }

    public static void unregister(Object object) {
        bus.unregister(object);
    }

    public static boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }
}
