/*
 * Drives a PayPal purchase of a single item and tracks whether it was bought. purchase launches
 * the payment screen, and the host activity must pass its result to handleActivityResult. That
 * method either reports success at once in the mock environment or sends the confirmation to the
 * backend on a background task. getStatus reads the cached status and asks the backend only when
 * nothing is cached. Outcomes reach the optional listener, and successful purchases or statuses
 * fetched from the network are written to IabStatusCache.
 */
package st.lowlevel.iabpal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.paypal.android.sdk.payments.PaymentConfirmation;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import st.lowlevel.iabpal.models.ConfirmationBody;
import st.lowlevel.iabpal.models.IabResult;
import st.lowlevel.iabpal.models.PurchaseResult;
import st.lowlevel.iabpal.models.StatusBody;

public class IabPal {
    /**
     * Tags the payment activity; handleActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 14800;

    private IabListener mListener;

    private Activity mActivity;

    private IabPalBuilder mBuilder;

    private IabService mService;

    /* package */ IabPal(IabPalBuilder builder) {
        mActivity = builder.getActivity();
        mBuilder = builder;
        mService = createService();
    }

    /**
     * Only SUCCESS changes the cache; CANCELED, ERROR and UNAVAILABLE go to the listener and leave
     * the stored status alone.
     */
    protected void onIabPurchaseResult(PurchaseResult result) {
        IabLogger.d("IAB purchase result: " + result.name());

        if (result == PurchaseResult.SUCCESS) {
            // Always cache the last known local status
            IabStatusCache.set(mActivity, getItemId(), true);
        }

        if (mListener != null)
            mListener.onIabPurchaseResult(result);
    }

    protected void onIabPurchaseVerification() {
        IabLogger.d("IAB purchase verification started");

        if (mListener != null)
            mListener.onIabPurchaseVerification();
    }

    /**
     * network is true only for a value from the backend, so a value that was read from the cache
     * is never written back.
     */
    protected void onIabStatusResult(Boolean result, boolean network) {
        IabLogger.d("IAB status: " + getPurchasedText(result));

        if (network && result != null) {
            // Always cache the last known local status
            IabStatusCache.set(mActivity, getItemId(), result);
        }

        if (mListener != null)
            mListener.onIabStatusResult(result);
    }

    private String getPurchasedText(Boolean result) {
        if (result == null) return "not available";
        return result ? "purchased" : "not purchased";
    }

    private boolean isEnvironment(String environment) {
        return environment.equals(getEnvironment());
    }

    // Protected API
    protected IabService createService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBuilder.getUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(IabService.class);
    }

    // Public API
    public void destroy() {
        // Only drops the listener; a task still running still updates the cache but notifies
        // nobody.
        mListener = null;
    }

    public String getEnvironment() {
        return mBuilder.getEnvironment();
    }

    public String getItemId() {
        return mBuilder.getItemId();
    }

    public void getNetworkStatus() {
        new StatusTask().execute();
    }

    /**
     * Example: a cached true is reported at once with no request; a null from the cache starts
     * StatusTask instead.
     */
    public void getStatus() {
        Boolean result = getLocalStatus(mActivity, getItemId(), false);

        if (result != null) {
            onIabStatusResult(result, false);
        } else {
            getNetworkStatus();
        }
    }

    public String getUserId() {
        return mBuilder.getUserId();
    }

    /**
     * Returns false only for other request codes; every result with REQUEST_CODE counts as
     * handled, even while ConfirmationTask is still verifying.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                // In the mock environment no confirmation is read or sent, so the purchase is
                // reported successful straight away.
                if (isEnvironment("mock")) {
                    onIabPurchaseResult(PurchaseResult.SUCCESS);
                } else {
                    PaymentConfirmation confirmation = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                    new ConfirmationTask().execute(confirmation);
                }
                return true;
            case Activity.RESULT_CANCELED:
                onIabPurchaseResult(PurchaseResult.CANCELED);
                break;
            default:
                onIabPurchaseResult(PurchaseResult.ERROR);
        }

        return true;
    }

    public void purchase() {
        // Below Jelly Bean the payment screen is never started and UNAVAILABLE is reported.
        if (!canPurchase()) {
            onIabPurchaseResult(PurchaseResult.UNAVAILABLE);
            return;
        }

        try {
            Intent intent = mBuilder.getPaymentIntent();
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception ignored) {
            onIabPurchaseResult(PurchaseResult.ERROR);
        }
    }

    public void setListener(IabListener listener) {
        mListener = listener;
    }

    // Tasks
    private class StatusTask extends AsyncTask<Void, Void, IabResult> {
        /**
         * Runs the request off the main thread; any exception becomes null, and Retrofit also
         * gives a null body for an unsuccessful HTTP response.
         */
        @Override
        protected IabResult doInBackground(Void... params) {
            try {
                String userId = getUserId();
                StatusBody body = new StatusBody(getItemId(), userId);
                Response<IabResult> response = mService.getStatus(body).execute();
                return response.body();
            } catch (Exception ignored) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(IabResult result) {
            IabLogger.d("IAB status retrieved from network");

            if (result != null) {
                onIabStatusResult(result.result, true);
            } else {
                // An unavailable status is reported with network false, so nothing is cached.
                onIabStatusResult(null, false);
            }
        }
    }

    private class ConfirmationTask extends AsyncTask<PaymentConfirmation, Void, IabResult> {
        @Override
        protected IabResult doInBackground(PaymentConfirmation... params) {
            PaymentConfirmation confirmation = params[0];

            try {
                String userId = getUserId();
                ConfirmationBody body = new ConfirmationBody(getItemId(), userId, confirmation);
                Response<IabResult> response = mService.confirm(body).execute();
                return response.body();
            } catch (Exception ignored) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(IabResult result) {
            // Success needs both a response body and a true result; a failed request or a false
            // result both become ERROR.
            boolean success = result != null && result.result;
            PurchaseResult code = success ? PurchaseResult.SUCCESS : PurchaseResult.ERROR;
            onIabPurchaseResult(code);
        }

        @Override
        protected void onPreExecute() {
            onIabPurchaseVerification();
        }
    }

    // Static API
    public static boolean canPurchase() {
        // Static so callers can check before building an instance; purchase applies the same
        // check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Reads only the cache and never touches the network.
     */
    public static Boolean getLocalStatus(Context context, String itemId, boolean fallback) {
        return IabStatusCache.get(context, itemId, fallback);
    }

    // Listener
    public interface IabListener {
        void onIabPurchaseResult(PurchaseResult result);

        void onIabPurchaseVerification();

        void onIabStatusResult(Boolean result);
    }
}
