package st.lowlevel.iabpal.models;

/**
 * Holds the results of a purchase.
 */
public enum PurchaseResult {

    /**
     * The payment was canceled.
     */
    CANCELED,
    /**
     * An error occurred.
     */
    ERROR,
    /**
     * The payment was a success.
     */
    SUCCESS,
    /**
     * The purchase is unavailable.
     */
    UNAVAILABLE
    
}
