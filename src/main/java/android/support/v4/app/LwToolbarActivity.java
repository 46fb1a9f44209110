/*
 * Builds an activity whose subclass supplies the content view and whose toolbar, if the layout has
 * one, becomes the support action bar. onCreate runs the base setup, then the abstract
 * onCreateView, then onViewCreated.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import app.soltatro.v3.R;

public abstract class LwToolbarActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(savedInstanceState);
        onViewCreated(savedInstanceState);
    }

    protected void onViewCreated(Bundle savedInstanceState) {

        // The lookup sees only views the subclass set in onCreateView. A layout without this id
        // leaves mToolbar null, and getToolbar then returns null.
        mToolbar = findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Gets the activity toolbar reference.
     *
     * @return Activity toolbar or null if it does not exists.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected abstract void onCreateView(Bundle savedInstanceState);
}
