/*
 * Robolectric tests of ActivityItems against the stub API on port 18080. They cover the category
 * grid's layout and paging, the tap that opens the player, the empty-category message and the
 * parental lock on a channel.
 */
package app.soltatro.v3.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.fragments.CategoryItemsFragment;
import app.soltatro.v3.utils.parental.ParentalPinStore;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiStubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A width of 400 dp gives GridUtils 2 columns (400 / 180). A height of 2000 dp lets all six cards
 * of two pages be laid out at once, so the grid's child count can reach 6.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ActivityItemsTest {
    private ApiStubServer api = new ApiStubServer(18080);
    private ActivityController<ActivityItems> controller;
    private ActivityItems items;
    private RecyclerView grid;

    @Before
    public void up() throws Exception {
        api.start();
        // The config is stored before each test, because the activity expects the splash to have
        // stored it.
        TestSupport.storeConfig(api);
    }

    @After
    public void down() {
        controller.destroy();
        api.stop();
    }

    private void open(String id, String name) {
        if (controller != null) controller.destroy();
        Intent intent = new Intent().putExtra("category_id", id).putExtra("category_name", name);
        // visible() attaches the window, so the grid is laid out and its children get real sizes.
        controller = Robolectric.buildActivity(ActivityItems.class, intent).setup().visible();
        items = controller.get();
        grid = items.findViewById(R.id.mListViewLay);
    }

    private void tap(String title) {
        // Only the cards laid out as children are searched, and every card whose title equals the
        // text exactly is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.title)).getText().toString().equals(title))
                card.findViewById(R.id.container).performClick();
        }
    }

    @Test
    public void pagedGrid() {
        open("1", "News");
        assertEquals("News", items.getSupportActionBar().getTitle());
        // Six cards means the first page and the page the scroll listener asks for next have both
        // arrived.
        TestSupport.waitFor(() -> grid.getChildCount() == 6);
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // The first two cards share a top and the third sits lower, so the grid has two columns.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(third.getTop() > first.getBottom());
        assertEquals(first.getWidth(), second.getWidth());
        assertTrue(first.getLeft() > 0);
        // The outer margins are equal. With screen and grid both 400 px wide at density 1, cards
        // are (400 − 24) / 2 = 188 px, and GridSpacingDecoration leaves 8 px on each edge.
        assertEquals(first.getLeft(), grid.getWidth() - second.getRight());

        tap("Weather");
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());

        // A refresh loads each page once, and each is told to the list where it really starts: page 1
        // at 0, page 2 after its 3.
        CategoryItemsFragment fragment = (CategoryItemsFragment) items.getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> inserted = new ArrayList<>();
        // Registered after the first load, so it records only the refresh's insertions, each as
        // start+count.
        fragment.channelsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        fragment.onRefresh();
        // Waits for the second page, whose insertion starts at 3.
        TestSupport.waitFor(() -> inserted.contains("3+3") && grid.getChildCount() == 6);
        assertEquals(Arrays.asList("0+3", "3+3"), inserted);
    }

    @Test
    public void emptyAndAdult() {
        open("99", "None");
        // An empty category is reported through a Snackbar, whose text view exists only once the
        // Snackbar is shown.
        TestSupport.waitFor(() -> items.findViewById(R.id.snackbar_text) != null);
        assertEquals("Error: No se encontro ningun canal.", ((TextView) items.findViewById(R.id.snackbar_text)).getText());

        // Opening another category destroys the first activity.
        open("4", "Adults");
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        // The PIN is saved after the grid has loaded and before the tap, so the lock applies to
        // this tap.
        ParentalPinStore.savePin(items, "1234");
        tap("Late Night");
        // A locked channel starts nothing and shows the category_parental toast instead.
        assertNull(shadowOf(items).getNextStartedActivity());
        assertEquals(items.getString(R.string.category_parental), ShadowToast.getTextOfLatestToast());
    }
}
