/*
 * Drives the app's splash, login and main screens under Robolectric against a local stub API
 * server that starts before and stops after every test. Small helpers read the latest
 * MaterialDialog, press its buttons and check which activity the application was asked to start
 * next. start clears both of those records before building a screen, so leftovers from an earlier
 * step are not taken for new ones. Login tests sign in by running the sign-in activity that was
 * asked for and feeding its result back, and the main tests share the controller and two list
 * pages set up by main().
 */
package app.soltatro.v3.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.support.v7.widget.*;
import android.view.Menu;

import app.soltatro.v3.R;
import app.soltatro.v3.content.AppConfigStore;
import app.soltatro.v3.data.network.cast.connect.dialogs.ConnectDeviceDialog;
import app.soltatro.v3.fragments.BaseListFragment;
import app.soltatro.v3.utils.parental.ParentalDialog;
import app.soltatro.v3.utils.status.AdsStatusHub;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pw.ioob.nativeads.MoPubRecyclerAdapter;
import stubserver.ApiStubServer;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server on port
     * 18080, the port the stub URLs use.
     */
    private final ApiStubServer api = new ApiStubServer(18080);
    private ActivityController<ActivityMain> main;
    /**
     * Pages 0 and 1 of the main screen, filled in by main() and read by the main tests.
     */
    private BaseListFragment categories, tops;

    @Before
    public void setUp() throws Exception {
        api.start();
        // Clears the static FirebaseAuth instance field through reflection, so state held there by
        // an earlier test is not seen by this one.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Peeks without consuming, so a later call still sees the same intent; false when nothing has
     * been started.
     */
    private static boolean opened(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /**
     * Null when no dialog has been shown since the last ShadowDialog.reset().
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
    }

    /**
     * Resets recorded dialogs and started activities first, so dialog() and opened() reflect only
     * what this screen does; setup() takes the activity through to resumed and visible.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void splashOpensLogin() {
        ActivitySplash splash = start(ActivitySplash.class);
        // Starting the splash also starts an update-check service and schedules an alarm whose
        // saved intent action ends in ALARM.
        assertEquals("com.telratro.simpleupdater.action.CHECK", shadowOf(splash).getNextStartedService().getAction());
        AlarmManager alarms = splash.getSystemService(AlarmManager.class);
        assertTrue(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction().endsWith("ALARM"));
        // The splash finishes itself once the config has loaded from the stub, and by then the
        // stored app config carries the stub's app id.
        waitFor(splash::isFinishing);
        assertEquals("stub-app", AppConfigStore.getAppConfig().appId);
        assertTrue(opened(LoginActivity.class));

        // A second run with the ad status stored as false must still reach login, so the no-ads
        // path is covered as well.
        Hawk.put("AdStatus", false);
        ActivitySplash noAds = start(ActivitySplash.class);
        waitFor(noAds::isFinishing);
        assertTrue(opened(LoginActivity.class));
    }

    @Test
    public void splashMotdAndErrors() {
        JsonObject motd = new JsonObject();
        motd.addProperty("message", "Hello");
        // A message under this app's entry in the stub data makes the splash show it in a dialog
        // and hold back login until the positive button is pressed.
        api.data.getAsJsonObject("apps").getAsJsonObject("app.soltatro.v3").add("motd", motd);
        ActivitySplash splash = start(ActivitySplash.class);
        waitFor(() -> dialog() != null);
        assertEquals("Hello", dialog().getContentView().getText().toString());
        assertFalse(opened(LoginActivity.class));
        press(DialogAction.POSITIVE);
        waitFor(() -> splash.isFinishing() && opened(LoginActivity.class));

        // Failure cases: on the first pass the app's entry is gone, and on the second the server
        // was stopped at the end of the first pass; both must show an error dialog whose positive
        // button finishes the splash without opening login.
        api.data.getAsJsonObject("apps").remove("app.soltatro.v3");
        for (int down = 0; down < 2; down++) {
            ActivitySplash failed = start(ActivitySplash.class);
            waitFor(() -> dialog() != null);
            press(DialogAction.POSITIVE);
            assertTrue(failed.isFinishing() && !opened(LoginActivity.class));
            api.stop();
        }
    }

    /**
     * Clicks a sign-in button, builds the activity the login screen asked a result from using that
     * same intent, then hands that activity's result code and data back to the login screen the
     * way the system would.
     */
    private static void signIn(LoginActivity login, int button) throws Exception {
        login.findViewById(button).performClick();
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent).setup().get();
        shadowOf(login).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void loginAgreeThenGoogle() throws Exception {
        // A fresh login shows the agreement dialog first, and accepting it stores agreement as
        // true.
        LoginActivity login = start(LoginActivity.class);
        press(DialogAction.POSITIVE);
        assertTrue(Hawk.get("agreement", false));
        signIn(login, R.id.sign_in_button_google);
        waitFor(() -> opened(ActivityMain.class));
        // A second login screen, with agreement already stored by the first run, goes straight to
        // main and shows no dialog.
        start(LoginActivity.class);
        waitFor(() -> opened(ActivityMain.class));
        assertNull(dialog());
    }

    @Test
    public void loginFacebookThenAgree() throws Exception {
        // Signing in before agreeing sets the user, but main opens only after the agreement
        // dialog's positive button.
        signIn(start(LoginActivity.class), R.id.login_button);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertFalse(opened(ActivityMain.class));
        press(DialogAction.POSITIVE);
        waitFor(() -> opened(ActivityMain.class));
    }

    @Test
    public void loginDisagreeCloses() {
        LoginActivity login = start(LoginActivity.class);
        // Declining stores agreement as false and closes the login screen.
        press(DialogAction.NEGATIVE);
        assertFalse(Hawk.get("agreement", true));
        assertTrue(login.isFinishing());
    }

    /**
     * Relies on the fragment manager listing the pager's pages in order, categories at 0 and tops
     * at 1.
     */
    private BaseListFragment page(int position) {
        return (BaseListFragment) main.get().getSupportFragmentManager().getFragments().get(position);
    }

    private void main() {
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        categories = page(0);
        tops = page(1);
        // Four category rows plus at least one tops row mark both pages as loaded from the stub.
        waitFor(() -> categories.recyclerView.getChildCount() == 4 && tops.recyclerView.getChildCount() > 0);
    }

    @Test
    public void mainPagesAndMenu() {
        main();
        assertTrue(categories.recyclerView.getAdapter() instanceof MoPubRecyclerAdapter);
        assertTrue(tops.recyclerView.getAdapter() instanceof MoPubRecyclerAdapter);
        // Recreating rebuilds the activity and its fragments, so page(0) is read again rather than
        // reusing the old field.
        ActivityMain screen = main.recreate().get();
        BaseListFragment shown = page(0);
        waitFor(() -> shown.recyclerView.getChildCount() == 4);
        // A search query narrows the recreated categories page down to a single item.
        Menu menu = screen.getToolbar().getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("sports", false);
        waitFor(() -> shown.recyclerView.getAdapter().getItemCount() == 1);
        // The parental and cast menu items each add a dialog fragment, and both must be present at
        // once.
        menu.performIdentifierAction(R.id.action_parental, 0);
        menu.performIdentifierAction(R.id.action_cast, 0);
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParentalDialog || f instanceof ConnectDeviceDialog).count() == 2);
    }

    @Test
    public void mainPullRebuildsLists() {
        main();
        // Reads the hub's private listener list to check that both pages registered themselves.
        List<?> listeners = ReflectionHelpers.getField(AdsStatusHub.getInstance(), "listeners");
        assertTrue(listeners.contains(categories) && listeners.contains(tops));
        RecyclerView.Adapter shown = categories.recyclerView.getAdapter(), topsShown = tops.recyclerView.getAdapter();
        // A pull on one page replaces the adapters of both pages, not only the one pulled.
        categories.onRefresh();
        assertNotSame(shown, categories.recyclerView.getAdapter());
        assertNotSame(topsShown, tops.recyclerView.getAdapter());
        waitFor(() -> categories.recyclerView.getChildCount() == 4);
        // Destroying the activity must remove both pages from the hub's listeners.
        main.pause().stop().destroy();
        assertFalse(listeners.contains(categories) || listeners.contains(tops));
    }
}
