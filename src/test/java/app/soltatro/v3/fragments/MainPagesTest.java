/*
 * Exercises the three main pager pages (categories, tops and favorites) against the stub API.
 * Setup starts the stub, stores its config, swaps in a fresh event bus, builds a visible main
 * activity and empties the shared likes database, and teardown destroys the activity and stops the
 * stub. list switches to a page and waits for a row count, titles reads the laid-out rows, and row
 * finds a view inside the row with a given title.
 */
package app.soltatro.v3.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.activities.ActivityItems;
import app.soltatro.v3.activities.ActivityMain;
import app.soltatro.v3.activities.VideoPlayerActivity;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.utils.DatabaseHandler;
import app.soltatro.v3.utils.EventBus.EventBusHelper;
import app.soltatro.v3.utils.adapters.MainPagerAdapter;
import app.soltatro.v3.utils.parental.ParentalPinStore;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiStubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp height lets all eleven tops rows be laid out at once, which matters because titles
 * reads only child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainPagesTest {
    private ApiStubServer api = new ApiStubServer(18080);
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;
    private ViewPager pager;

    @Before
    public void up() throws Exception {
        api.start();
        TestSupport.storeConfig(api);
        // Earlier tests' screens stay registered on the app's bus; a pull here would reload them too.
        ReflectionHelpers.setStaticField(EventBusHelper.class, "bus", new EventBus());
        controller = Robolectric.buildActivity(ActivityMain.class).setup().visible();
        main = controller.get();
        pager = main.findViewById(R.id.viewPager);
        // The likes stay in one database for the whole run, past each test's application.
        DatabaseHandler.DatabaseManager.INSTANCE.initialize(main);
        DatabaseHandler likes = new DatabaseHandler(main);
        for (Video video : likes.getLikedVideos()) likes.removeLike(video);
    }

    @After
    public void down() {
        controller.destroy();
        api.stop();
    }

    /**
     * Idles after switching so the page's fragment is created and its list attached before rows
     * are counted.
     */
    private RecyclerView list(int page, int count) {
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment(page).recyclerView;
        TestSupport.waitFor(() -> list.getChildCount() == count);
        return list;
    }

    private BaseListFragment fragment(int page) {
        return (BaseListFragment) ((MainPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    /**
     * An unknown title gives index -1, for which getChildAt returns null and the lookup throws.
     */
    private static View row(RecyclerView list, String title, int id) {
        return list.getChildAt(titles(list).indexOf(title)).findViewById(id);
    }

    private List<String> search(String query, int page, int count) {
        ((SearchView) main.getToolbar().getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        return titles(list(page, count));
    }

    @Test
    public void categories() {
        RecyclerView list = list(0, 4);
        assertEquals(asList("News", "Sports", "Música", "Adults"), titles(list));
        // Removing the first category and pulling reloads the list with three rows.
        api.data.getAsJsonArray("categories").remove(0);
        fragment(0).onRefresh();
        list(0, 3);

        row(list, "Sports", R.id.lyt_parent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityItems.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("category_id"));
        assertEquals("Sports", next.getStringExtra("category_name"));

        // With a PIN saved, the Adults row starts nothing and shows the parental toast; once the
        // PIN is cleared, the row opens category id 4.
        ParentalPinStore.savePin(main, "1234");
        row(list, "Adults", R.id.lyt_parent).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.category_parental), ShadowToast.getTextOfLatestToast());
        ParentalPinStore.clearPin(main);
        row(list, "Adults", R.id.lyt_parent).performClick();
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("category_id"));

        // An empty categories array makes a pull show the no-channels snackbar.
        api.data.add("categories", new JsonArray());
        fragment(0).onRefresh();
        TestSupport.waitFor(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Error: No se encontro ningun canal.", ((TextView) main.findViewById(R.id.snackbar_text)).getText());
    }

    @Test
    public void tops() {
        // Tops shows eleven channels and leaves out Local News.
        List<String> titles = titles(list(1, 11));
        assertTrue(titles.containsAll(asList("News 24", "Football", "Música Latina", "Late Night")));
        assertFalse(titles.contains("Local News"));
    }

    @Test
    public void favorites() {
        RecyclerView tops = list(1, 11);
        // Both the favorite checkbox and a long press on the row add a like.
        row(tops, "News 24", R.id.btn_favorite).performClick();
        assertTrue(((CheckBox) row(tops, "News 24", R.id.btn_favorite)).isChecked());
        row(tops, "Tennis", R.id.container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(tops, "Tennis", R.id.btn_favorite)).isChecked());

        // The favorites page lists liked channels in order; unliking News 24 and going back
        // through tops leaves only Tennis.
        RecyclerView list = list(2, 2);
        assertEquals(asList("News 24", "Tennis"), titles(list));
        row(list, "Tennis", R.id.container).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(list, "News 24", R.id.btn_favorite).performClick();
        list(1, 11);
        assertEquals(asList("Tennis"), titles(list(2, 1)));
    }

    @Test
    public void search() {
        list(0, 4);
        // Search matches regardless of accents in either the query or the title, and an empty
        // query restores all rows.
        assertEquals(asList("Música"), search("musica", 0, 1));
        assertEquals(asList("Música"), search("Músi", 0, 1));
        assertEquals(4, search("", 0, 4).size());

        RecyclerView tops = list(1, 11);
        row(tops, "Tennis", R.id.container).performLongClick();
        row(tops, "Música Latina", R.id.container).performLongClick();
        // Pages past those shown: a wider query, as backspacing makes, must ask for none of them.
        JsonArray channels = api.data.getAsJsonArray("channels");
        // Five copies of the channel at index 7 lengthen the stub's channel list.
        for (int i = 0; i < 5; i++) channels.add(channels.get(7));
        assertEquals(asList("News 24", "World News"), search("news", 1, 2));
        assertEquals(asList("News 24", "World News", "Business", "Offline"), search("ne", 1, 4));
        // Widening the query from "news" to "ne" must not leave the page stuck refreshing.
        assertFalse(fragment(1).isRefreshing());
        assertEquals(11, search("", 1, 11).size());

        // On the favorites page, a search matches only the liked channels.
        list(2, 2);
        assertEquals(asList("Música Latina"), search("musica", 2, 1));
    }
}
