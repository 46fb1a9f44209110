/*
 * A process-wide observer list created eagerly: screens register an AdsStatusListener, and refresh
 * calls each registered listener.
 */
package app.soltatro.v3.utils.status;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered lists that the ads status may have changed.
 */
public class AdsStatusHub {

    private static final AdsStatusHub instance = new AdsStatusHub();

    private final List<AdsStatusListener> listeners = new ArrayList<>();

    public static AdsStatusHub getInstance() {
        return instance;
    }

    public void addListener(AdsStatusListener listener) {
        // There is no duplicate check: a listener added twice is called twice per refresh, and
        // removeListener drops one entry at a time.
        listeners.add(listener);
    }

    public void removeListener(AdsStatusListener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        // A copy, so a listener may remove itself while being told.
        for (AdsStatusListener listener : new ArrayList<>(listeners)) {
            // Listeners are called in the order they were added.
            listener.onAdsStatusChanged();
        }
    }

    public interface AdsStatusListener {
        void onAdsStatusChanged();
    }
}
