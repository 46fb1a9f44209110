package app.soltatro.v3.activities;

import android.os.Bundle;
import android.support.v4.app.LwToolbarActivity;

/**
 * Base of the app's screens. Subclasses that want their toolbar as action bar set their layout in
 * onCreateView; the others set it after super.onCreate.
 */
public class BaseActivity extends LwToolbarActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    public BaseActivity self() {
        return this;
    }
}
