/*
 * Pager adapter for the three main tabs: categories, tops and favorites, at positions 0, 1 and 2.
 * The fragments are built once in the constructor and returned by getItem. setPrimaryItem records
 * which fragment the pager currently shows.
 */
package app.soltatro.v3.utils.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.soltatro.v3.fragments.CategoriesFragment;
import app.soltatro.v3.fragments.FavoritesFragment;
import app.soltatro.v3.fragments.TopsFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private int currentPosition = -1;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(0, new CategoriesFragment());
        fragments.add(1, new TopsFragment());
        fragments.add(2, new FavoritesFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // Both the position and the object must differ for an update. Because currentPosition
        // starts at -1 and currentFragment at null, the first call with a fragment is recorded.
        if ((currentPosition != position) && (getCurrentFragment() != object)) {
            currentPosition = position;
            currentFragment = (Fragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }

    private Fragment getCurrentFragment() {
        return currentFragment;
    }
}
