package app.soltatro.v3.activities;

import android.os.Bundle;

import app.soltatro.v3.R;
import app.soltatro.v3.fragments.CategoryItemsFragment;

/**
 * The videos of one category (extras category_id and category_name), in a CategoryItemsFragment.
 */
public class ActivityItems extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_items);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setTitle(getIntent().getStringExtra("category_name"));

        // Recreated activities get their fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("category_id", getIntent().getStringExtra("category_id"));
            CategoryItemsFragment fragment = new CategoryItemsFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
