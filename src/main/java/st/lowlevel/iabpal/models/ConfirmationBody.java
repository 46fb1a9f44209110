/*
 * Request body for IabService.confirm, carrying the item ID, the user ID and the payment ID taken
 * from a PayPal payment confirmation.
 */
package st.lowlevel.iabpal.models;

import com.paypal.android.sdk.payments.PaymentConfirmation;

import proguard.annotation.KeepPublicClassMemberNames;

/**
 * Models the request body sent to the server for a confirmation.
 */
@KeepPublicClassMemberNames
public class ConfirmationBody {

    public final String itemId;
    public final String paymentId;
    public final String userId;

    public ConfirmationBody(String itemId, String userId, PaymentConfirmation confirmation) {
        this.itemId = itemId;
        this.paymentId = getPaymentId(confirmation);
        this.userId = userId;
    }

    /**
     * Reads the payment ID from the confirmation's proof of payment. If the confirmation or its
     * proof is null, the constructor throws.
     */
    private String getPaymentId(PaymentConfirmation confirmation) {
        return confirmation.getProofOfPayment().getPaymentId();
    }
}
