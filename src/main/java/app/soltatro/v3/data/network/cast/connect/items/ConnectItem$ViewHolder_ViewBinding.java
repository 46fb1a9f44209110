package app.soltatro.v3.data.network.cast.connect.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.mikepenz.iconics.view.IconicsImageView;

public class ConnectItem$ViewHolder_ViewBinding implements Unbinder {
    private ConnectItem.ViewHolder viewHolder;

    public ConnectItem$ViewHolder_ViewBinding(ConnectItem.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;

        viewHolder.icon1 = b.a(view, android.R.id.icon1, "field 'icon1'", IconicsImageView.class);
        viewHolder.text1 = b.a(view, android.R.id.text1, "field 'text1'", TextView.class);
        viewHolder.text2 = b.a(view, android.R.id.text2, "field 'text2'", TextView.class);
    }
}
