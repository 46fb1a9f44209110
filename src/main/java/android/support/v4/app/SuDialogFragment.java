/*
 * Adds helpers to the support DialogFragment for showing it while tolerating state loss and for
 * dismissing it only when added. The activity overloads pass the activity's fragment manager to
 * the manager overloads.
 */
package android.support.v4.app;

import android.app.Dialog;

public class SuDialogFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // For a retained instance, clearing the dismiss message keeps the dialog's teardown with
        // the view from being reported as a dismissal of the fragment.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void dismissIfAdded() {
        // Does nothing unless the fragment is added. Dismissing this way does not throw after the
        // host state is saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Verify if the dialog is attached to his parent activity.
     *
     * @return boolean indicating whether the dialog is attached or not.
     */
    public boolean isAttached() {
        return getActivity() != null;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    public void show(FragmentManager manager) {
        show(manager, null);
    }

    public void showAllowingStateLoss(FragmentActivity activity) {
        showAllowingStateLoss(activity.getSupportFragmentManager());
    }

    public void showAllowingStateLoss(FragmentManager manager) {
        showAllowingStateLoss(manager, null);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // These are the base class's package-private flags, reachable because this class shares
        // its package. commitAllowingStateLoss lets the add go through after onSaveInstanceState.
        mDismissed = false;
        mShownByMe = true;
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
