/*
 * Fills and clears the three view fields of ConnectItem.ViewHolder. The constructor looks up each
 * required child view by its id and type and stores it in the holder, and unbind later nulls those
 * fields and drops the holder reference.
 */
package app.soltatro.v3.data.network.cast.connect.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;

public class ConnectItem$ViewHolder_ViewBinding implements Unbinder {
    private ConnectItem.ViewHolder viewHolder;

    public ConnectItem$ViewHolder_ViewBinding(ConnectItem.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;

        viewHolder.icon1 = Utils.findRequiredViewAsType(view, android.R.id.icon1, "field 'icon1'", IconicsImageView.class);
        viewHolder.text1 = Utils.findRequiredViewAsType(view, android.R.id.text1, "field 'text1'", TextView.class);
        viewHolder.text2 = Utils.findRequiredViewAsType(view, android.R.id.text2, "field 'text2'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ConnectItem.ViewHolder viewHolder = this.viewHolder;
        // The holder reference is nulled on the first unbind, so a second unbind on the same
        // binding fails here.
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;

        viewHolder.icon1 = null;
        viewHolder.text1 = null;
        viewHolder.text2 = null;
    }
}
