package app.soltatro.v3.utils.EventBus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * One private bus per process, separate from EventBus.getDefault(). Only objects registered
     * through this helper share it.
     */
    private static EventBus bus = new EventBus();

    public static void post(Object event) {
        bus.d(event);
    }

    public static void register(Object object) {
        bus.a(object);
    }

    public static void unregister(Object object) {
        bus.c(object);
    }

    public static boolean isRegistered(Object subscriber) {
        return bus.b(subscriber);
    }
}
