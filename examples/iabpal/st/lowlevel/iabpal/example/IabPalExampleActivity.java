// Example of the st.lowlevel.iabpal library: buy one item through PayPal and ask for its status.
package st.lowlevel.iabpal.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalConfiguration;

import st.lowlevel.iabpal.IabPal;
import st.lowlevel.iabpal.IabPalBuilder;
import st.lowlevel.iabpal.models.PurchaseResult;

/**
 * Settings are intent extras: "iab_url" (the IAB server, default http://localhost:18082/) and
 * "environment" (PayPal's, default sandbox; "mock" counts a paid result as SUCCESS).
 * Note: where Conceal's native crypto cannot load (as on the JVM this build runs on), the status
 * cache stores nothing, so Status always asks the IAB server.
 */
public class IabPalExampleActivity extends Activity implements IabPal.IabListener {

    IabPal iabPal;
    TextView output;
    Button buy;
    Button status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("iab_url");
        String environment = getIntent().getStringExtra("environment");

        iabPal = new IabPalBuilder(this)
                .setClientId("example-client-id")
                .setItemId("example_item")
                .setPrice("1.99")
                .setTitle("Example item")
                .setUserId("example-user")
                .setEnvironment(environment != null ? environment : PayPalConfiguration.ENVIRONMENT_SANDBOX)
                .setUrl(url != null ? url : "http://localhost:18082/")
                .build();
        iabPal.setListener(this);

        output = new TextView(this);
        buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(v -> iabPal.purchase());
        status = new Button(this);
        status.setText("Status");
        status.setOnClickListener(v -> iabPal.getStatus());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(buy);
        layout.addView(status);
        layout.addView(output);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iabPal.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        iabPal.destroy();
        super.onDestroy();
    }

    @Override
    public void onIabPurchaseResult(PurchaseResult result) {
        output.append("Purchase: " + result.name() + "\n");
    }

    @Override
    public void onIabPurchaseVerification() {
        output.append("Verifying the payment...\n");
    }

    @Override
    public void onIabStatusResult(Boolean result) {
        output.append("Status: " + (result == null ? "unknown" : result ? "purchased" : "not purchased") + "\n");
    }
}
