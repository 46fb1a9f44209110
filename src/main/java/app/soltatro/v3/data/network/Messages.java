package app.soltatro.v3.data.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.Snackbar;

public class Messages {

    /**
     * A long snackbar with getString(resId, args) on the content view of the context's activity.
     * The context must be an activity or wrap one.
     */
    public static Snackbar makeSnackbar(Context context, int resId, Object... args) {
        Activity activity = findActivity(context);
        return Snackbar.make(activity.findViewById(android.R.id.content), context.getString(resId, args), Snackbar.LENGTH_LONG);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
