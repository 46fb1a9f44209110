/*
 * Defines the reset, advance and end transitions shared by both pagination listeners.
 */
package app.soltatro.v3.utils.adapters.pagination;

public abstract class PaginationState {

    public abstract void reset();
    public abstract void advancePage();
    public abstract void markEnded();
}
