/*
 * Collects the settings for one purchase and builds an IabPal, which keeps this builder and reads
 * the settings back through its getters. getPaymentIntent derives the PayPal configuration and
 * payment from the current fields on each call, so setters used after build still affect later
 * purchases. build restores the default currency and environment, then rejects any missing
 * required field.
 */
package st.lowlevel.iabpal;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

public class IabPalBuilder {
    private static final String DEFAULT_CURRENCY = "USD";

    private static final String DEFAULT_ENVIRONMENT = "live";

    private Activity mActivity;

    private String mClientId;

    private String mCurrency = DEFAULT_CURRENCY;

    private String mEnvironment = DEFAULT_ENVIRONMENT;

    private String mItemId;

    private BigDecimal mPrice;

    private String mTitle;

    private String mUrl;

    private String mUserId;

    /**
     * The activity is set here and never replaced, so setTitle(int) can resolve a string resource
     * anywhere in the chain.
     */
    public IabPalBuilder(Activity activity) {
        mActivity = activity;
    }

    /* package */ Intent getPaymentIntent() {
        // Builds a fresh configuration and payment on every call and passes them to PayPal's
        // PaymentActivity under the extra keys that activity reads.
        PayPalConfiguration configuration = getPayPalConfiguration();
        PayPalPayment payment = getPayPalPayment();

        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        return intent;
    }

    /* package */ PayPalConfiguration getPayPalConfiguration() {
        // The environment string goes to PayPal unchanged; IabPal also compares it with "mock" to
        // skip server verification.
        return new PayPalConfiguration().environment(mEnvironment).clientId(mClientId);
    }

    /* package */ PayPalPayment getPayPalPayment() {
        // One sale at the set price and currency, with the title as the payment's description.
        return new PayPalPayment(mPrice, mCurrency, mTitle, "sale");
    }

    public IabPal build() {
        // setCurrency and setEnvironment accept null, so defaults are restored here instead of
        // rejected; for example, setCurrency(null) builds with USD.
        if (mCurrency == null) {
            mCurrency = DEFAULT_CURRENCY;
        }

        if (mEnvironment == null) {
            mEnvironment = DEFAULT_ENVIRONMENT;
        }

        // Checks run in this order, so only the first missing field is named in the message, and
        // no IabPal is created until all pass.
        if (mActivity == null) {
            throw new RuntimeException("no activity passed");
        }

        if (mClientId == null) {
            throw new RuntimeException("no client id specified");
        }

        if (mItemId == null) {
            throw new RuntimeException("no item id specified");
        }

        if (mPrice == null) {
            throw new RuntimeException("no price specified");
        }

        if (mTitle == null) {
            throw new RuntimeException("no title specified");
        }

        if (mUrl == null) {
            throw new RuntimeException("no url specified");
        }

        if (mUserId == null) {
            throw new RuntimeException("no user id specified");
        }

        return new IabPal(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public String getItemId() {
        return mItemId;
    }

    public BigDecimal getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public IabPalBuilder setClientId(String clientId) {
        mClientId = clientId;
        return this;
    }

    public IabPalBuilder setCurrency(String currency) {
        mCurrency = currency;
        return this;
    }

    public IabPalBuilder setEnvironment(String environment) {
        mEnvironment = environment;
        return this;
    }

    public IabPalBuilder setItemId(String itemId) {
        mItemId = itemId;
        return this;
    }

    public IabPalBuilder setPrice(BigDecimal price) {
        mPrice = price;
        return this;
    }

    public IabPalBuilder setPrice(String price) {
        // Parsed with BigDecimal, so "4.99" keeps its exact two decimals and malformed text throws
        // NumberFormatException here, not at build.
        mPrice = new BigDecimal(price);
        return this;
    }

    public IabPalBuilder setTitle(int resId) {
        // Resolved at once, so later changes to the activity's locale do not change the title.
        mTitle = mActivity.getString(resId);
        return this;
    }

    public IabPalBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public IabPalBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public IabPalBuilder setUserId(String userId) {
        mUserId = userId;
        return this;
    }
}
