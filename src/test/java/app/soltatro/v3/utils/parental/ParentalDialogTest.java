/*
 * Exercises the parental PIN dialog that the main screen's menu opens, with the API server
 * running. Each enter call clears the recorded alerts, opens the dialog, types a PIN, checks the
 * positive button's label and clicks it. It then checks the toast and whether a PIN is stored.
 * setAndClear chains four calls, and their order matters because each one depends on the PIN state
 * the previous call left.
 */
package app.soltatro.v3.utils.parental;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.activities.ActivityMain;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiStubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentalDialogTest {
    private ApiStubServer api = new ApiStubServer(18080);
    private ActivityController<ActivityMain> controller;

    @Before
    public void up() throws Exception {
        api.start();
        TestSupport.storeConfig(api);
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
    }

    @After
    public void down() {
        controller.destroy();
        api.stop();
    }

    private void enter(String pin, int label, int toast, boolean set) {
        ActivityMain main = controller.get();
        // The reset lets the wait below see only the dialog this call opens, not one left over
        // from an earlier step.
        ShadowAlertDialog.reset();
        shadowOf(main).clickMenuItem(R.id.action_parental);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(pin);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(label), ok.getText().toString());
        ok.performClick();
        // Drains the main looper so the toast and the stored state from the click are in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(set, ParentalPinStore.isPinSet(main));
    }

    @Test
    public void setAndClear() {
        // 12ab is refused and nothing is stored. 1234 then enables the PIN, and the button reads
        // disable from then on. 9999 cannot disable it, and 1234 again clears it.
        enter("12ab", R.string.enable, R.string.pin_invalid, false);
        enter("1234", R.string.enable, R.string.parental_enabled, true);
        enter("9999", R.string.disable, R.string.pin_not_match, true);
        enter("1234", R.string.disable, R.string.parental_disabled, false);
    }
}
