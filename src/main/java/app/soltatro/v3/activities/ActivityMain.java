package app.soltatro.v3.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filter;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.connect.CastDeviceController;
import app.soltatro.v3.data.network.cast.connect.CastManager;
import app.soltatro.v3.fragments.BaseListFragment;
import app.soltatro.v3.utils.adapters.MainPagerAdapter;
import app.soltatro.v3.utils.parental.ParentalDialog;

/**
 * The main screen: categories, tops and favorites in tabs; its menu searches the shown page and
 * opens the parental PIN and the cast-device dialogs.
 */
public class ActivityMain extends BaseActivity implements SearchView.OnQueryTextListener {

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.tab_categories);
        tabLayout.getTabAt(1).setText(R.string.tab_tops);
        tabLayout.getTabAt(2).setText(R.string.tab_favorites);

        // Snackbars and pairing dialogs of the smart-TV connection show on this screen.
        CastDeviceController.setHostActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_parental:
                ParentalDialog.showDialog(getSupportFragmentManager());
                return true;
            case R.id.action_cast:
                CastManager.showConnectDialog(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    /**
     * Filters the page in view; an empty query brings its whole list back. instantiateItem gives
     * the page the pager shows, also the one restored after the screen is recreated.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        Filter filter = ((BaseListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getFilter();
        filter.filter(text);
        return true;
    }
}
