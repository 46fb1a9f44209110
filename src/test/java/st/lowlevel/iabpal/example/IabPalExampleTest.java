/*
 * Drives IabPalExampleActivity through PayPal payment results and status checks against a local
 * IAB server on port 18082. open() builds the activity with optional environment and iab_url
 * extras. buy() clicks the buy button and returns the PaymentActivity start request. output()
 * reads the text the activity adds one line per event. Results are fed back through receiveResult.
 * server.last holds the path and body of the last request the server saw, and stays null when none
 * came.
 */
package st.lowlevel.iabpal.example;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.paypal.android.sdk.payments.*;

import java.lang.reflect.Constructor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.IabStubServer;

@RunWith(RobolectricTestRunner.class)
public class IabPalExampleTest {

    private IabStubServer server;
    private IabPalExampleActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new IabStubServer(18082);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String environment, String url) {
        // Null extras leave the activity on its defaults; the tests otherwise pass mock as the
        // environment or a URL on another port.
        Intent intent = new Intent().putExtra("environment", environment).putExtra("iab_url", url);
        activity = Robolectric.buildActivity(IabPalExampleActivity.class, intent).setup().get();
    }

    private IntentForResult buy() {
        activity.buy.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String output() {
        return activity.output.getText().toString();
    }

    @Test
    public void cancelledOrFailedPaymentIsReported() throws Exception {
        open(null, null);
        IntentForResult started = buy();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // The payment carries the price as the string 1.99.
        assertTrue(payment.toJSONObject().toString().contains("\"amount\":\"1.99\""));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Purchase: CANCELED\n", output());
        // RESULT_EXTRAS_INVALID is reported as ERROR on a new line after the earlier one.
        shadowOf(activity).receiveResult(buy().intent, PaymentActivity.RESULT_EXTRAS_INVALID, null);
        assertEquals("Purchase: CANCELED\nPurchase: ERROR\n", output());
        // Neither the cancel nor the error sends anything to the server.
        assertNull(server.last);
    }

    @Test
    public void mockPaymentSucceedsWithoutServer() {
        // Makes Robolectric check that every started activity is declared in the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open("mock", null);
        Intent payment = buy().intent;
        // As Android would, the host binds PayPal's screen to the PayPalService that the manifest declares.
        PayPalService service = Robolectric.buildService(PayPalService.class, payment).create().get();
        // Registers the service's binder, so the bindService call from PaymentActivity receives
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, PayPalService.class), service.onBind(payment));
        Activity paypal = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        assertTrue(((ViewGroup) paypal.findViewById(android.R.id.content)).getChildAt(0).isShown());
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, null);
        assertEquals("Purchase: SUCCESS\n", output());
        // A mock payment succeeds without sending any request to the server.
        assertNull(server.last);
    }

    @Test
    public void paymentIsConfirmedByServer() throws Exception {
        open(null, null);
        IntentForResult started = buy();
        Intent result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation(started.intent));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // With RESULT_OK and a confirmation, the activity first reports verifying and then sends
        // the confirm request, which ends in ERROR until setPaid(true).
        assertEquals("Verifying the payment...\n", output());
        waitFor(() -> output().endsWith("Purchase: ERROR\n"));
        // The confirm body carries the item id, the proof's payment id P and the user id.
        assertEquals("/confirm {\"itemId\":\"example_item\",\"paymentId\":\"P\",\"userId\":\"example-user\"}",
                server.last);

        server.setPaid(true);
        shadowOf(activity).receiveResult(buy().intent, Activity.RESULT_OK, result);
        waitFor(() -> output().endsWith("Purchase: SUCCESS\n"));
    }

    @Test
    public void statusComesFromServer() {
        // No server is started on port 18083 in this test, so the status request fails and is
        // reported as unknown.
        open(null, "http://localhost:18083/");
        activity.status.performClick();
        waitFor(() -> output().equals("Status: unknown\n"));

        open(null, null);
        activity.status.performClick();
        waitFor(() -> output().equals("Status: not purchased\n"));
        assertEquals("/status {\"itemId\":\"example_item\",\"userId\":\"example-user\"}", server.last);
    }

    /**
     * Builds a PaymentConfirmation through constructors opened by reflection. It uses the sandbox
     * environment, the payment from the started intent, and a proof whose five fields are all P.
     */
    private static PaymentConfirmation confirmation(Intent payment) throws Exception {
        Class<String> t = String.class;
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(t, t, t, t, t);
        Constructor<PaymentConfirmation> c = PaymentConfirmation.class.getDeclaredConstructor(
                t, PayPalPayment.class, ProofOfPayment.class);
        proof.setAccessible(true);
        c.setAccessible(true);
        return c.newInstance("sandbox", payment.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT),
                proof.newInstance("P", "P", "P", "P", "P"));
    }
}
