package app.soltatro.v3.data.network;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;

public class Messages {

    /**
     * A long snackbar with getString(resId, args) on the content view of the context, an activity.
     */
    public static Snackbar makeSnackbar(Context context, int resId, Object... args) {
        return Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(resId, args), Snackbar.LENGTH_LONG);
    }
}
