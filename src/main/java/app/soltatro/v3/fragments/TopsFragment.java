/*
 * Runs CategoryItemsFragment with an empty but non-null argument Bundle, so no category_id is set.
 */
package app.soltatro.v3.fragments;

import android.os.Bundle;

/**
 * The top channels: the channel grid of no category (no category_id, so CategoryItemsFragment asks
 * for category "0").
 */
public class TopsFragment extends CategoryItemsFragment {

    public TopsFragment() {
        setArguments(new Bundle());
    }
}
